/*
 * Holds a user profile as strings, with string code constants for sex, card ownership, leader,
 * obligation and friend status; toString prints every instance field except isHeader.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class User implements Serializable{
	/**
	 * Sex codes are "1" for boy, "2" for girl and "3" for not set yet.
	 */
	public static final String Sex_Boy = "1";
	public static final String Sex_Girl = "2";
	public static final String Sex_WaitSet = "3";

	/**
	 * "1" means no business card and "2" means the user has one.
	 */
	public static final String Has_Card_No = "1";
	public static final String Has_Card = "2";

	
	/**
	 * is_leader defaults to Leader_No, "2", until something sets it.
	 */
	public static final String Leader_Yes = "1"; //是
	public static final String Leader_No = "2";

	
	
    /**是否是obligation*/
	public static final String Obligation_Yes = "1";
	public static final String Obligation_No = "2";//不是
	
	/**是否是好友：1，不是 2，是 3,自己*/
	public static final String Friend_No = "1";
	/**
	 * is_friend uses "1" for not a friend, "2" for a friend and "3" for the user themself.
	 */
	public static final String Friend_Yes = "2";
	public static final String Friend_Myself = "3";
	
	private static final long serialVersionUID = 1L;
	/**用户ID*/
	public String id;
	/**cid*/
	public String cid;
	/**用户名*/
	public String user;
	
	/**用户头像*/
	public String icon;
	
	/**性别*/
	public String sex;
	
	/**信誉*/
	public String credit;
	
	/**活跃度*/
	public String energy;
	
	/**其它功能币*/
	public String Npayment;
	
	/**电话*/
	public String phone;
	
	/**名片*/
	public String bcard;
	
	/**好友状态：1,不是 2,好友*/
	public String is_friend;
	
	/**团队id*/
	public String tid;
	
	/**是否是Leader*/
	public String is_leader = Leader_No;
	
	/**
	 * bannershow
	 * */
	public String[] img_list;
	
	/**
	 * HeadView 
	 * */
	public boolean isHeader = false;
	
	public String position;
	public String plevel;
	public String positionName;
	public String company;
	public String industry;
	public String industryName;
	
	public String km;
	
	/**杂志*/
	public List<UserMagazine> journal;
	
	/**
	 * Prints img_list through Arrays.toString and journal through each UserMagazine's toString,
	 * and leaves out isHeader.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", cid=" + cid + ", user=" + user
				+ ", icon=" + icon + ", sex=" + sex + ", credit=" + credit
				+ ", energy=" + energy + ", Npayment=" + Npayment + ", phone="
				+ phone + ", bcard=" + bcard + ", is_friend=" + is_friend
				+ ", tid=" + tid + ", is_leader=" + is_leader + ", img_list="
				+ Arrays.toString(img_list) + ", position=" + position
				+ ", plevel=" + plevel + ", positionName=" + positionName
				+ ", company=" + company + ", industry=" + industry
				+ ", industryName=" + industryName + ", km=" + km
				+ ", journal=" + journal + "]";
	}
	
	
}
