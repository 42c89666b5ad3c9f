/*
 * Shows one agreement between two accounts, loaded by id, and offers the logged-in account the
 * action that fits its role and the agreement's state code. getNetData fetches the detail, and
 * bindData stores the two party ids, the state and the phone in fields and sets button labels and
 * visibility. The click handlers read those same fields, so every action follows the last loaded
 * state. State-changing requests share finishCallBack, which returns RESULT_OK and closes the
 * screen on success. A broadcast receiver registered in initData and removed in onDestroy reloads
 * the detail when an agreement notice arrives.
 */
package com.project.ui.xieyi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.base.BaseActivity;
import com.project.bean.ProxyDetail;
import com.project.ui.WebViewActivity;
import com.project.ui.mine.MyObligationActivity;
import com.project.util.PubTipDialog;

public class XieyiDetailActivity extends BaseActivity {
	private Button btnProxyLeft, btnProxyRight, btnCancel, btnPhone;
	private View layToast, layContentProxy;
	private TextView tvNameJiafang, tvNameYifang, tvNameProduct, tvNumProduct,
			tvPriceProduct;
	private TextView tvContentProxy;
	private EditText editPriceJiangli, editPriceShang;
	/**
	 * id_Jiafang and id_Yifang come from the loaded detail and id_Local is the logged-in account.
	 * Comparing them decides which party's buttons and actions apply; before bindData runs the
	 * party ids are null, so no role check matches.
	 */
	private String id_Jiafang, id_Yifang, id_Local, aid, slid;

	@SuppressLint("InflateParams")
	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(
				R.layout.xieyi_activity_proxy_detail, null);
	}

	/**
	 * Started for result with request code 11, and also passes slid, which finish later uses to
	 * mark the related notice read.
	 */
	public static void startActivity(Activity activity, String id, String slid) {
		Intent intent = new Intent(activity, XieyiDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("slid", slid);
		activity.startActivityForResult(intent, 11);
	}

	/**
	 * Starts without a result. With isNews, NEW_TASK lets it start from a Context that is not an
	 * Activity, and CLEAR_TOP closes any activities above an existing instance in the task.
	 */
	public static void startActivity(Context activity, String id, boolean isNews) {
		Intent intent = new Intent(activity, XieyiDetailActivity.class);
		intent.putExtra("id", id);
		if (isNews) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		activity.startActivity(intent);
	}

	@Override
	protected void setActionBarDetail() {
	}

	@Override
	protected void initViews() {
		btnProxyLeft = (Button) findViewById(R.id.btnEdit);
		btnProxyRight = (Button) findViewById(R.id.btnSure);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnPhone = (Button) findViewById(R.id.btnPhone);

		layToast = findViewById(R.id.layToast);
		layContentProxy = findViewById(R.id.layContentProxy);

		tvContentProxy = (TextView) findViewById(R.id.tvContentProxy);

		tvNameJiafang = (TextView) findViewById(R.id.tvNameJiafang);
		tvNameYifang = (TextView) findViewById(R.id.tvNameYifang);
		tvNameProduct = (TextView) findViewById(R.id.tvNameProductLib);
		tvNumProduct = (TextView) findViewById(R.id.tvNumProduct);
		tvPriceProduct = (TextView) findViewById(R.id.tvPriceProduct);

		editPriceJiangli = (EditText) findViewById(R.id.editPriceJiangli);
		editPriceShang = (EditText) findViewById(R.id.editPriceShang);
	}

	@Override
	protected void initData() {
		aid = getIntent().getStringExtra("id");
		slid = getIntent().getStringExtra("slid");
		// Must be set before any click handler runs, because every role check calls equals on it.
		id_Local = dao.getAccountid();

		// Registered before the first load, so a notice arriving while that request is pending
		// also triggers a reload.
		registerBoradcastReceiver();
		getNetData();

		btnProxyLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One button serves two roles: edit and save for the first party, and the phone
				// overlay for the second party in state "1". Any other combination ignores the
				// tap.
				if (id_Local.equals(id_Jiafang)) {// 甲方的登录，编辑
					// The first tap enables the amount fields and relabels the button; later taps
					// save. saveProxy leaves isEdit true, so every later tap saves again.
					if (isEdit) {
						saveProxy();
					} else {
						editProxt();
					}
				} else if ((id_Local.equals(id_Yifang))
						&& "1".equals(state)) {// 乙方登录
					// Only shows the number and reveals the overlay; the call itself waits for a
					// tap on btnPhone.
					btnPhone.setText("拨打电话" + phone);
					layToast.setVisibility(View.VISIBLE);
				}
			}
		});

		btnProxyRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commic();
			}
		});

		// Tapping the overlay background or Cancel both hide it without calling.
		layToast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layToast.setVisibility(View.GONE);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layToast.setVisibility(View.GONE);
			}
		});

		btnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				makePhone();
			}
		});

		tvContentProxy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewActivity.startActivity(context, "星河平台代理协议",
						"http://api.agentapp.example/api.php/Agreement/agent", false);
			}
		});
	}

	/**
	 * Routes the right button by state code and, where needed, by role. For example, in state "4"
	 * the first party gets the pay prompt while the second party opens the complaint screen.
	 * Unlisted states such as "5", and a null state before loading, do nothing.
	 */
	private void commic() {
		// "0" and "2" run one action whoever taps, because bindData shows this button only to the
		// first party in those states.
		if ("0".equals(state)) {
			sendToYifang();
		} else if ("2".equals(state)) {
			signProxt();
		} else if ("1".equals(state)) {
			if (id_Local.equals(id_Jiafang)) {
				sendToYifang();
			} else if (id_Local.equals(id_Yifang)) {
				signProxt();
			}
		} else if ("3".equals(state)) {
			completeProxy();
		} else if ("4".equals(state)) {
			if (id_Local.equals(id_Jiafang)) {
				showPayTip();
			} else if (id_Local.equals(id_Yifang)) {
				complain();
			}
		}
	}

	private void getNetData() {
		dao.getProxyDetail(aid, dao.getAccountid(),
				new RequestCallBack<ProxyDetail>() {

					@Override
					public void start() {

					}

					@Override
					public void finish(NetResponse<ProxyDetail> result) {
						// Success hands the content to bindData; any failure closes the screen
						// instead of leaving empty fields.
						if (result.netMsg.success) {
							bindData(result.content);
						} else {
							XieyiDetailActivity.this.context.finish();
						}
					}
				});
	}

	private String state, phone;
	private ProxyDetail detail;

	/**
	 * A null detail leaves fields and views unchanged, and an empty state is treated as "0". An
	 * account matching neither party id keeps the layout's default buttons.
	 */
	private void bindData(ProxyDetail detail) {
		if (detail != null) {
			this.detail = detail;
			id_Jiafang = detail.fid;
			id_Yifang = detail.uid;
			state = detail.state;
			phone = detail.phone;
			if (TextUtils.isEmpty(state)) {
				state = "0";
			}

			tvNameJiafang.setText(detail.f_user);
			tvNameYifang.setText(detail.user);
			tvNameProduct.setText(detail.depot_title);
			tvNumProduct.setText(detail.num);
			tvPriceProduct.setText(detail.depot_price);
			editPriceJiangli.setText(detail.reward_sum);
			// An empty share amount is shown as "0", while an empty reward amount is shown empty.
			editPriceShang
					.setText(TextUtils.isEmpty(detail.enjoy_sum) ? "0"
							: detail.enjoy_sum);

			if ("0".equals(state)) {
				layContentProxy.setVisibility(View.VISIBLE);
				if (id_Local.equals(id_Jiafang)) {
					btnProxyLeft.setVisibility(View.VISIBLE);
					btnProxyRight.setVisibility(View.VISIBLE);
					btnProxyLeft.setText("编辑");
					btnProxyRight.setText("确定");
				} else if (id_Local.equals(id_Yifang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.GONE);
				}
			} else if ("2".equals(state)) {
				layContentProxy.setVisibility(View.VISIBLE);
				if (id_Local.equals(id_Jiafang)) {// 签名
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.VISIBLE);
					btnProxyRight.setText("签署");
				} else if (id_Local.equals(id_Yifang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.GONE);
				}
			} else if ("1".equals(state)) {
				layContentProxy.setVisibility(View.VISIBLE);
				btnProxyLeft.setVisibility(View.VISIBLE);
				btnProxyRight.setVisibility(View.VISIBLE);
				if (id_Local.equals(id_Jiafang)) {// 甲方登录编辑状态，编辑，确定
					btnProxyLeft.setText("编辑");
					btnProxyRight.setText("确定");
				} else if (id_Local.equals(id_Yifang)) {// 乙方登录编辑状态，电话，签署
					btnProxyLeft.setText("电话");
					btnProxyRight.setText("签署");
				}
			} else if ("3".equals(state)) {
				layContentProxy.setVisibility(View.GONE);
				if (id_Local.equals(id_Jiafang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.GONE);
				} else if (id_Local.equals(id_Yifang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.VISIBLE);
					btnProxyRight.setText("完成");
				}
			} else if ("4".equals(state)) {
				layContentProxy.setVisibility(View.GONE);
				if (id_Local.equals(id_Jiafang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.VISIBLE);
					btnProxyRight.setText("支付");
				} else if (id_Local.equals(id_Yifang)) {
					btnProxyLeft.setVisibility(View.GONE);
					btnProxyRight.setVisibility(View.VISIBLE);
					btnProxyRight.setText("投诉");
				}
			} else if ("5".equals(state)) {
				// State "5" hides both buttons for everyone, so no action is reachable there.
				layContentProxy.setVisibility(View.GONE);
				btnProxyLeft.setVisibility(View.GONE);
				btnProxyRight.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set by editProxt and never cleared.
	 */
	private boolean isEdit = false;

	private void editProxt() {
		isEdit = true;
		btnProxyLeft.setText("保存");
		editPriceJiangli.setEnabled(true);
		editPriceShang.setEnabled(true);
	}

	/**
	 * Both amounts must be non-empty before the share amount's sign is checked. For example,
	 * "-1.5" stops with a toast and "0" passes. The reward amount gets no range check.
	 */
	private void saveProxy() {
		String strJiangli = editPriceJiangli.getText().toString();
		String strShang = editPriceShang.getText().toString();

		if (TextUtils.isEmpty(strJiangli)) {
			showToast("奖励金额不能为空");
		}else if (TextUtils.isEmpty(strShang)) {
			showToast("打赏金额不能为空");
		}else{
			// The negative check runs only when the text parses as a number, decimals included.
			// Other text skips it and is sent as typed.
			try {
				Double value= Double.parseDouble(strShang);
				if(value <0){
					showToast("打赏金额不能小于0");
					return;
				}
			} catch (Exception e) {
			}
			
			// With a null callback the result is not observed, and the screen neither reloads nor
			// leaves edit mode.
			dao.editProxyDetail(aid, id_Local, strShang, strJiangli, null);
		}

	}

	/**
	 * ACTION_CALL dials directly, which Android allows only with the CALL_PHONE permission;
	 * without it startActivity throws SecurityException.
	 */
	private void makePhone() {
		layToast.setVisibility(View.GONE);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		startActivity(intent);
	}

	/**
	 * When the dialog reports OK, the payment screen opens for detail.id. detail is already set
	 * here, because state "4" can only come from bindData.
	 */
	private void showPayTip() {
		new PubTipDialog(context, new PubTipDialog.InsideLisenter() {

			@Override
			public void note(boolean isOK) {
				if (isOK) {
					MyObligationActivity.startActivity(context, detail.id);
				}
			}
		}).showdialog("提示", "是否支付分享金和奖励金", "", "否", "是");
	}

	/**
	 * Shared by the send, sign and complete actions: success returns RESULT_OK and closes the
	 * screen, and failure leaves it as it is.
	 */
	private RequestCallBack<String> finishCallBack = new RequestCallBack<String>() {

		@Override
		public void start() {
		}

		@Override
		public void finish(NetResponse<String> result) {
			if (result.netMsg.success) {
				setResult(RESULT_OK);
				context.finish();
			}
		}
	};

	private void sendToYifang() {
		dao.sendProxyToYifang(aid, finishCallBack);
	}

	private void signProxt() {
		dao.signProxy(aid, id_Local, finishCallBack);
	}

	private void completeProxy() {
		dao.completeProxy(aid, id_Local, finishCallBack);
	}

	/**
	 * Uses request code 12; ComplainActivity returns RESULT_OK once a complaint has been accepted.
	 */
	private void complain() {
		ComplainActivity.startActivity(context, aid, 12);
	}

	/**
	 * slid is null when the screen was opened through the Context overload, which never puts it in
	 * the intent.
	 */
	private void updataNewsState() {
		dao.updataNewsReadState(dao.getAccountid(), slid, null);
	}

	/**
	 * Closing in state "4" marks the linked notice read; other states leave it unchanged.
	 */
	@Override
	public void finish() {
		super.finish();
		if ("4".equals(state)) {
			updataNewsState();
		}
	}

	/******************************** 注册协议广播(新闻) *************************************************/

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads for any intent with this action; the carried id is only logged and is not
			// compared with aid.
			if (intent.getAction().equals("xieyi_news")) {
				String xieyiID = intent.getStringExtra("xieyi_news");
				LogOut.d(TAG, " 协议广播//// xieyiID:" + xieyiID);
				LogOut.d(TAG, " 协议广播//// aid:" + aid);
				getNetData();
			}
		}
	};

	public void registerBoradcastReceiver() {
		LogOut.d(TAG, "  --------注册协议广播");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("xieyi_news");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Balances the single registerReceiver call made in initData.
	 */
	@Override
	protected void onDestroy() {
		LogOut.d(TAG, "  --------注销协议广播");
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

}
