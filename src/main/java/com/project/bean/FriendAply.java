/*
 * Holds a friend or team join request with its requester, display name and icon; state and type
 * are string codes, not numbers.
 */
package com.project.bean;

import java.io.Serializable;

public class FriendAply implements Serializable{
    private static final long serialVersionUID = 1L;

   
    /**
     * Request states are the strings "0", "1" and "2" (untreated, agreed, refused), so compare
     * them with equals, not ==.
     */
    public static final String STATE_Untreated  = "0" ; 
    public static final String STATE_Agree  = "1" ;
    public static final String STATE_Refuse  = "2" ;
    
    public static final String TYPE_Friend  = "1" ;  
    public static final String TYPE_Team  = "2" ; 
    
    public String id;
    public String request_id;
    public String state;
    public String user ;
    public String icon ;
    
    //加好友type  =1   团队 =2
    public String type;
    
    
	 
	@Override
	public String toString() {
		return "\nFriendAply [id=" + id + ", request_id=" + request_id
				+ ", state=" + state + ", user=" + user + ", icon=" + icon
				+ "]";
	}
    
    
}
