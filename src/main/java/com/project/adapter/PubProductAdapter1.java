/*
 * Fills each product row from a ProductLib: cover image, title, date, distance, and four labelled
 * money and count fields whose numbers updataTextViewColor turns black. The display type fixed at
 * construction decides which of date, distance and deal count are visible, the content layout's
 * orientation, and the divider height. Tapping a row opens the product-library detail screen when
 * isToProDetail is set, otherwise the my-deal detail screen. Both paths cast the adapter's context
 * to Activity, so the adapter must be built with an Activity.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class PubProductAdapter1 extends BaseSimpleAdapter<ProductLib> {

	// 数据分布类型(1呈列表显示(含时间),2呈列表显示(显示时间和成交);3仅显示地理位置)
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_DEAL = 2;
	public static final int TYPE_DISTANCE = 3;

	/**
	 * Every constructor overwrites this default. A value other than the three constants matches no
	 * switch case, so the date, distance, deal-count and divider views keep whatever state they
	 * already had.
	 */
	private int type = TYPE_NORMAL;

	/**
	 * Chooses the click target: product detail (by item.id) when true, my-deal detail (by
	 * item.slid) when false.
	 */
	private boolean isToProDetail;
	/**
	 * When true, each row shows a team/personal tag, and the flag is also passed on to the product
	 * detail screen.
	 */
	private boolean isUserCenter;
	/**
	 * Used only to pass along to ProductLibDetailActivity when a row is tapped.
	 */
	private boolean showErweima;

	public PubProductAdapter1(Context context, int type,
			boolean isToProDetail, boolean isUserCenter, boolean showErweima) {
		super(context);
		LogOut.d("PubProductAdapter ", "是否区分团队与个人 : " + isUserCenter);
		this.type = type;
		this.isToProDetail = isToProDetail;
		this.isUserCenter = isUserCenter;
		this.showErweima = showErweima;
	}

	/**
	 * Convenience constructor that leaves showErweima false.
	 */
	public PubProductAdapter1(Context context, int type,
			boolean isToProDetail, boolean isUserCenter) {
		this(context, type, isToProDetail, isUserCenter, false);
	}

	/**
	 * Convenience constructor that leaves isUserCenter and showErweima false.
	 */
	public PubProductAdapter1(Context context, int type, boolean isToProDetail) {
		this(context, type, isToProDetail, false, false);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_pub_product1;
	}

	@Override
	protected BaseHolder<ProductLib> getHolder() {
		return new BaseHolder<ProductLib>() {

			View divider;
			View parent;
			ImageView imgCover;
			TextView tvName;
			TextView tvDate;
			TextView tvCountShare;
			TextView tvCountDeal;
			TextView tvMoneyShare;
			TextView tvMoneyJiangli;
			TextView tvDistance;
			LinearLayout layContent;
			TextView tvType;

			@Override
			public void bindViews(View view) {
				this.parent = view;
				imgCover = (ImageView) view.findViewById(R.id.ivIconHeader);
				tvName = (TextView) view.findViewById(R.id.tvName);
				tvType = (TextView) view.findViewById(R.id.tvType);
				tvMoneyShare = (TextView) view.findViewById(R.id.tvMoneyShare);
				tvMoneyJiangli = (TextView) view
						.findViewById(R.id.tvMoneyJiangli);
				tvCountShare = (TextView) view.findViewById(R.id.tvCountShare);
				tvCountDeal = (TextView) view.findViewById(R.id.tvCountDeal);
				tvDate = (TextView) view.findViewById(R.id.tvDate);
				tvDistance = (TextView) view.findViewById(R.id.tvDistance);
				layContent = (LinearLayout) view.findViewById(R.id.layContent);
				divider = view.findViewById(R.id.divider);
			}

			@Override
			public void bindData(final ProductLib item, int position) {
				ImageLoader.getInstance().displayImage(item.cover, imgCover,
						CacheManager.getVerImage());
				tvName.setText(item.title);
				tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime,
						"yyyy.MM.dd"));
				tvDistance.setText(item.km + "km");
				// Empty or null amounts fall back to "0", so there is always at least one
				// character after the prefix for the recolouring below.
				tvMoneyShare.setText("分享金：" + (TextUtils.isEmpty(item.share_sum) ? "0" : item.share_sum));
				tvMoneyJiangli.setText("奖励金：" + (TextUtils.isEmpty(item.reward_sum) ? "0" : item.reward_sum));
				tvCountShare.setText("分享次数：" + (TextUtils.isEmpty(item.share_num) ? "0" : item.share_num));
				tvCountDeal.setText("成交次数：" + (TextUtils.isEmpty(item.agent_num) ? "0" : item.agent_num));

				// The start offsets equal the prefix lengths: "分享金：" and "奖励金：" are 4 characters,
				// and "分享次数：" and "成交次数：" are 5. For example, "分享金：12" gets black on indices 4 to
				// 6, which covers just "12".
				updataTextViewColor(tvMoneyShare, 4);
				updataTextViewColor(tvMoneyJiangli, 4);
				updataTextViewColor(tvCountShare, 5);
				updataTextViewColor(tvCountDeal, 5);

				if (isUserCenter) {
					tvType.setVisibility(View.VISIBLE);
					// Only type "2" counts as team; any other value, null included, shows as
					// personal.
					tvType.setText("2".equals(item.type) ? "(团队)" : "(个人)");
				} else {
					tvType.setVisibility(View.GONE);
				}

				// Divider height is set on the existing params object, and only when the divider
				// already has params.
				ViewGroup.LayoutParams params = divider.getLayoutParams();
				// NORMAL and DEAL differ only in whether the deal count shows and in orientation
				// (horizontal versus vertical). DISTANCE hides the date, shows km, and uses an 8dp
				// gap without setting the line drawable.
				switch (type) {
				case TYPE_NORMAL:
					tvCountDeal.setVisibility(View.GONE);
					tvDate.setVisibility(View.VISIBLE);
					tvDistance.setVisibility(View.GONE);
					layContent.setOrientation(LinearLayout.HORIZONTAL);
					if (params != null) {
						params.height = DimenUtils.dip2px(context, 1);
						divider.setBackgroundResource(R.drawable.pub_line);
					}
					break;
				case TYPE_DEAL:
					tvCountDeal.setVisibility(View.VISIBLE);
					tvDate.setVisibility(View.VISIBLE);
					tvDistance.setVisibility(View.GONE);
					layContent.setOrientation(LinearLayout.VERTICAL);
					if (params != null) {
						params.height = DimenUtils.dip2px(context, 1);
						divider.setBackgroundResource(R.drawable.pub_line);
					}
					break;
				case TYPE_DISTANCE:
					tvCountDeal.setVisibility(View.GONE);
					tvDate.setVisibility(View.GONE);
					tvDistance.setVisibility(View.VISIBLE);
					layContent.setOrientation(LinearLayout.HORIZONTAL);
					if (params != null)
						params.height = DimenUtils.dip2px(context, 8);
					break;

				default:
					break;
				}

				// The item is captured as final, so each row's listener opens the item it was last
				// bound to.
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isToProDetail) {
							ProductLibDetailActivity.startActivity(
									(Activity) context, isUserCenter, item.id,
									item.title, null, showErweima);
						} else {
							// 跳转到产品详情界面--我的交易
							MyDealDetailActivity.startActivity((Activity) context, item.slid);
						}
					}
				});
			}

		};
	}

	/**
	 * 设置TextView中数字的颜色
	 * */
	private void updataTextViewColor(TextView tv, int start) {
		// Precondition: start must not exceed the text length, or setSpan has no valid range.
		// Empty text is left unstyled.
		String text = tv.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(
					text);
			ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
			builder.setSpan(blackSpan, start, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(builder);
		}
	}

}
