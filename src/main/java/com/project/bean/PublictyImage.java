/*
 * Holds a publicity image exposed as an IPhoto whose path is cover; isAdd flags the list entry
 * that is the add-picture button.
 */
package com.project.bean;

import java.io.Serializable;

/**	
 * id + cover + tid <br/>
 */
public class PublictyImage implements Serializable,IPhoto{
	private static final long serialVersionUID = 1L;
	
	/**ID*/
    public String id ;
    
    /**tid*/
    public String tid ;
    
    /**cover*/
    public String cover ;
    
    /**网络图片*/
    public String netUrl ;
    
    /**是否是加号*/
    public boolean isAdd = false ;

	/**
	 * Always returns 0; the picture is known by cover alone.
	 */
	@Override
	public int getPhotoRes() {
		return 0;
	}
	
	@Override
    public String getPhotoPath() {
        return cover;
    }

	@Override
	public String toString() {
		return "PublictyImage \n [id=" + id + ", tid=" + tid + ", cover="
				+ cover + ", isAdd=" + isAdd + "]";
	}
	
	
}
