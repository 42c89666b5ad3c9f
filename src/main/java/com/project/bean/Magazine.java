/*
 * Holds a magazine shown through TipBean, whose getName returns nickname rather than name;
 * isSelected marks a chosen entry.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 杂志：id + cover + nickname + name
 */
public class Magazine implements Serializable,TipBean{
	private static final long serialVersionUID = 1L;
	public String id;
	public String cover;
	public String nickname;
	public String name;
	
	public boolean isSelected = false;
	
	/**杂志*/
	@Override
    public String getName() {
        return nickname;
    }
	

    @Override
    public String getId() {
        return id;
    }
	
	
	
	/**
	 * Equal ids mean equal magazines, whatever name or isSelected holds, and hashCode matches, so
	 * a set keeps one per id; id must be non-null first.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Magazine other = (Magazine) obj;
		if (!id.equals( other.id))
			return false;
		
		return true;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return "\n Magazine [id=" + id + ", cover=" + cover + ", nickname="
				+ nickname + ", name=" + name + ", isSelected=" + isSelected
				+ "]";
	}

	
	
}
