/*
 * Keeps the current user's profile in one shared static instance and saves it to private
 * SharedPreferences as JSON under the key named by Configs.userInfoPreference. GetInstance creates
 * the instance lazily, setUserInfoObject copies a whole user onto it, and saveLoginInfo stores it
 * only while it is marked logged in. CheckIsLogin answers from the isLogin flag, or else restores
 * the user from the cached jsonStr or from preferences. Logout wipes the stored entry, the cache
 * and the instance. isStartLoginActivity builds on CheckIsLogin to send an intent either to a
 * login screen or to the activity named in its targetActivity extra. Every static method except
 * isStartLoginActivity is synchronized on the class.
 */
package net.ralrivel.project.wisdom.function.set;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.global.Configs;

public class UserInfoObject {
    /**
     * Role codes matching the values described on grade: 4 for a teacher, 5 for a student.
     */
    public final static int TEACHER = 4;// 老师
    public final static int STUDENT = 5;// 学生

    /**
     * 用户信息
     */
    private String uid;// 用户id
    private int adminid; //用户类型
    private int grade; // 角色 类型， 4：老师， 5：学生
    private String nickname;
    private String username;
    private String password;
    private String form2;
    private String mobile; //手机号码
    private int goldCount;
    private int askCount;
    private String province;
    private String city;
    /**
     * Starts false. saveLoginInfo writes nothing while it is false, and CheckIsLogin takes false
     * as the cue to restore the user from stored JSON.
     */
    private boolean isLogin = false;

    private String province_name; //省份
    private String city_name;
    private String school;//学校
    private String inviteCodeForReg;// 邀请码，用于注册时
    private String inviteCode;// 邀请码，仅用于显示
    private String from3;
    private String deviceId;//设备ID
    private String tid;//班级ID

     public int getAdminid() {
        return adminid;
    }

    public void setAdminid(int adminid) {
        this.adminid = adminid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Cached copy of the stored JSON. CheckIsLogin reads preferences only when this is null or
     * empty, so a non-empty value is reused without rereading storage. Logout resets it to an
     * empty string.
     */
    public static String jsonStr;
    /**
     * The single shared user. It is null until GetInstance runs, and null again after Logout.
     */
    private static UserInfoObject instance = null;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; the
     * context is not used. Because the method is synchronized on the class, two threads cannot
     * each create an instance.
     */
    public static synchronized UserInfoObject GetInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoObject();
        }
        return instance;
    }

    //设置用户登录数据信息
    public static synchronized void setUserInfoObject(Context context, UserInfoObject userObj) {
        // Reuses or creates the shared instance and copies every field, isLogin included, from
        // userObj onto it, so code already holding the instance sees the new values. A null
        // userObj throws NullPointerException.
        instance = UserInfoObject.GetInstance(context);
        instance.uid = userObj.uid;
        instance.tid = userObj.tid;
        instance.grade = userObj.grade;
        instance.adminid = userObj.adminid;
        instance.mobile = userObj.mobile;
        instance.nickname = userObj.nickname;
        instance.username = userObj.username;
        instance.password = userObj.password;
        instance.form2 = userObj.form2;
        instance.goldCount = userObj.goldCount;
        instance.askCount = userObj.askCount;
        instance.province = userObj.province;
        instance.province_name = userObj.province_name;
        instance.city_name = userObj.city_name;
        instance.city = userObj.city;
        instance.school = userObj.school;
        instance.inviteCodeForReg = userObj.inviteCodeForReg;
        instance.inviteCode = userObj.inviteCode;
        instance.from3 = userObj.from3;
        instance.deviceId = userObj.deviceId;
        instance.isLogin = userObj.isLogin;
    }

    //保存UserInfoObject
    public static synchronized void saveLoginInfo(Context context) {
        // Nothing is written unless a user exists and is marked logged in; in that case any entry
        // saved earlier is left as it is.
        if (null != instance && instance.isLogin) {
            SharedPreferences userInfoPreferences = context.getSharedPreferences(Configs.userInfoPreference, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = userInfoPreferences.edit();
            // Stored as JSON under the key CheckIsLogin reads and Logout clears.
            editor.putString(Configs.userInfoPreference, GsonUtils.toJson(instance));
            // commit writes synchronously, so the JSON is on disk before this method returns.
            editor.commit();
        }
    }

    // 退出账号
    public static synchronized void Logout(Context context) {
        SharedPreferences UserInfoObjectPreferences = context.getSharedPreferences(Configs.userInfoPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = UserInfoObjectPreferences.edit();
        // The key is both blanked and removed in one edit. Either way a later read falls back to
        // the empty default, which CheckIsLogin treats as logged out.
        editor.putString(Configs.userInfoPreference, "");
        editor.remove(Configs.userInfoPreference);
        editor.commit();
        // Clearing the cache and dropping the instance stop CheckIsLogin from restoring the old
        // user. It returns false until GetInstance is called again and fresh data is stored.
        jsonStr = "";
        instance = null;
    }

    public static synchronized Boolean CheckIsLogin(Context context) {
        // A null instance reports logged out without looking at storage, so callers must run
        // GetInstance first for a saved login to be restored.
        if (null == instance) {
            return false;
        }
        boolean current_login_state;
        if (false == instance.isLogin) {
            // Storage is read only when the cache is empty. For example, right after the process
            // starts jsonStr is null, so the saved JSON is loaded here.
            if (null == jsonStr || 0 == jsonStr.length()) {
                SharedPreferences sharedPre = context.getSharedPreferences(Configs.userInfoPreference, Context.MODE_PRIVATE);
                jsonStr = sharedPre.getString(Configs.userInfoPreference, "");
            }

            if (null == jsonStr || 0 == jsonStr.length()) {
                return false;
            }

            try {
                // The stored string is the saved user as JSON; its fields are copied onto the
                // instance, which is then marked logged in, so later calls take the fast else branch.
                setUserInfoObject(context, GsonUtils.fromJson(jsonStr, UserInfoObject.class));
                instance.isLogin = true;
                current_login_state = true;
            } catch (Exception ex) {
                instance = null;
                current_login_state = false;
            }
            if (null == instance) return false;
        } else {
            current_login_state = true;
        }
        return current_login_state;
    }

    //未登录时跳转登录界面，否则跳转到intent中指定的目标界面
    public static void isStartLoginActivity(Context context, Intent intent) {
        // Ensures the instance exists; otherwise CheckIsLogin would report logged out without
        // trying the saved JSON.
        UserInfoObject.GetInstance(context);
        String Activity = "";
        try {
            //如果未登录就强制转Login界面
            if (!CheckIsLogin(context)) {
                //动态加载设置目标页面类
                Activity = "net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity";
            } else {
                //从当前页面获取跳转的页面名，如果没有则不用跳转
                if ((Activity = intent.getStringExtra("targetActivity")) == null) return;
            }

            // Three cases. Logged out with targetActivity set: the login screen starts with this
            // same intent, so its extras, targetActivity included, go along. Logged in: the class
            // named by targetActivity starts. Logged in with no such extra: nothing starts. A name
            // that is not a loadable class, or an activity that cannot be found, is printed and
            // swallowed, so the caller gets no signal.
            intent.setClass(context, Class.forName(Activity));
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getForm2() {
        return form2;
    }

    public void setForm2(String form2) {
        this.form2 = form2;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getAskCount() {
        return askCount;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getInviteCodeForReg() {
        return inviteCodeForReg;
    }

    public void setInviteCodeForReg(String inviteCodeForReg) {
        this.inviteCodeForReg = inviteCodeForReg;
    }

    public String getFrom3() {
        return from3;
    }

    public void setFrom3(String from3) {
        this.from3 = from3;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

}
