/*
 * Holds a team's name, slogan and cover with its list of ProductLib entries; toString prints the
 * whole list through each entry's toString.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.List;

public class TeamInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**小组名称*/
	public String name;
	/**slogan*/
	public String slogan;
	/**封面*/
	public String cover;
	
	/**材料库*/
	public List<ProductLib> depot ;
	
	@Override
	public String toString() {
		return "TeamInfo [name=" + name + ", slogan=" + slogan + ", cover="
				+ cover + ", depot=" + depot + "]";
	}
	
	
	
}
