// Stand-in for the UMeng social share SDK: entry point that takes platform results back.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** 没有平台应用返回结果，分享已在 ShareAction.open 中完成 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
