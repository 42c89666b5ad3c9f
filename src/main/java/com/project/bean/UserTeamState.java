/*
 * Holds a team id and a state, where "1" means leader.
 */
package com.project.bean;

public class UserTeamState {
	
	/**是leader*/
	public static final String State_Is_Leader = "1";
	
	/**团队id*/
	public String tid;
	
	/**是或者否*/
	public String state;

}
