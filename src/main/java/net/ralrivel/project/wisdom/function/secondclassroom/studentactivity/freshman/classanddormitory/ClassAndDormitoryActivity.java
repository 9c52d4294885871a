/*
 * Shows the logged-in student's class and dormitory details. onCreate sets the layout and header,
 * binds the views, then calls loadData. loadData opens a loading dialog and posts the current user
 * id asynchronously. The reply comes back as a Message to handleMessage, which closes the dialog
 * and, for the matching request code in arg1, hands the message to dormitoryInfoRequest. That
 * method shows the error text as a toast, or copies each present UserDetailEntity field into its
 * TextView and loads the avatar.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.classanddormitory;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserDetailEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class ClassAndDormitoryActivity extends SubFragmentActivity implements IActivityHandleMessage {
    @BindView(R.id.iv_class_and_dormitory_head)
    RoundedImageView mHeadIv;    //头像
    @BindView(R.id.tv_class_dormitory_name)
    TextView mNameTv;    //姓名
    @BindView(R.id.tv_class_dormitory_stu_number_content)
    TextView mStuNumberTv;    //学号
    @BindView(R.id.tv_class_dormitory_grade_content)
    TextView mGradeTv;    //年级
    @BindView(R.id.tv_class_and_dormitory_college_name)
    TextView mCollegeTv;    //学院
    @BindView(R.id.tv_class_and_dormitory_profession_name)
    TextView mProfessionTv;    //专业
    @BindView(R.id.tv_class_and_dormitory_class_name)
    TextView mClassTv;    //班级
    @BindView(R.id.tv_class_and_dormitory_counsellor_name)
    TextView mCounsellorNameTv;    //辅导员姓名
    @BindView(R.id.tv_class_and_dormitory_building_name)
    TextView mDormitoryBuildingTv;    //楼号
    @BindView(R.id.tv_class_and_dormitory_building_number_name)
    TextView mDormitoryBuildingNumberTv;    //房间号
    @BindView(R.id.tv_class_and_dormitory_phone_number)
    TextView mPhoneTv;      //手机号


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind further down, because bind finds
        // every annotated view inside this content.
        setContentView(R.layout.activity_class_and_dormitory);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.freshman_person_class_and_dormitory));
        // Binding happens before loadData, so every view field is set by the time the asynchronous
        // reply reaches dormitoryInfoRequest.
        ButterKnife.bind(this);
        this.initCreateView();
        loadData();
    }


    private void loadData() {
        // 显示加载进度对话框
        LoadingProgressDialog.showLoadingProgressDialog(this);

        // The request body carries only the user id, and that id comes from the base activity.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getCurrentUserId());

        // Vars.FRESHMAN_USER_DORMITORY_GET_DETAIL_REQUEST is the request code matched in handleMessage; if the two differ, the response is
        // dropped and only the dialog closes.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FRESHMAN_USER_DORMITORY_GET_DETAIL_URI,
                "1.0", params,
                getActivityHandler(ClassAndDormitoryActivity.this),
                Vars.FRESHMAN_USER_DORMITORY_GET_DETAIL_REQUEST, UserDetailEntity.class);

    }

    /**
     * 具体实现Handler处理返回消息方法
     *
     * @param msg      handler传递的消息对象
     * @param activity handler弱引用的activity对象
     */
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before arg1 is checked, so it is dismissed for every message,
        // including request codes this screen does not handle.
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 carries the request code given to sendAsyncPostRequest, and it picks which handler
        // runs.
        switch (msg.arg1) {
            case Vars.FRESHMAN_USER_DORMITORY_GET_DETAIL_REQUEST:
                dormitoryInfoRequest(msg);
                break;
            default:
                break;
        }
    }


    private void dormitoryInfoRequest(Message msg) {
        // A nonzero arg2 marks a failed request, and obj is then cast to String for the toast.
        // With zero, obj is cast to UserDetailEntity instead.
        if (msg.arg2 != 0) { // 获取宿舍的个人信息有错误
            // 将错误信息提示给用户
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            try {
                UserDetailEntity user = (UserDetailEntity) msg.obj;
                // A null entity leaves every view as the layout defined it.
                if (user == null) {
                    return;
                }
                // Each text is set only when its value is non-null, so a missing field keeps the
                // layout's text instead of showing "null". Empty strings are still set here.
                if (user.getOrgName() != null) {
                    mCollegeTv.setText(user.getOrgName());
                }
                if (user.getRealName() != null) {
                    mNameTv.setText(user.getRealName());
                }
                if (user.getStudentNo() != null) {
                    mStuNumberTv.setText(user.getStudentNo());
                }
                if (user.getBatchName() != null) {
                    mGradeTv.setText(user.getBatchName());
                }
                if (user.getSpecialtyName() != null) {
                    mProfessionTv.setText(user.getSpecialtyName());
                }
                if (user.getKlassName() != null) {
                    mClassTv.setText(user.getKlassName());
                }
                // Unlike the other fields, the counsellor treats empty strings as absent. With
                // name "T" and mobile "555" the view shows "T(555)". With name "T" and an empty
                // mobile it shows just "T". With an empty name the view keeps its layout text.
                if (user.getKlassTeacherName() != null && !"".equals(user.getKlassTeacherName())) {
                    if (user.getKlassTeacherMobile() != null && !"".equals(user.getKlassTeacherMobile())) {
                        mCounsellorNameTv.setText(user.getKlassTeacherName() + "(" + user.getKlassTeacherMobile() + ")");
                    } else {
                        mCounsellorNameTv.setText(user.getKlassTeacherName());
                    }
                }
                if (user.getDormitoryBuildingName() != null) {
                    mDormitoryBuildingTv.setText(user.getDormitoryBuildingName());
                }
                if (user.getManagerMobile() != null) {
                    mPhoneTv.setText(user.getManagerMobile());
                }
                // The room line is written only when floor, room and bed are all non-null. For
                // example floor 3, room "301" and bed 2 produce "3层 301 2号床".
                if (user.getFloor() != null && user.getNum() != null && user.getBedNum() != null) {
                    mDormitoryBuildingNumberTv.setText(user.getFloor() + "层 " + user.getNum() + " " + user.getBedNum() + "号床");
                }
                //展示头像
                String imageUrl = UserManager.getInstance().getCurrentUser().getImageUrl();
                // The avatar URL comes from UserManager's current user, not from the response. A
                // null or empty URL falls back to the default avatar.
                if (StringUtil.isNotEmpty(imageUrl)) {
                    // The default avatar drawable is passed to the loader along with the target
                    // view, and the callback below decides whether the loaded image is applied.
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl, mHeadIv, getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView image) {
                            // The image is applied only when the view's tag still equals this
                            // result's URL. This keeps a late result for an older URL from
                            // replacing a newer one.
                            if (imageDrawable != null && imageUrl.equals(image.getTag())) { //当前请求获取到的图片
                                image.setImageDrawable(imageDrawable);
                            }
                        }
                    });
                } else {
                    mHeadIv.setImageResource(R.mipmap.default_avatar_blue);
                }


            } catch (Exception e) {
                // Any exception while filling the views is printed and swallowed. Fields set
                // before the failure stay on screen, and the rest keep their layout text.
                e.printStackTrace();
            }
        }
    }

    private void initCreateView() {

    }


}
