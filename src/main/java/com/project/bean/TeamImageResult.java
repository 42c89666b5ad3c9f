/*
 * Holds a team's image addresses as a string array; it is not Serializable.
 */
package com.project.bean;

/**
 * 团队图片地址列表 <br/>
 */
public class TeamImageResult {
	
    public String[] img ;
    
}
