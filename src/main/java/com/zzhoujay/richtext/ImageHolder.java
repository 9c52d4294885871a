/*
 * Carries one rich-text image: a fixed source and position, plus a mutable display size and
 * auto-fix flag that callbacks and ImageTarget.checkWidth adjust before drawing.
 */
package com.zzhoujay.richtext;

/**
 * 富文本中一张图片的地址与显示尺寸
 */
public class ImageHolder {

    private final String source;
    private final int position;
    /**
     * Width and height stay 0 until a caller sets them.
     */
    private int width;
    private int height;
    private boolean autoFix;

    public ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return true 时图片按控件宽度等比缩放
     */
    public boolean isAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }
}
