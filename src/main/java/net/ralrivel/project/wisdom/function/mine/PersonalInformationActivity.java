/*
 * Loads the signed-in user's profile from the server, displays it, and lets the user pick a new
 * avatar. onCreate wires the edit button, then runs initView and initData; initData posts the user
 * id, and the reply comes back through handler to userDetailHandle, which fills the views.
 * onRestart repeats the request, so coming back from the edit screen shows the saved values.
 * Tapping the avatar opens a dialog; the album and camera paths each check permissions and start
 * another activity for a result. onActivityResult passes the picked or captured image to
 * CropImageActivity and then shows the cropped file.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.Manifest;
import android.app.Activity;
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.CropImageActivity;
import net.ralrivel.project.wisdom.function.persionalinformation.photo.ModifyAvatarDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个人信息页面;
 */
public class PersonalInformationActivity extends SubFragmentActivity implements View.OnClickListener{

    private String TAG = "PersonalInformationActivity";

    private RoundedImageView mUserHeadIv;
    private TextView mUserNamev;
    private TextView mUserSnoTv;
    private TextView mUserGradeTv;
    private TextView mUserLevelTv;
    private TextView mUserDepartmentTv;
    private TextView mUserSpecialtyNameTv;
    private TextView mUserRealNameTv;
    private TextView mUserGenderTv;
    private TextView mUserNationNameTv;
    private TextView mUserPoliticalFaceTv;
    private TextView mUserCertificateTypeTv;
    private TextView mUserCertificateNoTv;
    private TextView mUserNativePlaceTv;
    private TextView mUserMobilePhoneTv;
    private TextView mUserEmailTv;
    private TextView mUserContactAddressTv;
    private TextView mUserRemarkTv;

    /**
     * Holds the last successful detail reply and stays null until one arrives. The edit button
     * only sends extras when it is set.
     */
    private UserDetailEntity mUserDetailEntity;

    /**
     * Request codes for startActivityForResult, each handled by its own branch in
     * onActivityResult. They must stay distinct from one another and from the permission codes
     * 36872 and 36873 used below.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final int FLAG_MODIFY_FINISH = 7;

    /**
     * Builds the directory external storage/wisdom/headerImg/images/screenshots, where camera
     * captures are written.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    /**
     * File name of the latest camera capture, set in doPhotograph. It is written to the
     * saved-state bundle, so onActivityResult can rebuild the capture path even if the activity
     * was recreated while the camera app was open.
     */
    private static String localTempImageFileName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture name after recreation; the current static value is the default if
        // the key is absent.
        if (savedInstanceState != null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", localTempImageFileName);
        }
        setContentView(R.layout.activity_personal_information);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.personal_information));

        // The four extra keys must match the ones PersonalInformationEditActivity.onCreate reads.
        // If no detail has loaded yet, the edit screen opens without extras and reads nulls.
        mRightBtn.setText(getString(R.string.edit));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInformationActivity.this,PersonalInformationEditActivity.class);
                if(mUserDetailEntity != null){
                    intent.putExtra("mobile",mUserDetailEntity.getMobile());
                    intent.putExtra("email",mUserDetailEntity.getEmail());
                    intent.putExtra("address",mUserDetailEntity.getAddress());
                    intent.putExtra("remark",mUserDetailEntity.getRemark());
                }
                startActivity(intent);
            }
        });

        // initView must run before initData, because the reply handler writes into the views found
        // there.
        initView();
        initData();
    }

    private void initView(){
        mUserHeadIv = (RoundedImageView) findViewById(R.id.user_head_iv);
        mUserHeadIv.setOnClickListener(this);
        mUserNamev = (TextView) findViewById(R.id.user_name_tv);
        mUserSnoTv = (TextView) findViewById(R.id.user_sno_tv);
        mUserGradeTv = (TextView) findViewById(R.id.user_grade_tv);
        mUserLevelTv = (TextView) findViewById(R.id.user_level_tv);
        mUserDepartmentTv = (TextView) findViewById(R.id.user_department_tv);
        mUserSpecialtyNameTv = (TextView) findViewById(R.id.user_specialty_name_tv);
        mUserRealNameTv = (TextView) findViewById(R.id.user_real_name_tv);
        mUserGenderTv = (TextView) findViewById(R.id.user_gender_tv);
        mUserNationNameTv = (TextView) findViewById(R.id.user_nation_name_tv);
        mUserPoliticalFaceTv = (TextView) findViewById(R.id.user_political_face_tv);
        mUserCertificateTypeTv = (TextView) findViewById(R.id.user_certificate_type_tv);
        mUserCertificateNoTv = (TextView) findViewById(R.id.user_certificate_no_tv);
        mUserNativePlaceTv = (TextView) findViewById(R.id.user_native_place_tv);
        mUserMobilePhoneTv = (TextView) findViewById(R.id.user_mobile_phone_tv);
        mUserEmailTv = (TextView) findViewById(R.id.user_email_tv);
        mUserContactAddressTv = (TextView) findViewById(R.id.user_contact_address_tv);
        mUserRemarkTv = (TextView) findViewById(R.id.user_remark_tv);

    }

    /**
     * Sends a request only when there is a current user; otherwise no dialog appears and the views
     * keep their layout text. The loading dialog is shown before sending, and handler cancels it
     * when the reply arrives.
     */
    private void initData() {
        Map<String,String> params = new HashMap<>();
        User user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            params.put("userId", user.getUserId());
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_DETAIL_URI, "1.0",
                    params, handler, Vars.USER_DETAIL_REQUREST, UserDetailEntity.class);
        }
    }

    /**
     * Re-fetches whenever the activity returns from the back stack, for example after the edit
     * screen saves and finishes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending capture name so onCreate can restore it if the system recreates the
        // activity.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    /**
     * Created during construction, so it is bound to the main looper and handleMessage runs on the
     * UI thread. It cancels the loading dialog on every message before routing by the request code
     * in msg.arg1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                case Vars.USER_DETAIL_REQUREST:
                    userDetailHandle(msg);
                    break;
            }
        }
    };

    /**
     * A non-zero msg.arg2 means failure, with the error text in msg.obj; zero means msg.obj holds
     * the parsed UserDetailEntity. Each labelled field is filled through a format resource. For
     * example, a sno of 2015001 is passed to String.format(getString(R.string.sno), "2015001").
     * Any exception, such as a failed cast of msg.obj, is printed and ignored, which leaves the
     * views partly filled.
     */
    private void userDetailHandle(Message msg) {
        if(msg.arg2 != 0){
            String error = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(),error,Toast.LENGTH_SHORT).show();
        }else{
            try {
                mUserDetailEntity = (UserDetailEntity) msg.obj;
                // If the entity is null, every view keeps its current text and the edit button
                // passes no extras.
                if(mUserDetailEntity == null){
                    return;
                }
                // A null or empty URL shows the default avatar straight away. A URL that fails to load
                // falls back to the same image through error().
                if(StringUtil.isEmpty(mUserDetailEntity.getImageUrl())){
                    // Avatar from the resource image, used when the image URL is missing.
                    mUserHeadIv.setImageResource(R.mipmap.default_avatar_blue);
                }else {
                    Picasso.with(this).load(mUserDetailEntity.getImageUrl()).error(R.mipmap.default_avatar_blue).into(mUserHeadIv);
                }
                // The header name is set without a format, even when it is null; the labelled copy
                // below is skipped if it is empty.
                mUserNamev.setText(mUserDetailEntity.getRealName());

                // An empty value skips the setText call, so after a refresh that view keeps its
                // earlier text instead of being cleared.
                if(StringUtil.isNotEmpty(mUserDetailEntity.getSno())){
                    mUserSnoTv.setText(String.format(getString(R.string.sno),mUserDetailEntity.getSno()));
                }

                if(StringUtil.isNotEmpty(mUserDetailEntity.getBatchName())){
                    mUserGradeTv.setText(String.format(getString(R.string.grade),mUserDetailEntity.getBatchName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getLevelName())){
                    mUserLevelTv.setText(String.format(getString(R.string.level),mUserDetailEntity.getLevelName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getOrgName())){
                    mUserDepartmentTv.setText(String.format(getString(R.string.department),mUserDetailEntity.getOrgName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getSpecialtyName())){
                    mUserSpecialtyNameTv.setText(String.format(getString(R.string.major),mUserDetailEntity.getSpecialtyName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getRealName())){
                    mUserRealNameTv.setText(String.format(getString(R.string.name),mUserDetailEntity.getRealName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getGenderLabel())){
                    mUserGenderTv.setText(String.format(getString(R.string.gender),mUserDetailEntity.getGenderLabel()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getNationName())){
                    mUserNationNameTv.setText(String.format(getString(R.string.nation),mUserDetailEntity.getNationName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getPoliticalStatusName())){
                    mUserPoliticalFaceTv.setText(String.format(getString(R.string.political_face),mUserDetailEntity.getPoliticalStatusName()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getCertificateTypeLabel())){
                    mUserCertificateTypeTv.setText(String.format(getString(R.string.certificate_type),mUserDetailEntity.getCertificateTypeLabel()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getCertificateNo())){
                    mUserCertificateNoTv.setText(String.format(getString(R.string.certificate_no),mUserDetailEntity.getCertificateNo()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getNativePlace())){
                    mUserNativePlaceTv.setText(String.format(getString(R.string.native_place),mUserDetailEntity.getNativePlace()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getMobile())){
                    mUserMobilePhoneTv.setText(String.format(getString(R.string.mobile_phone),mUserDetailEntity.getMobile()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getEmail())){
                    mUserEmailTv.setText(String.format(getString(R.string.email),mUserDetailEntity.getEmail()));
                }
                if(StringUtil.isNotEmpty(mUserDetailEntity.getAddress())){
                    mUserContactAddressTv.setText(String.format(getString(R.string.contact_address),mUserDetailEntity.getAddress()));
                }
                // Remark is set without a check, so an empty or null remark clears the view.
                mUserRemarkTv.setText(mUserDetailEntity.getRemark());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows an anonymous ModifyAvatarDialog whose two callbacks each dismiss the dialog first and
     * then go into the matching permission check. The title is built as a spanned string, so it
     * can be centred and resized without a custom layout.
     */
    private void choosePicture(){
        ModifyAvatarDialog dialog = new ModifyAvatarDialog(this) {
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
        //设置标题居中显示
        AlignmentSpan.Standard as1 = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        // With dip set to true, the size is 25 density-independent pixels, so the title scales
        // with screen density.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(25, true);
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String s1 = getString(R.string.gl_choose_title);
        ssb1.append(s1);
        // Both spans cover the whole title, from index 0 to its length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps them from growing onto appended text.
        ssb1.setSpan(as1, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb1.setSpan(ass1, 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTitle(ssb1);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own controls first; then only the avatar id opens the picker
        // dialog.
        super.onClick(view);
        switch (view.getId()){
            case R.id.user_head_iv:
                choosePicture();
                break;
        }
    }

    /**
     * 检查权限，因为要打开相册
     */
    private void checkPermissionsForAlbum() {
        // When checkPermissions returns true, the album opens at once. Otherwise a later
        // onActivityResult with request code 36872 and RESULT_CANCELED calls chooseFromAlbum.
        if (checkPermissions(36872, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }

    /**
     * 检查权限，因为要打开相机
     */
    private void checkPermissionsForPhotograph() {
        // Same flow as the album check, with CAMERA added to the permissions. A later
        // onActivityResult with code 36873 and RESULT_CANCELED calls doPhotograph.
        if (checkPermissions(36873, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }
    }

    /**
     * 从相册中选择图片
     */
    private void chooseFromAlbum() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        // Any image MIME type; the chosen URI comes back under FLAG_CHOOSE_IMG.
        intent.setType("image/*");
        // 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * 进行拍照
     */
    private void doPhotograph() {
        // Only runs when external storage is mounted; otherwise the tap does nothing and shows no
        // message.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            try {
                localTempImageFileName = "";
                // The name is the current time in milliseconds plus .png, for example
                // 1500000000000.png, so each capture gets a new file.
                localTempImageFileName = new Date().getTime() + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                // mkdirs creates every missing level of the directory chain, not just the last
                // one.
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, localTempImageFileName);
                Uri u = null;
                //版本判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    u = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".fileprovider", f);
                } else {
                    u = Uri.fromFile(f);
                }
                intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                // With EXTRA_OUTPUT set, the camera writes the full image to that file. The result
                // branch therefore ignores the returned intent and rebuilds the path from
                // localTempImageFileName.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                // Only a missing camera app is caught; a toast reports it and the flow stops.
                e.printStackTrace();
                Toast.makeText(this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Results are routed by request code and result code together. A non-OK result for any of the
     * three FLAG_ codes is ignored, while the two permission codes act only on RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
            // 选择图片并且点击确定之后的结果处理
            if (data != null) {
                // 获取返回的数据，这里是android自定义的Uri地址
                Uri selectedImage = data.getData();
                String imagePath = "";
                if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                    // 通过查询获取图片的文件路径
                    Cursor cursor = getContentResolver().query(selectedImage,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                    // A null cursor means the provider could not answer the query, so nothing is
                    // cropped.
                    if (null == cursor) {
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A missing column or an empty result aborts the flow; the cursor is closed on
                    // this path and after a successful read.
                    if (columnIndex < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                    // 跳转至剪切图片的页面
                    Intent crop = new Intent(this, CropImageActivity.class);
                    // 将当前的信息传递至CropImage以修改头像
                    crop.putExtra("path", imagePath);
                    // The crop result comes back under FLAG_MODIFY_FINISH, which links the two
                    // stages.
                    startActivityForResult(crop, FLAG_MODIFY_FINISH);
                } else {
                    // 跳转至剪切图片的页面
                    Intent crop = new Intent(this, CropImageActivity.class);
                    // 将当前的信息传递至CropImage以修改头像
                    crop.putExtra("path", selectedImage.getPath());
                    startActivityForResult(crop, FLAG_MODIFY_FINISH);
                }

            }
            // 进行拍照之后的结果处理
        } else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
            // Rebuilds the capture path from the static name, which onCreate restores if the
            // activity was recreated during capture.
            File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            // 跳转至剪切图片的页面
            Intent crop = new Intent(this, CropImageActivity.class);
            // 将当前的信息传递至CropImage以修改头像
            crop.putExtra("path", f.getAbsolutePath());
            startActivityForResult(crop, FLAG_MODIFY_FINISH);
            // 图片剪切完成之后的处理
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == Activity.RESULT_OK) {
            // The cropped file named in the "path" extra is decoded and shown on this screen only;
            // this method sends nothing to the server.
            if (data != null) {
                // 显示图片
                String path = data.getStringExtra("path");
                // decodeFile returns null when the file cannot be decoded, and the view then
                // receives that null.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mUserHeadIv.setImageBitmap(bitmap);
            }
        } else if (requestCode == 36872 && resultCode == Activity.RESULT_CANCELED) {
            // 相册权限请求返回后打开相册
            chooseFromAlbum();
        } else if (requestCode == 36873 && resultCode == Activity.RESULT_CANCELED) {
            // 拍照权限请求返回后进行拍照
            doPhotograph();
        }
    }
}
