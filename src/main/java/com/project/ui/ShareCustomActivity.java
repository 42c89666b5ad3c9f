/*
 * Invite-or-share screen whose behaviour is chosen by the int "type" extra, which defaults to 1.
 * initListData picks the channel icons and which of the invite and share sections show for that
 * type. Tapping an icon dispatches on its drawable id to a UMengUtils share, the in-app friend
 * list or the contact list. A phone number sent with OK shares the product library with that
 * number, and an account typed into the account field sends an invite. Every close broadcasts two
 * intents, one system-wide and one local, so listeners can react.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.CaptureActivity;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.heiyue.util.StringUtil;
import com.project.adapter.DisplayIconAdapter;
import com.project.base.BaseActivity;
import com.project.bean.DisplayIcon;
import com.project.bean.IDisplayIcon;
import com.project.ui.renmai.FriendListActivity;
import com.project.util.UMengUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/****************************************
 * <分享界面>
 ****************************************/
public class ShareCustomActivity extends BaseActivity{
	/**
	 * Besides 1 and 2, types 3, 4 and 5 have their own icon sets; type also sets the title and
	 * whether dao is passed to sharing.
	 */
	private int type;// 类型: 1.邀请好友,2.邀请团队成员,其他为分享
	private DisplayIconAdapter adapter;
	private ListView listView;
	private EditText editPhone;// 手机号
	private EditText editAccount;// 用户账号
	private String proLibDid;// 产品库ID
	private String shareContent;// 分享的内容
	private String shareTitle;// 分享的标题
	private String shareUrl;// 分享的链接
	private String imgPath;// 分享的图片地址
	private View layInvate;//邀请用户节点
	private View layShare;//分享节点
	private View imgQRcode;//扫描二维码
	
	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(R.layout.pub_activity_share, null);
	}
	
	/**
	 * All share values travel as string extras and may be null; the caller receives this screen's
	 * result under requestCode.
	 */
	public static void startActivity(Activity activity, int type, String shareUrl, String shareTitle, String shareContent, String imgPath, String proLibDid, int requestCode) {
		LogOut.e("ShareCustomActivity ", "\n 类型- " + type + "\n 分享链接- " + shareUrl + "\n 分享标题- " + shareTitle + "\n 分享内容- " + shareContent + "\n 分享图片地址- " + imgPath + "\n 分享产品库id- " + proLibDid);
		Intent intent = new Intent(activity, ShareCustomActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("proLibDid", proLibDid);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void initViews() {
		editPhone = (EditText) findViewById(R.id.editPhone);
		editAccount = (EditText) findViewById(R.id.editAccount);
		listView = (ListView) findViewById(R.id.listView);
		layShare = findViewById(R.id.layShare);
		layInvate = findViewById(R.id.layInvate);
		imgQRcode=findViewById(R.id.imgBtnQrcode);
	}
	
	@Override
	protected void initData() {
		// initViews has already run, so imgQRcode exists when type 2 hides it.
		type = getIntent().getIntExtra("type", 1);
		if(type==2){
			//团队邀请成员：不能扫描二维码
			imgQRcode.setVisibility(View.GONE);
		}
		LogOut.d(TAG,"type : "+type);
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareTitle = getIntent().getStringExtra("shareTitle");
		shareContent = getIntent().getStringExtra("shareContent");
		imgPath = getIntent().getStringExtra("imgPath");
		proLibDid = getIntent().getStringExtra("proLibDid");
		// The adapter is attached before initListData fills it.
		adapter = new DisplayIconAdapter(context, false);
		listView.setAdapter(adapter);
		initListData();
		
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = editPhone.getText().toString();
				// Only numbers that StringUtil.isValidPhone accepts are sent; any other input
				// shows a toast.
				if (StringUtil.isValidPhone(phone)) shareProductLib(phone);
				else showToast("手机号有误，请重新输入");
			}
		});
		
		imgQRcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureActivity.startActivity(context);
			}
		});
		
		editAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// This field listens for the Done action, not Search.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String strAccount = editAccount.getText().toString();
					// invateFriend does nothing unless type is 1 or 2.
					if (!"".equals(strAccount)) invateFriend(strAccount);
					else showToast("请输入好友账号");
					return true;
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				IDisplayIcon icon = adapter.getList().get(position);
				LogOut.d(TAG, "  icon : " + icon);
				// The switch keys on drawable ids, so each icon built in initListData must use the
				// same drawable as its case here.
				switch (icon.getIcon()) {
					case R.drawable.share_icon_wechat://微信
						// A null shareUrl falls back to a fixed link; dao is passed only for type
						// 5, while proLibDid is passed for every type.
						UMengUtils.share(shareTitle, shareContent, shareUrl == null ? "http://api.share.example/api.php/ShareTpl/app" : shareUrl, imgPath, null, context, (type == 5) ? dao : null, proLibDid, SHARE_MEDIA.WEIXIN);
						break;
					case R.drawable.share_icon_friends://朋友圈
						UMengUtils.share(shareTitle, shareContent, shareUrl == null ? "http://api.share.example/api.php/ShareTpl/app" : shareUrl, imgPath, null, context, (type == 5) ? dao : null, proLibDid, SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case R.drawable.share_icon_qq://QQ
						UMengUtils.share(shareTitle, shareContent, shareUrl == null ? "http://api.share.example/api.php/ShareTpl/app" : shareUrl, imgPath, null, context, (type == 5) ? dao : null, proLibDid, SHARE_MEDIA.QQ);
						break;
					case R.drawable.share_icon_zone://空间
						UMengUtils.share(shareTitle, shareContent, shareUrl == null ? "http://api.share.example/api.php/ShareTpl/app" : shareUrl, imgPath, null, context, (type == 5) ? dao : null, proLibDid, SHARE_MEDIA.QZONE);
						break;
					case R.drawable.share_icon_weibo://微博
						UMengUtils.share(shareTitle, shareContent, shareUrl == null ? "http://api.share.example/api.php/ShareTpl/app" : shareUrl, imgPath, null, context, (type == 5) ? dao : null, proLibDid, SHARE_MEDIA.SINA);
						break;
					case R.drawable.share_icon_bazhuayu://应用内好友
						// Type 2 passes a null library id; types 3, 4 and 5 pass proLibDid with
						// different pairs of ints, e.g. type 3 sends (proLibDid, 2, 1); other
						// types do nothing.
						switch (type) {
							case 2:
								FriendListActivity.startActivty(context, null,1,1);
								break;
							case 3://分享产品库id
								FriendListActivity.startActivty(context, proLibDid,2,1);
								break;
							case 4:
								FriendListActivity.startActivty(context, proLibDid,3,1);
								break;
							case 5:
								FriendListActivity.startActivty(context, proLibDid,0,2);
								break;
						}
						break;
					case R.drawable.share_icon_cantactlist://通讯录
						// The contact list receives type and the share fields but not proLibDid.
						ContactListActivity.startActivity(context, type,shareTitle,shareUrl,shareContent,imgPath);
						break;
				}
			}
		});
	}
	
	/**
	 * 按类型生成分享方式的列表
	 */
	private void initListData() {
		// All seven icons are built, and the switch picks a subset in display order; type 4, for
		// instance, lists icon2 through icon6 and shows neither section.
		List<DisplayIcon> icons = new ArrayList<DisplayIcon>();
		DisplayIcon icon0 = new DisplayIcon(R.drawable.share_icon_bazhuayu, null, "八鱼好友");
		DisplayIcon icon1 = new DisplayIcon(R.drawable.share_icon_cantactlist, null, "手机通讯录");
		DisplayIcon icon2 = new DisplayIcon(R.drawable.share_icon_qq, null, "QQ好友");
		DisplayIcon icon3 = new DisplayIcon(R.drawable.share_icon_wechat, null, "微信好友");
		DisplayIcon icon4 = new DisplayIcon(R.drawable.share_icon_zone, null, "QQ空间");
		DisplayIcon icon5 = new DisplayIcon(R.drawable.share_icon_friends, null, "朋友圈");
		DisplayIcon icon6 = new DisplayIcon(R.drawable.share_icon_weibo, null, "微博");
		// A type outside 1 to 5 gives an empty list and leaves both sections as the layout sets
		// them.
		switch (type) {
			case 1://邀请好友
				icons.add(icon1);
				icons.add(icon2);
				icons.add(icon3);
				layShare.setVisibility(View.GONE);
				layInvate.setVisibility(View.VISIBLE);
				break;
			case 2://邀请成员
				icons.add(icon0);
				icons.add(icon1);
				icons.add(icon2);
				icons.add(icon3);
				layShare.setVisibility(View.GONE);
				layInvate.setVisibility(View.VISIBLE);
				break;
			case 3:
				icons.add(icon0);
				icons.add(icon1);
				icons.add(icon2);
				icons.add(icon3);
				icons.add(icon4);
				icons.add(icon5);
				icons.add(icon6);
				layShare.setVisibility(View.GONE);
				layInvate.setVisibility(View.GONE);
				break;
			case 4:
				icons.add(icon2);
				icons.add(icon3);
				icons.add(icon4);
				icons.add(icon5);
				icons.add(icon6);
				layShare.setVisibility(View.GONE);
				layInvate.setVisibility(View.GONE);
				break;
			case 5:
				icons.add(icon0);
				icons.add(icon1);
				icons.add(icon2);
				icons.add(icon3);
				icons.add(icon4);
				icons.add(icon5);
				icons.add(icon6);
				layShare.setVisibility(View.VISIBLE);
				layInvate.setVisibility(View.GONE);
				break;
		}
		adapter.setData(icons);
	}
	
	/** 邀请好友 */
	private void invateFriend(String account) {
		// Both calls pass "0" and a null callback, so the user gets no reply either way.
		if (type == 1) dao.addFriend(dao.getAccountid(), "0", account, null);
		else if (type == 2) dao.invateOther(dao.getAccountid(), dao.getTeamId(), "0", account, null);
	}
	
	/** 分享产品库ID */
	private void shareProductLib(String phone) {
		// The callback does not inspect result, so any reply sets RESULT_OK and closes the screen.
		dao.shareProductLib(dao.getAccountid(), "0", phone, proLibDid, new RequestCallBack<String>() {
			@Override
			public void finish(NetResponse<String> result) {
				setResult(RESULT_OK);
				context.finish();
			}
			
			@Override
			public void start() {
			}
		});
	}
	
	/**
	 * 分享回调的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A result under request code 2 marks this screen RESULT_OK whatever resultCode it
			// carried; the log only shows whether it was OK.
			case 2:
				LogOut.d(TAG, "//  //  分享成功 : " + (resultCode == RESULT_OK));
				setResult(RESULT_OK);
				break;
		}
		//  友盟的回调
		try {
			// Every result is also passed to UMengUtils, and any exception it throws is discarded.
			UMengUtils.onSSOActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void finish() {
		// Every way of closing passes here, so both keyboards are hidden and both broadcasts are
		// sent on each exit.
		super.finish();
		hideSoftInput(editAccount);
		hideSoftInput(editPhone);
		Intent intent = new Intent("share_deport");
		context.sendBroadcast(intent);
		
		Intent intent1 = new Intent("share_deport_fragment");
		// LocalBroadcastManager delivers only to receivers registered in this app's process, while
		// the earlier sendBroadcast goes system-wide.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
	}
	
	@Override
	protected void setActionBarDetail() {
		// The title follows type: 1 and 2 get invite titles, every other value gets the share
		// title.
		if(type==1){
			tvTitle.setText("邀请好友");
		}else if(type==2){
			tvTitle.setText("邀请团队成员");
		}else{
			tvTitle.setText("分享");
		}
	}
}
