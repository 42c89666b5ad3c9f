/*
 * Pairs a local icon resource id with a URL and a display name, and exposes them through
 * IDisplayIcon.
 */
package com.project.bean;

import java.io.Serializable;

public class DisplayIcon implements Serializable, IDisplayIcon {
	private static final long serialVersionUID = 1L;
	
	public int icon ;
	public String url;
	public String name;
	
	
	
	public DisplayIcon(int icon, String url, String name) {
		this.icon = icon;
		this.url = url;
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getIcon() {
		return icon;
	}

	/**
	 * Has no category id, so getCid always returns null here.
	 */
	@Override
	public String getCid() {
		return null;
	}

	


}
