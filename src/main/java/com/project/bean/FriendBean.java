/*
 * Holds a contact or friend with the pinyin and initial letter that PinyinComparator sorts on
 * through PYBean; getId and getBeanName return fid and name.
 */
package com.project.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * 好友信息，支持按拼音排序 <br/>
 */
@SuppressLint("DefaultLocale")
public class FriendBean implements Serializable,PYBean{
	private static final long serialVersionUID = 1L;
	public String fid;
	public String icon;
	public String name;
	//status 是否成为好友  如果注册  1  邀请=2
	public int status = 2;
	//手机号码
	public String phone ;
	
	//拼音
	public String Pys;
	//首字母
	public String Bean_prefix;
	
	/**
	 * Leaves status at 2, the invite value, until a caller sets 1 for a registered contact.
	 */
	public FriendBean() {
	}
	
	public FriendBean(String fid, String icon, String name) {
		super();
		this.fid = fid;
		this.icon = icon;
		this.name = name;

	}
	
	
	@Override
    public String getId() {
        return fid;
    }

    @Override
    public String getPys() {
        return Pys;
    }

    /**
     * Returns the stored initial as is; a null or blank value puts this bean ahead of the others
     * in PinyinComparator.
     */
    @Override
    public String getBean_prefix() {
        return Bean_prefix;
    }

    @Override
    public String getBeanName() {
        return name;
    }

    @Override
    public String getPhoneNum() {
        return phone;
    }


    @Override
	public String toString() {
		return " \n FriendBean [fid=" + fid + ", icon=" + icon + ", name="
				+ name + ", phone=" + phone + ", status=" + status + "]";
	}

	
    
  
    
}
