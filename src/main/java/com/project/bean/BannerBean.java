/*
 * Wraps a banner's id, image, type and link as a Banner, so banner display code can read it;
 * getUrl is how that code gets the image address.
 */
package com.project.bean;

import com.heiyue.bean.Banner;

/**
 * 封装的Banner
 */
public class BannerBean implements Banner{
	public String banner_id ;
	public String banner_image ;
	public String banner_type ;
	public String banner_url ;
	
	public BannerBean() {
		super();
	}
	public BannerBean(String banner_id, String banner_image,
			String banner_type, String banner_url) {
		super();
		this.banner_id = banner_id;
		this.banner_image = banner_image;
		this.banner_type = banner_type;
		this.banner_url = banner_url;
	}
	public BannerBean(String banner_image) {
		super();
		this.banner_image = banner_image;
	}
	@Override
	public String toString() {
		return "BannerBean [banner_id=" + banner_id + ", banner_image="
				+ banner_image + ", banner_type=" + banner_type
				+ ", banner_url=" + banner_url + "]";
	}
	@Override
	public int getResource() {
		return 0;
	}
	/**
	 * Returns banner_image, not banner_url, so the address shown comes from the image field.
	 */
	@Override
	public String getUrl() {
		return banner_image;
	}
	
	
	
}
