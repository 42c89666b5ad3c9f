/*
 * Shows magazine covers sized to fit three per screen width, in a mode fixed by type. In mode 2, a
 * long press toggles a delete state; outside that state a tap opens the magazine's article list.
 * In delete state, a cover tap removes the item at once, while a checkbox tap asks for
 * confirmation first; both paths record the id through dao.setLocalRecardDeleteMagazine. In any
 * other mode, a tap flips item.isSelected and redraws the list.
 */
package com.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.Magazine;
import com.project.config.CacheManager;
import com.project.dao.ServerDao;
import com.project.ui.article.ArticleListActivity;
import com.project.util.PubTipDialog;

public class MagazineAdapter extends BaseSimpleAdapter<Magazine>{

	private int type;//1选择杂志2删除杂志
	/**
	 * Flipped only by setDeleteState, and read on every bind and every click.
	 */
	private boolean isDeleted = false;
	private ServerDao dao ;
	private static float SCALE = 0.75F;// 图片宽高比

	private int width, height;
	
	@Override
	protected BaseHolder<Magazine> getHolder() {
		return new BaseHolder<Magazine>() {

			ImageView imgCover;
			TextView tvName;
			CheckBox cbSelect;
			
			@Override
			public void bindViews(View parentView) {
				imgCover = (ImageView) parentView.findViewById(R.id.imgCover);
				tvName = (TextView) parentView.findViewById(R.id.tvTitle);
				cbSelect = (CheckBox) parentView.findViewById(R.id.cbSelect);

				// The size is applied once per holder, and the constructor has already computed
				// width and height by then. If the view has no layout params, it keeps its layout
				// size.
				ViewGroup.LayoutParams params  = imgCover.getLayoutParams();
				if(params!=null){
					params.width = width;
					params.height = height;
				}
			}

			@Override
			public void bindData(final Magazine item, final int position) {
				ImageLoader.getInstance().displayImage(item.cover, imgCover, CacheManager.getVerImage());
				
				// Mode 2 labels covers with item.name, while selection mode uses item.nickname.
				if(type == 2){// 删除页面
					tvName.setText(item.name);
					
					if(isDeleted){
						cbSelect.setVisibility(View.VISIBLE);
						// In delete state the checkbox becomes a delete icon with its background
						// removed.
						cbSelect.setButtonDrawable(R.drawable.delete);
						cbSelect.setBackground(null);
					}else{
						cbSelect.setVisibility(View.GONE);
					}
				}else{// 选择界面
					tvName.setText(item.nickname);
					cbSelect.setVisibility(View.VISIBLE);
					// The checked state is reset from the model on every bind, so recycled rows
					// show the right selection.
					cbSelect.setChecked(item.isSelected);
				}
				
				imgCover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(type == 2){
							if(isDeleted){
								// This removes without confirmation, using the position captured
								// at bind time.
								remove(position);
								dao.setLocalRecardDeleteMagazine(item.id);
							}else{
								ArticleListActivity.startActivity((Activity)context, 1,item.name,item.id);
							}
						}else{
							// The flag is flipped on the model and the whole list is redrawn, so
							// the checkbox follows it on the next bind.
							item.isSelected =  !item.isSelected;
							notifyDataSetChanged();
						}
					}
				});
				
				imgCover.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The long press is consumed only in mode 2; returning false elsewhere
						// leaves the press to other handlers.
						if(type == 2){
							setDeleteState();
							return true;
						}
						return false;
					}
				});
				
				cbSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(type == 2){
							if(isDeleted){
								delMagazine(position, item.id);
							}else{
								ArticleListActivity.startActivity((Activity)context, 1,item.name,item.id);
							}
						}else{
							item.isSelected =  !item.isSelected;
							notifyDataSetChanged();
						}
					}
				});
			}
			
		};
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_magazain;
	}

	public MagazineAdapter(Context context,int type) {
		super(context);
		this.type = type;
		initImageParams();
		dao = new ServerDao(context);
	}

	public void setDeleteState(){
		isDeleted = !isDeleted;
		notifyDataSetChanged();
	}

	public boolean getDeleteState(){
		return isDeleted;
	}
	
	private void initImageParams() {// 卡片视图
		// The context must be an Activity. If 10dp comes to 30px on a 1080px-wide screen, width is
		// (1080 - 60 - 60) / 3 = 320 and height is 320 / 0.75 = 426.67, truncated to 426.
		final int screenWidth = DimenUtils.getScreenSize((Activity) context)[0];
		final int paddingMain = DimenUtils.dip2px(context,10);
		final int paddingImage = DimenUtils.dip2px(context,10);
		width = (screenWidth - 2 * paddingMain - 2 * paddingImage) / 3;
		height = (int) (width / SCALE);
	}
	
	/**
	 * Only a positive answer in the dialog ("是") removes the row and records the deleted id.
	 */
	private void delMagazine(final int position, final String id) {
		new PubTipDialog(context, new PubTipDialog.InsideLisenter() {
			@Override
			public void note(boolean isOK) {
				if (isOK) {
					remove(position);
					dao.setLocalRecardDeleteMagazine(id);
				}
			}
		}).showdialog("提示", "确认删除这本杂志吗?", null, "否", "是");

	}
}
