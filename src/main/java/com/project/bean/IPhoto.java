/*
 * Lets an image be given either as a file path or as a resource id.
 */
package com.project.bean;

import java.io.Serializable;

public interface IPhoto extends Serializable{

	/**获取文件地址*/
    public String getPhotoPath();
    
    public int getPhotoRes();
}
