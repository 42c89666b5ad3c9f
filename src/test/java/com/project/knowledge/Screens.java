package com.project.knowledge;

import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;


/** Small moves on the screens the knowledge and product tests drive. */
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
