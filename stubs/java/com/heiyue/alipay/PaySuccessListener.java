// Stand-in for the maker's base library com.heiyue.alipay: how an Alipay payment ended.
package com.heiyue.alipay;

public interface PaySuccessListener {

	void paySuccess();

	void payGiveUp();

	/** code is Alipay's resultStatus. */
	void payError(Object code);
}
