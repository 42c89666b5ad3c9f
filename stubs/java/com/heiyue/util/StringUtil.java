// Stand-in for the maker's base library com.heiyue.util: string checks.
package com.heiyue.util;

public class StringUtil {

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
