/*
 * Shows the device's contacts as a letter-indexed, searchable list and lets the user act on them
 * according to a launch type read from the intent. On start, a Handler message runs three loads in
 * order. It first shows the last cached list, then reads the device contacts, then sends their
 * phone numbers to the server. The reply marks each contact as unregistered, addable or already a
 * friend, and the sorted result replaces both the shown list and the cache. After a server merge,
 * listLocal and allContent point to the same list; allContent also backs the search filter.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.project.adapter.PYListAdapter;
import com.project.base.BaseActivity;
import com.project.bean.ContactsResult;
import com.project.bean.FriendBean;
import com.project.bean.PYBean;
import com.project.bean.PinyinComparator;
import com.project.bean.User;
import com.project.util.GetContactsInfo;
import com.project.util.PinYinUtil;
import com.project.util.PubTipDialog;
import com.project.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录列表
 */
@SuppressLint({ "InflateParams", "DefaultLocale", "HandlerLeak" })
public class ContactListActivity extends BaseActivity {
	private PullToRefreshListView refreshListView;
	private EditText etSearch;
	private TextView dialog;


	private SideBar sideBar;

	private List<FriendBean> listLocal; // 设备上的联系人
	private PYListAdapter adapter;
	private View headerView;
	// Action names that the two receivers registered in onResume are filtered on; the receiver
	// compares each incoming action against these same values.
	private static String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	private static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

	private GetContactsInfo info;

	// Messages are handled on the thread that created the activity, so the three loads run in this
	// order on the UI thread. The cache fills the list at once, and the device contacts must be
	// read before getNetData, which builds its request from listLocal.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getCacheData();
			getLocalContacts();
			getNetData();
		}
	};

	private int type;// 0-默认查看，1-邀请好友，2-邀请团队成员 3-用户中心，5-产品库
	private String shareUrl;
	private String shareContent;
	// Source of both the displayed list and the search filter; replaced by the cache in
	// getCacheData and by the merged server result in initListView.
	private List<FriendBean> allContent = new ArrayList<FriendBean>();

	@Override
	protected View setContentLayoutView() {
		return getLayoutInflater()
				.inflate(R.layout.user_activity_contacts, null);
	}

	/**
	 * 
	 * @param type
	 *            0-默认查看，1-邀请好友，2-邀请团队成员 3-用户中心，5-产品库
	 * @param shareUrl
	 * @param activity
	 * @param shareContent
	 */
	public static void startActivity(Activity activity, int type,
			String shareTitle, String shareUrl, String shareContent,
			String fname) {
		LogOut.e(
				"   0-默认查看，1-邀请好友，2-邀请团队成员 3-用户中心，5-产品库",
				" \n type:" + type + " \n shareUrl:" + shareUrl + "\n fname: "
						+ fname);
		Intent intent = new Intent(activity, ContactListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("fname", fname);
		activity.startActivity(intent);
	}

	@Override
	protected void setActionBarDetail() {

	}

	@Override
	protected void initViews() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.header_contacts, null);
		etSearch = (EditText) headerView.findViewById(R.id.etSearch);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_refresh);
		// The search box is added as a list header, so it scrolls together with the contact rows.
		refreshListView.getRefreshableView().addHeaderView(headerView);
	}

	@Override
	protected void initData() {
		// Defaults to 1 (invite friends) when the caller put no type extra.
		type = getIntent().getIntExtra("type", 1);
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareContent = getIntent().getStringExtra("shareContent");

		sideBar.setTextView(dialog);

		adapter = new PYListAdapter(context, type,
				new PYListAdapter.InsideEventLisenter() {
					@Override
					public void eventNottify(boolean isDeleteFriend,
							FriendBean bean) {

						// Status 2, set in initListView for numbers the server lists as
						// unregistered, leads to an SMS invitation whatever the type. Other
						// statuses are handled per type, and type 5 or any unlisted type does
						// nothing.
						if (bean.status == 2) {
							sendSms(bean.phone);
						} else {
							switch (type) {
							case 1:
								// In invite mode only status 1 offers the add-friend dialog; any
								// other status shows the already-friends toast.
								if (bean.status == 1) {
									showAddFriendTip(bean.phone);
								} else {
									showToast("你们已经是好友了");
								}
								break;
							case 2:
								dao.invateOther(dao.getAccountid(),
										dao.getTeamId(), "0", bean.phone, null);
								break;
							case 3:
								sendSms(bean.phone);
								break;
							case 5:
								break;
							default:
								break;
							}
						}
					}
				});
		refreshListView.setAdapter(adapter);
		info = new GetContactsInfo(context);
		// Posts the loading sequence to the handler instead of running it inline, so it runs after
		// initData has returned.
		handler.sendEmptyMessage(0);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Maps the touched letter to the first adapter position of that section; -1 means
				// no section matches, and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					refreshListView.getRefreshableView().setSelection(position);
				}
			}
		});
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				onClickItem((PYBean) parent.getItemAtPosition(position));
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					// An empty query restores the full list: the cached one until the server merge arrives.
					adapter.setData(allContent);
					return;
				} else {
					// The query is converted with CN2Spell and matched as a substring against each
					// contact's phone or prefix; entries that are null or have no phone are
					// skipped.
					String keyLetter = PinYinUtil.CN2Spell(s.toString());
					if (allContent != null) {
						List<FriendBean> temp = new ArrayList<FriendBean>();
						for (FriendBean bean : allContent) {
							if (bean == null || bean.getPhoneNum() == null) {
								continue;
							}
							if (bean.getPhoneNum().contains(keyLetter)
									|| bean.getBean_prefix().contains(
											keyLetter)) {
								temp.add(bean);
							}
						}
						// Each keystroke rebuilds the filtered list from allContent, so deleting
						// characters widens the result again.
						adapter.setData(temp);
						return;
					}
				}
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down re-sends the current listLocal; the refresh indicator is stopped in
				// the request's finish callback.
				getNetData();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
	}

	private void showAddFriendTip(final String phone) {
		new PubTipDialog(context, new PubTipDialog.InsideLisenter() {
			@Override
			public void note(boolean isOK) {
				if (isOK) {
					dao.addFriend(dao.getAccountid(), "0", phone, null);
				}
			}
		}).showdialog("八鱼", "我在八鱼等你", null, "取消", "确定");
	}

	// 号码是否存在列表中

	private boolean isHad(String[] nums, String num) {
		// Uses a substring match, not equality, so a stored entry such as +8612345 matches the
		// local number 12345. A null array counts as not found.
		if (nums != null) {
			for (String string : nums) {
				if (string.contains(num)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 刷新列表
	 * 
	 * @param result
	 */
	private void initListView(ContactsResult result) {
		// A null result leaves the list and the cache unchanged.
		if (result != null) {
			String[] friend = result.f; // 是好友
			LogOut.d(TAG, "   friend: " + friend);
			String[] f_not = result.f_not; // 不是好友
			String[] f_null = result.f_null;
			List<FriendBean> beans = new ArrayList<FriendBean>();
			// 对现有数据操作
			for (int i = 0; i < listLocal.size(); i++) {
				FriendBean bean = listLocal.get(i);
				String phone = bean.phone;
				// Checks run in this order, so a phone present in several arrays gets the first
				// match; one in both f_not and f gets status 1. A phone found in none of them
				// keeps whatever status it already had.
				if (isHad(f_null, phone)) {
					bean.status = 2; // 未注册
				} else if (isHad(f_not, phone)) {
					bean.status = 1; // 可加为好友
				} else if (isHad(friend, phone)) {
					bean.status = 0; // 已加入好友
				}
				// 去重复
				if (!beans.contains(bean)) {
					beans.add(bean);
				}
			}
			// Replaces the device list with the deduplicated, status-marked copy, which later
			// pull-down refreshes send to the server.
			listLocal = beans;
			LogOut.d(TAG, " listLocal ; " + listLocal);
			// Sorted before caching, so the list that getCacheData restores on the next launch
			// already has this order.
			Collections.sort(listLocal, new PinyinComparator());
			allContent = listLocal;
			// Serialized under the same two keys that getCacheData reads.
			dao.saveCacheStr("bayu", "user_info_contact", new Gson().toJson(
					allContent, new TypeToken<List<FriendBean>>() {
					}.getType()));
			adapter.setData(listLocal);
		}
	}

	protected void onClickItem(PYBean item) {
	}

	// 获取本地数据
	private void getLocalContacts() {
		// Must run before getNetData, which reads listLocal; a null result makes getNetData show
		// the empty-contacts toast instead of calling the server.
		listLocal = info.getContacts();
	}

	// 获取缓存数据
	private void getCacheData() {
		String cacheStr = dao.getCacheStr("bayu", "user_info_contact");
		List<FriendBean> list = new ArrayList<FriendBean>();

		// A parse failure is ignored, leaving the empty list, which is then shown. A null parse
		// result leaves allContent and the adapter untouched.
		try {
			list = new Gson().fromJson(cacheStr,
					new TypeToken<List<FriendBean>>() {
					}.getType());
		} catch (Exception e) {
		}
		if (list != null) {
			allContent = list;
			adapter.setData(list);
		}
	}

	// 获取网络数据
	private void getNetData() {
		// Joins all local numbers with commas and trims the last comma: numbers 111 and 222 give
		// 111,222.
		String strPhones = "";
		if (listLocal != null) {
			for (int i = 0; i < listLocal.size(); i++) {
				strPhones += listLocal.get(i).phone + ",";
			}
			if (strPhones.endsWith(",")) {
				strPhones = strPhones.substring(0, strPhones.length() - 1);
			}
			dao.updataContacts(dao.getAccountid(), strPhones,
					new RequestCallBack<ContactsResult>() {

						@Override
						public void start() {
						}

						@Override
						public void finish(NetResponse<ContactsResult> result) {
							// Stops the pull-to-refresh indicator whether or not the request
							// succeeded.
							refreshListView.onRefreshComplete();
							if (result.netMsg.success && result != null) {
								initListView(result.content);
							}
						}
					});

		} else {
			showToast("本地通讯录为空");
		}
	}

	/*
	 * 按 type 生成短信内容：1-邀请好友，2-邀请团队成员 3-用户中心，5-产品库
	 */
	private void sendSms(String phone) {

		String smsContent = "";

		User user = dao.getCacheUser();

		// Without a cached user, no SMS is composed and only a toast is shown.
		if (user == null) {
			showToast("用户信息获取错误");
		} else {

			String userName = user.user;
			if (TextUtils.isEmpty(userName)) {
				LogOut.d(TAG, " 用户名获取失败");
				// Blank values fall back to a fixed label so the message template is still filled.
				userName = "八鱼";
			}
			String company = user.company;
			if (TextUtils.isEmpty(company)) {
				LogOut.d(TAG, " 用户名获取失败");
				company = "八鱼";
			}
			// shareContent is kept only for types that have no case below, such as 0.
			smsContent = shareContent;

			switch (type) {
			case 1:// 邀请好友
				smsContent = getString(
						R.string.sms_friend_invate_title_content_1, userName,
						shareUrl);
				break;
			case 2:// 邀请团队成员
				smsContent = getString(
						R.string.sms_team_invate_title_content_1, userName,
						shareUrl);
				break;
			case 3:// 用户中心
				smsContent = getString(
						R.string.sms_friend_invate_title_content_1, userName,
						shareUrl);
				break;
			case 5:// 产品库

				// The product-library template takes the company as well as the user name.
				smsContent = getString(R.string.sms_company_title_content_1,
						company, userName, shareUrl);

				break;
			default:
				break;

			}

			LogOut.d("分享内容  ： ", smsContent);
			// Opens the messaging app with the number and body filled in; the user sends the
			// message from there.
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + phone));
			intent.putExtra("sms_body", smsContent);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {

		// Each registration here is paired with one unregister in onPause, so both receivers are
		// active only while the activity is in the foreground.
		IntentFilter mFilter01 = new IntentFilter(SMS_SEND_ACTIOIN);
		mReceiver01 = new mServiceReceiver();
		registerReceiver(mReceiver01, mFilter01);

		IntentFilter mFilter011 = new IntentFilter(SMS_DELIVERED_ACTION);
		mReceiver02 = new mServiceReceiver();
		registerReceiver(mReceiver02, mFilter011);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver01);
		unregisterReceiver(mReceiver02);
		super.onPause();
	}

	private mServiceReceiver mReceiver01;
	private mServiceReceiver mReceiver02;

	// Reports the result code of a send or delivery broadcast. Success and generic failure are
	// shown as toasts, radio-off and null-PDU go only to the log, and other codes are ignored.
	public class mServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 短信发送回执
			if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						showToast("短信发送成功");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						showToast("短信发送失败");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						LogOut.d(TAG, "****************RESULT_ERROR_RADIO_OFF");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						LogOut.d(TAG, "****************RESULT_ERROR_NULL_PDU");
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			} else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						showToast("短信发送成功");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						showToast("短信发送失败");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						LogOut.d(TAG, "--------------RESULT_ERROR_RADIO_OFF");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						LogOut.d(TAG, "--------------RESULT_ERROR_NULL_PDU");
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}
	}

}
