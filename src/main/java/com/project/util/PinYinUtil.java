/*
 * Converts text to toneless lowercase pinyin one character at a time, as whole syllables or first
 * letters. Both methods use one pinyin4j format that the static block configures once.
 */
package com.project.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、无声调)，非汉字原样保留；null 得到 ""
 */
public class PinYinUtil {
	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 spells lv and its first letter is l.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 全拼，如 "张三" 得 "zhangsan" */
	public static String CN2Spell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese != null) {
			for (char c : chinese.toCharArray()) {
				String py = toPinyin(c);
				// Characters without a reading are copied unchanged, so "A1张" spells "A1zhang".
				if (py == null) {
					sb.append(c);
				} else {
					sb.append(py);
				}
			}
		}
		return sb.toString();
	}

	/** 每个字的首字母，如 "张三" 得 "zs" */
	public static String CN2FirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		if (chinese != null) {
			for (char c : chinese.toCharArray()) {
				String py = toPinyin(c);
				sb.append(py == null ? c : py.charAt(0));
			}
		}
		return sb.toString();
	}

	private static String toPinyin(char c) {
		// ASCII never has a pinyin reading, so the library lookup is skipped.
		if (c < 128) {
			return null;
		}
		try {
			String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// A polyphonic character yields only its first listed reading. A null or empty array
			// means the character has no reading.
			return arr == null || arr.length == 0 || arr[0].length() == 0 ? null : arr[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
