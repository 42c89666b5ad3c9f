/*
 * Starts a WeChat in-app payment. pay first checks that the installed WeChat client supports
 * payment, then fetches signed payment parameters from the server with an HTTP GET. It builds a
 * PayReq from the JSON reply, hands it to WeChat, and registers a receiver for the broadcast that
 * carries the outcome. The ShareKeys flags record whether a payment is in progress and whether it
 * succeeded. The optional WXPayResult callback gets payStart before the request goes to WeChat and
 * paySuccess with the result.
 */
package com.project.util;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.heiyue.util.LogOut;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.project.config.ShareKeys;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WxPayUtil {

	private Context context;
	private IWXAPI api;
	private AsyncHttpClient client;
	private ProgressDialog dialog;
	private WXPayResult payResult;
	
	/**
	 * Registers the app with the WeChat API once and builds one HTTP client and one progress
	 * dialog that every pay call reuses; payResult may be null, and then results only reach the
	 * ShareKeys flags.
	 */
	public WxPayUtil(Context context,WXPayResult payResult) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		client = new AsyncHttpClient();
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在请求微信支付，请稍候...");
		this.payResult = payResult;
	}

	//接收微信客户端广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Handles one payment result: it clears the in-progress flag, reads the success extra
		// (false when absent), stores it and reports it, then unregisters itself so the next pay
		// call can register it again.
		public void onReceive(Context context, Intent intent) {
			try {
				ShareKeys.isPayingWX = false;
				if (dialog.isShowing())
					dialog.dismiss();
				boolean success = intent.getBooleanExtra("success", false);
				ShareKeys.isWxPaySuccess = success;
				if (payResult != null)
					payResult.paySuccess(success);
			} catch (Exception e) {}
			context.unregisterReceiver(receiver);
		}
	};

	public void pay(String price, String subject, String uid, String orderids) {
		// 微信客户端支持支付的最低 SDK 版本
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		// An unsupported client returns here before any network request, so no callback fires.
		if (!isPaySupported) {
			Toast.makeText(context, "您的手机暂不支持微信支付，请先下载最新版微信",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		StringBuilder url = new StringBuilder();
		// Only subject is URL-encoded, and price is appended as given; accountid and orderids are
		// added only when non-empty.
		url.append("https://api.app.example/api.php").append("/Wx/index?out_type=json")
				.append("&product_name=").append(Uri.encode(subject))
				.append("&order_price=").append(price);
		if (!TextUtils.isEmpty(uid))
			url.append("&accountid=").append(uid);
		if (!TextUtils.isEmpty(orderids))
			url.append("&orderids=").append(orderids);
		LogOut.d("请求微信支付Url:", url.toString());

		// 向服务器请求支付参数
		client.get(context, url.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Reset at the start of every request so a success from an earlier payment is not
				// read as this one's.
				ShareKeys.isWxPaySuccess = false;
				dialog.show();
			}

			@Override
			public void onSuccess(String content) {
				try {
					dialog.dismiss();
					LogOut.d("请求微信支付服务器返回:", content);
					JSONObject obj = new JSONObject(content);
					if (obj != null) {
						PayReq req = new PayReq();
						// A missing key makes getString throw; the catch below then reports
						// paySuccess(false) and sendReq is never called.
						req.appId = obj.getString("appid");
						req.partnerId = obj.getString("partnerid");
						req.prepayId = obj.getString("prepayid");
						req.nonceStr = obj.getString("noncestr");
						req.timeStamp = obj.getString("timestamp");
						req.packageValue = obj.getString("package");
						req.sign = obj.getString("sign");
						req.extData = "app data";
						if (payResult != null) {
							payResult.payStart();
							ShareKeys.isPayingWX = true;
						}
						api.sendReq(req);
						//注册接收广播
						context.registerReceiver(receiver, new IntentFilter("action_wx_pay_result"));
					}
				} catch (Exception e) {
					LogOut.e("TASK_GET_TOKEN", "异常：" + e.getMessage());
					Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
					if (payResult != null)
						payResult.paySuccess(false);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialog.dismiss();
				LogOut.e("PAY_GET_TOKEN", "服务器请求错误:" + error.toString()
						+ ",content:" + content);
				Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
				// A server failure reaches the callback the same way as a bad reply, as
				// paySuccess(false).
				if (payResult != null)
					payResult.paySuccess(false);
			}
		});
	}
	
	/**
	 * 微信支付是否成功回调
	 */
	public interface WXPayResult {
		void payStart();
		void paySuccess(boolean success);
	}
}
