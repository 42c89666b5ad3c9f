/*
 * Holds one obligation row with its ids, share counts and sums as strings, plus two UI flags and a
 * type that tells delegated rows from scanned ones.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 义务表
 *
 */
public class ObligationBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * New rows start collapsed and unselected, with type Type_Scan ("2"); a row counts as
	 * delegated only once a caller sets it to Type_Proxy ("1").
	 */
	public ObligationBean() {
		this.isShowAll = false ;
		this.isSelected = false ;
		this.type = Type_Scan ;
	}

	/**类型 ：委托*/
	public static final String Type_Proxy = "1" ;
	
	/**类型 ：扫码*/
	public static final String Type_Scan  = "2" ;
	
	/**义务表 id*/
    public String id ;
    
    /**did*/
    public String did ;
    
    /**用户id*/
    public String uid ;
    
    /**料理表 id*/
    public String slid ;
    
    /**共享次数*/
    public String share_num ;
    
    /**返利*/
    public String enjoy_sum ;
    
    /**奉行*/
    public String reward_sum ;
    
    /**份额*/
    public String share_sum ;
    
    /**用户名*/
    public String name ;
    
    /**产品名*/
    public String dtitle ;
    
    /**产品名*/
    public String title;
    
    /**用于填充数据，选择控件是否全显示*/
    public boolean isShowAll ;
    
    /**是否选中*/
    public boolean isSelected ;
    
    /**类型 */
    public String type ;
    
    /**编号*/
    public String num;

	/**
	 * Leaves out type and num, so two rows that differ only in those fields print the same.
	 */
	@Override
	public String toString() {
		return "ObligationBean \n [id=" + id + ", did=" + did + ", uid=" + uid
				+ ", slid=" + slid + ", share_num=" + share_num
				+ ", enjoy_sum=" + enjoy_sum + ", reward_sum=" + reward_sum
				+ ", share_sum=" + share_sum + ", name=" + name + ", dtitle="
				+ dtitle + ", title=" + title + ", isShowAll=" + isShowAll
				+ ", isSelected=" + isSelected + "]";
	}

	
}
