// Stand-in for the maker's base library com.heiyue.photoview: an image view that reports taps.
// Zooming is not reproduced: the picture shows at its scale type.
package com.heiyue.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	private float tapX, tapY;

	public PhotoView(Context context) {
		super(context);
	}

	public void setMinScale(float minScale) {
	}

	public void setMidScale(float midScale) {
	}

	/** A tap (a click) on the view is reported to the listener with where it was. */
	public void setOnViewTapListener(final PhotoViewAttacher.OnViewTapListener listener) {
		setOnClickListener(listener == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onViewTap(v, tapX, tapY);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapX = event.getX();
		tapY = event.getY();
		return super.onTouchEvent(event);
	}
}
