package com.project.knowledge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.time.Duration;

/** Small moves on the screens the knowledge, product and news tests drive. */
public final class Screens {
	/** The list's own adapter, without the pull-to-refresh header. */
	public static ListAdapter adapter(PullToRefreshAdapterViewBase<?> ptr) {
		ListAdapter a = (ListAdapter) ptr.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static int rows(PullToRefreshAdapterViewBase<?> ptr) {
		return adapter(ptr).getCount();
	}

	/** Row i as the list draws it (its click listeners bound). */
	public static View row(PullToRefreshAdapterViewBase<?> ptr, int i) {
		AbsListView list = ptr.getRefreshableView();
		return adapter(ptr).getView(i, null, list);
	}

	/** Taps row i through the list's item click (position counts the list's header). */
	public static void clickItem(PullToRefreshAdapterViewBase<?> ptr, int position) {
		AbsListView list = ptr.getRefreshableView();
		list.performItemClick(null, position, 0);
	}

	/** Holds a finger on v past the long-press time and lifts it (a loose row is put on its screen first). */
	public static void hold(View v) {
		View root = v.getRootView();
		if (root.getParent() == null) {
			((Activity) v.getContext()).addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void pullDown(PullToRefreshBase<?> ptr) {
		listener(ptr).onPullDownToRefresh(ptr);
	}

	public static void pullUp(PullToRefreshBase<?> ptr) {
		listener(ptr).onPullUpToRefresh(ptr);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static PullToRefreshBase.OnRefreshListener2 listener(PullToRefreshBase<?> ptr) {
		try {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			return (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
