/*
 * Holds an account's total income in coin and the RechargeDetail entries listed under it.
 */
package com.project.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账户收入明细
 */
public class AccountDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	/**总收入*/
	public String coin ;

	/**详情*/
	public List<RechargeDetail> list ;

	
}
