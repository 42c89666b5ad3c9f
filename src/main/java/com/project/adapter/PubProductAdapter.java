/*
 * Binds ProductLib rows for several product lists. The type given at construction chooses the row
 * layout, whether the date or the distance field is shown and how the divider is drawn. Each
 * statistic is shown as a label followed by its value, and updataTextViewColor colours the value
 * part black. A row click opens the product detail screen, launched from the fragment if one was
 * supplied or from the context otherwise, or opens the deal detail screen when isToProDetail is
 * false. The shorter constructors chain to the six-argument one, with showErweima false and no
 * fragment.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.heiyue.util.LogOut;
import com.heiyue.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.ProductLib;
import com.project.config.CacheManager;
import com.project.ui.mine.MyDealDetailActivity;
import com.project.ui.product.ProductLibDetailActivity;

@SuppressLint("SimpleDateFormat")
public class PubProductAdapter extends BaseSimpleAdapter<ProductLib> {

	/**
	 * Fixed at construction and read by both getLayoutResource and bindData, so the layout and the
	 * field visibility always agree.
	 */
	private int type = TYPE_NORMAL;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_DEAL = 2; // 带"查看交易"按钮
	public static final int TYPE_DISTANCE = 3; // 带"距离"字段
	private boolean isToProDetail;
	private Fragment fragment;
	private boolean isUserCenter;
	private boolean showErweima;

	/**
	 * @param context
	 * @param type
	 *            类型
	 * @param isToProDetail
	 *            是否跳转到产品详情
	 */
	public PubProductAdapter(Context context, int type, boolean isToProDetail,
			boolean isUserCenter) {
		// Defaults to no QR flag and no fragment, so clicks launch from the context cast to
		// Activity.
		this(context, type, isToProDetail, isUserCenter, false, null);
	}

	public PubProductAdapter(Context context, int type,
			boolean isToProDetail) {
		// Treats the list as not being the user's own library, so no team or personal tag is
		// shown.
		this(context, type, isToProDetail, false);
	}

	public PubProductAdapter(Context context, int type, boolean isToProDetail,
			boolean isUserCenter, boolean showErweima, Fragment fragment) {
		super(context);
		LogOut.d("PubProductAdapter ", "是否区分团队与个人 : " + isUserCenter);
		this.type = type;
		this.isToProDetail = isToProDetail; // 是否跳转到详情
		this.isUserCenter = isUserCenter;
		this.showErweima = showErweima;
		this.fragment = fragment;
	}

	@Override
	protected BaseHolder<ProductLib> getHolder() {
		return new BaseHolder<ProductLib>() {

			View parent;
			ImageView imgCover;
			TextView tvName;
			TextView tvType;

			TextView tvMoneyShare;
			TextView tvMoneyJiangli;
			TextView tvCountShare;
			TextView tvCountDeal;
			TextView tvDate;
			TextView tvDistance;
			View divider;

			@Override
			public void bindViews(View parentView) {
				parent = parentView;
				imgCover = (ImageView) parentView.findViewById(R.id.ivIconHeader);
				tvName = (TextView) parentView.findViewById(R.id.tvName);
				tvType = (TextView) parentView.findViewById(R.id.tvType);

				tvMoneyShare = (TextView) parentView
						.findViewById(R.id.tvMoneyShare);
				tvMoneyJiangli = (TextView) parentView
						.findViewById(R.id.tvMoneyJiangli);
				tvCountShare = (TextView) parentView
						.findViewById(R.id.tvCountShare);
				tvCountDeal = (TextView) parentView
						.findViewById(R.id.tvCountDeal);
				tvDate = (TextView) parentView.findViewById(R.id.tvDate);
				tvDistance = (TextView) parentView
						.findViewById(R.id.tvDistance);
				
				divider = parentView.findViewById(R.id.divider);
			}

			@Override
			public void bindData(final ProductLib item, int position) {
				ImageLoader.getInstance().displayImage(item.cover, imgCover,
						CacheManager.getVerImage());
				
				tvName.setText(item.title);
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime,
						"yyyy.MM.dd"));
				tvDistance.setText(new StringBuilder().append(item.km)
						.append("km").toString());
				tvMoneyShare.setText(new StringBuilder().append("分享金：")
						.append(TextUtils.isEmpty(item.share_sum) ? "0"
								: item.share_sum).toString());
				tvMoneyJiangli.setText(new StringBuilder().append("奖励金：")
						.append(TextUtils.isEmpty(item.reward_sum) ? "0"
								: item.reward_sum).toString());
				tvCountShare.setText(new StringBuilder().append("分享次数：")
						.append(TextUtils.isEmpty(item.share_num) ? "0"
								: item.share_num).toString());
				tvCountDeal.setText(new StringBuilder().append("成交次数：")
						.append(TextUtils.isEmpty(item.agent_num) ? "0"
								: item.agent_num).toString());
				// The start offsets are the label lengths: "分享金：" and "奖励金：" are 4 chars and
				// "分享次数：" is 5. So "分享金：12.5" is black from index 4 to 8, over "12.5". The deal
				// count keeps its default colour.
				updataTextViewColor(tvMoneyShare, 4);
				updataTextViewColor(tvMoneyJiangli, 4);
				updataTextViewColor(tvCountShare, 5);

				// 我的库，区分类型
				if (isUserCenter) {
					tvType.setVisibility(View.VISIBLE);
					// Only type "2" is shown as team; any other value, null included, is shown as
					// personal.
					tvType.setText("2".equals(item.type) ? "(团队)" : "(个人)");
				} else {
					tvType.setVisibility(View.GONE);
				}

				// The layout params are changed in place: 1dp with the line drawable for deal and
				// normal rows, and 8dp for distance rows with the background left unchanged.
				ViewGroup.LayoutParams params = divider.getLayoutParams();
				switch (type) {
				case TYPE_DEAL: // 查看交易
					tvDate.setVisibility(View.VISIBLE);
					tvDistance.setVisibility(View.GONE);
					if (params != null) {
						params.height = DimenUtils.dip2px(context, 1);
						divider.setBackgroundResource(R.drawable.pub_line);
					}
					break;
				case TYPE_DISTANCE: // 带距离
					tvDate.setVisibility(View.GONE);
					tvDistance.setVisibility(View.VISIBLE);
					if (params != null) {
						params.height = DimenUtils.dip2px(context, 8);
					}
					break;
				case TYPE_NORMAL:
					tvDate.setVisibility(View.VISIBLE);
					tvDistance.setVisibility(View.GONE);
					if (params != null) {
						params.height = DimenUtils.dip2px(context, 1);
						divider.setBackgroundResource(R.drawable.pub_line);
					}
					break;
				// Other type values leave visibility and the divider as the layout or the previous
				// binding set them.
				default:
					break;
				}

				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isToProDetail) {// 是否跳转到产品详情
							if (fragment == null) {
								// The context is cast to Activity on click, so this adapter must
								// be built with an Activity when no fragment is supplied.
								ProductLibDetailActivity.startActivity(
										(Activity) context, isUserCenter,
										item.id, item.title, null, showErweima);
							} else {
								ProductLibDetailActivity.startActivity(
										fragment, isUserCenter, item.id,
										item.title, null, showErweima);
							}
						} else {
							// The deal screen is keyed by item.slid, not by the product id.
							MyDealDetailActivity.startActivity(
									(Activity) context, item.slid);
						}
					}
				});
			}
		};
	}

	/**
	 * Colours from start to the end of the current text. The caller must make sure start does not
	 * exceed the text length, or setSpan throws; the label prefixes set in bindData always make
	 * the text long enough.
	 */
	private void updataTextViewColor(TextView tv, int start) {
		String str = tv.getText().toString();
		if (!TextUtils.isEmpty(str)) {// 有数据
			SpannableStringBuilder builder = new SpannableStringBuilder(str);
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(
					Color.BLACK);
			builder.setSpan(blackSpan, start, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(builder);
		}
	}

	@Override
	protected int getLayoutResource() {
		// Deal lists use their own row layout, and every other type shares item_pub_product.
		return type == TYPE_DEAL ? R.layout.item_pub_product1
				: R.layout.item_pub_product;
	}

}
