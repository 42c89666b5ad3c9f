// Stand-in for the maker's base library com.heiyue.photoview: the listener type of PhotoView.
package com.heiyue.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnViewTapListener {
		/** x and y are where the tap was, in the view's coordinates. */
		void onViewTap(View view, float x, float y);
	}
}
