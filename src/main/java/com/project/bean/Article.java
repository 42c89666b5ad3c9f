package com.project.bean;

import java.io.Serializable;

/**
 * 1，所有文章列表 id + title + cover + ctime + brief + cid <br/>
 * 2，文章详情 id + title + ctime + content <br/>
 * 3，最新和常用 id + title + cover + ctime + brief + cid <br/>
 * 
 */
public class Article implements Serializable {
	private static final long serialVersionUID = 1L;

	// 最新和常用文件属性
	public String author;
	/**
	 * Which fields are filled depends on the response: lists carry cover and brief, details carry
	 * content.
	 */
	public String id;
	public String cid;
	public String read;
	public String title;
	public String content;
	public String brief;
	public String ctime;

	// 封面图，多封面
	public String[] cover;

	// 单封面
	public String cover0;

}
