// Stand-in for the maker's base library com.heiyue.alipay: payment through Alipay.
// There is no Alipay service here, so every payment answers unpaid (error 4000).
package com.heiyue.alipay;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayUtil {

	private final PaySuccessListener listener;

	public AlipayUtil(Context context, PaySuccessListener listener) {
		this.listener = listener;
	}

	/** A new trade number: the time to the second followed by five random digits. */
	public static String getOutTradeNo() {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		return time + String.format(Locale.CHINA, "%05d", new Random().nextInt(100000));
	}

	/** Pays price (yuan) for the order and reports the outcome to the listener: 9000 paid, 6001 given up, else an error. */
	public void pay(String subject, String body, String price, String outTradeNo) {
		String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		String resultStatus = resultStatus(orderInfo);
		if ("9000".equals(resultStatus)) {
			listener.paySuccess();
		} else if ("6001".equals(resultStatus)) {
			listener.payGiveUp();
		} else {
			listener.payError(resultStatus);
		}
	}

	/** The payment service's answer to the order: the one place it is decided. No service here, so 4000 (not paid). */
	public String resultStatus(String orderInfo) {
		return "4000";
	}
}
