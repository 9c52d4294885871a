/*
 * Stores contacts, group members and invite messages in SQLite, with one database file per
 * Hyphenate account. Every public method is synchronized on the single instance and goes through
 * db(), which reopens the helper whenever the logged-in account differs from the one it was opened
 * for. Contacts keep username, nick, realname and mobile in columns for lookup, plus the whole
 * User as Gson JSON; reads rebuild users from that JSON alone. Invite messages are stored column
 * by column, with status saved as its enum ordinal.
 */
package com.easemob.chatuidemo.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;

/**
 * 环信本地数据库（每个环信帐号一个文件）：好友、群成员和邀请消息
 */
public class DemoDBManager {

    private static final DemoDBManager INSTANCE = new DemoDBManager();

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which changes nothing, so files created
     * at version 1 keep their original tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String CONTACT_TABLE = "uers";
    private static final String GROUP_CONTACT_TABLE = "group_contacts";
    private static final String MESSAGE_TABLE = "new_friends_msgs";

    /**
     * Shared by both contact tables. username is the primary key, so replace overwrites a row with
     * the same username.
     */
    private static final String CONTACT_COLUMNS = "(username TEXT PRIMARY KEY, nick TEXT, realname TEXT, mobile TEXT, json TEXT)";

    private static final String MESSAGE_TABLE_CREATE = "CREATE TABLE " + MESSAGE_TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, groupinviter TEXT,"
            + " reason TEXT, status INTEGER, time INTEGER, realname TEXT, nick TEXT, avatar TEXT)";

    private final Gson gson = new Gson();

    private SQLiteOpenHelper helper;

    /**
     * Account name the open helper belongs to; db() compares it null-safely to detect an account
     * switch.
     */
    private String helperUser;

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + CONTACT_TABLE + " " + CONTACT_COLUMNS);
            db.execSQL("CREATE TABLE " + GROUP_CONTACT_TABLE + " " + CONTACT_COLUMNS);
            db.execSQL(MESSAGE_TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** 当前环信帐号的数据库 */
    private synchronized SQLiteDatabase db() {
        String user = HXSDKHelper.getInstance().getUserName();
        // Reopens when no helper exists or the account changed. Example: helperUser "Alice" and
        // current user "alice" differ, so the helper is closed and reopened, yet both map to the
        // lowercased file alice_demo.db.
        if (helper == null || (user == null ? helperUser != null : !user.equals(helperUser))) {
            closeDB();
            helperUser = user;
            helper = new DbOpenHelper(HXSDKHelper.getInstance().getAppContext(),
                    (user == null ? "" : user.toLowerCase()) + "_demo.db");
        }
        // The first open of a new file runs onCreate, which creates all three tables.
        return helper.getWritableDatabase();
    }

    /**
     * helperUser is left as is; the null helper alone makes the next db() call reopen.
     */
    public synchronized void closeDB() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private ContentValues contactValues(User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("realname", user.getRealName());
        values.put("mobile", user.getMobile());
        // The JSON copy is what reads return; the separate columns only serve selection.
        values.put("json", gson.toJson(user));
        return values;
    }

    /** 保存或替换一个好友 */
    public synchronized void saveContact(User user) {
        db().replace(CONTACT_TABLE, null, contactValues(user));
    }

    public synchronized void saveContactList(List<User> users) {
        SQLiteDatabase db = db();
        // Clears every contact first, so an empty list empties the table; a username repeated in
        // the list keeps its last entry.
        db.delete(CONTACT_TABLE, null, null);
        for (User user : users) {
            db.replace(CONTACT_TABLE, null, contactValues(user));
        }
    }

    public synchronized void deleteContact(String username) {
        db().delete(CONTACT_TABLE, "username = ?", new String[] { username });
    }

    /** 保存群成员资料 */
    public synchronized void insertGroupContactList(List<User> users) {
        SQLiteDatabase db = db();
        for (User user : users) {
            // Unlike saveContactList, existing rows are kept; a member with the same username is
            // overwritten.
            db.replace(GROUP_CONTACT_TABLE, null, contactValues(user));
        }
    }

    /** 全部好友，key 为用户名 */
    public synchronized Map<String, User> getContactList() {
        return queryContacts(null, null);
    }

    /**
     * 按字段查好友：field 为 username（完全相同）或 realname、nick、mobile（包含 key）
     */
    public synchronized Map<String, User> getContactList(String field, String key) {
        // field is concatenated into SQL only after it matches one of these fixed names; any other
        // value returns an empty map without touching the database.
        if ("username".equals(field)) {
            return queryContacts("username = ?", new String[] { key });
        }
        if ("realname".equals(field) || "nick".equals(field) || "mobile".equals(field)) {
            // The key is wrapped as %key%, so "li" matches "Lily" and "Ali". SQLite LIKE ignores
            // ASCII case, and any % or _ inside key also acts as a wildcard.
            return queryContacts(field + " LIKE ?", new String[] { "%" + key + "%" });
        }
        return new HashMap<String, User>();
    }

    /**
     * Not synchronized itself; only synchronized methods call it. A null selection and null args
     * return every row, and the map keys come from the username column.
     */
    private Map<String, User> queryContacts(String selection, String[] args) {
        Map<String, User> users = new HashMap<String, User>();
        Cursor cursor = db().query(CONTACT_TABLE, new String[] { "username", "json" }, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            users.put(cursor.getString(0), gson.fromJson(cursor.getString(1), User.class));
        }
        cursor.close();
        return users;
    }

    /** 保存邀请消息，返回它的 id */
    public synchronized Integer saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("groupname", message.getGroupName());
        values.put("groupinviter", message.getGroupInviter());
        values.put("reason", message.getReason());
        // Status must be non-null, since its ordinal is stored.
        values.put("status", message.getStatus().ordinal());
        values.put("time", message.getTime());
        values.put("realname", message.getRealName());
        values.put("nick", message.getNick());
        values.put("avatar", message.getAvatar());
        // SQLite insert returns the new row id, or -1 on failure; the id is written back into the
        // message before returning.
        int id = (int) db().insert(MESSAGE_TABLE, null, values);
        message.setId(id);
        return id;
    }

    public synchronized void updateMessage(int id, ContentValues values) {
        db().update(MESSAGE_TABLE, values, "id = ?", new String[] { String.valueOf(id) });
    }

    public synchronized void updateMessage(String from, ContentValues values) {
        // Updates every row from that sender, not just the latest.
        db().update(MESSAGE_TABLE, values, "username = ?", new String[] { from });
    }

    /** 全部邀请消息，最新的在前 */
    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        Cursor cursor = db().query(MESSAGE_TABLE, new String[] { "id", "username", "groupid", "groupname", "groupinviter",
                "reason", "status", "time", "realname", "nick", "avatar" }, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            InviteMessage message = new InviteMessage();
            message.setId(cursor.getInt(0));
            message.setFrom(cursor.getString(1));
            message.setGroupId(cursor.getString(2));
            message.setGroupName(cursor.getString(3));
            message.setGroupInviter(cursor.getString(4));
            message.setReason(cursor.getString(5));
            // The stored ordinal indexes the current enum order; a value outside that range throws
            // ArrayIndexOutOfBoundsException.
            message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(6)]);
            message.setTime(cursor.getLong(7));
            message.setRealName(cursor.getString(8));
            message.setNick(cursor.getString(9));
            message.setAvatar(cursor.getString(10));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public synchronized void deleteMessage(String from) {
        db().delete(MESSAGE_TABLE, "username = ?", new String[] { from });
    }

    public synchronized boolean isExistMessage(String from) {
        Cursor cursor = db().query(MESSAGE_TABLE, new String[] { "id" }, "username = ?", new String[] { from }, null, null, null);
        // moveToFirst is true when at least one row matched.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }
}
