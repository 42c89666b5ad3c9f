/*
 * Draws the index letters in equal vertical slots and turns touches into letter picks.
 * dispatchTouchEvent maps the touch height to a slot, stores it in choose, notifies the listener
 * and updates the optional overlay TextView. It then calls invalidate, and onDraw highlights the
 * chosen letter in bold blue.
 */
package com.project.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 和 #，触摸时回调所在字母并显示在给定的 TextView 中
 */
public class SideBar extends View {
	/**
	 * 27 entries. Slot height and the touch mapping both divide by this length, so adding a letter
	 * changes both together.
	 */
	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	/** 当前选中的字母，-1 表示没有 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// A float, so slots share the height evenly; 540 px over 27 letters gives 20 px each.
		float singleHeight = (float) getHeight() / letters.length;
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12, getResources().getDisplayMetrics()));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			// Centres each letter horizontally by its measured width.
			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// The text baseline sits at the bottom of slot i, so in the example letter 0 is drawn
			// between 0 and 20 px.
			float y = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: with a 540 px height, y = 130 gives 130 / 540 * 27 = 6.5, truncated to 6, which
		// is G.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		// Lifting or cancelling clears the highlight and hides the overlay, but the listener is
		// not told.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Only a change of slot notifies, so sliding within one letter fires once.
			// Out-of-range slots, e.g. from touches below the last letter, are ignored.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[c]);
				}
				if (textDialog != null) {
					textDialog.setText(letters[c]);
					textDialog.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		// Redraws on every event so the highlight follows choose.
		invalidate();
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
