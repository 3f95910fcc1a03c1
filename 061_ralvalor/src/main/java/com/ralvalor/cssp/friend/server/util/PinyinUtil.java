/*
 * Turns Chinese text into pinyin, either as the first letters only or as full syllables without
 * tones. Null or blank input gives an empty string, and any whitespace is removed from the result.
 */
package com.ralvalor.cssp.friend.server.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import org.apache.commons.lang3.StringUtils;

public class PinyinUtil {
	
	
	public static String getCharactersPy(String chines){
		String pinyinName="";
		if(StringUtils.isNotBlank(chines)){
			pinyinName = PinyinHelper.getShortPinyin(chines);
			//去掉可能出现的空白字符
			if(StringUtils.containsWhitespace(pinyinName))
				pinyinName = StringUtils.deleteWhitespace(pinyinName);
		}
		return pinyinName;
	}
	
	public static String getCharactersPinyin(String chines){
		String pinyinName="";
		if(StringUtils.isNotBlank(chines)){
			// The empty separator joins the syllables directly, and tone marks are dropped.
			pinyinName = PinyinHelper.convertToPinyinString(chines, "", PinyinFormat.WITHOUT_TONE);
			//去掉可能出现的空白字符
			if(StringUtils.containsWhitespace(pinyinName))
				pinyinName = StringUtils.deleteWhitespace(pinyinName);
		}
		return pinyinName;
	}

}
