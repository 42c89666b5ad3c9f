package com.project.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.project.test.ServerTest;

import apiserver.Store;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers for driving the contacts and agreement screens against the server stand-in. */
public abstract class JobTest extends ServerTest {
	private static int phones = 0;

	/** A new user with a fresh phone number and the given name. */
	protected static Store.Row user(String name) {
		return newUser(String.valueOf(13700000000L + (++phones) + 1000 * phones), "secret").set("user", name);
	}

	protected static void friends(Store.Row a, Store.Row b) {
		server.store.insert("friend", "uid", a.s("id"), "fid", b.s("id"));
		server.store.insert("friend", "uid", b.s("id"), "fid", a.s("id"));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		pass(100);
		return a;
	}

	/** Asserts the screen that from started last is cls and returns its intent. */
	protected static Intent started(Activity from, Class<?> cls) {
		Intent i = nextStarted(from);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Starts the screen that from started last, which must be cls. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		return start(cls, started(from, cls));
	}

	protected static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static View click(View v) {
		v.performClick();
		settle();
		return v;
	}

	protected static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses the positive button of the dialog on show (the "是"/"确定" side). */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	protected static Adapter adapter(ListView lv) {
		Adapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(com.dabazhuayu.bayu.R.id.listview_refresh)).getRefreshableView();
	}

	/** Row i of the list, bound as the list shows it. */
	protected static View row(ListView lv, int i) {
		return adapter(lv).getView(i, null, lv);
	}

	/** The first header view of the list (search field and the like). */
	protected static View header(ListView lv) {
		return lv.getAdapter().getView(0, null, lv);
	}

	protected static int count(ListView lv) {
		return adapter(lv).getCount();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}
}
