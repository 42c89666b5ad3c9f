package com.project.agent;

import com.heiyue.alipay.AlipayUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test only: an Alipay that answers every order paid (9000), for the tests that need a paid order. */
@Implements(AlipayUtil.class)
public class PaidAlipay {
	@Implementation
	protected String resultStatus(String orderInfo) {
		return "9000";
	}
}
