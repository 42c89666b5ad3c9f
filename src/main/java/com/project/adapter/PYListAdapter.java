/*
 * Shows FriendBean contacts grouped by the first letter of their pinyin. A letter header appears
 * above the first row of each group, and an action button's label and visibility depend on the
 * adapter type and each entity's status. The SectionIndexer methods use the upper-cased first
 * character of getPys() as the section number, and initInfo compares positions through them to
 * decide whether a row shows a header. Button clicks, row clicks and long presses all go to the
 * single InsideEventLisenter, with a flag that marks long presses.
 */
package com.project.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.util.LogOut;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.FriendBean;
import com.project.config.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class PYListAdapter extends BaseAdapter implements SectionIndexer {

	public interface InsideEventLisenter {
		/**
		 * @param isLongClick
		 *            是否长按
		 * @param entity
		 *            当前item数据
		 */
		public void eventNottify(boolean isLongClick, FriendBean entity);
	}

	/**
	 * Only 1 and 2 show the action button; every other value hides it for all rows.
	 */
	private int type = 0;
	private InsideEventLisenter lisenter;
	/**
	 * Created in the constructor and never null. getList hands out this same instance, so callers
	 * that change it must call notifyDataSetChanged themselves.
	 */
	private List<FriendBean> list;
	private Context context;

	public PYListAdapter(Context context_, int type_,
			InsideEventLisenter lisenter_) {
		LogOut.d("PYListAdapter ", " type:" + type_);
		this.context = context_;
		lisenter = lisenter_;
		type = type_;
		list = new ArrayList<FriendBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	/**
	 * Copies the given items into the internal list; a null argument leaves the list empty.
	 */
	public synchronized void setData(List<? extends FriendBean> mList) {
		list.clear();
		notifyDataSetChanged();
		if (mList != null) {
			list.addAll(mList);
		}
		notifyDataSetChanged();
	}

	public List<FriendBean> getList() {
		return list;
	}

	class ViewHolder {
		View layout_letter;
		View layout_body;
		TextView tvTitle;
		TextView tvLetter;
		ImageView ivHeader;
		Button btnAddFriend;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row inflates the layout once and caches its views in a ViewHolder tag; reused rows
		// read the holder back instead of searching again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_user_contact, null);

			viewHolder.layout_letter = convertView
					.findViewById(R.id.layout_letter);
			viewHolder.layout_body = convertView.findViewById(R.id.layout_body);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.tvLetter);
			viewHolder.ivHeader = (ImageView) convertView
					.findViewById(R.id.ivIconHeader);
			viewHolder.btnAddFriend = (Button) convertView
					.findViewById(R.id.btnAddFriend);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FriendBean entity = list.get(position);
		if (!TextUtils.isEmpty(entity.icon)) {
			ImageLoader.getInstance().displayImage(entity.icon,
					viewHolder.ivHeader, CacheManager.getUserHeaderDisplay());
		}
		if (position < 3) {
			LogOut.d("查看 **** * ", " type : " + type + " entity : " + entity);
		}
		// Status 0 shows "邀请团队" only for type 2, status 1 shows "添加好友" or "邀请团队" by type, status 2
		// shows "邀请", and any other status leaves the button as it was.
		if (type == 1 || type == 2) { // 1 加好友 2 加团队
			switch (entity.status) {
			case 0:
				if (type == 2) {
					viewHolder.btnAddFriend.setVisibility(View.VISIBLE);
					viewHolder.btnAddFriend.setText("邀请团队");
				} else {
					viewHolder.btnAddFriend.setVisibility(View.GONE);
				}
				break;
			case 1: // 可添加
				viewHolder.btnAddFriend.setVisibility(View.VISIBLE);
				if (type == 1) {
					viewHolder.btnAddFriend.setText("添加好友");
				} else if (type == 2) {
					viewHolder.btnAddFriend.setText("邀请团队");
				}
				break;
			case 2: // 邀请状态
				viewHolder.btnAddFriend.setVisibility(View.VISIBLE);
				viewHolder.btnAddFriend.setText("邀请");
				break;
			default:
				break;
			}
		} else {
			viewHolder.btnAddFriend.setVisibility(View.GONE);
		}

		initInfo(viewHolder, entity, position);

		// The button and the whole row report the same event with isLongClick false.
		viewHolder.btnAddFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加好友
				lisenter.eventNottify(false, entity);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 内容点击
				lisenter.eventNottify(false, entity);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 长按
				lisenter.eventNottify(true, entity);
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Shows the letter header only on the first row of its section. For the sorted pinyins "li",
	 * "liu" and "wang", row 1 gets section 'L' (76), but getPositionForSection(76) returns 0, so
	 * its header is hidden; row 2 is the first 'W' row and shows "w". The header text is the first
	 * character of the pinyin without upper-casing. When the section is -1, the header's
	 * visibility is left unchanged.
	 */
	public void initInfo(ViewHolder viewHolder, FriendBean entity, int position) {
		viewHolder.layout_body.setVisibility(View.VISIBLE);
		int section = getSectionForPosition(position);
		if (section != -1) {
			if (position == getPositionForSection(section)) {
				viewHolder.layout_letter.setVisibility(View.VISIBLE);
				String chr = entity.getPys();
				if (chr != null && chr.length() > 1) {
					chr = chr.substring(0, 1);
				}
				viewHolder.tvLetter.setText(chr);
			} else {
				viewHolder.layout_letter.setVisibility(View.GONE);
			}
		}

		viewHolder.tvTitle.setText(entity.getBeanName());
	}

	@Override
	public Object[] getSections() {
		// Returning null supplies no section labels; only the two position methods carry the
		// indexing.
		return null;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first matching row; initInfo calls it once for each bound
		// row.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPys();
			if (!TextUtils.isEmpty(sortStr)) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				// The char is compared with the int section through its code, so 'W' matches
				// section 87.
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getSectionForPosition(int position) {
		try {
			// A null or empty pinyin, or a bad position, throws here and is turned into -1,
			// meaning no section. Upper-cased as getPositionForSection compares it.
			return list.get(position).getPys().toUpperCase().charAt(0);
		} catch (Exception e) {
			return -1;
		}
	}
}
