/*
 * Holds one row of an evaluation list, with every field as a string; the int constants 1 and 2
 * tell a list still waiting for evaluation from one already evaluated.
 */
package com.project.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int TYPE_WAIT_EVALUATE=1;
	public static final int TYPE_HAD_EVALUATE=2;
	/**
	 * 评价列表：fid + did + id + ctime + status + reward_sum + title + user + star
	 * 
	 */
	public String status;
	 public String  id;
	 public String  did;
	 public String  fid;
	 public String  ctime;
	 public String  title;
	 public String  reward_sum;
	 public String  user;
	 public String  star;
	public String uid;

}
