/*
 * Static pinyin helpers built on jpinyin: one returns the initial of each character, the other the
 * full spelling without tones.
 */
package com.ralvalor.cssp.ums.service.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * 汉字转拼音
 */
public final class SpellUtil {

    /**
     * @return 拼音首字母，如“张三”为“zs”；非汉字原样保留
     */
    public static String converterToFirstSpell(String chines) {
        return PinyinHelper.getShortPinyin(chines);
    }

    /**
     * @return 全拼，如“张三”为“zhangsan”；非汉字原样保留
     */
    public static String converterToSpell(String chines) {
        // The empty separator joins syllables directly, and WITHOUT_TONE drops tone marks, so
        // syllables come back as plain letters.
        return PinyinHelper.convertToPinyinString(chines, "", PinyinFormat.WITHOUT_TONE);
    }
}
