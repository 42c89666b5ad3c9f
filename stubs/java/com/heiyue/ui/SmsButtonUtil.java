// Stand-in for the maker's base library com.heiyue.ui: the count-down on a "get SMS code" button.
package com.heiyue.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsButtonUtil {

	private static final long COUNT_DOWN_MILLIS = 60 * 1000;

	private final TextView button;
	private String countDownText = "%d秒后重发";

	public SmsButtonUtil(TextView button) {
		this.button = button;
	}

	/** Text shown while counting down; %d is the seconds left. */
	public void setCountDownText(String countDownText) {
		this.countDownText = countDownText;
	}

	/** Disables the button for 60 seconds, showing the seconds left, then restores its text and enables it. */
	public void startCountDown() {
		final CharSequence originalText = button.getText();
		button.setEnabled(false);
		new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(String.format(countDownText, (millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish() {
				button.setText(originalText);
				button.setEnabled(true);
			}
		}.start();
	}
}
