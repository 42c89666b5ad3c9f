/*
 * Holds one account record: amount, source type, income or expense state and time, all as strings;
 * the separate int codes 0 to 2 stand for account, recharge and withdrawal.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 账户明细 <br/>
 * 参数: sum + type + state + ctime <br/>
 */
public class RechargeDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**type:1 分享  2 奖励   3赏金*/ 
    public static final String Desc_Share     = "1" ;
    public static final String Desc_Jiangli   = "2" ;
    public static final String Desc_Shang     = "3" ;
    
    
    /**
     * state is "1" for income and "2" for expense; type uses "1" to "3" for share, reward and
     * bounty.
     */
    public static final String State_Income  = "1" ; //收入
    public static final String State_Expend  = "2" ; //支出
    
    public String sum ;    
    public String type ;    
    public String state ;   
    public String ctime ;   
    
    public static final int TYPE_ACCOUNT   = 0 ;
    public static final int TYPE_RECHARGE  = 1 ;
    public static final int TYPE_TIXIAN    = 2 ;
    
}
