/*
 * Helpers around the chat SDK's locally cached contact list and the app's avatar display.
 * getUserInfo, getUnreadAddressCountTotal and updateHXAvatar all look up users in the same contact
 * map by username. In that map, NEW_FRIENDS_USERNAME is a reserved entry for friend requests. The
 * avatar helpers build the image URL from the current file server root plus a relative path and
 * load it with Glide. setHeader computes the index letter used to group contacts.
 */
package net.ralrivel.project.wisdom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.HanziToPinyin;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 聊天联系人相关的工具类
 */
public class UserUtils {

    private static final String TAG = "UserUtils";

    /**
     * 新朋友（好友申请）在联系人列表中的key
     */
    private static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /**
     * 根据用户名从本地联系人中获取用户，没有时返回null
     */
    public static User getUserInfo(String username) {
        return ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(username);
    }

    /**
     * 直接同意好友请求（未开启好友验证时）
     */
    public static void acceptInvitation(final InviteMessage msg) {
        // The contact manager call is synchronous and throws on failure, so it runs on a new
        // thread; failures are only logged and the caller is not notified.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                } catch (HyphenateException e) {
                    Log.e(TAG, "同意好友请求失败：" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 获取未读的好友申请数
     */
    public static int getUnreadAddressCountTotal() {
        User newFriends = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(NEW_FRIENDS_USERNAME);
        return newFriends == null ? 0 : newFriends.getUnreadMsgCount();
    }

    /**
     * 设置用户的头像（缩略图）
     */
    public static void setUserAvatar(Context context, User user, ImageView imageView) {
        // The stored avatar value is passed through getThumbPath before loading; user must be
        // non-null.
        setUserAvatar(context, imageView, AppContext.getInstance().getThumbPath(user.getAvatar()));
    }

    /**
     * 设置头像，path为文件服务器上的相对路径，为空时显示默认头像
     */
    public static void setUserAvatar(Context context, ImageView imageView, String path) {
        if (StringUtil.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.default_avatar_blue);
            return;
        }
        // The same default image serves as loading placeholder and as error image, so an empty
        // path, a pending load and a failed load all look the same.
        Glide.with(context).load(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + path)
                .placeholder(R.mipmap.default_avatar_blue).error(R.mipmap.default_avatar_blue).into(imageView);
    }

    /**
     * 设置联系人排序用的首字母（昵称，没有昵称时用真实姓名），非字母时为"#"
     */
    public static void setHeader(User user) {
        // The nickname wins whenever it is non-null, even if empty; an empty nickname then yields
        // "#" even when a real name exists.
        String headerName = user.getNick() == null ? user.getRealName() : user.getNick();
        if (NEW_FRIENDS_USERNAME.equals(user.getUsername())) {
            user.setHeader("");
        } else if (StringUtil.isEmpty(headerName) || Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            // Only the first character is converted: for a Chinese name the first letter of the
            // pinyin target is used, e.g. a first syllable "zhang" gives "Z"; anything that does
            // not end up in a-z gives "#".
            List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(headerName.substring(0, 1));
            String header = tokens.isEmpty() ? "#" : tokens.get(0).target.substring(0, 1).toUpperCase();
            char c = header.toLowerCase().charAt(0);
            user.setHeader(c < 'a' || c > 'z' ? "#" : header);
        }
    }

    /**
     * 头像修改后同步到本地联系人中的当前用户
     */
    public static void updateHXAvatar(Bitmap bitmap) {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // The avatar set on the contact is the current user's imageUrl; if the current user is not
        // in the contact map, nothing changes.
        User contact = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get(currentUser.getUsername());
        if (contact != null) {
            contact.setAvatar(currentUser.getImageUrl());
        }
    }
}
