/*
 * Turns a string into lowercase, toneless pinyin one char at a time: a fixed brand reading first,
 * then the first reading from pinyin4j, and the char itself when neither gives one.
 */
package com.sytalia.jyxca.brandcar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音(交给pinyin4j)，非汉字原样保留
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	/** 多音字在汽车品牌中的读音(长安、长城读chang) */
	private static final Map<Character, String> BRAND_READINGS = new HashMap<Character, String>();

	static {
		BRAND_READINGS.put('长', "chang");
	}

	/**
	 * Lowercase, no tone marks, and ü written as v.
	 */
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一个字符串转成拼音，如 宝马 -> baoma
	 */
	public String getSelling(String chinese) {
		StringBuilder buffer = new StringBuilder();
		// chinese must not be null; an empty string gives an empty result.
		for (char c : chinese.toCharArray()) {
			String reading = BRAND_READINGS.get(c);
			if (reading == null) {
				try {
					String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
					if (readings != null && readings.length > 0) {
						// For chars with several readings only the first is used unless the map
						// overrides it.
						reading = readings[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					reading = null;
				}
			}
			if (reading == null) {
				// A char with no reading or a format error is kept as is, e.g. "长7" gives
				// "chang7".
				buffer.append(c);
			} else {
				buffer.append(reading);
			}
		}
		return buffer.toString();
	}
}
