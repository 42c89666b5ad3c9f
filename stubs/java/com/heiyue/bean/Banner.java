// Stand-in for the maker's base library com.heiyue.bean: a banner picture, from a resource or an address.
package com.heiyue.bean;

public interface Banner {

	/** A drawable resource, or 0 when the picture comes from getUrl(). */
	int getResource();

	String getUrl();
}
