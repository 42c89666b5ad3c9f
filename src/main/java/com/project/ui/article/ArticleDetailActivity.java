/*
 * Shows one article or magazine entry: it reads the id, cover, brief and kind from the launching
 * intent, shows the cached copy first, then asks the server and shows the fresh copy when the
 * request succeeds. Both paths go through bindData, which fills the text views, posts the HTML to
 * a handler that sets up the WebView after a short delay, and decides whether the marketing link
 * is shown. The share button builds a share address from the kind and the loaded article. The
 * marketing link asks the server for a user and opens that user's page.
 */
package com.project.ui.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.net.RequestCallBack;
import com.heiyue.util.LogOut;
import com.heiyue.util.TimeUtil;
import com.project.base.BaseActivity;
import com.project.bean.Article;
import com.project.ui.ShareCustomActivity;
import com.project.ui.mine.UserCenterActivity;
import com.umeng.fb.util.Log;

/**
 * 文章详情界面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class ArticleDetailActivity extends BaseActivity {
	
	static final String TAG = "ArticleDetailActivity";
	
	/* 0 resource  1 magazine 2 expert */
	private int type; 
	private String jid;
	private Article article;
	private String brief;
	private String cover;
	private TextView tvArticleTitle;
	private TextView tvDate;
	private TextView tvAuthor;
	private TextView tvRead;
	private WebView webContent;
	
	private TextView tvYingxiao;
	private String lat;
	private String lon;
	private String cid;

	@Override
	protected View setContentLayoutView() {
		return LayoutInflater.from(context).inflate(
				R.layout.article_activity_detail, null);
	}

	// Puts the four values into the intent under the keys that initData reads back, so the keys
	// must stay in step with it.
	public static void startActivity(Activity activity,String jid,String cover, String brief, int type) {
		LogOut.d("   文章详情页进入 "
				, "\n  jid  : "+jid  
						+"\n  cover  : "+cover 
						+"\n  ,type : "+type 
				);
		
		Intent intent = new Intent(activity, ArticleDetailActivity.class);
		intent.putExtra("jid", jid);
		intent.putExtra("cover", cover);
		intent.putExtra("brief", brief);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
	
	
	
	@Override
	protected void initViews() {
		tvArticleTitle = (TextView) findViewById(R.id.tvArticleTitle);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvAuthor = (TextView) findViewById(R.id.tvAuthor);
		tvRead = (TextView) findViewById(R.id.tvRead);
		webContent = (WebView) findViewById(R.id.webContent);	
		tvYingxiao = (TextView) findViewById(R.id.tvYingxiao);
		
	}

	@Override
	protected void initData() {

		jid = getIntent().getStringExtra("jid");		
		brief = getIntent().getStringExtra("brief");		
		cover = getIntent().getStringExtra("cover");		
		type = getIntent().getIntExtra("type", 0);
		
		// Returning here also skips wiring the marketing link, so with no id nothing is requested
		// and the link does nothing.
		if(TextUtils.isEmpty(jid)){
			showToast("文章读取失败");
			return; 
		}
		getNetData();

		// 营销跳转
		tvYingxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toUserCenter();
			}
		});
		
	}

	
	
	/** 营销跳转 */
	private void toUserCenter() {
		// Uses the cid saved by the last bindData; a null response or a failed request opens
		// nothing, and otherwise the returned content is handed to the user page.
		dao.marketingUser ( cid , dao.getLon(), dao.getLat() , new RequestCallBack<String>() {
			
			@Override
			public void start() {
			}
			
			@Override
			public void finish(com.heiyue.net.NetResponse<String> response) {
				if (response == null || !response.netMsg.success){ 
					return;
				}
				UserCenterActivity.startActivity(context , response.content);
			}
		});
		
	}



	private void getNetData() {
		// Kinds 0 and 2 both load the article detail; only kind 1 loads magazine data, and any
		// other value loads nothing.
		switch (type) {
		case 0:
			Log.b(TAG, "getArticleDetail");
			getArticleDetail();
			break;

		case 1:
			Log.b(TAG, "getMagazineDetail");
			getMagazineDetail();
			break;

		case 2:
			Log.b(TAG, "getArticleDetail00");
			getArticleDetail();
			break;
		}
	}

	/** 获取文章详情 */
	private void getArticleDetail() {
		lat = dao.getLat();
		lon = dao.getLon();
		// The cached copy is bound before the request goes out, so the screen has content at once
		// and is overwritten if the server answers with success.
		getCacheArticle();
		dao.getCArticleDetail(jid,
				new RequestCallBack<Article>() {
					@Override
					public void start() {
					}

					@Override
					public void finish(
							com.heiyue.net.NetResponse<Article> response) {
						if (response.netMsg.success) {
							bindData(response.content);
						}
					}
				});

	}

	private void getCacheArticle() {
		Article article = dao.getCacheCArticleDetail(jid);
		bindData(article);
	}

	/** 杂志详情 */
	private void getMagazineDetail() {
		getCacheMagazine();
		dao.getJournalInfo(jid,
				new RequestCallBack<Article>() {
					@Override
					public void start() {

					}

					@Override
					public void finish(
							com.heiyue.net.NetResponse<Article> response) {
						if (response.netMsg.success) {
							bindData(response.content);
						}
					}
				});
	}

	private void getCacheMagazine() {
		Article article = dao.getCacheJournalInfo(jid);
		bindData(article);
	}

	// Called once for the cache and once for the network reply, so the later call's values win; a
	// null article still replaces the stored field, which leaves the share button doing nothing.
	private void bindData(Article article) {
		this.article = article;
		if (article == null)
			return;

		// Only plain articles put their title in the action bar, where setActionBarDetail cut it
		// to six characters with an ellipsis.
		if (type == 0) {
			tvTitle.setText(article.title);
		}

		String author = article.author;
		if (!TextUtils.isEmpty(author)) {
			tvAuthor.setText(author);
		}

		tvArticleTitle.setText(article.title);
		tvDate.setText(TimeUtil.getSimpleTimeMini(article.ctime,
				"yyyy-MM-dd HH:mm"));
		tvRead.setText(TextUtils.isEmpty(article.read) ? "0" : article.read);

		// Each call posts its own message 100 ms later, so the cached and the fresh content are
		// each loaded in turn and the last one posted stays shown.
		Message message = mWebHandler.obtainMessage();
		message.obj = article;
		mWebHandler.sendMessageDelayed(message, 100);
		
		// 营销
		cid = article.cid;
		// The marketing link shows only for magazines whose cid is neither empty nor "0"; every
		// other case hides it.
		if( type == 1 
				&&!TextUtils.isEmpty(cid) 
					&& !"0".equals(cid)
				)
		tvYingxiao.setVisibility(View.VISIBLE);
		else
			tvYingxiao.setVisibility(View.GONE);
	}

	private Handler mWebHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message != null && message.obj != null) {
				Article entity = (Article) message.obj;
				if (entity != null) {
					// Scripts are off, zoom is off and text is scaled to 250 percent, with the
					// page fitted to a single column at overview width.
					WebSettings settings = webContent.getSettings();
					settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					settings.setRenderPriority(WebSettings.RenderPriority.LOW);
					settings.setJavaScriptEnabled(false);
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					settings.setSupportZoom(false);
					settings.setBuiltInZoomControls(false);
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					settings.setTextZoom(250);

					webContent.loadDataWithBaseURL(null,
							changeImageInfo(entity.content), "text/html",
							"utf-8", null);
				}
			}
		}
	};

	// The match is literal and case-sensitive, so only tags written exactly as <img src change;
	// for example <img src="a.png"> becomes <img width="100%" height="auto" src="a.png">, which
	// makes images fill the view's width.
	private String changeImageInfo(String content) {
		String oldStr = "<img src";
		String newStr = "<img width=\"100%\" height=\"auto\" src";
		content = content.replace(oldStr, newStr);
		return content;
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText("");
		tvTitle.setSingleLine();
		tvTitle.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		// Plain articles get no share icon; every other kind shows it.
		if (type == 0) {
			btnRight.setVisibility(View.GONE);
		} else {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setImageResource(R.drawable.pub_icon_share);
		}
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (article != null) {

					String share_Url = "http://api.sample.example/api.php/ShareTpl/cont";
					// Magazines map to share type 2, expert columns to 1, and everything else to
					// 3, each with the article id appended as aid.
					switch (type) {
					case 1:
						// 杂志
						share_Url = share_Url + "?type=2&aid=" + article.id;
						break;
					case 2:
						// 专家专栏
						share_Url = share_Url + "?type=1&aid=" + article.id;
						break;
					default:
						share_Url = share_Url + "?type=3&aid=" + article.id;
					}

					// 分享
					String shareTItle = TextUtils.isEmpty(article.title) ? ""
							: article.title;
					// An empty brief falls back to a fixed placeholder summary so the share text
					// is never blank.
					String shareDesc = TextUtils.isEmpty(brief) ? "文章摘要"
							: brief;
					ShareCustomActivity.startActivity(context, 4, share_Url, shareTItle,
							shareDesc, cover, article.id, 0);
					
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, back closes the whole screen instead of stepping back in
		// the page; otherwise the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webContent.canGoBack()) {
			Log.e(TAG, "Finshed");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
