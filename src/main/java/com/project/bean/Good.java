/*
 * Describes one accessory item of a product library entry with its title, description and image
 * addresses; toString prints the images through Arrays.toString.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.Arrays;

public class Good implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id ;
	public String title ;
	public String desc;
	public String[] img;
	
	@Override
	public String toString() {
		return "Good \n[id=" + id + ", title=" + title + ", desc=" + desc
				+ ", img=" + Arrays.toString(img) + "]";
	}
	
	
}
