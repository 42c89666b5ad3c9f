/*
 * Turns loopj's HTTP callbacks into at most one NetResponse for the RequestCallBack, adding an
 * optional progress dialog and toasts. Calls arrive as onStart, then onSuccess or onFailure, then
 * onFinish. onFinish removes the handler from inFlight. onSuccess and onFailure both route through
 * deliver, whose finished flag lets the callback's finish run at most once per instance.
 */
package com.project.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Reads the API's reply {"error_code":"0","msg":"…","data":…}: "0" is success and data goes through
 * getContent. showDialog shows a progress dialog while the call runs, showErrorMsg toasts the
 * server's message of a refused call, showNetError toasts a transport failure.
 */
public abstract class MyResponse<T> extends AsyncHttpResponseHandler {
	/** The code of a transport failure; the server never sends it. */
	public static final String Code_Net_Error = "-1";
	/**
	 * Compared as a string against error_code, so a numeric 0 in the JSON still matches because
	 * optString renders it as "0".
	 */
	public static final String Code_Success = "0";

	private Context context;
	private RequestCallBack<T> callBack;
	private boolean showDialog, showErrorMsg, showNetError;
	private ProgressDialog dialog;
	/**
	 * Set by the first deliver and guards against a second delivery from the same handler.
	 */
	private boolean finished;
	/** loopj's handler holds its response handler only weakly: calls in flight are kept here. */
	static final Set<MyResponse<?>> inFlight = Collections
			.synchronizedSet(new HashSet<MyResponse<?>>());

	public MyResponse(Context context, RequestCallBack<T> callBack,
			boolean showDialog, boolean showErrorMsg, boolean showNetError) {
		this.context = context;
		this.callBack = callBack;
		this.showDialog = showDialog;
		this.showErrorMsg = showErrorMsg;
		this.showNetError = showNetError;
		inFlight.add(this);
	}

	public abstract T getContent(Object obj);

	@Override
	public void onStart() {
		// The dialog needs a live Activity window; with any other Context, or with a finishing
		// activity, the call runs without one.
		if (showDialog && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			// Indeterminate and cancelable, so Back hides the dialog while the request itself
			// keeps running.
			dialog = ProgressDialog.show(context, null, "请稍候...", true, true);
		}
		if (callBack != null) {
			callBack.start();
		}
	}

	@Override
	public void onSuccess(String content) {
		NetResponse<T> result = new NetResponse<T>();
		try {
			JSONObject json = new JSONObject(content);
			// Example: {"error_code":"0","msg":"ok","data":[…]} gives success true and passes the
			// array to getContent. {"error_code":"1001","msg":"…"} gives success false with null
			// content, and toasts msg when showErrorMsg is set. A missing error_code reads as ""
			// and counts as failure.
			result.netMsg.error_code = json.optString("error_code");
			result.netMsg.msg = json.optString("msg");
			result.netMsg.success = Code_Success.equals(result.netMsg.error_code);
			if (result.netMsg.success) {
				Object data = json.opt("data");
				// A missing data key becomes the empty string, so getContent never receives null
				// from here.
				result.content = getContent(data == null ? "" : data);
			} else if (showErrorMsg) {
				toast(result.netMsg.msg);
			}
		} catch (Exception e) {
			LogOut.e("MyResponse", e.toString());
			// Any exception here, including malformed JSON or one thrown by getContent, is
			// reported with Code_Net_Error and a parse-failure message, and no toast is shown for
			// it.
			result.netMsg.success = false;
			result.netMsg.error_code = Code_Net_Error;
			result.netMsg.msg = "数据解析失败";
		}
		deliver(result);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		LogOut.e("MyResponse", "onFailure " + error);
		NetResponse<T> result = new NetResponse<T>();
		result.netMsg.success = false;
		result.netMsg.error_code = Code_Net_Error;
		result.netMsg.msg = "网络连接失败，请检查网络";
		// Only transport failures reach here; their toast is governed by showNetError,
		// independently of showErrorMsg.
		if (showNetError) {
			toast(result.netMsg.msg);
		}
		deliver(result);
	}

	@Override
	public void onFinish() {
		// Runs after both success and failure, so the handler leaves inFlight on either path.
		inFlight.remove(this);
		if (dialog != null && dialog.isShowing()) {
			// Dismissing after the activity's window is gone can throw; the error is only logged.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogOut.e("MyResponse", e.toString());
			}
		}
	}

	private void deliver(NetResponse<T> result) {
		if (finished) {
			return;
		}
		finished = true;
		if (callBack != null) {
			callBack.finish(result);
		}
	}

	private void toast(String msg) {
		// A null context or an empty msg shows nothing, e.g. a refusal whose msg is empty.
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
