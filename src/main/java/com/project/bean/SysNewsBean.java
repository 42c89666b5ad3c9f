/*
 * Holds one system message with its title, cover, time, brief and full content as strings;
 * toString prints all six fields.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 系统消息详情 <br/>
 * 参数:  id + title + cover+ ctime + brief + cont
 */
public class SysNewsBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public String id ;

	public String title ;

	public String cover ;
	
	public String ctime ;
	
	public String brief ;
	
	/**
	 * Holds the full body text, separate from brief.
	 */
	public String cont ;

	@Override
	public String toString() {
		return "SysNewsBean [id=" + id + ", title=" + title + ", cover="
				+ cover + ", ctime=" + ctime + ", brief=" + brief + ", cont="
				+ cont + "]";
	}

	
	
	
}
