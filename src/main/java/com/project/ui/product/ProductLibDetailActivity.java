/*
 * Shows one product library loaded by id from the server, with its goods, its users and, when
 * requested, a QR code, plus a top-right menu for sharing, applying as proxy and collecting.
 * Callers use one of the three startActivity overloads, whose extras initData reads back before it
 * builds the adapters, requests the detail and registers a receiver that reloads on the
 * "share_deport" broadcast. A successful detail response fills mLib and fid, which the menu
 * actions depend on. Proxy is a chain of calls: checkProxt decides whether to query the publisher,
 * getCUserInfo stores is_Friend, and toProxy branches on that value.
 */
package com.project.ui.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.google.zxing.WriterException;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.CopyOfGoodsAdapter;
import com.project.adapter.TeamUserListAdapter;
import com.project.base.BaseActivity;
import com.project.bean.Good;
import com.project.bean.ProductLib;
import com.project.bean.User;
import com.project.ui.ShareCustomActivity;
import com.project.ui.mine.UserCenterActivity;
import com.project.util.EditDialogUtil;
import com.project.util.PopwindowUtil;
import com.project.util.PubTipDialog;
import com.project.util.QRcodeUtil;
import com.project.util.ShareTextUtil;

import java.util.List;

/**
 * 产品库详情
 */
@SuppressLint("InflateParams")
public class ProductLibDetailActivity extends BaseActivity {
	/**
	 * id is the library id from the intent and is sent by every request here; fid is copied from
	 * the loaded library's cid; is_Friend holds the relation code that toProxy branches on.
	 */
	private String id, title, fid, is_Friend;
	private TextView tvName, tvContent, tvMoneyShare, tvMoneyJiangli, tvMoneyDijia, tvMoneyYuanjia, tvConutShare,tvShareFrom;

	private CopyOfGoodsAdapter goodsAdapter;
	private TeamUserListAdapter userListAdapter;
	private EditDialogUtil editDialogUtil;
	private PopwindowUtil popwindowUtil;
	private ShareTextUtil shareTextUtil;

	private ListView listViewGoods, listViewUser;
	private ImageView imgErweima;
	private View layErweima;// 二维码布局
	/**
	 * Stays null until a detail response with a non-empty cid arrives, and showTopMenu only shows
	 * an error toast while it is null.
	 */
	private ProductLib mLib;
	private boolean isFromUserCenter;//是否是用户中心
	private String sharefrom;//分享自
	/**
	 * 是否显示二维码
	 */
	private boolean showErweima;

	@Override
	protected View setContentLayoutView() {
		// Inflated with a null parent, so the root's layout params from XML are not applied; the
		// lint warning for this is suppressed on the class.
		return getLayoutInflater().inflate(R.layout.product_activity_detail, null);
	}

	/**
	 * @param activity         上下文
	 * @param isFromUserCenter 　是否来自个人中心
	 * @param id               产品库详情id
	 * @param title            产品库标题
	 * @param showErweima      是否显示二维码
	 */
	public static void startActivity(Activity activity, boolean isFromUserCenter, String id, String title, String sharefrom, boolean showErweima) {
		LogOut.d("产品库详情：", "activity  isFromUserCenter:" + isFromUserCenter);
		LogOut.d("产品库详情：", "activity  showErweima:" + showErweima);
		// These extra keys must match the ones initData reads; absent extras come back as false
		// for the booleans and null for the strings.
		Intent intent = new Intent(activity, ProductLibDetailActivity.class);
		intent.putExtra("isFromUserCenter", isFromUserCenter);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("showErweima", showErweima);
		intent.putExtra("sharefrom", sharefrom);
		activity.startActivity(intent);
	}

	public static void startActivity(Fragment fragment, boolean isFromUserCenter, String id, String title, String sharefrom, boolean showErweima) {
		LogOut.d("产品库详情：", "fragment  isFromUserCenter:" + isFromUserCenter);
		LogOut.d("产品库详情：", "fragment  showErweima:" + showErweima);
		Intent intent = new Intent(fragment.getActivity(), ProductLibDetailActivity.class);
		intent.putExtra("isFromUserCenter", isFromUserCenter);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("showErweima", showErweima);
		intent.putExtra("sharefrom", sharefrom);
		// Started for a result with request code 8, so the fragment receives whatever result code
		// this activity later passes to setResult.
		fragment.startActivityForResult(intent, 8);
	}

	/**
	 * @param activity
	 * @param id
	 * @param title
	 * @param showErweima
	 * @param isNews      为true时以新任务栈启动
	 */
	public static void startActivity(Context activity, String id, String title,String sharefrom, boolean showErweima,boolean isNews) {
		// No isFromUserCenter extra is put here, so initData reads false and the user list is made
		// visible unless showErweima is set.
		Intent intent = new Intent(activity, ProductLibDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("showErweima", showErweima);
		intent.putExtra("sharefrom", sharefrom);
		if (isNews) {
			// CLEAR_TOP removes activities above an existing instance of this screen in its task,
			// and NEW_TASK lets a Context that is not an Activity start it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivity(intent);
	}


	@Override
	protected void initViews() {
		listViewGoods = (ListView) findViewById(R.id.listView);
		listViewUser = (ListView) findViewById(R.id.listViewUser);
		tvName = (TextView) findViewById(R.id.tvName);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvMoneyShare = (TextView) findViewById(R.id.tvMoneyShare);
		tvMoneyJiangli = (TextView) findViewById(R.id.tvMoneyJiangli);
		tvMoneyDijia = (TextView) findViewById(R.id.tvDijia);
		tvMoneyYuanjia = (TextView) findViewById(R.id.tvYuanjia);
		tvConutShare = (TextView) findViewById(R.id.tvShareCount);
		tvShareFrom = (TextView) findViewById(R.id.tvShareFrom);
		imgErweima = (ImageView) findViewById(R.id.imgErWeiMa);
		layErweima = findViewById(R.id.layErweima);
	}

	@Override
	protected void initData() {
		isFromUserCenter = getIntent().getBooleanExtra("isFromUserCenter", false);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		sharefrom = getIntent().getStringExtra("sharefrom");
		showErweima = getIntent().getBooleanExtra("showErweima", false);
		// With the QR code shown the user list is hidden; otherwise it is forced visible only when
		// not opened from the user center, and in that case keeps the visibility the layout gives
		// it.
		if (showErweima) {
			// 显示二维码时，无需展示网络合伙人
			listViewUser.setVisibility(View.GONE);
		} else {
			if (!isFromUserCenter)
				listViewUser.setVisibility(View.VISIBLE);
		}
		shareTextUtil = new ShareTextUtil(context);

		goodsAdapter = new CopyOfGoodsAdapter(context, 1);
		listViewGoods.setAdapter(goodsAdapter);

		userListAdapter = new TeamUserListAdapter(context, false, false, true, new TeamUserListAdapter.InsideListener() {

			@Override
			public void note(User obj, boolean isUserCenterActivity) {
				// The profile opens only when the adapter reports that the tap did not come from
				// the user center.
				if (!isUserCenterActivity)
					UserCenterActivity.startActivity(context, obj.id);// 个人中心主页
			}
		});
		listViewUser.setAdapter(userListAdapter);
		getCacheData();
		getNetData();
		// Registered here and removed in onDestroy; the two calls must stay paired, since
		// unregisterReceiver throws for a receiver that is not registered.
		registerBoradcastReceiver();
	}


	private void getCacheData() {

	}

	private void getNetData() {

		// Sends the account id, the library id and the current coordinates; the same request runs
		// again on every share broadcast, refreshing the counts shown.
		dao.getProductLibDetail(dao.getAccountid(), id, dao.getLon(), dao.getLat(), new RequestCallBack<ProductLib>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<ProductLib> result) {
				if (result.netMsg.success && result != null) {
					ProductLib lib = result.content;
					if (null != lib) {
						// A library without a cid is dropped: fid and the views stay unset, so
						// after a failed first load the menu only reports a data error.
						if (!TextUtils.isEmpty(lib.cid)) {
							fid = lib.cid;
							bindData(lib);
						}
					}
				}
			}
		});

	}

	/**
	 * 根据产品库发布人id，获取与发布人的好友关系
	 *
	 * @param cid
	 */
	private void getCUserInfo(String cid) {
		dao.getUserCardInfo(dao.getAccountid(), cid, new RequestCallBack<User>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<User> result) {
				if (result.netMsg.success && result.content != null) {
					is_Friend = result.content.is_friend;
				}
				// toProxy runs even when this request fails; is_Friend then keeps its earlier
				// value, which is null on a first attempt and leads to the fetch-failure toast.
				toProxy();// 目的：获取到产品库发布人个人信息后代理
			}
		});
	}

	private void bindData(ProductLib detail) {

		if (null != detail) {

			mLib = detail;
			// Replaces the title from the intent with the server's title.
			title = detail.title;
			tvName.setText(detail.title);
			tvMoneyShare.setText("分享金：" + detail.share_sum);
			tvMoneyJiangli.setText("奖励金：" + detail.reward_sum);
			tvConutShare.setText("分享次数：" + detail.share_num);
			tvMoneyYuanjia.setText("原价：" + detail.original_price);
			tvMoneyDijia.setText("底价：" + detail.floor_price);

			if (TextUtils.isEmpty(detail.desc)) {
				tvContent.setVisibility(View.GONE);
			} else {
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(detail.desc);
			}

			if (TextUtils.isEmpty(sharefrom)) {
				tvShareFrom.setVisibility(View.GONE);
			} else {
				tvShareFrom.setVisibility(View.VISIBLE);
				tvShareFrom.setText(sharefrom);
			}


			List<Good> goods = detail.goods;
			goodsAdapter.setData(goods);

			List<User> users = detail.user;
			userListAdapter.setData(users);

			// 获取用户二维码
			getUserQrcode();

		}

	}

	/**
	 * 获取用户二维码
	 */
	private void getUserQrcode() {
		// 获取二维码
		if (showErweima) {
			// Requested only when showErweima is set; the returned string is drawn as a QR bitmap,
			// and the QR layout is made visible only after drawing succeeds.
			dao.encryptionStr("2", id, dao.getAccountid(), new RequestCallBack<String>() {

				@Override
				public void start() {

				}

				@Override
				public void finish(NetResponse<String> result) {
					if (result.netMsg.success && result != null && !TextUtils.isEmpty(result.content)) {
						Bitmap bitmap = null;
						try {
							bitmap = QRcodeUtil.Create2DCode(context, result.content);
							imgErweima.setImageBitmap(bitmap);
							layErweima.setVisibility(View.VISIBLE);
						} catch (WriterException e) {
							// An encoding failure is only logged: the layout is left as it was and
							// no toast is shown.
							e.printStackTrace();
						}
					} else {
						Toast.makeText(context, "产品库二维码生成失败", Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	private void showTopMenu() {
		if (mLib == null) {
			showToast("产品库数据错误");
		} else {
			// isCollect equal to "2" marks the library as already collected; this value, captured
			// when the menu opens, decides whether entry 2 removes or adds it.
			boolean hasAddPapa = "2".equals(mLib.isCollect);
			// Created on first use and reused for later menus.
			if (popwindowUtil == null)
				popwindowUtil = new PopwindowUtil(context);
			// The second argument tells the menu whether the current account published this
			// library.
			popwindowUtil.showMenuSuperMenu(hasAddPapa, dao.getAccountid().equals(mLib.cid),btnRight, new PopwindowUtil.OnDialogItemSelectListener() {

				@Override
				public void onCheckPosition(int position) {
					// Position 0 shares, 1 starts the proxy chain, 2 toggles collection.
					switch (position) {
						case 0:
							//分享
							if (mLib == null) {
								showToast("产品库数据错误");
							}
							// Falls back to fixed text when the library has no description, and to
							// a fixed name when no cached user exists.
							ShareCustomActivity.startActivity(context, 5, "http://api.sample.example/api.php/ShareTpl/depot?did=" + id, shareTextUtil.getShareTitle(5, mLib.title,
								dao.getCacheUser() == null ? "八鱼" : dao.getCacheUser().user),TextUtils.isEmpty(mLib.desc)?"产品库描述":mLib.desc, mLib.cover,id, 2);
							break;

						case 1:
							checkProxt();// 获取与发布人的好友关系后再代理
							break;
						case 2:
							if (hasAddPapa) {
								deleteMyPapa();
							} else {
								addToMyPapa();
							}

							break;
					}
				}
			});
		}
	}

	private void addToMyPapa() {
		dao.addToMyPapa(dao.getAccountid(), id, new RequestCallBack<String>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					// Only the local flag changes, so the menu opened next time offers the reverse
					// action.
					mLib.isCollect = "2";
				}

			}
		});

	}

	private void deleteMyPapa() {
		dao.delCollect(dao.getAccountid(), id, new RequestCallBack<String>() {

			@Override
			public void start() {

			}

			@Override
			public void finish(NetResponse<String> result) {
				if (result.netMsg.success) {
					// Resets the flag so the next menu offers adding again.
					mLib.isCollect = "1";
				}
			}
		});
	}

	private void checkProxt() {
		// The publisher is the current account, so no lookup is made and is_Friend becomes "3",
		// which toProxy refuses as own library.
		if (fid.equals(dao.getAccountid())) {
			is_Friend = "3";
			toProxy();
		} else {
			getCUserInfo(fid);
		}
	}

	/**
	 * 根据与发布人的好友关系进行代理：1 非好友，2 可代理，其他为自己的产品库
	 */
	private void toProxy() {

		// An empty value means no relation was fetched, e.g. a failed first lookup.
		if (TextUtils.isEmpty(is_Friend)) {
			showToast("产品库发布人数据获取失败");
		}
		// 判断是否互为好友
		else if ("1".equals(is_Friend)) {
			// 弹框提示："互为好友才能代理"
			PubTipDialog pubTipDialog = new PubTipDialog(context, new PubTipDialog.InsideLisenter() {

				@Override
				public void note(boolean isOk) {
					if (isOk) {
						// 添加好友
						addFriend();
					}
				}
			});
			// Only the confirming button calls addFriend; is_Friend is not updated, and the next
			// proxy attempt queries the relation again.
			pubTipDialog.showdialog("提示", "互为好友才能代理", "现在要添加甲方为好友吗", "先等等", "去添加");
		}

		// 正常代理流程,选择代理份数
		else if ("2".equals(is_Friend)) {
			sendProxyReply();
		} else {
			showToast("抱歉，不可以代理自己的产品库");
		}
	}

	public void addFriend() {
		if (TextUtils.isEmpty(fid)) {
			showToast("用户信息获取失败，请重试");
			return;
		}
		// No callback is passed, so the outcome is neither shown nor stored in is_Friend.
		dao.addFriend(dao.getAccountid(), fid, "0", null);

	}

	/**
	 * 申请代理
	 */
	private void sendProxyReply() {
		if (editDialogUtil == null) {
			// The dialog is built once and reused; whatever text is saved goes unchanged to
			// applyProxy as the quantity, with no callback to report the result.
			editDialogUtil = new EditDialogUtil(context, "提示", "请输入要代理的数量", "确定", new EditDialogUtil.OnSaveListener() {

				@Override
				public void save(String content) {
					dao.applyProxy(dao.getAccountid(), mLib.id, content, null);
				}
			});
		}
		editDialogUtil.showDialog(null);

	}

	@Override
	protected void setActionBarDetail() {
		// Uses the intent title, falling back to a fixed label when none was given.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		} else {
			tvTitle.setText("产品库详情");
		}

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setImageResource(R.drawable.pub_btn_more);
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTopMenu();
			}
		});

	}

	/***************
	 *
	 * 广播
	 *******************/
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogOut.d(TAG, action);
			// Any other action is only logged.
			if ("share_deport".equals(action)) {
				getNetData();
			}

		}
	};

	private void registerBoradcastReceiver() {
		LogOut.d(TAG, "// 注册分享的广播");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("share_deport");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 解绑广播
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogOut.d(TAG, "分享成功 : " + (resultCode == RESULT_OK));
		// Passes a child activity's result code on as this activity's own result, so the caller
		// sees it.
		setResult(resultCode);
	}

}
