// Stand-in for the maker's base library com.heiyue.net: the result handed to a RequestCallBack.
package com.heiyue.net;

public class NetResponse<T> {
	/** Parsed data of a successful call, else null. */
	public T content;
	/** Never null. */
	public NetMsg netMsg = new NetMsg();

	public static class NetMsg {
		public boolean success;
		public String error_code;
		public String msg;
	}
}
