/*
 * Holds one partner row whose state is one of the string codes "0" to "5": default, waiting for
 * either side, in progress, obligation, and done.
 */
package com.project.bean;

import java.io.Serializable;

public class PatenerBean implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public static final String  State_Default  = "0" ; //默认
    public static final String  State_Wait_Yifang  = "1" ; // 代理，等待乙方选中
    public static final String  State_Wait_Jiafang  = "2" ; // 代理
    public static final String  State_Ing  = "3" ; //代理进行中
    public static final String  State_Obligation  = "4" ;
    public static final String  State_Done  = "5" ;// 接收
    
	public String id ;
	public String did ;
	public String uid ;
	/**
	 * reward_sum is a string; parse it before any arithmetic.
	 */
	public String reward_sum ;
	public String title;
	public String ctime ;
	public String user ;
	/**标志位*/
	public String state ;
}
