/*
 * Returns the pinyin initials of the text using jpinyin's short pinyin with all whitespace
 * removed; null or blank input gives an empty string, never null.
 */
package com.ralvalor.cssp.oms.web.util;

import com.github.stuxuhai.jpinyin.PinyinHelper;

import org.apache.commons.lang3.StringUtils;

/** Pinyin initials of Chinese text (as 061 friend PinyinUtil). */
public class PinyinUtil {

    public static String getCharactersPy(String chines) {
        String pinyinName = "";
        if (StringUtils.isNotBlank(chines)) {
            pinyinName = StringUtils.deleteWhitespace(PinyinHelper.getShortPinyin(chines));
        }
        return pinyinName;
    }
}
