package com.project.config;

/**
 * 微信支付状态，WxPayUtil 写入
 */
public class ShareKeys {
	/** 已发起微信支付，尚未收到结果 */
	public static boolean isPayingWX = false;
	/** 最近一次微信支付是否成功 */
	public static boolean isWxPaySuccess = false;
}
