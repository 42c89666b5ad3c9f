/*
 * Holds three string arrays of contacts from a lookup, grouped by registration state.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 1，可邀请列表，2，已注册，3 联系人为空
 * */
public class ContactsResult implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String[] f;
	public String[] f_not;
	public String[] f_null;
}
