/*
 * Converts Chinese text to pinyin with pinyin4j, either as initial letters or as full syllables.
 * getAlpha and converterToFirstSpell have identical bodies: each character above code 128 becomes
 * the uppercase first letter of its first pinyin reading, and other characters are kept. Neither
 * of them checks for null input. getPingYin instead writes whole lowercase, toneless syllables for
 * characters in the common CJK range and keeps everything else.
 */
package net.ralrivel.project.wisdom.function.team.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	
	/**
	 * 把汉字转成拼音首字母
	 */
	public static String getAlpha(String text) {
		char[] array = text.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		// 设置大写
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		// 设置不带音调
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String letter = "";
		for (int i = 0; i < array.length; i++) {
			// 判断是否为汉字
			if (array[i] > 128) {
				try {
					// 将汉字转成拼音 王->WANG
					String[] strArray = PinyinHelper
							.toHanyuPinyinStringArray(array[i], format);
					// A character with several readings uses the first one. For example, "王a"
					// gives 王 → WANG → 'W' followed by 'a', so the result is "Wa".
					letter += strArray != null && strArray.length > 0 ? strArray[0].charAt(0) : array[i];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// When the format is rejected, this character adds nothing and the loop
					// continues with the next one.
					e.printStackTrace();
				}
			} else {
				// 如果不是汉字，原样保留
				letter += array[i];
			}

		}
		return letter;
	}
	
	/**
	 * 返回输入字符串对应搜索的拼音
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 comes out as "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		// The literal text "null" is treated like missing input, and all three cases return "*".
		if (inputString == null || inputString.length() <= 0 || "null".equals(inputString)) {
			return "*";
		}

		// Trimming happens after the emptiness check, so "   " returns "" rather than "*".
		char[] input = inputString.trim().toCharArray();
		String output = "";

		try {
			for (char curchar : input) {
				// Only U+4E00 to U+9FA5 is converted. For example, "王a" becomes "wanga", and
				// characters outside that range are copied unchanged.
				if (java.lang.Character.toString(curchar).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
					output += temp[0];
				} else
					output += java.lang.Character.toString(curchar);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// Unlike getAlpha, an exception here abandons the rest of the string and returns only
			// what was built before it.
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	  * 转换成首字母
	  * @param chines String
	 * @return String
	 */ 
	public static String converterToFirstSpell(String chines) { 
	     String pinyinName = ""; 
	     char[] nameChar = chines.toCharArray(); 
	     HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat(); 
	     defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE); 
	     defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE); 
	     for (int i = 0; i < nameChar.length; i++) { 
	         if (nameChar[i] > 128) { 
	             try { 
	                 String[] strArray = PinyinHelper.toHanyuPinyinStringArray( 
	                         nameChar[i], defaultFormat); 
	                 pinyinName += strArray != null && strArray.length > 0 ? strArray[0].charAt(0) : nameChar[i]; 
	             } catch (BadHanyuPinyinOutputFormatCombination e) { 
	                 e.printStackTrace(); 
	             } 
	         } 
	         else { 
	             pinyinName += nameChar[i]; 
	         } 
	     } 
	     return pinyinName; 
	 } 
	
}
