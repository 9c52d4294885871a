/*
 * Shows the recommend-friends screen by inflating its layout; this class sets no header, listeners
 * or data of its own.
 */
package net.ralrivel.project.wisdom.function.set;

import android.os.Bundle;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 模块名称：推荐朋友
 * 类说明：RecommendFriendsActivity
 */
public class RecommendFriendsActivity extends SubFragmentActivity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主布局
        setContentView(R.layout.activity_set_recommend_friends);
    }
}
