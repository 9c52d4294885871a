package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

/**
 * 图片尺寸确定后调整 holder 的回调
 */
public interface ImageFixCallback {

    /**
     * @param holder    图片信息，可修改宽高
     * @param imageReady 图片是否已加载完成
     */
    void onFix(ImageHolder holder, boolean imageReady);

}
