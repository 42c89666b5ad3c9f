/*
 * Holds one of a user's magazines, exposed as a TipBean through joid and j_name; isSelected marks
 * a chosen entry.
 */
package com.project.bean;

import java.io.Serializable;

public class UserMagazine implements Serializable,TipBean{
	private static final long serialVersionUID = 1L;
	
	/**id*/
	public String joid;
	
	/**封面*/
	public String cover;
	
	/**名称*/
	public String j_name;
	
	public boolean isSelected = false;

	@Override
    public String getName() {
        return j_name;
    }
	
    @Override
    public String getId() {
        return joid;
    }

	
	
	/**
	 * Starts with a newline, so a printed list shows one entry per line.
	 */
	@Override
	public String toString() {
		return "\n UserMagazine [joid=" + joid + ", cover=" + cover
				+ ", j_name=" + j_name + ", isSelected=" + isSelected + "]";
	}
	
	
}
