package com.project.bean;

public interface PYBean {
	
	/**
	 * Of these getters, PinyinComparator reads only getBean_prefix; getPys plays no part in
	 * ordering.
	 */
	public String getId();

	/**
	 * @return 拼音(柏林)
	 * */
	public String getPys();
	
	/**
	 * @return 首字母 (B)
	 * */
	public String getBean_prefix();
	
	public String getBeanName();
	
	
	public String getPhoneNum();

}
