/*
 * Maps download states to the int codes 1 through 5, each with a display label; parse turns a
 * stored code back into its constant, and getEnumValues lists all states in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * @Comment 文件下载状态
 */
public enum DownloadStateEnum implements IDictionary {
    Waiting(1, "等待中"),
    Downloading(2, "下载中"),
    Paused(3, "已暂停"),
    Failed(4, "下载失败"),
    Succeed(5, "已完成");

    private int value;
    private String label;

    private DownloadStateEnum(int value, String label){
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
     * Looks the code up with a switch over the same numbers the constants carry, so a new constant
     * needs a matching case here; any other code, such as 0 or 6, leaves the result null.
     */
    public static DownloadStateEnum parse(int value){
        DownloadStateEnum downloadStateEnum = null;
        switch (value) {
            case 1:
                downloadStateEnum = Waiting;
                break;
            case 2:
                downloadStateEnum = Downloading;
                break;
            case 3:
                downloadStateEnum = Paused;
                break;
            case 4:
                downloadStateEnum = Failed;
                break;
            case 5:
                downloadStateEnum = Succeed;
                break;
        }
        return downloadStateEnum;
    }
    public static List<DownloadStateEnum>getEnumValues() {
        return Arrays.asList(DownloadStateEnum.values());
    }
}
