/*
 * Holds a team's member list, its tid and is_leader, which is "1" for a leader and "2" for a
 * member without edit rights.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：团队列表
 * 输出:     list(User) + is_leader + tid <br/>
 */
public class TeamList implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**是leader*/
    public static final String Team_Is_Leader = "1";
    
    /**不是leader 没有修改权限*/
    public static final String Team_Is_User = "2";

    /** 用户列表 */
    public List<User> list;

    /** 是否是leader */
    public String is_leader;
    
    /** 团队Id*/
    public String tid;

    /**
     * Prints each User through its own toString.
     */
    @Override
    public String toString() {
        return "TeamList [list=" + list + ", is_leader=" + is_leader + ", tid=" + tid + "]";
    }

}
