/*
 * Base screen for the app's activities: a final onCreate lays down a shared action-bar layout,
 * builds a reusable progress dialog, inserts the subclass content into the frame area, then calls
 * the subclass hooks in a fixed order. Every created activity is recorded in a static registry
 * keyed by class name so all of them can be closed together, as openLogin does. Resume and pause
 * report page timing to the analytics agent and the push SDK. Touch dispatch hides the soft
 * keyboard when a tap lands outside the focused EditText, and helpers cover toasts, confirm or
 * list dialogs and colouring part of a TextView.
 */
package com.project.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.InputTools;
import com.heiyue.util.LogOut;
import com.project.dao.ServerDao;
import com.project.ui.IndexActivity;
import com.project.ui.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("InflateParams")
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	protected String TAG = this.getClass().getSimpleName();
	protected TextView tvTitle, tvEmptyMsg, tvProgress;
	protected EditText etSearch;
	protected View actionBarView;
	protected ImageView btnLeft, btnRight;
	protected ServerDao dao;
	protected Activity context;
	protected Button btnLeftText, btnRightText;
	protected EditText searchInput;
	private AlertDialog pdg;
	protected ProgressBar progressBar;
	private View progressView;
	private ViewGroup contentLayout;
	
	/**
	 * Reset on each ACTION_DOWN and set by any ACTION_MOVE, so the keyboard check on ACTION_UP
	 * only runs for taps, not drags or scrolls.
	 */
	protected boolean hasMove;
	/**
	 * Insertion-ordered registry of live activities; a second instance of the same class
	 * overwrites the first one's entry.
	 */
	public static Map<String, Activity> activitys = new LinkedHashMap<String, Activity>();

	/**
	 * Final, so subclasses plug in only through setContentLayoutView, initViews, initData and
	 * setActionBarDetail, which run in that order.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pub_action_bar);
		LogOut.d(TAG, " ------>>>onCreate");

		context = this;
		dao = new ServerDao(this);
		// A single dialog is reused for every progress display; the show and dismiss below leave
		// it with progressView as its window content.
		pdg = new AlertDialog.Builder(this).create();
		dao = new ServerDao(this);

		progressView = getLayoutInflater().inflate(
				R.layout.pub_loading_process_dialog_anim, null);
		tvProgress = (TextView) progressView.findViewById(R.id.tvProgress);
		progressBar = (ProgressBar) progressView
				.findViewById(R.id.progressBar);
		// the dialog has to be shown once before its window content can be set
		pdg.show();
		pdg.getWindow().setContentView(progressView);
		pdg.dismiss();
		
		// Must run before the content view is added, because it looks up contentLayout, the frame
		// that receives the subclass view.
		setActionBarLayout();
		View contentView = setContentLayoutView();
		// When a subclass supplies no content, initViews and initData are skipped, but the
		// activity is still registered and setActionBarDetail still runs.
		if (contentView != null) {
			contentLayout.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			initViews();
			initData();
		}
		activitys.put(this.getClass().getName(), this);
		setActionBarDetail();
	}

	@Override
	protected void onDestroy() {
		LogOut.d(TAG, " ------>>>onDestroy");
		// Removal is by class name, so it drops whichever instance currently holds that key.
		activitys.remove(this.getClass().getName());
		super.onDestroy();
	}

	protected abstract View setContentLayoutView();

	protected abstract void setActionBarDetail();

	protected abstract void initViews();

	protected abstract void initData();

	public void setEmptyMsg(String msg) {
		tvEmptyMsg.setText(msg);
	}

	private void setActionBarLayout() {
		tvTitle = (TextView) findViewById(R.id.action_bar_title);
		tvEmptyMsg = (TextView) findViewById(R.id.tvEmptyMsg);
		tvTitle.setText(this.getTitle());
		tvEmptyMsg.setText("暂无数据");

		actionBarView = findViewById(R.id.action_bar);
		btnLeft = (ImageView) findViewById(R.id.action_bar_left_btn);
		btnLeft.setOnClickListener(this);
		btnLeftText = (Button) findViewById(R.id.action_bar_left_btn_text);
		btnRight = (ImageView) findViewById(R.id.action_bar_right_btn);
		btnRightText = (Button) findViewById(R.id.action_bar_right_btn_text);
		etSearch = (EditText) findViewById(R.id.action_bar_et_search);
		contentLayout = (ViewGroup) findViewById(R.id.frame_layout);// 内容的layout
	}

	@Override
	protected void onResume() {
		super.onResume();

		LogOut.d(TAG, " ------>>>onResume");
		MobclickAgent.onResume(this);
		// The page name is the title plus the class name, built the same way in onPause so each
		// start has a matching end.
		MobclickAgent.onPageStart(this.getTitle() + ":"
				+ this.getClass().getName());
		LogOut.d(TAG, this.getTitle() + ":" + this.getClass().getName());
		// Push SDK failures are swallowed so they cannot stop the resume.
		try {
			JPushInterface.onResume(context);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogOut.d(TAG, " ------>>>onPause");
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getTitle() + ":"
				+ this.getClass().getName());
		try {
			JPushInterface.onPause(context);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hasMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			hasMove = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!hasMove) {
				View v = getCurrentFocus();
				// Only an EditText focus with the tap outside its bounds hides the keyboard;
				// afterwards a broadcast with a fixed action string lets other receivers react.
				if (isShouldHideInput(v, ev)) {
					InputTools.HideKeyboard(contentLayout);
					sendBroadcast(new Intent("action_daxia_key_board_hidden"));
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns false for null or non-EditText focus. Example: an EditText at window position
		// (20,100), 200 wide and 50 high, gives right 220 and bottom 150; a tap at (100,120) keeps
		// the keyboard, one at (100,200) hides it. The comparisons are strict, so a tap exactly on
		// an edge counts as outside.
		boolean isHide = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);// 获取EditText在当前窗口内的绝对坐标
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				isHide = false;
			} else {
				isHide = true;
			}
		}
		return isHide;
	}

	@Override
	public void onClick(View v) {
		// Only the left action-bar button is handled, and it closes the screen; a subclass that
		// overrides onClick keeps this back behaviour only by calling super.
		switch (v.getId()) {
		case R.id.action_bar_left_btn:
			// 左侧按钮是返回
			finish();
			break;
		}
	}

	public void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the view's application window token, and only while the
		// input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 公用方法，使用toast显示给出的信息
	 * 
	 * @param msg
	 */
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int msgRes) {
		Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
	}

	/***
	 * 显示多选对话框
	 * 
	 * @param title
	 * @param msg
	 * @param items
	 * @param listener
	 */
	protected void showMDialog(String title, String msg, String[] items,
			DialogInterface.OnClickListener listener) {
		// Title and message are set only when non-empty, and a null items array gives a plain
		// message dialog whose listener is never attached.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(msg))
			builder.setMessage(msg);
		if (items != null) {
			builder.setItems(items, listener);
		}
		builder.show();
	}

	/***
	 * 公用方法，使用自定义dialog，用户可以确定是否进行操作
	 * 
	 * @param msg
	 */
	protected void showMDialog(String title, String msg,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(msg))
			builder.setMessage(msg);
		builder.setPositiveButton("确定", onClickListener);
		// The cancel button has no listener, so it only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/** 清除所有activity */
	protected void clearAllActivitys() {
		// Activities already finishing are skipped; the map is cleared after the loop.
		Set<Map.Entry<String, Activity>> entrySet = activitys.entrySet();
		for (Map.Entry<String, Activity> entry : entrySet) {
			Activity activity = entry.getValue();
			if (!activity.isFinishing())
				activity.finish();
		}
		activitys.clear();
	}

	protected void exit() {
		clearAllActivitys();
	}

	public void openMain() {
		Intent intent = new Intent(context, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	public void openLogin() {
		// exit finishes every registered activity, this one included, before the login screen is
		// started.
		exit();
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	public void showProgressDialog() {
		// With no text the label is hidden and emptied; repeated calls while the dialog is up do
		// not show it twice.
		tvProgress.setVisibility(View.GONE);
		tvProgress.setText("");
		if (!pdg.isShowing())
			pdg.show();
	}

	public void showProgressDialog(String progressText) {
		tvProgress.setVisibility(View.VISIBLE);
		tvProgress.setText(progressText);
		if (!pdg.isShowing())
			pdg.show();
	}

	public void cancelProgressDialog() {
		if (pdg.isShowing())
			pdg.cancel();
	}

	@Override
	public void finish() {
		super.finish();
		try{
			// The keyboard is hidden through tvTitle after finishing; any failure is logged and
			// ignored.
			InputTools.HideKeyboard(tvTitle);
		}catch(Exception e){
			LogOut.d(TAG, "隐藏软键盘出错");
		}
		
	}

	/***
	 * 改变textview中某一段文字的颜色
	 * 
	 * @param tv
	 * @param start
	 * @param end
	 *            为0时表示到文字末尾
	 * @param color
	 */
	public void updataTextViewColor(TextView tv, int start, int end, int color) {
		String str = tv.getText().toString();
		if (!str.isEmpty()) {
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			// An end of 0 means the end of the text. Example: "Total: 42" with start 7 and end 0
			// colours indices 7 to 9. Start and end must lie within the text, and the text is
			// rebuilt from its plain string, so any earlier spans are replaced.
			style.setSpan(colorSpan, start, end == 0 ? str.length() : end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		}
	}

}
