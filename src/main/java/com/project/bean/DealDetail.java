/*
 * Describes one transaction entry with its time, both parties' names and the share and reward
 * sums, all kept as strings.
 */
package com.project.bean;

import java.io.Serializable;

/**
 * 交易明细：id + nameJiafang + ctime + share_sum + reward_sum + name
 */
public class DealDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String ctime;
    public String reward_sum;
    public String share_sum;
    public String name;
    public String nameJiafang;
    
}
