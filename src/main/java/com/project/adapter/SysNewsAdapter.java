/*
 * Binds system-message rows: the item's title, its brief text, a date formatted down to the
 * minute, and an icon loaded with the user-header display options. Tapping a row opens a web view
 * for that message's activity page, built from the item id.
 */
package com.project.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.SysNewsBean;
import com.project.config.CacheManager;
import com.project.ui.WebViewActivity;

public class SysNewsAdapter extends BaseSimpleAdapter<SysNewsBean> {

	public SysNewsAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_sysnews;
	}

	@Override
	protected BaseHolder<SysNewsBean> getHolder() {
		return new BaseHolder<SysNewsBean>() {

			View parent;
			TextView tvContent;
			TextView tvTitle;
			TextView tvDate;
			ImageView imgIcon;
			View line;

			@Override
			public void bindViews(View view) {
				parent = view;
				tvContent = (TextView) view.findViewById(R.id.tvContent);
				tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				tvDate = (TextView) view.findViewById(R.id.tvDate);
				imgIcon = (ImageView) view.findViewById(R.id.image);
				line = view.findViewById(R.id.line);
			}

			@Override
			public void bindData(final SysNewsBean item, int position) {
				// The fixed "系统消息" title is replaced by item.title a few steps later, so the
				// item's own title is what shows.
				tvTitle.setText("系统消息");
				tvContent.setText(item.brief);
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime,
						"yyyy年MM月dd日   HH:mm"));
				// Title, line and icon are always made visible, whatever earlier state the views
				// had.
				tvTitle.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				imgIcon.setVisibility(View.VISIBLE);
				tvTitle.setText(item.title);
				ImageLoader.getInstance().displayImage(item.cover, imgIcon,CacheManager.getUserHeaderDisplay());

				/**
				 * 跳转到活动页面
				 */
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item id is appended as the aid query parameter; the final true is
						// passed through to WebViewActivity unchanged.
						WebViewActivity.startActivity(context, "活动通知","http://api.app.example/api.php/ShareTpl/content?type=1&aid=" + item.id, true);
					}
				});
			}
		};
	}
}
