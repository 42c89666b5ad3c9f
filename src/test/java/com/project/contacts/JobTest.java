package com.project.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.test.ServerTest;

import apiserver.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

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

	protected static boolean isFriend(Store.Row a, Store.Row b) {
		return !server.store.where("friend", "uid", a.s("id"), "fid", b.s("id")).isEmpty();
	}

	/** A team led by leader with one picture; members join it. */
	protected static Store.Row team(Store.Row leader, Store.Row... members) {
		Store.Row t = server.store.insert("team", "uid", leader.s("id"), "name", "飞鱼队", "slogan", "一起飞",
				"img_list", new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")));
		leader.set("tid", t.s("id"), "is_leader", "1");
		for (Store.Row m : members) {
			m.set("tid", t.s("id"), "is_leader", "2");
		}
		return t;
	}

	/** A product library published by owner (type "2" team, "1" personal), as /Depot/addDepot stores it. */
	protected static Store.Row depot(Store.Row owner, String title, String type) {
		return server.store.insert("depot", "uid", owner.s("id"), "tid", owner.s("tid"), "cid", "1", "type", type,
				"title", title, "share_sum", "2", "reward_sum", "3", "original_price", "100", "floor_price", "80",
				"cover", "", "valid", "1", "share_num", "0", "agent_num", "0", "state", "1", "ctime", Store.now());
	}

	/** The phone's address book: rows of name and number, as the contacts provider gives them. */
	public static class PhoneBook extends ContentProvider {
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : rows) {
				c.addRow(r);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Fills the phone's address book with these people (name and number each). */
	protected static void phoneBook(String[]... people) {
		PhoneBook.rows.clear();
		PhoneBook.rows.addAll(Arrays.asList(people));
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	/** Runs a ServerDao call and waits for its result. */
	protected static <T> NetResponse<T> call(Consumer<RequestCallBack<T>> request) {
		List<NetResponse<T>> out = new ArrayList<NetResponse<T>>();
		request.accept(new RequestCallBack<T>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<T> result) {
				out.add(result);
			}
		});
		waitUntil(() -> !out.isEmpty());
		return out.get(0);
	}

	/** Starts the screen and lets its first delayed work run. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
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

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses the positive button of the dialog on show (the "是"/"确定" side). */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	protected static Adapter adapter(AdapterView<?> lv) {
		Adapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(com.dabazhuayu.bayu.R.id.listview_refresh)).getRefreshableView();
	}

	/** Pulls the list down with a finger, as a user asks for a refresh. */
	protected static void pullDown(View v) {
		pass(500);
		long t = SystemClock.uptimeMillis();
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 20 },
				{ MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } };
		for (int[] m : moves) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
		settle();
	}

	/** Row i of the list, bound as the list shows it. */
	protected static View row(AdapterView<?> lv, int i) {
		return adapter(lv).getView(i, null, lv);
	}

	/** The view id in the list's header views (search field and the like). */
	protected static View header(ListView lv, int id) {
		for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	protected static int count(AdapterView<?> lv) {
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
