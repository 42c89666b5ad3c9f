/*
 * Binds ObligationBean rows to a list layout with a selection checkbox and, for type "1" items, an
 * expandable details panel. Both the checked state and the expanded state are stored on the bean
 * itself, so bindData can restore them when a row view is reused. Each checkbox change updates the
 * bean and is passed on to the OnItemSelected listener given to the constructor. getSelectedData
 * then scans the adapter's list for beans marked selected.
 */
package com.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.project.bean.ObligationBean;

import java.util.ArrayList;
import java.util.List;

public class ObligationListAdapter extends BaseSimpleAdapter<ObligationBean> {

	/**
	 * Called on every checkbox change without a null check, so the constructor needs a non-null
	 * listener.
	 */
	private OnItemSelected listener;

	public ObligationListAdapter(Context context, OnItemSelected listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * Receives the row position, its bean and the new checked state, after bean.isSelected has
	 * already been updated.
	 */
	public interface OnItemSelected {
		public void itemSelected(int position, ObligationBean item,
				boolean isSelected);
	}

	@Override
	protected BaseHolder<ObligationBean> getHolder() {
		// bindViews looks the views up once per row view, and bindData reuses these fields each
		// time the view is bound to another item.
		return new BaseHolder<ObligationBean>() {

			private TextView tvNamePro;
			private View viewMore;
			private TextView tvNameXieyi;
			private TextView tvNameYifang;
			private TextView tvCountShare;
			private TextView tvProxyNum;
			private TextView tvMoneyDashang;
			private TextView tvMoneyShare;
			private TextView tvMoneyJiangli;
			private TextView tvShowAll;
			private CheckBox cbSelected;

			@Override
			public void bindViews(View parentView) {
				tvNamePro = (TextView) parentView
						.findViewById(R.id.tvNameProduct);
				viewMore = parentView.findViewById(R.id.layMore);
				tvNameXieyi = (TextView) parentView
						.findViewById(R.id.tvNameXieyi);
				tvNameYifang = (TextView) parentView
						.findViewById(R.id.tvNameYifang);
				tvCountShare = (TextView) parentView
						.findViewById(R.id.tvCountShare);
				tvProxyNum = (TextView) parentView
						.findViewById(R.id.tvProxyNum);
				tvMoneyDashang = (TextView) parentView
						.findViewById(R.id.tvMoneyDashang);
				tvMoneyShare = (TextView) parentView
						.findViewById(R.id.tvMoneyShare);
				tvMoneyJiangli = (TextView) parentView
						.findViewById(R.id.tvMoneyJiangli);
				tvShowAll = (TextView) parentView.findViewById(R.id.tvShowAll);
				cbSelected = (CheckBox) parentView.findViewById(R.id.cbSelect);
			}

			@Override
			public void bindData(final ObligationBean item, final int position) {
				// Only type "1" items get the toggle. Its arrow, label and details panel follow
				// item.isShowAll: true shows wddfk_down with "收起", false shows wddfk_up with "展开".
				if ("1".equals(item.type)) {
					tvShowAll.setVisibility(View.VISIBLE);
					viewMore.setVisibility(item.isShowAll ? View.VISIBLE : View.GONE);
					Drawable drawable = context.getResources().getDrawable(
							item.isShowAll ? R.drawable.wddfk_down
									: R.drawable.wddfk_up);
					// setCompoundDrawables does not size the drawable itself, so without these
					// bounds the arrow would not be drawn.
					drawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tvShowAll.setCompoundDrawables(null, null, drawable, null);
					tvShowAll.setText(item.isShowAll ? "收起" : "展开");
				} else {
					// Non-toggle rows hide both views, so a reused view that last showed an
					// expanded type "1" row does not keep its panel open.
					tvShowAll.setVisibility(View.GONE);
					viewMore.setVisibility(View.GONE);
				}

				// detach the previous item's listener before restoring the state of a recycled view
				cbSelected.setOnCheckedChangeListener(null);
				// Setting the checked state while the listener is detached keeps this restore from
				// firing itemSelected.
				cbSelected.setChecked(item.isSelected);
				tvNamePro.setText(item.dtitle);
				tvNameXieyi.setText(item.title);
				tvNameYifang.setText(item.name);
				// Null or empty amounts and counts are shown as "0".
				tvMoneyDashang
						.setText(TextUtils.isEmpty(item.enjoy_sum) ? "0"
								: item.enjoy_sum);
				tvMoneyJiangli
						.setText(TextUtils.isEmpty(item.reward_sum) ? "0"
								: item.reward_sum);
				tvMoneyShare
						.setText(TextUtils.isEmpty(item.share_sum) ? "0"
								: item.share_sum);
				tvCountShare
						.setText(TextUtils.isEmpty(item.share_num) ? "0"
								: item.share_num);
				tvProxyNum
						.setText(TextUtils.isEmpty(item.num) ? "0" : item.num);

				// Attached only after all state is restored; it captures this bind's item and
				// position, so it reports the current row.
				cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						item.isSelected = isChecked;
						listener.itemSelected(position, item, isChecked);
					}
				});

				// Flipping item.isShowAll before redrawing keeps the expanded state on the bean,
				// so it survives scrolling and reuse.
				tvShowAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.isShowAll) {
							item.isShowAll = false;
							// The flag is already false here, so the ternary below picks wddfk_up;
							// the else branch picks wddfk_down the same way.
							Drawable drawable = context
									.getResources()
									.getDrawable(
											item.isShowAll ? R.drawable.wddfk_down
													: R.drawable.wddfk_up);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							tvShowAll.setCompoundDrawables(null, null,
									drawable, null);
							viewMore.setVisibility(View.GONE);
						} else {
							item.isShowAll = true;
							Drawable drawable = context
									.getResources()
									.getDrawable(
											item.isShowAll ? R.drawable.wddfk_down
													: R.drawable.wddfk_up);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							tvShowAll.setCompoundDrawables(null, null,
									drawable, null);
							viewMore.setVisibility(View.VISIBLE);
						}
						// The label follows the flag just set, so one call covers both branches.
						tvShowAll.setText(item.isShowAll ? "收起" : "展开");
					}
				});
			}
		};
	}

	/**
	 * Returns null, not an empty list, when the adapter holds no items. Otherwise it returns the
	 * beans whose isSelected is true, in list order, which may be empty. For example, with three
	 * beans of which only the second is checked, the result holds that one bean.
	 */
	public List<ObligationBean> getSelectedData() {
		List<ObligationBean> list = getList();
		List<ObligationBean> temp = new ArrayList<ObligationBean>();
		if (list == null || list.size() == 0) {
			temp = null;
		} else {
			for (ObligationBean bean : list) {
				if (bean.isSelected) {
					temp.add(bean);
				}
			}
		}
		return temp;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_obligation;
	}

}
