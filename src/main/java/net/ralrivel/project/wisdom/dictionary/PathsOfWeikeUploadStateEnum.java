/*
 * Upload states numbered 0 to 8, written in hex, matching the legend above the enum. It does not
 * implement the label interface the other dictionaries use: it carries only a code, read through
 * the public field val or getVal. parse turns a code back into a constant by fixed case labels and
 * does not read val.
 */
package net.ralrivel.project.wisdom.dictionary;

// 0:未准备状态、1:准备完毕，可以上传 、2:转码失败、3:上传中、4:暂停、5:上传删除、6:来源文件删除、7:压缩视频文件、8:转码通过，进入上传数量、
public enum PathsOfWeikeUploadStateEnum {
    /**
     * 未准备状态
     */
    PREPARE(0x00),
    /**
     * 准备完毕，可以上传
     */
    SUCCESS(0x01),
    /**
     * 转码失败
     */
    FAILURE(0x02),
    UPLOADING(0x03),// 3
    PAUSE(0x04),// 4
    DELETE(0x05),// 5
    STOP(0x06),// 6
    COMPRESS(0x07),//7
    PASSUPCOUNT(0x08);

    /**
     * The initializer 0 is overwritten by the constructor for every constant, so each constant's
     * val equals its declared code; for example, PAUSE holds 4.
     */
    public int val = 0;

    PathsOfWeikeUploadStateEnum(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }

    /**
     * 解析枚举类,与value值
     */
    public static PathsOfWeikeUploadStateEnum parse(int selStr) {
        // Codes outside 0 to 8, including negatives, return null. Code 0 maps to PREPARE, so 0 is
        // a real state here and not an absent value.
        PathsOfWeikeUploadStateEnum raf;
        switch (selStr) {
            case 0x00:
                raf = PathsOfWeikeUploadStateEnum.PREPARE;
                break;
            case 0x01:
                raf = PathsOfWeikeUploadStateEnum.SUCCESS;
                break;
            case 0x02:
                raf = PathsOfWeikeUploadStateEnum.FAILURE;
                break;
            case 0x03:
                raf = PathsOfWeikeUploadStateEnum.UPLOADING;
                break;
            case 0x04:
                raf = PathsOfWeikeUploadStateEnum.PAUSE;
                break;
            case 0x05:
                raf = PathsOfWeikeUploadStateEnum.DELETE;
                break;
            case 0x06:
                raf = PathsOfWeikeUploadStateEnum.STOP;
                break;
            case 0x07:
                raf = PathsOfWeikeUploadStateEnum.COMPRESS;
                break;
            case 0x08:
                raf = PathsOfWeikeUploadStateEnum.PASSUPCOUNT;
                break;
            default:
                raf = null;
                break;
        }
        return raf;
    }
}
