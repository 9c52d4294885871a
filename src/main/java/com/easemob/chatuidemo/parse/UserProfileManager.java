/*
 * Keeps the global DemoApplication nickname in step with the logged-in user and with nickname
 * changes pushed to Hyphenate.
 */
package com.easemob.chatuidemo.parse;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 当前用户在环信中的资料（昵称）
 */
public class UserProfileManager {

    /** 取当前登录用户的昵称作为环信昵称 */
    public void asyncGetCurrentUserInfo() {
        User user = UserManager.getInstance().getCurrentUser();
        // A missing user or nick leaves the previous global nickname in place.
        if (user != null && user.getNick() != null) {
            DemoApplication.currentUserNick = user.getNick();
        }
    }

    /** 修改环信昵称，成功返回 true */
    public boolean updateParseNickName(String nickName) {
        boolean updated = EMClient.getInstance().updateCurrentUserNick(nickName);
        // The global nickname changes only after EMClient reports that the update succeeded.
        if (updated) {
            DemoApplication.currentUserNick = nickName;
        }
        return updated;
    }
}
