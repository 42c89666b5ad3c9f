package com.project.bean;

import java.io.Serializable;

/**
 * 功能：查询 数据
 * 输入参数: 1,名片 uid + type  <br/>
 *         2,家谱 id + type <br/>
*          3,团队资料和产品库 tid + type
 */
public class QzcodeResult implements Serializable {
	/**
	 * type tells which lookup this was: type 1 pairs with uid, types 2 and 3 with id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**名片*/
	public static final String Type_User_Card = "1" ; 
	
	/**家谱*/
    public static final String Type_User_Papa = "2" ;
    
    /**团队资料*/
    public static final String Type_Team_Info = "3" ;
	
	/**返回用户id*/
    public String uid ;
    
    /**返回id*/
    public String id ;
    
    /**返回类型*/
    public String type ;

}
