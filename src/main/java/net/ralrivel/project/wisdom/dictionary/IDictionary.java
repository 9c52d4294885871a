/*
 * Contract for dictionary entries that pair an int value with a display label.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 字典接口：值和显示名称
 */
public interface IDictionary {

    int getValue();

    String getLabel();
}
