// Stand-in for the maker's base library com.heiyue.ui: a sheet of choices that rises from the bottom of the screen.
package com.heiyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heiyue.util.DimenUtils;

public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		/** which counts the items from 1 in the order they were added. */
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout sheet;
	private TextView tvTitle;
	private int itemCount;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		int margin = DimenUtils.dip2px(context, 8);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(margin, margin, margin, margin);

		sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackground(roundedWhite());
		root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		tvTitle = row(13, Color.GRAY);
		tvTitle.setVisibility(View.GONE);
		sheet.addView(tvTitle);

		TextView tvCancel = row(18, Color.BLACK);
		tvCancel.setText("取消");
		tvCancel.setBackground(roundedWhite());
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = margin;
		root.addView(tvCancel, params);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(View.VISIBLE);
		return this;
	}

	/** Adds a choice under the ones before; a tap closes the sheet and reports the choice. */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		final int which = ++itemCount;
		if (which > 1 || tvTitle.getVisibility() == View.VISIBLE) {
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#DDDDDD"));
			sheet.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView item = row(18, Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
		item.setText(name);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		sheet.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(int textSize, int textColor) {
		TextView tv = new TextView(context);
		int padding = DimenUtils.dip2px(context, 14);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(textSize);
		tv.setTextColor(textColor);
		return tv;
	}

	private GradientDrawable roundedWhite() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(DimenUtils.dip2px(context, 8));
		return background;
	}
}
