/*
 * Holds one message: an int kind code, a read flag and a timestamp.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.Date;

public class NewsBean implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public static final int Type_Product = 1;
    public static final int Type_Friend_Recommen = 2;
    public static final int Type_Xieyi = 3;
    public static final int Type_Friend_Apply = 4;
    public static final int Type_Tean_Apply = 5;
    
    /**
     * is_read holds "1" for unread and "2" for read, so compare it with these constants by equals.
     */
    public static final String Type_Read_No  = "1" ;
    public static final String Type_Read_Yes  = "2" ;
    
    public static final String Type_Friend_Agree  = "1" ;
    public static final String Type_Friend_Refuse  = "2" ;
    
    
    
    public String id ;
    public String title ;
    public String cover ;
    public String desc ;
    /** 
     * 1  未读  2  已读
     * */
    public String is_read ;
    public String uid ;
    public String r_id ;
    public int type ;
    public String atta;
    
    /**
     * Defaults to now in seconds, the first ten digits of the millisecond clock, e.g.
     * 1700000000123 gives 1700000000.
     */
    public String ctime = (new Date().getTime() + "").substring(0,10);
}
