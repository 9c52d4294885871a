package net.ralrivel.project.wisdom.function.chat;

import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 消息（会话列表）页面；标题显示未读消息总数
 */
public class MobMainActivity extends SubFragmentActivity {

    /** 当前打开的会话列表页面，没有时为 null */
    public static MobMainActivity activityInstance;

    public ChatAllHistoryFragment chatHistoryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_main);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        activityInstance = this;
        chatHistoryFragment = new ChatAllHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.chat_main_container, chatHistoryFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    /** 标题中的未读消息数 */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        String title = "消息";
        setHeaderTitle(count > 0 ? title + "(" + count + ")" : title);
    }

    @Override
    public void hxRefreshUI() {
        super.hxRefreshUI();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
                chatHistoryFragment.refresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }
}
