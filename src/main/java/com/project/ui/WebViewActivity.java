/*
 * Shows a URL in a WebView with JavaScript on and takes the bar title from the extras.
 * startActivity packs title, url and isFitScreen. setActionBarDetail reads the title, and initData
 * applies the settings before loading the url.
 */
package com.project.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dabazhuayu.bayu.R;
import com.project.base.BaseActivity;

/**
 * 显示网页，链接在本页内打开
 */
public class WebViewActivity extends BaseActivity {
	private WebView webView;

	/**
	 * @param isFitScreen 为 true 时按屏幕宽度缩放页面(资讯、通知等)，协议类页面传 false
	 */
	public static void startActivity(Context context, String title, String url, boolean isFitScreen) {
		// Every extra packed here is read back by key in setActionBarDetail or initData.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("isFitScreen", isFitScreen);
		context.startActivity(intent);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View setContentLayoutView() {
		return getLayoutInflater().inflate(R.layout.pub_activity_webview, null);
	}

	@Override
	protected void setActionBarDetail() {
		tvTitle.setText(getIntent().getStringExtra("title"));
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings settings = webView.getSettings();
		// JavaScript is turned on for every page, including pages that pass isFitScreen false.
		settings.setJavaScriptEnabled(true);
		if (getIntent().getBooleanExtra("isFitScreen", false)) {
			// Wide viewport plus overview mode zooms the page out until its layout width fits the
			// screen.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// The settings above are applied before this call, so the first load already uses them.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
