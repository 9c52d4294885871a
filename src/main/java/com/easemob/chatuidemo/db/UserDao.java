/*
 * Forwards contact writes to the DemoDBManager singleton and ignores the Context, so writes go to
 * the current account's database.
 */
package com.easemob.chatuidemo.db;

import java.util.List;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

/**
 * 本地好友表
 */
public class UserDao {

    public UserDao(Context context) {
    }

    public void saveContact(User user) {
        DemoDBManager.getInstance().saveContact(user);
    }

    /** 用这个列表替换全部好友 */
    public void saveContactList(List<User> contactList) {
        // An empty list clears all stored contacts.
        DemoDBManager.getInstance().saveContactList(contactList);
    }

    public void deleteContact(String username) {
        DemoDBManager.getInstance().deleteContact(username);
    }
}
