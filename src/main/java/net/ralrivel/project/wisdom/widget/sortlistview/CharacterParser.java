/*
 * Eagerly created singleton with a private constructor; it holds no state and has no method
 * besides getInstance.
 */
package net.ralrivel.project.wisdom.widget.sortlistview;

/**
 * 汉字转换成拼音的类（单例）
 */
public class CharacterParser {

    private static final CharacterParser sInstance = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }
}
