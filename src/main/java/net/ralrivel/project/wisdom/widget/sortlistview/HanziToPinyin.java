/*
 * Splits a string into tokens using pinyin4j. Each run of ASCII other than space becomes one LATIN
 * token. Characters pinyin4j knows become PINYIN tokens carrying their first reading, and any
 * other character becomes an UNKNOWN token that holds itself. Spaces only end a Latin run and
 * produce no token. The shared format set in the constructor gives every reading in uppercase,
 * without tones, with ü written as v.
 */
package net.ralrivel.project.wisdom.widget.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：把字符串切成 Token，汉字的 target 为大写无声调拼音，其他字符原样保留
 */
public class HanziToPinyin {

    private static final HanziToPinyin sInstance = new HanziToPinyin();

    private final HanyuPinyinOutputFormat mFormat;

    public static class Token {

        public static final int LATIN = 1;

        public static final int PINYIN = 2;

        public static final int UNKNOWN = 3;

        /** LATIN、PINYIN 或 UNKNOWN */
        public int type;

        /** 原文 */
        public String source;

        /** 拼音（汉字）或原文 */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return sInstance;
    }

    /**
     * 连续的拉丁字符合成一个 Token，每个汉字一个 Token，其他字符各一个 Token
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        StringBuilder latin = new StringBuilder();
        // Empty input returns an empty list.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // E.g. for "ab 中c", 'a' and 'b' are buffered, the space flushes LATIN "ab" and is
            // dropped, 中 gives a PINYIN token with target ZHONG, and 'c' is flushed after the
            // loop.
            if (c < 0x80 && c != ' ') {
                latin.append(c);
                continue;
            }
            // Flushing before handling the current character keeps tokens in input order.
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            if (c == ' ') {
                continue;
            }
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
            } else {
                tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private String toPinyin(char c) {
        try {
            // Characters that are not Han give null here, which sends them to UNKNOWN.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            if (pinyins != null && pinyins.length > 0) {
                // Characters with several readings keep only the first.
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // A format error is only logged, and the character then becomes UNKNOWN.
            e.printStackTrace();
        }
        return null;
    }
}
