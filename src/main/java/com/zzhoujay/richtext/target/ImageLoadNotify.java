/*
 * Callback invoked when one image load finishes, given the object that finished.
 */
package com.zzhoujay.richtext.target;

/**
 * 一张图片加载结束的通知
 */
public interface ImageLoadNotify {

    void done(Object from);

}
