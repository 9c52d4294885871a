/*
 * Names the modules that files belong to, each with an int code from 1 to 3 and a lowercase
 * English label; parse maps a code back to its module, and getEnumValues lists all three in
 * declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 文件模块编码
 */
public enum FileModelEnum implements IDictionary {
    HeaderImage(1, "header"),
    Notice(2, "notice"),
    Photo(3, "photo");

    private final int value;
    private final String label;

    private FileModelEnum(int value, String label){
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Lookup is by code only; a code such as 4 returns null, and there is no lookup by label.
     */
    public static FileModelEnum parse(int value){
        FileModelEnum fileModelEnum = null;
        switch (value) {
            case 1:
                fileModelEnum = HeaderImage;
                break;
            case 2:
                fileModelEnum = Notice;
                break;
            case 3:
                fileModelEnum = Photo;
                break;
        }
        return fileModelEnum;
    }
    public static List<FileModelEnum>getEnumValues() {
        return Arrays.asList(FileModelEnum.values());
    }
}
