/*
 * Orders PYBean items by the first letter of their initial, upper-cased, and places null or blank
 * initials first.
 */
package com.project.bean;

import android.annotation.SuppressLint;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PYBean> {

	@SuppressLint("DefaultLocale")
	@Override
	public int compare(PYBean o1, PYBean o2) {
		
		String py1 = o1.getBean_prefix();
		String py2 = o2.getBean_prefix();
		//为空的排在前面
		if (isEmpty(py1) && isEmpty(py2))
            return 0;
        if (isEmpty(py1))
            return -1;
        if ((isEmpty(py2)))
            return 1;
		
        String str1 = "";
        String str2 = "";
        try {
            // Only one character is compared, so "bai" and "Bo" tie at "B", and a stable sort
            // keeps their incoming order.
            str1 = o1.getBean_prefix().toUpperCase().substring(0, 1);
            str2 = o2.getBean_prefix().toUpperCase().substring(0, 1);
        } catch (Exception e) {
            System.out.println("某个str为\" \" 空");
        }
        return str1.compareTo(str2);
	}

	
	/**
	 * Treats a whitespace-only string as empty.
	 */
	private boolean isEmpty(String str){
		return str == null ? true : "".equals(str.trim());
	}
}
