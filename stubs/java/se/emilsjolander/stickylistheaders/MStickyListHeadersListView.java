// Stand-in for the maker's MStickyListHeadersListView: pull-to-refresh (PullToRefreshBase 2.1.1) around a StickyListHeadersListView.
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MStickyListHeadersListView extends PullToRefreshBase<StickyListHeadersListView> {

	public MStickyListHeadersListView(Context context) {
		super(context);
	}

	public MStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView view = new StickyListHeadersListView(context, attrs);
		view.setId(android.R.id.list);
		return view;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView().getWrappedList();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() <= 1) {
			View first = list.getChildAt(0);
			return first != null && first.getTop() >= list.getTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView().getWrappedList();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = list.getLastVisiblePosition();
		if (last >= adapter.getCount() - 2) {
			View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
			return lastChild != null && lastChild.getBottom() <= list.getBottom();
		}
		return false;
	}
}
