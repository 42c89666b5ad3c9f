/*
 * Wraps a single value, all, which is a total kept as a string.
 */
package com.project.bean;

import java.io.Serializable;

public class OrderTotal implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public OrderTotal() {
	}
	
	public String all;

	
}
