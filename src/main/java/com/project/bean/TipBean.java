/*
 * Gives tip lists a name and an id, whatever the bean type.
 */
package com.project.bean;

public interface TipBean {
    
	public String getName();
	
	public String getId();
}
