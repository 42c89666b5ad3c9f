/*
 * Shows the profile card of the user whose id arrives as the "cid" extra, with up to eight
 * publicity thumbnails, contact details and a paged product list inside a pull-to-refresh scroll
 * view. initViews inflates the views, and initData wires the listeners. initData then requests the
 * card from the network, registers a refresh broadcast and binds any cached card at once. Each
 * card fetch ends by loading the product list at the current page. The fields is_Friend, page and
 * mListPublictyImg are shared across callbacks and decide what the action-bar button, phone tap
 * and add-product flow do.
 */
package com.project.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.heiyue.util.LogOut;
import com.heiyue.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseActivity;
import com.project.bean.ProductLib;
import com.project.bean.PublictyImage;
import com.project.bean.User;
import com.project.bean.UserTeamState;
import com.project.config.CacheManager;
import com.project.ui.BindPhoneActivity;
import com.project.ui.PhotoViewActivity;
import com.project.ui.product.ProductLibAddActivity;
import com.project.util.AlertDialogUtil;
import com.project.util.PopwindowUtil;
import com.project.util.PubTipDialog;
import com.project.util.ShareTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity {

    private ListView lvProduct;
    private PubProductAdapter mAdapterProduct;

    /**
     * Opens the card of the user with the given id from an Activity context.
     */
    public static void startActivity(Context context, String cid) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }


    /**
     * When isNews is true, the NEW_TASK flag lets this start from a context that is not an
     * Activity, and CLEAR_TOP reuses an existing instance in the task.
     */
    public static void startActivity(Context context, String cid, boolean isNews) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("cid", cid);
        if (isNews)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private ShareTextUtil shareTextUtil;

    @Override
    @SuppressLint("InflateParams")
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.mine_activity_center, null);
    }

    /**
     * localUserID is the signed-in account and checkUserID the card being viewed; when they are
     * equal, the screen acts as the user's own card.
     */
    private String localUserID;
    private String checkUserID;

    private ImageView imgUserIcon;
    private TextView tvUserNike;
    private TextView tvUserXinyu;
    private TextView tvUserEnergy;
    private TextView tvUserComnpany;
    private TextView tvUserPhone;
    private View lay_null;
    private ImageView imageView0, imageView1, imageView2,
            imageView3, imageView4, imageView5, imageView6, imageView7;
    private List<ImageView> imageViews;
    /**
     * Thumbnail size, computed in initData from the screen width and applied to each shown
     * thumbnail in initImgs.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    private View layImgsContent;

    private View btnAddPro;

    /**
     * Chooser content for adding a product; it is wrapped in alertDialogAdd and shown by
     * btnAddPro.
     */
    private View dialogAddTip;
    private Button btnCancel;
    private Button btnPhone;
    /**
     * Phone number of the last bound card, shown and dialled by the call overlay.
     */
    private String phone;
    /**
     * Overlay in the activity layout (not the scroll content) holding the call and cancel buttons.
     */
    private View layToast;

    private Dialog alertDialogAdd;
    private View btnAddByPhone;
    private View btnAddByWeb;

    @Override
    @SuppressLint("InflateParams")
    protected void initViews() {
        dialogAddTip = getLayoutInflater().inflate(R.layout.dialog_add_product1, null);
        // btnCancel and btnPhone are looked up on the activity layout, not on dialogAddTip,
        // because they belong to the layToast overlay.
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnPhone = (Button) findViewById(R.id.btnPhone);
        layToast = findViewById(R.id.layToast);
        btnAddByPhone = dialogAddTip.findViewById(R.id.btnByPhone);
        btnAddByWeb = dialogAddTip.findViewById(R.id.btnByWeb);
        alertDialogAdd = AlertDialogUtil.getAlertDialog(context, dialogAddTip);

        scrollview_refresh = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);
        btnAddPro = findViewById(R.id.btnAddProduct);
        // The card body is inflated apart from the activity layout and added as the scroll view's
        // content at the end of this method.
        contentView = LayoutInflater.from(context).inflate(R.layout.include_usercenter_content1, null);

        imgUserIcon = (ImageView) contentView.findViewById(R.id.ivIconHeader);
        tvUserNike = (TextView) contentView.findViewById(R.id.tvNickeName);
        tvUserXinyu = (TextView) contentView.findViewById(R.id.tvUserXinYu);
        tvUserEnergy = (TextView) contentView.findViewById(R.id.tvUserEnergy);
        tvUserComnpany = (TextView) contentView.findViewById(R.id.tvCompany);
        tvUserPhone = (TextView) contentView.findViewById(R.id.tvBindPhone);
        lvProduct = (ListView) contentView.findViewById(R.id.lvProduct);
        layImgsContent = contentView.findViewById(R.id.layImgs);
        lay_null = contentView.findViewById(R.id.lay);

        imageView0 = (ImageView) contentView.findViewById(R.id.img0);
        imageView1 = (ImageView) contentView.findViewById(R.id.img1);
        imageView2 = (ImageView) contentView.findViewById(R.id.img2);
        imageView3 = (ImageView) contentView.findViewById(R.id.img3);
        imageView4 = (ImageView) contentView.findViewById(R.id.img4);
        imageView5 = (ImageView) contentView.findViewById(R.id.img5);
        imageView6 = (ImageView) contentView.findViewById(R.id.img6);
        imageView7 = (ImageView) contentView.findViewById(R.id.img7);
        scrollview_refresh.getRefreshableView().addView(contentView);
    }

    @Override
    protected void initData() {
        localUserID = dao.getAccountid();
        checkUserID = getIntent().getStringExtra("cid");
        shareTextUtil = new ShareTextUtil(context);
        // With no cid, only the toast is shown: no list adapter, listeners, broadcast receiver or
        // request is set up.
        if (TextUtils.isEmpty(checkUserID)) {
            showToast("数据获取失败");
        } else {
            // Three thumbnails per row, less a 4dp margin, in a 5:4 ratio. For example, a 1080px
            // screen at density 3 gives 360 - 12 = 348 wide and 348*4/5 = 278 high, using integer
            // division.
            imageWidth = DimenUtils.getScreenSize(context)[0] / 3
                    - DimenUtils.dip2px(context, 4);
            imageHeight = imageWidth * 4 / 5;

            // The list order must match img0..img7, because initImgs picks views by index.
            imageViews = new ArrayList<ImageView>();
            imageViews.add(imageView0);
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            imageViews.add(imageView3);
            imageViews.add(imageView4);
            imageViews.add(imageView5);
            imageViews.add(imageView6);
            imageViews.add(imageView7);

            // Starts as an empty list so the photo viewer gets a list even before any card with
            // images is bound.
            mListPublictyImg = new ArrayList<PublictyImage>();
            mAdapterProduct = new PubProductAdapter(context, 1, true, true);
            lvProduct.setAdapter(mAdapterProduct);

            getNetData();
            registerBoradcastReceiver();

            // Thumbnail k opens the viewer at position k. initImgs reverses both the list and the
            // view mapping, so view k shows list entry k.
            imageView0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 0,
                            mListPublictyImg);
                }
            });
            imageView1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 1,
                            mListPublictyImg);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 2,
                            mListPublictyImg);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 3,
                            mListPublictyImg);
                }
            });
            imageView4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 4,
                            mListPublictyImg);
                }
            });
            imageView5.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 5,
                            mListPublictyImg);
                }
            });
            imageView6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 6,
                            mListPublictyImg);
                }
            });
            imageView7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 7,
                            mListPublictyImg);
                }
            });
            tvUserPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On the user's own card, a tap opens phone binding; onActivityResult treats
                    // request code 1 as a returned phone number. On another user's card, the tap
                    // fills the call button and shows the overlay.
                    if ("3".equals(is_Friend)) {
                        BindPhoneActivity.startActivity(context, false, 1);
                    } else {
                        btnPhone.setText("拨打电话" + phone);
                        layToast.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Tapping the overlay's background or Cancel only hides it.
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

            // "More images" and the strip itself open the viewer at the first image.
            findViewById(R.id.tvMoreImage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 0, mListPublictyImg);
                }
            });
            layImgsContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.startActivity(context, 0, mListPublictyImg);
                }
            });

            btnAddByPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogAdd.dismiss();
                    // This local phone is the signed-in user's cached number, not the viewed
                    // user's phone field. Adding products requires the signed-in user to have a
                    // bound number.
                    String phone = dao.getCacheUser().phone;
                    if (TextUtils.isEmpty(phone)) {
                        showBindPhoneTip();
                    } else {
                        checkLeader();

                    }

                }
            });
            // The web option only closes the chooser.
            btnAddByWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogAdd.dismiss();
                }
            });

            btnAddPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogAdd.show();
                }
            });
            findViewById(R.id.lay_User_Info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header opens MyCardActivity only when the viewed card is the user's own.
                    if ("3".equals(is_Friend)) {
                        MyCardActivity.startActivity(context, 3, 0, localUserID, dao.getAccountid());
                    }
                }
            });

            scrollview_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // Pull-down resets to the first page, so the list that follows replaces the
                    // adapter data. Pull-up keeps page, which getNetProductLibList has already
                    // advanced past the last full page.
                    page = 0;
                    // Both directions refetch the card too, since getNetData loads the product
                    // list only after the card request finishes.
                    getNetData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    getNetData();
                }
            });

            // Bound after the listeners, whose registration makes the phone clickable, so
            // bindData's clickable rules hold for the cached card too.
            getCacheUserCard();
        }
    }

    /**
     * ACTION_CALL dials at once, without opening the dialer, and needs the CALL_PHONE permission.
     */
    private void makePhone() {
        layToast.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }


    /**
     * Confirming opens phone binding. onActivityResult treats request code 5 with RESULT_OK as the
     * signal to continue into checkLeader.
     */
    private void showBindPhoneTip() {
        PubTipDialog dialog = new PubTipDialog(context, new PubTipDialog.InsideLisenter() {
            @Override
            public void note(boolean isOk) {
                if (isOk) {
                    BindPhoneActivity.startActivity(context, false, 5);
                }
            }
        });
        dialog.showdialog("提示", "未绑定手机号", "绑定手机号才能添加产品库", "先等等", "去绑定");

    }

    /**
     * Replaces an empty value or the literal text "null" with a placeholder chosen by type. Types
     * 0 and 1 give "未命名", 2 gives "0" and 3 gives "Ta"; any other type returns the input
     * unchanged, even null. For example, checkString(null, 2) returns "0".
     */
    private String checkString(String text, int type) {
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            switch (type) {
                case 0:
                    text = "未命名";
                    break;
                case 1:
                    text = "未命名";
                    break;
                case 2:
                    text = "0";
                    break;
                case 3:
                    text = "Ta";
                    break;
                default:
                    break;
            }
        }
        return text;
    }

    /**
     * A null user, such as a cache miss, leaves the screen unchanged. Otherwise the server's
     * is_friend is used, but it is forced to "3" when viewing one's own card.
     */
    private void bindData(User user) {
        if (user != null) {
            is_Friend = user.is_friend;
            userName = user.user;
            if (localUserID.equals(checkUserID)) {
                is_Friend = "3";
                btnAddPro.setVisibility(View.VISIBLE);
                lay_null.setVisibility(View.VISIBLE);
            } else {
                btnAddPro.setVisibility(View.GONE);
                lay_null.setVisibility(View.GONE);
                tvTitle.setText(checkString(user.user, 3) + "的名片");
            }

            // "1" switches the action-bar button to add-friend. Any other value shows share, and
            // on the user's own card also stores the fresh user and icon locally.
            if ("1".equals(is_Friend)) {
                btnRight.setImageResource(R.drawable.renmai_icon_add);
            } else {
                btnRight.setImageResource(R.drawable.pub_icon_share);
                if (localUserID.equals(checkUserID)) {
                    dao.saveUser(user);
                    dao.saveLastUserIcon(user.icon);
                }
            }
            initImgs(user.img_list);

            imgPrint = user.icon;
            ImageLoader.getInstance().displayImage(
                    user.icon, imgUserIcon,
                    CacheManager.getUserHeaderDisplay());
            tvUserNike.setText(checkString(user.user, 0));
            tvUserComnpany.setText(checkString(user.position, 1) + "  "
                    + checkString(user.company, 1));
            tvUserXinyu.setText("信誉度  " + checkString(user.credit, 2));
            tvUserEnergy.setText("能量值  " + checkString(user.energy, 2));
            updataTextViewColor(tvUserXinyu, 4, 0, Color.BLACK);
            updataTextViewColor(tvUserEnergy, 4, 0, Color.BLACK);

            // Phone tap rules: a valid number is tappable, for calling, except on the user's own
            // card. Without a valid number, only the user's own card is tappable, so the user can
            // bind a number.
            tvUserPhone.setClickable(true);

            phone = user.phone;

            if (StringUtil.isValidPhone(phone)) {
                tvUserPhone.setText(phone);
                if ("3".equals(is_Friend))
                    tvUserPhone.setClickable(false);
            } else {
                tvUserPhone.setText("未绑定手机号");
                if ("3".equals(is_Friend)) {
                    tvUserPhone.setClickable(true);
                } else {
                    tvUserPhone.setClickable(false);
                }
            }

        }
    }

    private String userName;
    /**
     * Requests the card; the finish callback stops the refresh spinner and binds the card only on
     * success. It then loads the product list unless error_code is "1", so a failed card request
     * can still load products.
     */
    private void getNetData() {
        dao.getUserCardInfo(localUserID, checkUserID,
                new RequestCallBack<User>() {

                    @Override
                    public void start() {
                    }

                    @Override
                    public void finish(NetResponse<User> result) {
                        scrollview_refresh.onRefreshComplete();
                        if (result.netMsg.success) {
                            bindData(result.content);
                        }
                        if (!"1".equals(result.netMsg.error_code))
                            getNetProductLibList();
                    }
                });

    }

    /**
     * Shows the stored copy of the card before the network reply arrives; bindData ignores a null
     * result.
     */
    private void getCacheUserCard() {
        User user = dao.getCacheUserCardInfo(checkUserID);
        bindData(user);
    }

    /**
     * Starts as "3", so until a card is bound the button shares and a phone tap opens binding. The
     * code checks for "1" (add friend) and "3" (own card).
     */
    private String is_Friend = "3";
    private PopwindowUtil popwindowUtil;

    /**
     * The right button sends a friend request when is_Friend is "1" and stops there. Otherwise it
     * lazily creates the popup and shares this card's URL with text built from userName and the
     * icon in imgPrint.
     */
    @Override
    protected void setActionBarDetail() {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("1".equals(is_Friend)) {
                    dao.addFriend(dao.getAccountid(), checkUserID, "0", null);
                    return;
                }

                if (popwindowUtil == null)
                    popwindowUtil = new PopwindowUtil(context);
                popwindowUtil.showShareCard(btnRight, 3,
                        "http://api.sharecard.example/api.php/ShareTpl/index?uid=" + checkUserID,
                        shareTextUtil.getShareTitle(3, null, userName),
                        shareTextUtil.getShareContent(3, userName),
                        imgPrint, checkUserID, dao, context);
            }
        });
    }

    /**
     * Page 0 replaces the adapter data and later pages append to it. A full page of 20 enables
     * pull-up and advances page; a shorter page allows only pull-down. For example, 20 items on
     * page 0 set page to 1; a following pull-up that returns 7 items appends them, disables
     * pull-up and leaves page at 1. A failed reply changes neither the list nor page.
     */
    private void getNetProductLibList() {
        dao.getUserCenterProductLibList(checkUserID, localUserID,
                page, new RequestCallBack<List<ProductLib>>() {

                    @Override
                    public void start() {
                    }

                    @Override
                    public void finish(NetResponse<List<ProductLib>> result) {
                        scrollview_refresh.onRefreshComplete();
                        if (result.netMsg.success && result != null
                                && result.content != null) {
                            List<ProductLib> responseInfo = result.content;
                            if (page == 0)
                                mAdapterProduct.setData(responseInfo);
                            else
                                mAdapterProduct.addData(responseInfo);

                            if (responseInfo != null
                                    && responseInfo.size() == 20) {
                                scrollview_refresh.setMode(PullToRefreshBase.Mode.BOTH);
                                page++;
                            } else {
                                scrollview_refresh
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        }
                    }
                });

    }

    private PullToRefreshScrollView scrollview_refresh;
    private View contentView;

    private boolean isLeader = false;

    /**
     * Runs only for the user's own card, so checkUserID is the signed-in user. The add-product
     * screen opens in every reply case, with the leader flag and saved team id only when state
     * data came back.
     */
    private void checkLeader() {
        if ("3".equals(is_Friend)) {
            dao.getLeaderState(checkUserID,
                    new RequestCallBack<UserTeamState>() {
                        @Override
                        public void start() {

                        }

                        @Override
                        public void finish(NetResponse<UserTeamState> result) {
                            if (result.netMsg.success && result != null && result.content != null) {
                                dao.saveTeamId(result.content.tid);
                                isLeader = "1".equals(result.content.state);
                                ProductLibAddActivity.startActivity(context, isLeader, 2);
                            } else {
                                ProductLibAddActivity.startActivity(context, false, 2);
                            }
                        }
                    });
        }
    }

    /**
     * Entries are the cover URLs in reverse order of img_list.
     */
    private List<PublictyImage> mListPublictyImg;

    /**
     * Fills the list and the thumbnail views in reverse. For img_list [a, b, c], the list becomes
     * [c, b, a], view 2 shows a and view 0 shows c, so view k always shows list entry k. An empty
     * or null array hides the strip and keeps the previous list.
     */
    private void initImgs(String[] imgs) {
        if (imgs == null || imgs.length == 0) {
            layImgsContent.setVisibility(View.GONE);
            return;
        }
        layImgsContent.setVisibility(View.VISIBLE);
        mListPublictyImg = new ArrayList<PublictyImage>();
        ImageLoader loader = ImageLoader.getInstance();
        for (int i = 0; i < imgs.length; i++) {
            PublictyImage img = new PublictyImage();
            img.cover = imgs[i];
            mListPublictyImg.add(0, img);

            ImageView imageView = imageViews.get(imgs.length - 1 - i);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = imageHeight;
            params.width = imageWidth;

            loader.displayImage(imgs[i], imageViews.get(imgs.length - 1 - i),
                    CacheManager.getHorImage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A phone number returned by binding is shown darkened and made untappable, as
                // bindData would do for an own card with a valid number.
                if (resultCode == RESULT_OK && data != null) {
                    tvUserPhone.setText(data.getStringExtra("phone"));
                    tvUserPhone.setTextColor(Color.DKGRAY);
                    tvUserPhone.setClickable(false);
                }
                break;
            case 4:
                // Request code 4 deletes the file whose path is in imgPrint, whatever the result
                // code, and logs whether it succeeded.
                File file = new File(imgPrint);
                boolean deleted = file.delete();
                LogOut.d(TAG, "删除成功与否： " + deleted);
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    checkLeader();
                }
                break;
            // Any unlisted request code refetches the card and the product list.
            default:
                getNetData();
                break;
        }
    }


    /**
     * Icon of the last bound card, passed to the share popup.
     */
    private String imgPrint;

    /**
     * A "share_deport" broadcast reloads the card and the product list.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogOut.d(TAG, action);
            if ("share_deport".equals(action)) {
                getNetData();
            }
        }
    };

    /**
     * Registered only from the branch of initData that has a cid.
     */
    private void registerBoradcastReceiver() {
        LogOut.d(TAG, "// 注册分享的广播");
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("share_deport");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try guards the case where no cid was given: the receiver was never registered, and
        // unregisterReceiver throws for an unregistered receiver.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            LogOut.d(TAG, "注销广播失败");
        }
    }

    /**
     * Zero-based product page; it advances only after a full page of 20 and resets to 0 on
     * pull-down.
     */
    private int page = 0;

}
