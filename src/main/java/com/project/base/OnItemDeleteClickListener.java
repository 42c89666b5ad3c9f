package com.project.base;

/**
 * Implemented by screens that handle deleting a list item; T is the list's item type.
 */
public interface OnItemDeleteClickListener<T> {
	/***
	 * 点击listview的group项目上delete的事件处理函数
	 * @param item
	 * 点击的项目
	 */
	void onRightClick(T item);
}
