package com.ralvalor.cssp.open.web.util;

import com.github.stuxuhai.jpinyin.PinyinHelper;

/** Pinyin initials of Chinese text (other characters kept). */
public class SpellUtil {
	public static String converterToFirstSpell(String text) {
		try {
			return PinyinHelper.getShortPinyin(text);
		} catch (Exception e) {
			return text;
		}
	}
}
