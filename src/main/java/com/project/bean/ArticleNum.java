/*
 * Carries two counts as strings, one for common articles and one for newest.
 */
package com.project.bean;

import java.io.Serializable;

public class ArticleNum implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 常用数量
	 * */
	public String  cNum;
	/**
	 * 最新数量
	 * */
	public String  nNum;
}
