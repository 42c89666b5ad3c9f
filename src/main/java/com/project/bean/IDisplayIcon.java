package com.project.bean;

/**
 * getCid may return null, and DisplayIcon never supplies one.
 */
public interface IDisplayIcon {
	
	/**显示名称*/
	public String getDisplayName();
	
	/**获取URL*/
	public String getUrl();
	
	/**获取Icon*/
	public int getIcon();
	
	/**cid*/
	public String getCid();
}
