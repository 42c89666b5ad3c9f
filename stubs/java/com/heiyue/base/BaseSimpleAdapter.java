// Stand-in for the maker's base library com.heiyue.base: a list adapter that binds each row through a BaseHolder.
package com.heiyue.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpleAdapter<T> extends BaseAdapter {

	protected Context context;
	private final List<T> list = new ArrayList<T>();

	public BaseSimpleAdapter(Context context) {
		this.context = context;
	}

	/** A fresh holder for a newly inflated row. */
	protected abstract BaseHolder<T> getHolder();

	protected abstract int getLayoutResource();

	/** Replaces the items with a copy of data; null empties the list. */
	public void setData(List<? extends T> data) {
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** Appends a copy of data; null adds nothing. */
	public void addData(List<? extends T> data) {
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/** The adapter's own list: changes to it show after notifyDataSetChanged. */
	public List<T> getList() {
		return list;
	}

	/** Removes the item at position; an index outside the list is ignored. */
	public void remove(int position) {
		if (position >= 0 && position < list.size()) {
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	public void addAtFirst(T item) {
		list.add(0, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
			holder = getHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.bindData(getItem(position), position);
		return convertView;
	}
}
