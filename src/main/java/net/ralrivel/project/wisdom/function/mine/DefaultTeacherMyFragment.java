/*
 * Builds the teacher's "mine" screen. On first inflation it reads the current user into mUser and
 * posts a career-view request; handler receives the reply and fills in the teacher number and org
 * name, also writing them into mUser. onResume redraws every profile field from mUser. Clicks open
 * an edit screen for phone, email, address or remark with the current value, open settings or the
 * project list, or start the avatar flow: choice dialog, permission check, album pick or camera
 * capture, then CropImageActivity, whose output path is decoded into the head image. The camera
 * file name is kept in a static field and saved in instance state so the photo can still be found
 * after the fragment is recreated.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseFragment;
import net.ralrivel.project.wisdom.dictionary.NewPersonalInfoEditTypeEnum;
import net.ralrivel.project.wisdom.entity.CareerTeacherViewEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.teacheractivity.detail.mineproject.MineProjectActivity;
import net.ralrivel.project.wisdom.function.set.SettingActivity;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 老师个人中心模块主页面
 */
public class DefaultTeacherMyFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    /**
     * Set only on first inflation. initUserInfo reads from it, and careerTeacherViewHandle writes
     * the teacher number and org name into it.
     */
    private User mUser;
    private TextView mMobilePhoneTv;
    private TextView mEmailTv;
    private TextView mContactAddressTv;
    private RelativeLayout mMobilePhoneRl;
    private RelativeLayout mEmailRl;
    private RelativeLayout mContactAddressRl;
    private TextView mRemarkTv;
    private LinearLayout mRemarkLl;
    private ImageView mMySettingIv;
    private RoundedImageView mTeacherHeadIv;
    private RelativeLayout mProjectRl;
    private TextView mTeacherNameTv;
    private TextView mTeacherNoTv;
    private TextView mOrgNameTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        // Restores the camera file name after the fragment is recreated. Passing the current value
        // as the default keeps it unchanged when the key is absent.
        if (savedInstanceState != null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that when the camera returns to a recreated fragment, onActivityResult can
        // rebuild the path of the photo it wrote.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the student screen, no container means no view is built and the fields stay unset.
        if (container == null) {
            return null;
        }
        // Reusing the cached root also skips the career request, so the request is sent once per
        // fragment instance, not once per view creation.
        View view = mRootView;
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.fragment_teacher_my, container, false);
        mRootView = view;
        // The user object is taken only here, so later lookups in this fragment all use this same
        // reference.
        mUser = UserManager.getInstance().getCurrentUser();
        initView();
        initDataCareerTeacherView();
        return view;
    }

    private void initView() {
        mMobilePhoneTv = (TextView) mRootView.findViewById(R.id.mobile_phone_tv);
        mEmailTv = (TextView) mRootView.findViewById(R.id.email_tv);
        mContactAddressTv = (TextView) mRootView.findViewById(R.id.contact_address_tv);
        mMobilePhoneRl = (RelativeLayout) mRootView.findViewById(R.id.mobile_phone_rl);
        mEmailRl = (RelativeLayout) mRootView.findViewById(R.id.email_rl);
        mContactAddressRl = (RelativeLayout) mRootView.findViewById(R.id.contact_address_rl);
        mRemarkTv = (TextView) mRootView.findViewById(R.id.remark_tv);
        mRemarkLl = (LinearLayout) mRootView.findViewById(R.id.remark_ll);
        mMobilePhoneRl.setOnClickListener(this);
        mEmailRl.setOnClickListener(this);
        mContactAddressRl.setOnClickListener(this);
        mRemarkLl.setOnClickListener(this);
        mMySettingIv = (ImageView) mRootView.findViewById(R.id.my_setting_iv);
        mMySettingIv.setOnClickListener(this);
        mTeacherHeadIv = (RoundedImageView) mRootView.findViewById(R.id.teacher_head_iv);
        mTeacherHeadIv.setOnClickListener(this);
        mTeacherNameTv = (TextView) mRootView.findViewById(R.id.teacher_name_tv);
        mTeacherNoTv = (TextView) mRootView.findViewById(R.id.teacher_no_tv);
        mOrgNameTv = (TextView) mRootView.findViewById(R.id.org_name_tv);
        mProjectRl = (RelativeLayout) mRootView.findViewById(R.id.rl_my_project);
        mProjectRl.setOnClickListener(this);
    }

    private void initDataCareerTeacherView() {
        Map<String, String> bodyMap = new HashMap<>();
        // getCurrentUserId comes from BaseFragment and identifies the teacher for the server.
        bodyMap.put("teacherId", getCurrentUserId());
        // The tag Vars.CAREER_TEACHER_VIEW_REQUEST comes back in msg.arg1 and must match the case in handler.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_TEACHER_VIEW_URI, "1.0", bodyMap, handler, Vars.CAREER_TEACHER_VIEW_REQUEST, CareerTeacherViewEntity.class);
        // The loading dialog shown here is cancelled by handler on any reply message.
        LoadingProgressDialog.showLoadingProgressDialog(getActivity());
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * replies are handled on that thread and may touch views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is cancelled before the tag is checked, so a reply with any arg1 value
            // closes it.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.CAREER_TEACHER_VIEW_REQUEST:
                    careerTeacherViewHandle(msg);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The avatar click leaves intent null because choosePicture runs its own flow, and the
        // null check then skips startActivity.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mobile_phone_rl: //手机
                // Each edit row passes a title, an input type from NewPersonalInfoEditTypeEnum and
                // the current value as "message". When mUser is null, the message extra is simply
                // left out.
                intent = new Intent(mActivity, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.mobile_phone_title));
                intent.putExtra("inputType", NewPersonalInfoEditTypeEnum.MOBILE_PHONE_TYPE.getValue());
                if (mUser != null) {
                    intent.putExtra("message", mUser.getMobile());
                }
                break;
            case R.id.email_rl: //邮箱
                intent = new Intent(mActivity, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.email_title));
                intent.putExtra("inputType", NewPersonalInfoEditTypeEnum.EMAIL_TYPE.getValue());
                if (mUser != null) {
                    intent.putExtra("message", mUser.getEmail());
                }
                break;
            case R.id.contact_address_rl: //联系地址
                intent = new Intent(mActivity, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.contact_address_title));
                intent.putExtra("inputType", NewPersonalInfoEditTypeEnum.CONTACT_ADDRESS_TYPE.getValue());
                if (mUser != null) {
                    intent.putExtra("message", mUser.getAddress());
                }
                break;
            case R.id.remark_ll: //备注
                intent = new Intent(mActivity, NewPersonalInformationEditActivity.class);
                intent.putExtra("title", getString(R.string.edit_remark));
                intent.putExtra("inputType", NewPersonalInfoEditTypeEnum.REMARK.getValue());
                if (mUser != null) {
                    intent.putExtra("message", mUser.getRemark());
                }
                break;
            case R.id.my_setting_iv:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.teacher_head_iv:
                choosePicture();
                break;
            case R.id.rl_my_project:
                intent = new Intent(getActivity(), MineProjectActivity.class);
                break;
            default:
                break;
        }

        if (null == intent) {
            return;
        }

        mActivity.startActivity(intent);

    }

    /**
     * 老师生涯查询
     *
     * @param msg
     */
    private void careerTeacherViewHandle(Message msg) {
        // A nonzero arg2 marks a failed request, and obj then holds the error text to show. Zero
        // means obj holds the parsed CareerTeacherViewEntity.
        if (msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            CareerTeacherViewEntity entity = (CareerTeacherViewEntity) msg.obj;
            if (null == entity) {
                return;
            }
            // Copying the values into mUser keeps them on screen when onResume later redraws
            // everything through initUserInfo.
            if (mUser != null) {
                mUser.setTeacherNo(entity.getTeacherNo());
                mUser.setOrgName(entity.getOrgName());
            }

            // The views are set directly as well, because onResume may already have run with the
            // older values.
            mTeacherNoTv.setText(entity.getTeacherNo());
            mOrgNameTv.setText(entity.getOrgName());
        }
    }

    /**
     * Fills every profile view from mUser, so it shows whatever values mUser held at resume time,
     * including ones not yet updated by the career reply.
     */
    public void initUserInfo() {
        if (null == mUser) {
            return;
        }

        mTeacherNameTv.setText(mUser.getRealName());
        mTeacherNoTv.setText(mUser.getTeacherNo());
        mOrgNameTv.setText(mUser.getOrgName());
        // The avatar is loaded only for a non-empty URL. Otherwise the head view keeps its current
        // image, which can be a freshly cropped bitmap.
        if (StringUtil.isNotEmpty(mUser.getImageUrl())) {
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), mUser.getImageUrl(), mTeacherHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), null);
        }
        mMobilePhoneTv.setText(mUser.getMobile());
        mEmailTv.setText(mUser.getEmail());
        mContactAddressTv.setText(mUser.getAddress());
        mRemarkTv.setText(mUser.getRemark());
    }


    /**
     * Result codes for onActivityResult. They differ from each other and from the permission codes
     * PermissionRequestCodes.TEACHERMY_ALBUM_PERMISSIONS_REQUEST_CODE and PermissionRequestCodes.TEACHERMY_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE used below.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;

    /**
     * Resolved once when the class loads. The resulting photo folder is <external
     * storage>/wisdom/headerImg/images/screenshots.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Static, so all instances share it. It stays "" until doPhotograph names a file and then
     * holds the name of the last camera file.
     */
    private static String localTempImageFileName = "";


    private void choosePicture() {
        // Both choices close the dialog first and then go through a permission check before the
        // album or camera is opened.
        ModifyAvatarDialog dlg = new ModifyAvatarDialog(getActivity()) {
            @Override
            public void doGoToImg() {
                dismiss();
                checkPermissionsForAlbum();
            }

            @Override
            public void doGoToPhone() {
                dismiss();
                checkPermissionsForPhotograph();
            }
        };
        // 改变dialog标题的大小居中
        AlignmentSpan.Standard as1 = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(25, true);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        String text1 = getString(R.string.gl_choose_title);
        ssbuilder.append(text1);
        ssbuilder.setSpan(as1, 0, text1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbuilder.setSpan(ass1, 0, text1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dlg.setTitle(ssbuilder);
        dlg.show();
    }

    private void checkPermissionsForAlbum() {
        // The album opens at once only when checkPermissions returns true. Code PermissionRequestCodes.TEACHERMY_ALBUM_PERMISSIONS_REQUEST_CODE with
        // RESULT_CANCELED in onActivityResult calls chooseFromAlbum again.
        if (checkPermissions(getActivity(), PermissionRequestCodes.TEACHERMY_ALBUM_PERMISSIONS_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }

    private void checkPermissionsForPhotograph() {
        // The camera also needs storage permissions because the photo is saved into
        // FILE_PIC_SCREENSHOT. Code PermissionRequestCodes.TEACHERMY_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE with RESULT_CANCELED calls doPhotograph again.
        if (checkPermissions(getActivity(), PermissionRequestCodes.TEACHERMY_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }
    }

    private void chooseFromAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    private void doPhotograph() {
        // When external storage is not mounted, nothing happens and the user gets no message.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The name is the current time in milliseconds plus ".png"; for example, 123456789
                // ms gives "123456789.png", so each capture gets a new file.
                localTempImageFileName = String.valueOf(new Date().getTime())
                        + ".png";
                File file = FILE_PIC_SCREENSHOT;
                // mkdirs creates every missing folder on the path, not just the last one.
                if (!file.exists()) {
                    file.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File cameraFile = new File(file, localTempImageFileName);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationInfo().packageName + ".fileprovider", cameraFile);
                } else {
                    uri = Uri.fromFile(cameraFile);
                }
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The camera writes to the EXTRA_OUTPUT URI, which is why the result handler
                // rebuilds the path from localTempImageFileName instead of reading the returned
                // data.
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == getActivity().RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri clipData = data.getData();
                if (!TextUtils.isEmpty(clipData.getAuthority())) {
                    Cursor cursor = getActivity().getContentResolver().query(
                            clipData, new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    if (cursor == null) {
                        Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // An empty cursor, or index -1 when the DATA column is missing, ends the flow
                    // with the same not-found toast; the cursor is closed first.
                    if (!cursor.moveToFirst() || index < 0) {
                        cursor.close();
                        Toast.makeText(getActivity(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = cursor.getString(index);
                    cursor.close();
                    Intent cropIntent = new Intent(getActivity(), CropImageActivity.class);
                    cropIntent.putExtra("path", path);
                    startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
                } else {
                    Intent cropIntent = new Intent(getActivity(), CropImageActivity.class);
                    cropIntent.putExtra("path", clipData.getPath());
                    startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
                }
            }
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == getActivity().RESULT_OK) {
            // Rebuilds the path from the folder and the saved name; for example, "123456789.png"
            // gives <folder>/images/screenshots/123456789.png.
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            Intent cropIntent = new Intent(getActivity(), CropImageActivity.class);
            cropIntent.putExtra("path", file.getAbsolutePath());
            startActivityForResult(cropIntent, FLAG_MODIFY_FINISH);
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == getActivity().RESULT_OK) {
            // The crop screen returns the cropped file's path in the "path" extra, and that file
            // is decoded into a bitmap for the head image.
            if (data != null) {
                String path = data.getStringExtra("path");
                Bitmap bm = BitmapFactory.decodeFile(path);
                mTeacherHeadIv.setImageBitmap(bm);
            }
        } else if (requestCode == PermissionRequestCodes.TEACHERMY_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == getActivity().RESULT_CANCELED) {
            chooseFromAlbum();
        } else if (requestCode == PermissionRequestCodes.TEACHERMY_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == getActivity().RESULT_CANCELED) {
            doPhotograph();
        }
    }
}
