/*
 * Describes a knowledge sharing item; every field except list starts with a fixed default, and
 * date takes the first ten digits of the millisecond clock, so 1700000000123 gives the seconds
 * value 1700000000.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 知识共享
 */
public class KnowledgeShareBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public String id = "1";
	/**
	 * 标题
	 * */
	public String title = "知识标题";
	
	/**
	 * 内容
	 * */
	public String content = "知识内容";
	
	/**
	 * 时间（秒级时间戳）
	 * */
	public String date = (new Date().getTime() + "").substring(0, 10);
	
	/**
	 * 作者
	 * */
	public String author = "紫平方";
	
	/**
	 * 阅读量
	 * */
	public int countRead = 10;
	
	/**
	 * 内容url
	 * */
	public String contentUrl = "www.baidu.com";
	
	/**
	 * 封面url集合
	 * */
	public String[] list;
	
}
