/*
 * Shows the app's dialogs and popups: a factory for loading dialogs, two-button alert prompts that
 * report clicks and closes to an OnDialogTipListener, an anchored product menu that reports
 * positions 0 to 2, and a share popup whose list items start sharing through a channel. The
 * prompts, the touch interceptors and the static helpers cast the Context to Activity and skip
 * showing or dismissing when it is finishing. mDialog_tip and adapter are overwritten by each
 * prompt or share call, so only the latest one is held.
 */
package com.project.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.DimenUtils;
import com.project.adapter.DisplayIconAdapter;
import com.project.bean.DisplayIcon;
import com.project.bean.IDisplayIcon;
import com.project.dao.ServerDao;
import com.project.ui.ContactListActivity;
import com.project.ui.renmai.FriendListActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method that casts mContext or a passed Context needs an Activity; any other Context throws
 * ClassCastException.
 */
@SuppressLint("InflateParams")
public class PopwindowUtil {
	private Context mContext;
	/**
	 * Holds the latest prompt from showTipTakePhoto or showTipDialog; each call replaces it.
	 */
	private Dialog mDialog_tip;
	/**
	 * Set only by getLoadingProgressDialog, to the isCustomdialog argument it last received.
	 */
	private boolean mIs_customdialog;
	private DisplayIconAdapter adapter;
	public PopwindowUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns a new dialog without showing it. The custom branch needs both the flag and a
	 * non-null view, and a themid of zero or below selects the default Dialog theme. Otherwise it
	 * builds a cancelable spinner ProgressDialog.
	 */
	public Dialog getLoadingProgressDialog(boolean isCustomdialog, View customview, int themid) {
		Dialog dialog;
		if (isCustomdialog && customview != null) {
			if (themid <= 0)
				dialog = new Dialog(mContext);
			else
				dialog = new Dialog(mContext, themid);
			dialog.setContentView(customview);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mIs_customdialog = isCustomdialog;
		} else {
			ProgressDialog menudialog = new ProgressDialog(mContext);
			menudialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			menudialog.setMessage("加载中...请稍后");
			menudialog.setIndeterminate(false);
			menudialog.setCancelable(true);
			dialog = menudialog;
			// The stored state is the requested flag, so a true flag with a null view leaves it
			// true even though a ProgressDialog is returned.
			mIs_customdialog = isCustomdialog;
		}
		return dialog;
	}

	public boolean getLoadingProgressDialogState() {
		return mIs_customdialog;
	}
	
	/**
	 * 提醒选择发图方式(拍照与相册)
	 */
	public void showTipTakePhoto(final OnDialogTipListener onDialogStateListener) {
		// The builder's setCancelable(false) is overridden by setCancelable(true) further down, so
		// a back press or an outside touch can close the prompt.
		mDialog_tip = new AlertDialog.Builder(mContext).setTitle("请选择发布照片途径").setCancelable(false)
				.setPositiveButton("手机拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onDialogStateListener.onOkBtn();
					}
				}).setNegativeButton("相册选择", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onDialogStateListener.onCancelBtn();
					}
				}).create();

		// A cancel also triggers the dismiss listener, so a back press or outside touch calls the
		// listener's dismiss twice; a button click reaches it once, through dismissal.
		mDialog_tip.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onDialogStateListener.dismiss();
			}
		});
		mDialog_tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogStateListener.dismiss();
			}
		});
		mDialog_tip.setCancelable(true);
		mDialog_tip.setCanceledOnTouchOutside(true);
		// Showing is skipped while the Activity is finishing; mContext must be an Activity or the
		// cast throws.
		if (!((Activity) mContext).isFinishing()) {
			if (!mDialog_tip.isShowing()) {
				mDialog_tip.show();
			}
		}
	}

	/**
	 * onOkBtn and onCancelBtn follow the positive and negative buttons, and dismiss fires on every
	 * close of the prompt.
	 */
	public interface OnDialogTipListener {
		void onOkBtn();

		void onCancelBtn();

		void dismiss();
	}
	
	/**
	 * 提醒选择
	 */
	public void showTipDialog(final OnDialogTipListener onDialogStateListener, String message) {
		// Uses the same wiring as showTipTakePhoto with a caller message: confirm maps to onOkBtn,
		// cancel to onCancelBtn, and every close ends in dismiss.
		mDialog_tip = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(message)
				.setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onDialogStateListener.onOkBtn();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						onDialogStateListener.onCancelBtn();
					}
				}).create();

		mDialog_tip.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onDialogStateListener.dismiss();
			}
		});
		mDialog_tip.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onDialogStateListener.dismiss();
			}
		});
		mDialog_tip.setCancelable(true);
		mDialog_tip.setCanceledOnTouchOutside(true);
		if (!((Activity) mContext).isFinishing()) {
			if (!mDialog_tip.isShowing()) {
				mDialog_tip.show();
			}
		}
	}
	
	/**
	 *	显示超级菜单
	 * @param hasAddPapa 为true时按钮显示"取消扒扒",否则显示"扒扒"
	 * @param isSelf 为true时使用popwindow_product_menu_self布局,且不设置代理与扒扒按钮
	 * @param btnRight 菜单弹出的锚点按钮
	 * @param listener 按钮点击回调方法
	 * */
	public void showMenuSuperMenu(boolean hasAddPapa,boolean isSelf,View btnRight,final OnDialogItemSelectListener listener) {
		final PopupWindow popupWindow = new PopupWindow(mContext);
		View popView = null;
		// The self layout is used without the proxy and papa handlers below; btnPapa is looked up
		// in either layout but is only touched when isSelf is false.
		if(isSelf) popView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_product_menu_self, null);
		else popView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_product_menu, null);		
		final TextView btnPapa = (TextView) popView.findViewById(R.id.btnMenuPapa);
		popupWindow.setContentView(popView);
		// The 80 dp width is set before the content is measured; the posted runnable below may
		// replace it.
		popupWindow.setWidth(DimenUtils.dip2px(mContext, 80));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets this focusable, outside-touchable popup close on outside taps
		// and on the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE is always consumed, and the popup is dismissed unless the
				// Activity is finishing; other events return false so the popup's own views still
				// handle them.
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					if(!((Activity)mContext).isFinishing()){
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
					return true;
				}
				return false;
			}
		});
		if(!isSelf) {
			if(hasAddPapa) btnPapa.setText("取消扒扒");
			else btnPapa.setText("扒扒");	
		}
		// width is read once here, before the popup is shown, and the posted runnable applies that
		// captured value when the view's queue runs, not a new measurement.
		int width = popView.getWidth();
		popView.post(new Runnable() {
			@Override
			public void run() {
				popupWindow.setWidth(width);
			}
		});
		// Each button dismisses the popup before calling back: 0 is share, 1 proxy and 2 papa;
		// with isSelf only 0 can be reported.
		popView.findViewById(R.id.btnMenuShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				listener.onCheckPosition(0);
			}
		});
		if(!isSelf) {
			popView.findViewById(R.id.btnMenuProxy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					listener.onCheckPosition(1);
				}
			});
			btnPapa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					listener.onCheckPosition(2);
				}
			});
		}
		// Drops the popup below btnRight, shifted 20 dp to the left.
		popupWindow.showAsDropDown(btnRight,DimenUtils.dip2px(mContext, -20),0);
	}
	
	/**
	 * type decides whether dao reaches the share call: only type 5 passes it and other types pass
	 * null. proLibDid and act go to every social channel.
	 */
	public void showShareCard(View btnRight,int type,String shareUrl,String shareTitle,String shareContent,String imgPath,String proLibDid,ServerDao dao,Activity act) {
		final PopupWindow popupWindow = new PopupWindow(mContext);
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_card, null);
		ListView lv = (ListView) view.findViewById(R.id.listView);
		// A new adapter is assigned before initListData, which fills this field.
		adapter = new DisplayIconAdapter(mContext,false);
		lv.setAdapter(adapter);
		initListData();		
		// 设置每个子项的点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IDisplayIcon imageItem = adapter.getList().get(position);
				// Items are matched by icon resource id, so each icon in initListData must have a
				// case here; an unmatched icon only dismisses the popup.
				switch (imageItem.getIcon()) {
				case R.drawable.share_icon_wechat:// 微信
					// A null shareUrl falls back to a fixed default address for the social
					// channels; the contact-list entry gets shareUrl unchanged.
					UMengUtils.share(shareTitle,shareContent, shareUrl==null?"http://api.shareapp.example/api.php/ShareTpl/app":shareUrl, imgPath, null, act,type==5?dao:null,proLibDid, SHARE_MEDIA.WEIXIN);
					break;
				case R.drawable.share_icon_friends:// 朋友圈
					UMengUtils.share(shareTitle,shareContent, shareUrl==null?"http://api.shareapp.example/api.php/ShareTpl/app":shareUrl, imgPath, null, act,type==5?dao:null,proLibDid, SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case R.drawable.share_icon_bazhuayu:// 应用内好友
					// The in-app friend entry passes proLibDid with the fixed arguments 2 and 1,
					// and no share text.
					FriendListActivity.startActivty(act,proLibDid,2,1);
					break;
				case R.drawable.share_icon_cantactlist:// 手机通讯录
					ContactListActivity.startActivity(act,type,shareTitle,shareUrl,shareContent,imgPath);
					break;
				case R.drawable.share_icon_qq:// QQ
					UMengUtils.share(shareTitle,shareContent, shareUrl==null?"http://api.shareapp.example/api.php/ShareTpl/app":shareUrl, imgPath, null, act,type==5?dao:null,proLibDid, SHARE_MEDIA.QQ);
					break;
				case R.drawable.share_icon_zone:// QQ空间
					UMengUtils.share(shareTitle,shareContent, shareUrl==null?"http://api.shareapp.example/api.php/ShareTpl/app":shareUrl, imgPath, null, act,type==5?dao:null,proLibDid, SHARE_MEDIA.QZONE);
					break;
				case R.drawable.share_icon_weibo:// 微博
					UMengUtils.share(shareTitle,shareContent, shareUrl==null?"http://api.shareapp.example/api.php/ShareTpl/app":shareUrl, imgPath, null, act,type==5?dao:null,proLibDid, SHARE_MEDIA.SINA);
					break;
				}
				// Runs after every item, including an unmatched one.
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		// The width is 150 dp until the posted runnable below applies the captured width.
		popupWindow.setWidth(DimenUtils.dip2px(mContext, 150));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					if(!((Activity)mContext).isFinishing()){
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
					return true;
				}
				return false;
			}
		});
		int width = view.getWidth();
		view.post(new Runnable() {
			@Override
			public void run() {
				popupWindow.setWidth(width);
			}
		});
		popupWindow.showAsDropDown(btnRight,DimenUtils.dip2px(mContext, -20),0);
	}
	/**
	 * List order sets the display order. The adapter field must already be assigned, as
	 * showShareCard does just before calling this.
	 */
	private void initListData() {
		List<DisplayIcon> list = new ArrayList<DisplayIcon>();
		DisplayIcon imageItem = new DisplayIcon(R.drawable.share_icon_bazhuayu,null,"蓝鲸好友");
		DisplayIcon imageItem2 = new DisplayIcon(R.drawable.share_icon_cantactlist, null, "手机通讯录");
		DisplayIcon imageItem3 = new DisplayIcon(R.drawable.share_icon_qq, null, "QQ好友");
		DisplayIcon imageItem4 = new DisplayIcon(R.drawable.share_icon_wechat, null, "微信好友");
		DisplayIcon imageItem5 = new DisplayIcon(R.drawable.share_icon_zone,null,"QQ空间");
		DisplayIcon imageItem6 = new DisplayIcon(R.drawable.share_icon_friends,null,"朋友圈");
		DisplayIcon imageItem7 = new DisplayIcon(R.drawable.share_icon_weibo,null,"微博");
		
		list.add(imageItem);
		list.add(imageItem2);
		list.add(imageItem3);
		list.add(imageItem4);
		list.add(imageItem5);
		list.add(imageItem6);
		list.add(imageItem7);
		adapter.setData(list);
	}
	/**
	 *	dialog:   显示统一处理
	 * */
	public static void showDialog(Context context, Dialog mDialog) {
		if (!((Activity) context).isFinishing()) {
			if (mDialog != null && !mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 *	popwindow:   显示统一处理
	 * */
	public static void showPopWindow(Context context,PopupWindow menupw,View currentview,int offsetx,int offsety,int directionfrom) {
		if (!((Activity) context).isFinishing()) {
			if (menupw != null && !menupw.isShowing()) {
				menupw.showAsDropDown(currentview, offsetx, offsety);
			}
		}
	}

	/**
	 *	dialog:   关闭统一处理
	 * */
	public static void dismissDialog(Context context, Dialog dialog) {
		if (!((Activity) context).isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/**
	 *	popwindow:   关闭统一处理
	 * */
	public static void dismissPopWindow(Context context, PopupWindow menupw) {
		if (!((Activity) context).isFinishing()) {
			if (menupw != null && menupw.isShowing()) {
				menupw.dismiss();
			}
		}
	}

	public interface OnDialogStateListener {
		void onDismiss();
	}
	/**
	 *	书籍阅读点击相关事件
	 * */
	public interface OnBookReadClickListener {
		void detail();
		void read();
		void download();
	}
	
	/**
	 *	书籍笔记菜单回调接口
	 * */
	public interface OnBookNoteMenuListener {
		void copy();
		void biji();
		void cancel();
	}
	
	/**
	 *	书籍设置修改背景回调接口
	 * */
	public interface OnBgChangeListener {
		void change(int page);
	}
	
	/**
	 *	书籍字号修改回调接口
	 * */
	public interface OnFontSizeChangeListener {
		void change(int page);
	}
	
	/**
	 *	书籍亮度修改回调接口
	 * */
	public interface OnLightChangeListener {
		void change(int page);
	}
	
	/**
	 *	购买提示回调接口
	 * */
	public interface OnBuyTipListener {
		void ok(int position);
		void cancel();
		void dismiss();
	}
	
	/**
	 *	菜单项选择回调接口
	 * */
	public interface OnDialogItemSelectListener {
		/**
		 * position is 0, 1 or 2, as sent by showMenuSuperMenu.
		 */
		void onCheckPosition(int position);
	}
}
