/*
 * Shows one team's detail screen: its name, slogan, up to eight promotional images and a paged
 * product list inside a pull-to-refresh scroll view. initData reads the team id from the intent,
 * sizes the image cells and wires the listeners, then fills the screen from the local cache and
 * then from the network. Each network load creates a fresh TeamDetail holder; the image request
 * and the info request fill its two halves separately, and each calls bindData, which draws only
 * once both halves are present. Images are drawn through one Handler message, and a second Handler
 * switches the title bar background as the content scrolls.
 */
package com.project.ui.renmai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dabazhuayu.bayu.R;
import com.dtr.zxing.activity.QrcodeTeamActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.adapter.PubProductAdapter;
import com.project.base.BaseActivity;
import com.project.bean.PublictyImage;
import com.project.bean.TeamImageResult;
import com.project.bean.TeamInfo;
import com.project.config.CacheManager;
import com.project.ui.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队详情
 *
 */
@SuppressLint("HandlerLeak")
public class TeamDetailActivity extends BaseActivity {
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * Inflated on its own and attached as the scroll view's child in initViews, so its widgets are
	 * looked up through viewContent, while the title bar widgets come from the activity layout.
	 */
	private View viewContent;
	private TextView tvTitle, tvTeamName, tvKouhao;
	private View btnBack, btnErweima;
	private View layIcon, layTitle, layImgs;
	private ImageView imageView0, imageView1, imageView2, imageView3;
	private ImageView imageView4, imageView5, imageView6, imageView7;
	private ListView lvProduct;
	/**
	 * The eight cells in index order, so the handler can put the i-th image URL into cell i and
	 * the click listeners can open the viewer at the same index.
	 */
	private List<ImageView> imageViews;

	private List<PublictyImage> mListPublictyImg;
	private PubProductAdapter mAdapterProduct;
	/**
	 * Replaced at the start of every network load; the callbacks write into whichever holder this
	 * field holds when they finish.
	 */
	private TeamDetail detail;
	private int titleHeight = 0;
	private int imgWidth, imgHeight;
	private String tid;

	/**
	 * msg.what carries the scroll offset in pixels: with titleHeight 200, an offset of 250 paints
	 * the theme colour and an offset of 150 clears the background.
	 */
	private Handler titleBg = new Handler() {
		public void handleMessage(Message msg) {
			int y = msg.what;
			if (y > titleHeight) {
				// 滚动超过标题区域高度时显示主题色背景
				layTitle.setBackgroundColor(getResources().getColor(
						R.color.main_theme));
			} else {
				layTitle.setBackground(null);
			}
		}
	};

	/**
	 * Index of the next product page to request; pull-down resets it to 0 and it grows only after
	 * a full page of 20 arrives.
	 */
	private int page = 0;

	/**
	 * The tid extra is read back in initData and keys every cache and network request.
	 */
	public static void startActivity(Activity activity, String tid) {
		Intent intent = new Intent(activity, TeamDetailActivity.class);
		intent.putExtra("tid", tid);
		activity.startActivity(intent);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(
				R.layout.renmai_activity_team_detail, null);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview_refresh);

		viewContent = LayoutInflater.from(context).inflate(
				R.layout.include_team_detail, null);
		layTitle = findViewById(R.id.team_title);
		btnBack = findViewById(R.id.imgBack);
		btnErweima = findViewById(R.id.btnErweima);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTeamName = (TextView) viewContent.findViewById(R.id.tvNameTeam);
		tvKouhao = (TextView) viewContent.findViewById(R.id.tvKouhao);
		layImgs = viewContent.findViewById(R.id.layImgs);
		layIcon = viewContent.findViewById(R.id.layTitle);
		imageView0 = (ImageView) viewContent.findViewById(R.id.img0);
		imageView1 = (ImageView) viewContent.findViewById(R.id.img1);
		imageView2 = (ImageView) viewContent.findViewById(R.id.img2);
		imageView3 = (ImageView) viewContent.findViewById(R.id.img3);
		imageView4 = (ImageView) viewContent.findViewById(R.id.img4);
		imageView5 = (ImageView) viewContent.findViewById(R.id.img5);
		imageView6 = (ImageView) viewContent.findViewById(R.id.img6);
		imageView7 = (ImageView) viewContent.findViewById(R.id.img7);

		lvProduct = (ListView) viewContent.findViewById(R.id.lvProduct);

		refreshScrollView.getRefreshableView().setBackgroundColor(getResources().getColor(R.color.main_bg));
		refreshScrollView.getRefreshableView().addView(viewContent);
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	protected void initData() {
		tid = getIntent().getStringExtra("tid");
		detail = new TeamDetail();

		// A third of the screen width less a 4dp gap, with height at a 4:5 ratio; on a 1080px
		// screen where 4dp is 12px, width is 360 - 12 = 348 and height is 348 * 4 / 5 = 278 after
		// integer division.
		imgWidth = DimenUtils.getScreenSize(context)[0] / 3 - DimenUtils.dip2px(context, 4);
		imgHeight = imgWidth * 4 / 5;
		// Uses the declared layout height, which can be read before the view has been measured.
		titleHeight = layIcon.getLayoutParams().height;

		imageViews = new ArrayList<ImageView>();
		imageViews.add(imageView0);
		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageViews.add(imageView3);
		imageViews.add(imageView4);
		imageViews.add(imageView5);
		imageViews.add(imageView6);
		imageViews.add(imageView7);
		mListPublictyImg = new ArrayList<PublictyImage>();

		mAdapterProduct = new PubProductAdapter(context, 1, true);
		lvProduct.setAdapter(mAdapterProduct);

		// The cache fills the screen at once, then getNetData starts with a new holder, so the
		// cached one is dropped once the network replies.
		getCacheData();
		getNetData();

		// Each cell opens the photo viewer at its own position in mListPublictyImg, which the
		// handler rebuilds on every bind.
		imageView0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 0, mListPublictyImg);
			}
		});
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 1, mListPublictyImg);
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 2, mListPublictyImg);
			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 3, mListPublictyImg);
			}
		});
		imageView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 4, mListPublictyImg);
			}
		});
		imageView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 5, mListPublictyImg);
			}
		});
		imageView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 6, mListPublictyImg);
			}
		});
		imageView7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 7, mListPublictyImg);
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnErweima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserQrcode();
			}
		});

		// A tap on the image area outside a cell opens the viewer at the first image.
		layImgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoViewActivity.startActivity(context, 0, mListPublictyImg);
			}
		});

		// Pull-down sets page to 0 so bindData replaces the list; pull-up keeps the current page
		// so its items are appended, and it is offered only while the mode is BOTH.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page = 0;
				getNetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getNetData();
			}
		});

		refreshScrollView.getRefreshableView().setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				return false;
			}
		});

		// Samples the scroll offset on every move and returns false, so the scroll view still
		// handles the touch itself.
		refreshScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					ScrollView s = refreshScrollView.getRefreshableView();
					int scrollY = s.getScrollY(); // 获取scrollView的Y坐标
					titleBg.sendEmptyMessage(scrollY);
				}
				return false;
			}
		});
	}

	private void getCacheData() {
		// This holder was created in initData while page was still 0, so binding it replaces the
		// product list.
		TeamInfo info = dao.getCacheTeamInfo(tid);
		TeamImageResult imgs = dao.getCachePublictyImages(tid);
		detail.info = info;
		if (imgs != null) {
			detail.imgs = imgs.img;
		}

		bindData();
	}

	/** 获取数据：通过网络获取数据 */
	private void getNetData() {
		detail = new TeamDetail();
		getTeamImgList();
		dao.getTeamInfo(tid, page, new RequestCallBack<TeamInfo>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<TeamInfo> result) {
				if (result.netMsg.success && result != null
						&& result.content != null) {
					TeamInfo info = result.content;
					detail.info = info;
					// bindData reads the page this holder was requested for (0 means replace), so
					// page++ below does not change it, whichever response comes last.
					bindData();

					// Exactly 20 items count as a full page, so more may follow: 20 items enable
					// pull-up and move page to 1, while 12 items leave only pull-down.
					if (info != null && info.depot != null
							&& info.depot.size() == 20) {
						refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						page++;
					} else {
						refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}
			}
		});
	}

	/**
	 * 获取图片
	 */
	private void getTeamImgList() {
		dao.getPublictyImages(tid, new RequestCallBack<TeamImageResult>() {
			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<TeamImageResult> result) {
				// Ends the refresh spinner whether or not the request succeeded; the info request
				// never does this.
				refreshScrollView.onRefreshComplete();
				if (result != null && result.netMsg.success && result.content != null) {
					TeamImageResult imgs = result.content;

					detail.imgs = imgs.img;
					bindData();
				}
			}
		});
	}

	private void bindData() {
		TeamInfo info = detail.info;
		final String[] imgs = detail.imgs;
		// Nothing is drawn until the team info and at least one image URL are both present, so the
		// second of the two callbacks to finish does the drawing.
		if (info == null || imgs == null || imgs.length == 0) {
			return;
		}

		tvTitle.setText(info.name);
		// The first character of the name serves as the icon text, so the name must be non-empty.
		tvTeamName.setText(info.name.subSequence(0, 1));
		tvKouhao.setText(info.slogan);
		initImgs(imgs);

		// detail.page is 0 on the first load and after a pull-down, when the list is replaced.
		if (detail.page == 0) {
			mAdapterProduct.setData(info.depot);
		} else {
			mAdapterProduct.addData(info.depot);
		}
	}

	private ImageLoader instance = ImageLoader.getInstance();

	private void initImgs(String[] imgs) {
		// Passes the URL array to the handler as the message object, so the cells are filled on a
		// later pass of the main loop.
		Message message = handler.obtainMessage();
		message.obj = imgs;
		handler.sendMessage(message);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String[] imgs = (String[]) msg.obj;
			if (imgs == null || imgs.length == 0) {
				return;
			}
			mListPublictyImg = new ArrayList<PublictyImage>();
			// URL i goes into cell i, so the array may hold at most eight URLs, one per cell; each
			// cell is resized to the computed image size before loading.
			for (int i = 0; i < imgs.length; i++) {
				String imgUrl = imgs[i];
				PublictyImage publictyImg = new PublictyImage();
				publictyImg.cover = imgUrl;
				mListPublictyImg.add(publictyImg);
				ViewGroup.LayoutParams params = imageViews.get(i).getLayoutParams();
				params.height = imgHeight;
				params.width = imgWidth;
				instance.displayImage(imgUrl, imageViews.get(i),
						CacheManager.getHorImage());
			}
		}
	};

	private void getUserQrcode() {
		// Asks the server to encode type "3", the team id and the account id into a token; when
		// the token is empty or no team info has loaded, a toast reports failure, otherwise the QR
		// screen opens with the cover, name, share address and slogan.
		dao.encryptionStr("3", tid, dao.getAccountid(), new RequestCallBack<String>() {

			@Override
			public void start() {
			}

			@Override
			public void finish(NetResponse<String> result) {
				if (!result.netMsg.success || result == null || TextUtils.isEmpty(result.content) || detail.info == null) {
					Toast.makeText(context, "二维码生成失败", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				QrcodeTeamActivity.startActivity(context, detail.info.cover, detail.info.name,
						"http://api.app.example/api.php/ShareTpl/userlist?token=" + result.content, detail.info.slogan);
			}
		});
	}

	@Override
	protected void setActionBarDetail() {
		// The layout supplies its own title bar, so the base action bar is hidden.
		actionBarView.setVisibility(View.GONE);
	}

	/**
	 * 详情信息
	 *
	 */
	private class TeamDetail {
		public TeamInfo info;
		public String[] imgs;
		/**
		 * Copied when the holder is created, so a later change to page leaves this value as it
		 * was.
		 */
		public int page = TeamDetailActivity.this.page;
	}

}
