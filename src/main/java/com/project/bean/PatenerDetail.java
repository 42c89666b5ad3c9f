/*
 * Pairs a total sum string with the PatenerBean rows listed under it.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.List;

public class PatenerDetail implements Serializable{

    private static final long serialVersionUID = 1L;
    public String sum ;
    
    public List<PatenerBean> list;

}
