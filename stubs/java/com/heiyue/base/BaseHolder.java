// Stand-in for the maker's base library com.heiyue.base: the view holder of a BaseSimpleAdapter row.
package com.heiyue.base;

import android.view.View;

public interface BaseHolder<T> {

	/** Called once, when the row is inflated. */
	void bindViews(View parentView);

	/** Called each time the row shows an item. */
	void bindData(T item, int position);
}
