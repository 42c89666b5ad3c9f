/*
 * Holds the new team's tid and a description after a team is created.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 参数: tid + desc
 */
public class TeamCreateResult implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String tid;
	public String desc;

}
