/*
 * Describes one product library entry with its prices, share and agent counts, accessory Good list
 * and collect flag, all kept as strings. Constants give the string codes for the validity period
 * and for a personal or team library.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.List;

public class ProductLib implements Serializable{
	private static final long serialVersionUID = 1L;

	
	/**
	 * Validity codes run from "1" for no expiry, then "2", "3" and "4" for one, three and six
	 * months.
	 */
	public static final String  Valid_Ever   = "1";
	/**产品时效：1个月*/
	public static final String  Valid_Month_1   = "2"; 
	/**产品时效：3个月*/	
	public static final String  Valid_Month_3   = "3";
	/**产品时效：半年*/
	public static final String  Valid_Month_6   = "4";
	
	/**产品状态：*/
	public static final String   Type_Self       = "1";
	
	/**
	 * The type field uses these same codes, "1" for a personal library and "2" for a team library;
	 * state defaults to "1".
	 */
	public static final String   Type_Team       = "2";

	/**产品库id*/
    public String id;
    /**did*/
    public String did;
    /**分类id*/
    public String cid;
    /**方案id*/
    public String slid;
    /**标题*/
    public String title;
    /**推荐*/
    public String share_sum;
    /**价格*/
    public String reward_sum;
    /**状态*/
    public String state = "1";
    /**推荐*/
    public String share_num;
    /**代理*/
    public String agent_num;
    /**进货单价*/
    public String original_price;
    /** 原价*/
    public String floor_price ;
    /**类型 公里*/
    public String km;
    /**描述*/
    public String desc;
    /** 几种配件*/
    public List<Good> goods;
    /**封面图地址*/
    public String cover;
    /**时间戳*/
    public String ctime;
    /**产品库类型和单个分类类型不同 1个人产品库 2技术族产品库*/
    public String type;
    
    /**记录是否已经收藏 0 false 1true*/
    public String isCollect;
    
    /**
     * Related users. toString prints goods through each Good's toString but leaves this list out.
     */
    public List<User> user;
    
	@Override
	public String toString() {
		return "\n ProductLib [id=" + id + ", did=" + did + ", cid=" + cid
				+ ", slid=" + slid + ", title=" + title + ", share_sum="
				+ share_sum + ", reward_sum=" + reward_sum + ", share_num="
				+ share_num + ", agent_num=" + agent_num
				+ ", original_price=" + original_price + ", floor_price="
				+ floor_price + ", km=" + km + ", desc=" + desc + ", state="
				+ state + ", cover=" + cover + ", ctime=" + ctime + ", type="
				+ type + ", goods=" + goods + ", isCollect=" + isCollect + "]";
	}
    
    
    
}
