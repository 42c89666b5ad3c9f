package com.project.bean;

import java.io.Serializable;

/**
 * 参数: 1,奉行   2,义务   3,托管
 */
public class ProxyDetail implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**料单列表：1奉行 1,待乙方接收  2待甲方接收   3,执行中  4,执行完成  5，订单结束, 2义务 1,待乙方接收  2待甲方接收   3,执行中  4,执行完成  5，订单结束, 3委托产品列表： 1待乙方接收  2待甲方接收   3执行中   4订单完成 5，订单结束*/
	
    public static final String State_Default = "0";//默认
    /**
     * The states run in sequence: State_Wait_Yifang (1) first, then State_Wait_Jiafang (2), then 3
     * running, 4, and 5 ending.
     */
    public static final String State_Wait_Yifang = "1";// 代理 等待乙方接收 第一签名
    public static final String State_Wait_Jiafang = "2";//代理 等待甲方 接收  第二个签名
    
    /**料单列表：3奉行        1委托产品列表：3执行中*/
    public static final String State_Doing = "3";
    
    /**料单列表：4义务    2委托产品列表：4订单完成*/
    public static final String State_Obligation = "4";
    
    /**料单列表：3奉行        2委托产品列表：5订单结束*/
    public static final String State_Ending = "5";
    
    public String id ;
    public String did ;
    public String uid ;
    public String slid ;
    public String fid ;
    public String reward_sum ;
    public String enjoy_sum ;
    public String share_sum ;
    /**
     * state stays "0" until a value is assigned.
     */
    public String state = State_Default ;
    public String ctime ;
    public String user ;
    public String depot_title ;
    public String depot_price ;
    public String f_user ;
    public String phone ;
    public String num ;
    
    
    
    
	/**
	 * phone is left out of this output.
	 */
	@Override
	public String toString() {
		return "ProxyDetail \n[id=" + id + ", did=" + did + ", uid=" + uid
				+ ", fid=" + fid + ", slid=" + slid + ", reward_sum="
				+ reward_sum + ", enjoy_sum=" + enjoy_sum + ", share_sum="
				+ share_sum + ", state=" + state + ", ctime=" + ctime
				+ ", user=" + user + ", f_user=" + f_user + ", depot_title="
				+ depot_title + ", depot_price=" + depot_price + ", num=" + num
				+ "]";
	}
    
    
    

}
