/*
 * Holds one search suggestion; getName returns its font text, so it can serve as a TipBean.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * Tip列表bean<br/>
 */
public class SearchTip implements Serializable,TipBean{
    private static final long serialVersionUID = 1L;

    /**id */
    public String id ;
    
    /**font*/
    public String font ;
    @Override
    public String getName() {
        return font;
    }
    
    @Override
    public String getId() {
        return id;
    }
}
