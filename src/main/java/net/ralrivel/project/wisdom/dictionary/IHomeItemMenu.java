/*
 * Label and icon-id pair implemented by the four HomeItemItemMenu enums, so their default lists
 * share one element type.
 */
package net.ralrivel.project.wisdom.dictionary;

/**
 * 首页菜单选项枚举接口
 */
public interface IHomeItemMenu {
    String getLabel();
    int getImgId();
}
