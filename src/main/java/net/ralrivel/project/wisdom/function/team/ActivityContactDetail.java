/*
 * Shows one team member's profile and the actions the viewer may take on it. On each resume a
 * first request fetches the basic profile, whose reply starts a second request for the detail and
 * study groups, and the local contact table is checked to tell a friend from a stranger. The
 * replies, the contact check and the viewer's own role together decide which footer buttons and
 * editable rows appear. When the viewer opens their own profile, tapping the avatar leads through
 * gallery or camera into a crop screen and shows the cropped image. The more menu can delete a
 * contact from the chat server, the local table and the in-memory list on a background thread,
 * then closes the screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.AsyncImageLoader;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.AppTeamEntity;
import net.ralrivel.project.wisdom.entity.UserInfoReciverEntity;
import net.ralrivel.project.wisdom.function.chat.ChatActivity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.ContactInformationActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.team.Adapter.TeamStudyGroupAdapter;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.utils.FastBlurUtil;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Description: 团队—团队成员detail
 */
public class ActivityContactDetail extends SubFragmentActivity implements View.OnClickListener,
        AsyncImageLoader.ImageCallback {

    /**
     * Profile from the first request (USER_INFORMATION_REQUEST); it fills the nickname, phone,
     * signature and teacher icon.
     */
    private User mUserInfo;
    /**
     * This user's entry in the local contact table, looked up in onResume. Null means the user is
     * not a contact, which makes showButtons offer add-friend instead of chat.
     */
    private User mUser;
    /**
     * Taken from the intent. The case retry in userInfoHandler may upper-case it, and it is
     * compared with the signed-in user's name to tell whether the profile is the viewer's own.
     */
    private String mUsername;
    /**
     * The id and mobile from the intent are added to the first request only when they are not
     * null.
     */
    private String mUserId;
    private String mMobile;

    private Button mBtnAddCare; // 加关注的按钮
    private TextView mBtnAddFriend; // 加好友的按钮
    private AlertDialog mPhoneDialog; // call和拨打电话的对话框
    private AlertDialog mDeleteContact; // 删除联系人的对话框
    private AlertDialog ContactMoreDialog; // 删除联系人，清空聊天记录以及历史记录的对话框没
    private TextView mSignal; // 个性签名
    private TextView mNiakName; // 姓名
    private TextView mPhoneNumber; // 电话号码
    private LinearLayout mMoreInfo; // 更多信息
    private ImageView mSiganlImgNext; // 个性签名更多资料
    private ImageView mNikaNameImgNext; // 姓名更多资料
    private LinearLayout mSignalLin; // 个性签名
    private LinearLayout mNickNameLin;
    private LinearLayout mTakePhotoLin; // 拍照和选择照片的父布局
    private TextView mTakePhotoTxt; // 拍照
    private TextView mPhotoAlbum; // 相册
    private Button mPhotoCancel; // 取消
    private ImageView mImageView; // 头像的背景
    private LinearLayout mPhoneLin; // 电话号码
    private View mPhoneRoot;
    private TextView mInactive; // 未激活
    private ImageView mTeacher; // 老师图标
    private TextView mTeacherTag; // 老师TAG
    private String mSignalContent;

    private TextView mTvSendNotice; // 发公告
    private TextView mTvSendMessage; // 聊天
    private TextView mTvSendSms; // 发送短信
    private TextView mTvCall; // 打电话
    private ViewGroup mLayoutAddCare;
    private ViewGroup mLayoutAddFriend;
    private ListView mLvStudyGroup; // 学习组
    private List<AppTeamEntity> mTeamOrgList;
    private View mLayoutHeader;// 头布局
    private RoundedImageView mIvAvatar; // 头像
    private TextView mTvName; // 姓名
    private TextView mTvOrgName; // 机构

    private LinearLayout mLayoutFooter;// 尾布局
    /**
     * Detail profile from the FIND_USER reply. showUserInfo receives it and applyBlur reads this
     * field directly, so it must be set before either runs.
     */
    private User user;
    private int mMinAvatarLeftMargin;

    /**
     * Set in the runnable posted from initView, so it is zero until the first layout pass has run.
     */
    private int mAvatarMinMarginSize;
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    private int mActionBarTitleColor;
    private int mHeaderHeight;
    private int mHeaderHeight1;
    private int mHeaderHeight2;
    private int mMinHeaderTranslation;
    private LinearLayout mLayoutDetailHeader;
    private LinearLayout mLayoutDetailHeader1;
    private LinearLayout mLayoutDetailHeader2;

    /**
     * Half of the header2 height left after one margin is taken from each side, computed once the
     * header has been measured.
     */
    private int mAvatarMinSize;
    private ImageButton mRightImageBtn;

    private View mPlaceHolderView;

    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private Button cancelBt;
    /**
     * Detail reply from FIND_USER. It stays null until that request succeeds, and each click
     * action that needs the contact's data checks it first.
     */
    private UserInfoReciverEntity mUserInfoReciverEntity;

    /**
     * Passed unchanged to TeamStudyGroupAdapter as its mode argument.
     */
    private int Tag = 2;
    /**
     * Request codes for startActivityForResult. Gallery and camera results are both sent on to the
     * crop screen, whose result comes back with FLAG_MODIFY_FINISH.
     */
    private static final int FLAG_CHOOSE_IMG = 5;// 相册
    private static final int FLAG_CHOOSE_PHONE = 6;// 手机拍照
    private static final int FLAG_MODIFY_FINISH = 7;// 结果

    /**
     * File name of the pending camera photo. It is static and also kept in the saved state, so
     * onActivityResult can rebuild the path after the activity is recreated.
     */
    private static String localTempImageFileName = "";

    /**
     * Camera photos are written under wisdom/headerImg/images/screenshots on external storage;
     * doGoToPhone creates the folders when they are missing.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    private String TAG = "PersonalCenterActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved name is used only when the static field is empty, which happens when the
        // process was restarted. Otherwise the value still held in memory is kept.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        setContentView(R.layout.activity_contact_detail, true, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
                View.GONE);

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera file name so a photo taken while the activity was destroyed can still
        // be found in onActivityResult.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    private void initView() {
        // header
        mLayoutDetailHeader = (LinearLayout) findViewById(R.id.layout_detail_header);
        mLayoutDetailHeader1 = (LinearLayout) findViewById(R.id.layout_detail_header1);
        mLayoutDetailHeader2 = (LinearLayout) findViewById(R.id.layout_detail_header2);

        // The title bar's right button becomes the more menu; showButtons hides it when the user
        // is not a contact.
        mRightImageBtn = getRightImageBtn();
        mRightImageBtn.setImageDrawable(getResources().getDrawable(R.mipmap.contact_more));
        mRightImageBtn.setOnClickListener(this);
        // Footer
        mLayoutAddCare = (ViewGroup) findViewById(R.id.layout_add_care);
        mLayoutAddFriend = (ViewGroup) findViewById(R.id.layout_add_friend);
        mBtnAddCare = (Button) findViewById(R.id.btn_add_care);
        mBtnAddFriend = (TextView) findViewById(R.id.btn_add_friend);
        mBtnAddCare.setOnClickListener(this);
        mBtnAddFriend.setOnClickListener(this);

        mLayoutFooter = (LinearLayout) findViewById(R.id.layout_footer);
        mTvSendNotice = (TextView) findViewById(R.id.tv_send_notice);
        mTvSendNotice.setOnClickListener(this);
        mTvSendMessage = (TextView) findViewById(R.id.tv_send_message);
        mTvSendMessage.setOnClickListener(this);
        mTvSendSms = (TextView) findViewById(R.id.tv_send_sms);
        mTvSendSms.setOnClickListener(this);
        mTvCall = (TextView) findViewById(R.id.tv_call);
        mTvCall.setOnClickListener(this);
        mTeacherTag = (TextView) findViewById(R.id.tv_teacher_tip);

        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        // The header height and the height of its second part are read as pixel sizes for the
        // collapsing-header values below.
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.contact_header_height);
        mHeaderHeight2 = getResources().getDimensionPixelSize(R.dimen.contact_detail_header2);
        mMinHeaderTranslation = -mHeaderHeight + mHeaderHeight2;
        mMinAvatarLeftMargin = getResources().getDimensionPixelSize(
                R.dimen.contact_min_avatar_left_margin);
        mLvStudyGroup = (ListView) findViewById(R.id.lv_study_group);
        mLvStudyGroup.setFocusable(false);

        mLayoutHeader = findViewById(R.id.layout_header);

        // avatar
        mIvAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvOrgName = (TextView) findViewById(R.id.tv_org_name);
        mTvOrgName.setAlpha(0.6F);
        mSignal = (TextView) findViewById(R.id.signature_contact_information_txt);
        mNiakName = (TextView) findViewById(R.id.nickname_contact_information_txt);
        mPhoneNumber = (TextView) findViewById(R.id.phone_contact_information_txt);
        mMoreInfo = (LinearLayout) findViewById(R.id.more_information_lin);
        mMoreInfo.setOnClickListener(this);
        mSiganlImgNext = (ImageView) findViewById(R.id.signature_img);
        mNikaNameImgNext = (ImageView) findViewById(R.id.nickname_img);
        mSignalLin = (LinearLayout) findViewById(R.id.signature_lin);
        mSignalLin.setOnClickListener(this);
        mNickNameLin = (LinearLayout) findViewById(R.id.nickname_lin);
        mNickNameLin.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.background_img);
        mTakePhotoLin = (LinearLayout) findViewById(R.id.take_photo_lin);
        mTakePhotoTxt = (TextView) findViewById(R.id.gl_choose_phone);
        mTakePhotoTxt.setOnClickListener(this);
        mPhotoAlbum = (TextView) findViewById(R.id.gl_choose_img);
        mPhotoAlbum.setOnClickListener(this);
        mPhotoCancel = (Button) findViewById(R.id.gl_choose_cancel);
        mPhotoCancel.setOnClickListener(this);
        mPhoneLin = (LinearLayout) findViewById(R.id.phone_lin);
        mInactive = (TextView) findViewById(R.id.tv_inactive);
        mInactive.setVisibility(View.GONE);
        mTeacher = (ImageView) findViewById(R.id.tv_teacher_img);
        mIvAvatar.setOnClickListener(this);
        // Posted so the code runs after layout, when mLayoutDetailHeader2 has a real height. For
        // example, a height of 120 px and a margin of 10 px give (120 - 20) / 2 = 50 px.
        mIvAvatar.post(new Runnable() {
            @Override
            public void run() {
                mAvatarMinMarginSize = getResources().getDimensionPixelSize(
                        R.dimen.contact_header_avatar_min_margin_size);
                mAvatarMinSize = (mLayoutDetailHeader2.getHeight() - mAvatarMinMarginSize * 2) / 2;
            }
        });
        mIvAvatar.setOnClickListener(this);
        setupListView();

        // The identifiers are read here, in onCreate, before onResume first calls initInfo, which
        // needs them to build its request.
        mUsername = getIntent().getStringExtra("username");
        mUserId = getIntent().getStringExtra("userId");
        mMobile = getIntent().getStringExtra("mobile");

    }

    private void initInfo() {
        // The loading dialog is shown before the request and closed in one of the handlers,
        // depending on which stage ends the load.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.common_loading_dialog));
        Map<String, String> pramsMap = new HashMap<String, String>();
        if (mUserId != null) {
            pramsMap.put("userId", mUserId);
        }
        if (mMobile != null) {
            pramsMap.put("mobile", mMobile);
        }
        if (mUsername != null) {
            pramsMap.put("userName", mUsername);
        }

        // Sends the request under protocol version "2.0". The reply reaches userInfoHandler tagged
        // USER_INFORMATION_REQUEST and is parsed as a User through the TypeToken.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_INFORMATION_URL, "2.0", pramsMap,
                userInfoHandler, Vars.USER_INFORMATION_REQUEST, new TypeToken<User>() {
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in the signature or nickname screens show up on
        // return.
        initInfo();
        // Looks up local contacts by user name. If the exact name is missing, the upper-case key
        // is tried, because contact names may be stored in either case.
        Map<String, User> users = DemoDBManager.getInstance().getContactList("username", mUsername);
        if (users != null && users.size() > 0) {
            if ((mUser = users.get(mUsername)) == null) {
                mUser = users.get(mUsername.toUpperCase());
            }
        }
        // Runs right after the lookup. On the first resume the detail reply has not arrived yet,
        // so the contact branch of showButtons decides the buttons.
        showButtons();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mUserInfoReciverEntity != null) {
            return;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the loading dialog, whether it succeeds or fails.
            LoadingProgressDialog.cancelLoadingDialog();

            switch (msg.arg1) {
                case Vars.FIND_USER:// 获取联系人详情
                    // arg2 of 0 marks a successful reply. Any other value hides the whole footer
                    // together with add-friend.
                    if (msg.arg2 == 0) {
                        mUserInfoReciverEntity = (UserInfoReciverEntity) msg.obj;

                        // State 1 marks an activated account. For any other state the profile rows
                        // and the notice and chat actions are hidden, and the "inactive" label is
                        // shown.
                        if (mUserInfoReciverEntity.getUserInfo().getState() == 1) { // 激活
                            mInactive.setVisibility(View.GONE);

                        } else {
                            mInactive.setVisibility(View.VISIBLE);
                            mBtnAddFriend.setVisibility(View.GONE);
                            mSignalLin.setVisibility(View.GONE);
                            mNickNameLin.setVisibility(View.GONE);
                            mPhoneLin.setVisibility(View.GONE);
                            mMoreInfo.setVisibility(View.GONE);
                            mTvSendNotice.setVisibility(View.GONE);
                            mTvSendMessage.setVisibility(View.GONE);
                        }

                        // Stored in the field before showUserInfo runs, because applyBlur reads
                        // the field rather than the argument.
                        user = mUserInfoReciverEntity.getUserInfo();

                        if (user != null) {
                            showUserInfo(user);
                        }

                        // Compares the chat login name with the profile's name. A user cannot add
                        // themselves as a friend.
                        if (DemoHXSDKHelper.getInstance(ActivityContactDetail.this).getUserName()
                                .equals(mUserInfoReciverEntity.getUserInfo().getUsername())) {
                            mBtnAddFriend.setVisibility(View.GONE);
                        }
                    } else {
                        mBtnAddFriend.setVisibility(View.GONE);
                        mLayoutFooter.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };

    private Handler userInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                // Stage one of a two-step load. Success here immediately starts the detail request
                // (Vars.FIND_USER, answered by handler) using mUsername, before msg.obj is read. The
                // loading dialog from initInfo stays up until that second reply arrives.
                case Vars.USER_INFORMATION_REQUEST:// 获取用户信息
                    if (msg.arg2 == 0) {
                        Map<String, String> pramsMap = new HashMap<String, String>();
                        pramsMap.put("userName", mUsername);
                        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_USER_DETAIL, "1.0",
                                pramsMap, handler, Vars.FIND_USER,
                                UserInfoReciverEntity.class);

                        mUserInfo = (User) msg.obj;
                        User currentUser = userManager.getCurrentUser();
                        // Only the owner of the profile may edit it. Other viewers lose the arrow
                        // icons and the clickable signature and nickname rows, while owners lose
                        // the footer of actions aimed at someone else.
                        if (!currentUser.getUsername().equals(mUsername)) {
                            mSiganlImgNext.setVisibility(View.GONE);
                            mNikaNameImgNext.setVisibility(View.GONE);
                            mSignalLin.setClickable(false);
                            mNickNameLin.setClickable(false);

                        } else {
                            mLayoutFooter.setVisibility(View.GONE);
                        }

                        // Shows the nickname when it is set, otherwise the real name.
                        mNiakName.setText(StringUtil.isNotEmpty(mUserInfo.getNick()) ? mUserInfo.getNick() : mUserInfo.getRealName());
                        mPhoneNumber.setText(mUserInfo.getMobile());
                        // A null signature is replaced by a fixed placeholder text; an empty
                        // string is shown as it is.
                        if (mUserInfo.getSiganature() == null) {

                            mSignal.setText("好懒呦，这个人什么都没有写呢！");
                        } else {
                            mSignal.setText(mUserInfo.getSiganature());
                        }
                        // The teacher icon follows the viewed user's current role; it is never
                        // hidden again here.
                        if (mUserInfo.getCurrentRoleCode() == RoleTypeEnum.Teacher.getValue()) {
                            mTeacher.setVisibility(View.VISIBLE);
                        }
                        // Students viewing any profile do not see the phone number row.
                        if (currentUser.getCurrentRoleCode() == RoleTypeEnum.Student.getValue()) {
                            mPhoneLin.setVisibility(View.GONE);
                        }

                    } else {
                        // The dialog is closed here because no second request follows a failure.
                        LoadingProgressDialog.cancelLoadingDialog();
                        String str = (String) msg.obj;
                        // The guard keeps the retry to one attempt: "abc" fails, becomes "ABC" and
                        // is requested again, and if that fails too, "ABC" equals its upper case,
                        // so the toast is shown instead.
                        if (str.equals("获取用户信息失败") && !mUsername.equals(mUsername.toUpperCase())) {
                            // On this specific failure text the lookup is repeated once with the
                            // user name upper-cased. That way a name stored in the other case can still
                            // resolve. mUsername keeps the upper-case form for every later request
                            // and comparison.
                            mUsername = mUsername.toUpperCase();
                            // 请求个人信息

                            initInfo();
                        } else {
                            Toast.makeText(ActivityContactDetail.this, str, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
            }
        }
    };

    public void showUserInfo(User user) {
        // Sets the round avatar, then the blurred background from the same user, then the display
        // name.
        UserUtils.setUserAvatar(this, user, mIvAvatar);
        applyBlur();
        mTvName.setText(userManager.getShowName(user));

        // Builds the organisation line from the tenant's main organisation, followed by the user's
        // own organisation in parentheses when it is known, e.g. "Central School(Grade 2)".
        StringBuilder b = new StringBuilder();
        b.append(TenantManager.getInstance().getCurrentTenant().getMainOrgName());
        if (!StringUtil.isEmpty(user.getOrgaName())){
            b.append("(");
            b.append(user.getOrgaName());
            b.append(")");
        }
        mTvOrgName.setText(b.toString());
        // Reads the team list from mUserInfoReciverEntity, so this may only run after the detail
        // reply has been stored.
        TeamStudyGroupAdapter mTeamStudyGroupAdapter = new TeamStudyGroupAdapter(this,
                mUserInfoReciverEntity.getTeamList(), Tag);
        mLvStudyGroup.setAdapter(mTeamStudyGroupAdapter);
    }

    private void showButtons() {
        // For an inactive user nothing is changed, not even the role-based buttons below, so the
        // hidden layout set by the FIND_USER handler stays as it is.
        if (mUserInfoReciverEntity != null && mUserInfoReciverEntity.getUserInfo().getState() != 1) {
            return;
        } else {
            // A user with no local contact entry is treated as a stranger: only add-friend is
            // offered, and the more menu, which holds delete, is hidden.
            if (mUser == null) {
                mBtnAddFriend.setVisibility(View.VISIBLE);
                mTvSendMessage.setVisibility(View.GONE);
                mTvSendSms.setVisibility(View.GONE);
                mTvCall.setVisibility(View.GONE);
                mRightImageBtn.setVisibility(View.GONE);

                // Starts another profile request, whose reply fills the signature and nickname.
                // The two lines below use whatever profile the earlier reply left, or empty text.
                initInfo();
                // 个性签名
                mSignal.setText(mUserInfo != null ? mUserInfo.getSiganature() : "");

                // 姓名
                mNiakName.setText(mUserInfo != null ? mUserInfo.getNick() : "");
            } else {
                // For a contact only chat is shown by default. The signature and nickname come
                // from the local contact entry until the server reply overwrites them.
                mBtnAddFriend.setVisibility(View.GONE);
                mTvSendMessage.setVisibility(View.VISIBLE);
                mTvSendSms.setVisibility(View.GONE);
                mTvCall.setVisibility(View.GONE);
                mRightImageBtn.setVisibility(View.VISIBLE);
                if (mUser.getSiganature() == null) {
                    mSignal.setText("好懒呦，这个人什么都没有写呢！");
                } else {
                    mSignal.setText(mUser.getSiganature());
                }
                mNiakName.setText(mUser.getNick());
            }
        }
        // 管理员和老师才可以发公告
        int roleCode = userManager.getCurrentUser().getRoleCode();
        // Admins and teachers always get notice, SMS, call and chat, whether or not the user is a
        // contact.
        if (roleCode == RoleTypeEnum.Admin.getValue() || roleCode == RoleTypeEnum.Teacher.getValue()) {
            mTvSendNotice.setVisibility(View.VISIBLE);
            mTvSendSms.setVisibility(View.VISIBLE);
            mTvCall.setVisibility(View.VISIBLE);
            mTvSendMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object pElementObj) {
        // The loader hands back the target view as pElementObj. A null drawable leaves the current
        // image in place.
        ImageView imageViewByTag = (ImageView) pElementObj;
        if (imageDrawable != null) {
            imageViewByTag.setImageDrawable(imageDrawable);
        }
    }

    /**
     * Limits value to the range [min, max]; for example, clamp(5, 0, 3) gives 3 and clamp(-1, 0,
     * 3) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private void interpolate(View view, float fraction) {
        getOnScreenRect(mRect1, view);

        mRect2.set(mAvatarMinMarginSize, mAvatarMinMarginSize, mAvatarMinSize, mAvatarMinSize);
        final float scaleW = mRect2.width() / mRect1.width();
        final float scaleH = mRect2.height() / mRect1.height();
        final float scaleX = (scaleW - 1f) * fraction + 1f;
        final float scaleY = (scaleH - 1f) * fraction + 1f;
        float tx = (mRect2.left + mRect2.right - mRect1.left - mRect1.right) * fraction * 0.5f;
        final float ty = fraction * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * 0.5f;
        tx = tx + -tx
                / (mHeaderHeight - mHeaderHeight2)
                * (getBackLl().getWidth() + mMinAvatarLeftMargin);

        view.setTranslationX(tx);
        view.setTranslationY(ty - mLayoutHeader.getTranslationY());
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    public int getScrollY() {
        // Estimates the list's scroll offset, assuming every row is as tall as the first visible
        // one.
        View c = mLvStudyGroup.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mLvStudyGroup.getFirstVisiblePosition();
        int top = c.getTop();
        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }
        // For example, first position 2, row height 100 and child top -30 give 30 + 200 plus the
        // placeholder height.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own title-bar clicks first.
        super.onClick(v);
        if (v.getId() == mRightImageBtn.getId()) {
            ContactMoreDialog();
        }
        // This is a separate if, not part of the chain below. It does nothing until the detail
        // reply is stored, and it passes the recipient's id, organisation, role, display name and
        // avatar to the notice editor.
        if (v.getId() == mTvSendNotice.getId() && mUserInfoReciverEntity != null) {
            Intent i = new Intent(this, NoticeReleaseActivity.class);
            i.putExtra("comTarget", ReleasedNoticeTargetEnum.Contact.getValue());
            i.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUserId());
            i.putExtra("orgCode", mUserInfoReciverEntity.getUserInfo().getOrgaCode());
            i.putExtra("receiverRoleCode", mUserInfoReciverEntity.getUserInfo().getRoleCode());
            i.putExtra("receiverNames", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));
            i.putExtra("avatar", mUserInfoReciverEntity.getUserInfo().getAvatar());
            startActivity(i);// 发公告
        }

        // Chat, SMS, call and add-friend all need the detail reply and silently do nothing before
        // it arrives.
        if (v.getId() == mTvSendMessage.getId()) // 聊天
        {
            if (mUserInfoReciverEntity != null) {
                Intent IntChat = new Intent(this, ChatActivity.class);
                // The chat screen is opened with the chat user name in its "userId" extra.
                IntChat.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUsername());
                IntChat.putExtra("showName", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));

                startActivity(IntChat);
            }
        } else if (v.getId() == mTvSendSms.getId()) // 发短信
        {
            if (mUserInfoReciverEntity != null){
                doSendSMSTo(mUserInfoReciverEntity.getUserInfo().getMobile(), "");
            }
        } else if (v.getId() == mTvCall.getId()) {
            if (mUserInfoReciverEntity != null){
                doCallTo(mUserInfoReciverEntity.getUserInfo().getMobile());// 打电话
            }
        } else if (v.getId() == mBtnAddFriend.getId()) {
            if (mUserInfoReciverEntity != null) {
                Intent intChat = new Intent(this, ActivityAddFriend.class);
                intChat.putExtra("userId", mUserInfoReciverEntity.getUserInfo().getUserId());
                intChat.putExtra("userName", mUserInfoReciverEntity.getUserInfo().getUsername());
                intChat.putExtra("avatar", mUserInfoReciverEntity.getUserInfo().getAvatar());
                intChat.putExtra("showName", userManager.getShowName(mUserInfoReciverEntity.getUserInfo()));
                startActivity(intChat);
            }
        } else if (v.getId() == mIvAvatar.getId()) {
            // 自己才可以修改
            if (userManager.getCurrentUser().getUsername().equals(mUsername)){
                mTakePhotoLin.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.more_information_lin) { // 更多的个人信息
            Intent more = new Intent(this, ContactInformationActivity.class);
            more.putExtra("username", mUsername);
            startActivity(more);
        } else if (v.getId() == R.id.signature_lin) // 编辑个性签名
        {
            // The signature and nickname editors receive the signed-in user's current values;
            // these rows are clickable only on the viewer's own profile.
            Intent signature = new Intent(this, ActivitySignature.class);
            signature.putExtra("signature", UserManager.getInstance().getCurrentUser().getSiganature());
            startActivity(signature);
        } else if (v.getId() == R.id.nickname_lin) {// 编辑昵称
            Intent i = new Intent(this, ActivityNickName.class);
            i.putExtra("nickname", UserManager.getInstance().getCurrentUser().getNick());
            startActivity(i);
        } else if (v.getId() == R.id.gl_choose_img) // 相册
        {
            // Each chooser choice also closes the chooser panel.
            doGoToImg();
            mTakePhotoLin.setVisibility(View.GONE);
        } else if (v.getId() == R.id.gl_choose_phone) {
            doGoToPhone();// 手机
            mTakePhotoLin.setVisibility(View.GONE);
        } else if (v.getId() == R.id.gl_choose_cancel) {// 取消
            mTakePhotoLin.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到相册
     */
    public void doGoToImg() {
        Intent intent = new Intent();
        // Opens the system picker for any image type; the result comes back with FLAG_CHOOSE_IMG.
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * 跳转到手机
     */
    public void doGoToPhone() {
        // The camera is started only when external storage is mounted, because the photo is
        // written there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // A new name, the current time in milliseconds plus ".png", is made for each shot
                // and kept in the static field for onActivityResult.
                localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File f = new File(filePath, localTempImageFileName);
                Uri u;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", f);
                }else{
                    u = Uri.fromFile(f);
                }
                intent.putExtra("orientation", 0);
                // The camera app writes the full-size photo to this URI instead of returning it in
                // the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        AlignmentSpan.Standard alignSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(25, true);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String title = getString(R.string.gl_choose_title);
        ssb.append(title);
        ssb.setSpan(alignSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(sizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the chosen image's file path is found and passed to the crop screen.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is a content URI, so its file path is looked up in the
                // MediaStore DATA column. A URI without one is treated as a file URI and its path
                // is used directly.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reads the first row only. An empty cursor or a missing column gives no path.
                    String path = null;
                    if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    // The cursor is closed before any early return below, so it is released on
                    // both paths.
                    cursor.close();
                    if (path == null) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.i(TAG, "path=" + path);
                    Intent i = new Intent(this, CropImageActivity.class);
                    i.putExtra("path", path);
                    startActivityForResult(i, FLAG_MODIFY_FINISH);
                } else {
                    Log.i(TAG, "path=" + uri.getPath());
                    Intent i = new Intent(this, CropImageActivity.class);
                    i.putExtra("path", uri.getPath());
                    startActivityForResult(i, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent i = new Intent(this, CropImageActivity.class);
            i.putExtra("path", f.getAbsolutePath());
            startActivityForResult(i, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.i(TAG, "截取到的图片路径是 = " + path);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mIvAvatar.setImageBitmap(bitmap);
            }
        }
    }

    public void doSendSMSTo(String phoneNumber, String message) {
        try {
            // Opens an SMS app addressed to the number, with the body prefilled. Any failure to
            // start it, such as no SMS app, shows a toast.
            Intent v = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            v.putExtra("sms_body", message);
            startActivity(v);
        } catch (Exception e) {
            Toast.makeText(this, "没有短信功能", Toast.LENGTH_SHORT).show();
        }
    }

    public void doCallTo(String phoneNumber) {// 打电话

        try {
            // DIAL only opens the dialer with the number filled in; the user still has to place
            // the call, so no call permission is needed.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
            // 启动
            startActivity(phoneIntent);
        } catch (Exception e) {
            Toast.makeText(this, "没有呼叫功能", Toast.LENGTH_SHORT).show();
        }
    }

    private void ContactMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_contact_more, null);
        ContactMoreDialog =
                new AlertDialog.Builder(this).create();
        ContactMoreDialog.setCancelable(true);
        // The dialog is shown before its window is changed and its content is set, because an
        // AlertDialog builds its window content when shown. A transparent background and
        // full-screen layout let the custom layout fill the screen.
        ContactMoreDialog.show();
        ContactMoreDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        Window window = ContactMoreDialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ContactMoreDialog.setContentView(view);
        // Delete opens a second confirmation dialog on top of this one; cancel only closes this
        // menu.
        ContactMoreDialog.getWindow().findViewById(R.id.delete_friend)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDeleteContactDialog();
                    }

                });
        ContactMoreDialog.getWindow().findViewById(R.id.d_cancle)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ContactMoreDialog.dismiss();
                    }

                });
    }

    private void mDeleteContactDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.contact_delete_dialog, null);

        cancelBt = (Button) view.findViewById(R.id.confirm_the_shut_down_bt);
        // These listeners are replaced after show() by the ones set through the dialog window
        // below, so presses on these buttons go there and not to onClick.
        cancelBt.setOnClickListener(this);
        Button deleteBt = (Button) view.findViewById(R.id.shut_down_delete_bt);
        deleteBt.setOnClickListener(this);

        mDeleteContact =
                new AlertDialog.Builder(this).create();
        mDeleteContact.setView(view, 0, 0, 0, 0);
        mDeleteContact.show();
        // Touches outside do not close the dialog, but the key listener still lets the back key
        // close it; other keys go on as usual.
        mDeleteContact.setCancelable(false);
        mDeleteContact.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    dialog.dismiss();
                    return true;
                }
            }
        });
        mDeleteContact.getWindow().findViewById(R.id.shut_down_delete_bt)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Starts the background deletion and returns at once. The activity
                        // finishes once the deletion has succeeded or failed.
                        deleteContact(mUserInfoReciverEntity.getUserInfo().getUsername());
                    }

                });
        mDeleteContact.getWindow().findViewById(R.id.confirm_the_shut_down_bt)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel closes only the confirmation; the more menu below it stays open.
                        mDeleteContact.dismiss();
                    }

                });

    }

    public void deleteContact(final String tobeDeleteUser) {
        String deletingMessage = getResources().getString(R.string.deleting);
        final String deleteFailedMessage = getResources().getString(R.string.Delete_failed);
        // A blocking progress dialog is shown while the deletion runs off the main thread.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(deletingMessage);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The contact is removed from the chat server first. If that throws, the local
                    // table and the in-memory list are left as they are.
                    EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser);
                    UserDao dao = new UserDao(ActivityContactDetail.this);
                    // Both the given case and the upper-case form are removed, matching the case
                    // fallback used when the contact was looked up.
                    dao.deleteContact(tobeDeleteUser);
                    dao.deleteContact(tobeDeleteUser.toUpperCase());
                    // 从好友列表中把好友移除
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().remove(tobeDeleteUser);
                    ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().remove(tobeDeleteUser.toUpperCase());
                    // Dialogs and views may only be touched on the main thread, so the result is
                    // posted back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            mDeleteContact.dismiss();
                            // On success all three dialogs are closed before the screen finishes.
                            ContactMoreDialog.dismiss();
                            mLayoutAddFriend.setVisibility(View.VISIBLE);
                            Toast.makeText(ActivityContactDetail.this, "删除联系人成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            // On failure the more menu stays open, and onDestroy closes it when
                            // the screen finishes.
                            mDeleteContact.dismiss();
                            // The failure toast appends the exception message to the localized
                            // "delete failed" text.
                            Toast.makeText(ActivityContactDetail.this, deleteFailedMessage + e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void setupListView() {
    }

    public void applyBlur() {

        try {
            // First sets a small bitmap of the full avatar as the background. Any exception is
            // printed and this step is skipped, so the loading below still runs.
            Bitmap bitmap = ImageUtils.getSmallBitmap(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + user.getAvatar());
            if (bitmap != null) {
                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageView.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
         /*设置图片*/
        if (user.getAvatar() == null || StringUtil.isEmpty(user.getAvatar())) {
            // Without an avatar a fixed background picture is used instead.
            mImageView.setBackgroundResource(R.mipmap.contact_detail_bj);
        } else {
            // Loads the avatar thumbnail asynchronously into the background view, then blurs what
            // was drawn.
            NewAsyncImageLoader.getInstance().loadDrawable(this,
                    HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(user.getAvatar()),
                    mImageView,
                    null,
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, final ImageView imageView) {
                            if (imageDrawable != null) {
                                imageView.setImageDrawable(imageDrawable);
                                // The blur waits for the next pre-draw, when the new drawable has
                                // been laid out. The listener removes itself first, so the blur
                                // runs only once.
                                imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                        // Reads the view's drawing cache as a bitmap and hands it
                                        // to FastBlurUtil, which writes the blurred result to the
                                        // same view.
                                        imageView.buildDrawingCache();
                                        Bitmap bmp = imageView.getDrawingCache();
                                        long start = System.currentTimeMillis();
                                        FastBlurUtil.blur(ActivityContactDetail.this, bmp, imageView);
                                        return true;
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any dialog still showing, for example the more menu left after a failed delete,
        // so its window does not outlive the activity.
        if (null != mDeleteContact){
            mDeleteContact.dismiss();
        }

        if (null != ContactMoreDialog){
            ContactMoreDialog.dismiss();
        }
    }
}
