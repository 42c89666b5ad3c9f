// Stand-in for the maker's base library com.heiyue.net: what a screen hands to a ServerDao call.
package com.heiyue.net;

public interface RequestCallBack<T> {
	void start();

	void finish(NetResponse<T> result);
}
