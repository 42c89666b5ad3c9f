// Stand-in for the maker's base library com.heiyue.bean: a contact read from the phone or the SIM card.
package com.heiyue.bean;

public class PhoneContact {
	public String contactName;
	public String mbnumber;
}
