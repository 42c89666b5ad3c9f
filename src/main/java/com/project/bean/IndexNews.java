package com.project.bean;

import java.io.Serializable;

/**
 * 消息列表<br/>
 */
public class IndexNews implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**
     * These are string flags; the is* fields below use "0" for none unread and "1" for unread.
     */
    public static final String TYPE_NO  = "0" ; //未读
    public static final String TYPE_YES = "1" ; //已读
    
    /**系统消息未读数*/
    public String SysNum;

    /**
     * 消息首页：1，系统 SysNum + isShare + isTrends + isTeamA <br/>
     * 2，动态 tid + Ttitle + Tctime + isExpert + eid + Etitle + Ectime +
     * isJournal + jid + Jtitle + Jctime <br/>
     */
    public String isShare ;//分享消息：0无未读，1有未读
    
    /**
     * Compare these flags with equals, and treat null as no data received.
     */
    public String isTrends;//个人动态：0 无未读，1，有未读
    
    public String isTeamA;//Team新申请列表：0，无未读，1，有未读
    
    /**
     * T-prefixed fields describe the latest team item, E-prefixed the expert item, and J-prefixed
     * the magazine item.
     */
    public String tid ;//系统team动态消息
    
    public String Ttitle;//Team动态消息标题
    
    public String Tctime;//团队动态消息时间
    
    /**专家咨询是否有未读*/
    public String isExpert ;
    
    public String eid;//专家id
    
    public String Etitle ;//专家title
    
    public String Ectime;//专家ctime
    
    /**杂志新闻是否有未读*/
    public String isJournal ; //0无未读，1，有未读
    
    public String jid;//系统杂志id
    
    public String Jtitle;//最新杂志的文章标题
    
    public String Jctime;//最新杂志发布时间
	@Override
	public String toString() {
		return "IndexNews [SysNum=" + SysNum + ", isShare=" + isShare
				+ ", isTrends=" + isTrends + ", isTeamA=" + isTeamA + ", tid="
				+ tid + ", Ttitle=" + Ttitle + ", Tctime=" + Tctime
				+ ", isExpert=" + isExpert + ", eid=" + eid + ", Etitle="
				+ Etitle + ", Ectime=" + Ectime + ", isJournal=" + isJournal
				+ ", jid=" + jid + ", Jtitle=" + Jtitle + ", Jctime=" + Jctime
				+ "]";
	}
    
    
}
