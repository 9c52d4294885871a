/*
 * Collects a logging-in user's real name, organization and gender, plus batch, level and specialty
 * for students, and posts them to a student or teacher register endpoint. At startup it requests
 * the organization, batch and level option lists. The specialty list is requested for the chosen
 * level each time its field is tapped. Every request goes through WisdomHttpUtil with a request
 * code, and handleMessage reads that code from msg.arg1 to route the reply to its handler. Pickers
 * keep only the chosen display names, and getCode turns them back into codes at submit time; a
 * successful register fills mUser, makes it the current user, moves to the main screen and logs in
 * to EMClient.
 */
package net.ralrivel.project.wisdom.function.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lansarix.pickerview.WheelAdapter;
import com.lansarix.pickerview.picker.single.model.SingleModel;
import com.lansarix.pickerview.single.SingleWheelPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.GenderEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.BatchListEntity;
import net.ralrivel.project.wisdom.entity.LevelListEntity;
import net.ralrivel.project.wisdom.entity.ListSpecialtyEntity;
import net.ralrivel.project.wisdom.entity.OrganizationListEntity;
import net.ralrivel.project.wisdom.entity.PersonalInformationRegisterEntity;
import net.ralrivel.project.wisdom.entity.PersonalInformationSupplementEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.main.MainTabActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.interest.InterestActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个人信息补充Activity
 */
public class PersonalInformationSupplementActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage {

    /** 上一界面传过来的登录的用户名 */
    private String mLoginId;
    /** 上一界面传过来的登录的密码 */
    private String mPassword;
    /** 上一界面传过来的角色类型 */
    private int mRoleType;
    /** 真实名字 */
    private EditText mStudentNameEt;
    /** 真实提示名字 */
    private TextView mInputNameTv;
    /** 专业 */
    private TextView mStudentOrgNameTv;
    /** 专业选择提示 */
    private TextView mChooseOrgTv;
    /** 批次 */
    private TextView mStudentGradeNameTv;
    /** 批次选择提示 */
    private TextView mChooseGradeTv;
    /** 层次 */
    private TextView mStudentLevelNameTv;
    /** 层次选择提示 */
    private TextView mChooseLevelTv;
    /** 专业 */
    private TextView mStudentSpecialtyNameTv;
    /** 专业选择提示 */
    private TextView mChooseSpecialtyTv;
    /** 性别Rg */
    private RadioGroup mGenderRg;
    /** 性别男 */
    private RadioButton mGenderMaleRb;
    /** 性别女 */
    private RadioButton mGenderFemaleRb;
    /** 性别选择提示 */
    private TextView mGenderErrorTv;
    /** 当前用户 */
    private User mUser;
    /** 判断是否激活的AlertDialog */
    private AlertDialog inactiveDialog;
    /** 提交tv */
    private TextView mInformationSupplementSubmitTv;
    /** 选择专业的列表（不是层次） */
    private List<SingleModel> mOrganizationList;
    /** 所选择专业的名字 */
    private String mOrganizationName;
    /** 选择批次的列表 */
    private List<SingleModel> mBatchList;
    /** 所选择批次的名字 */
    private String mBatchName;
    /** 选择层次的列表 */
    private List<SingleModel> mLevelList;
    /** 所选择层次的名字 */
    private String mLevelName;
    /** 选择专业（不是专业层次）的列表 */
    private List<SingleModel> mSpecialtyList;
    /** 所选择专业（不是专业层次）的名字 */
    private String mSpecialtyName;
    /** 学生信息注册Ll(本界面区分老师和学生) */
    private LinearLayout mStudentInformationRegisterLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every widget in it
        // with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_supplement);
        setControlVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.personal_information));
        // The four option lists start empty and are filled only by the reply handlers, so
        // showSinglePicker shows its "nothing to choose" toast if a field is tapped before the
        // data arrives.
        mOrganizationList = new ArrayList<>();
        mBatchList = new ArrayList<>();
        mLevelList = new ArrayList<>();
        mSpecialtyList = new ArrayList<>();
        // The extras are read before initView because initView uses mRoleType to show or hide the
        // student-only block. A missing roleType extra falls back to 1.
        mLoginId = getIntent().getStringExtra("loginId");
        mPassword = getIntent().getStringExtra("password");
        mRoleType = getIntent().getIntExtra("roleType", 1);
        // Starts as a blank User; register or teacherRegister fills it from the server reply
        // together with the login id and password taken from the intent.
        mUser = new User();
        initView();
        // Runs only once per activity instance, which getRegister relies on because it appends to
        // the lists without clearing them.
        initDataGetRegister();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // All widget references are cached here; every later method assumes these fields are
        // non-null.
        mStudentNameEt = (EditText) findViewById(R.id.student_name_et);
        mInputNameTv = (TextView) findViewById(R.id.input_name_tv);
        mStudentOrgNameTv = (TextView) findViewById(R.id.student_org_name_tv);
        mChooseOrgTv = (TextView) findViewById(R.id.choose_org_tv);
        mStudentGradeNameTv = (TextView) findViewById(R.id.student_grade_name_tv);
        mChooseGradeTv = (TextView) findViewById(R.id.choose_grade_tv);
        mStudentLevelNameTv = (TextView) findViewById(R.id.student_level_name_tv);
        mChooseLevelTv = (TextView) findViewById(R.id.choose_level_tv);
        mStudentSpecialtyNameTv = (TextView) findViewById(R.id.student_specialty_name_tv);
        mChooseSpecialtyTv = (TextView) findViewById(R.id.choose_specialty_tv);
        mGenderRg = (RadioGroup) findViewById(R.id.gender_rg);
        mGenderMaleRb = (RadioButton) findViewById(R.id.gender_male_rb);
        mGenderFemaleRb = (RadioButton) findViewById(R.id.gender_female_rb);
        mGenderErrorTv = (TextView) findViewById(R.id.choose_gender_tv);
        mInformationSupplementSubmitTv = (TextView) findViewById(R.id.personal_information_supplement_submit_tv);
        mInformationSupplementSubmitTv.setOnClickListener(this);
        // A click on the name field only resets the highlight so that the name field alone gets
        // the no-write background (see onClick).
        mStudentNameEt.setOnClickListener(this);
        mStudentInformationRegisterLl = (LinearLayout) findViewById(R.id.student_information_register_ll);
        // Teachers and admins never see the batch, level and specialty block, and initDataRegister
        // skips those checks for them.
        if (mRoleType == RoleTypeEnum.Student.getValue()) {
            mStudentInformationRegisterLl.setVisibility(View.VISIBLE);
        } else {
            mStudentInformationRegisterLl.setVisibility(View.GONE);
        }
        // Gives live feedback while the name is typed: empty text shows the red-style background
        // and the prompt, and any text hides the prompt.
        mStudentNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtil.isEmpty(s)) {
                    mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                    mInputNameTv.setVisibility(View.VISIBLE);
                } else {
                    mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    // INVISIBLE keeps the prompt's space in the layout. initDataRegister uses GONE
                    // instead when it resets prompts.
                    mInputNameTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mStudentOrgNameTv.setOnClickListener(this);
        mStudentGradeNameTv.setOnClickListener(this);
        mStudentLevelNameTv.setOnClickListener(this);
        mStudentSpecialtyNameTv.setOnClickListener(this);
    }

    /**
     * 获取注册页面需要的数据
     */
    private void initDataGetRegister() {
        // This request takes no parameters. The reply carries the organization, batch and level
        // lists at once.
        Map<String, String> params = new HashMap<>();
        // Vars.SYSTEM_LOGIN_GETREGISTER_REQUEST comes back as msg.arg1 in handleMessage and must match the case there.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_GETREGISTER_URI, "1.0", params,
                this.getActivityHandler(this), Vars.SYSTEM_LOGIN_GETREGISTER_REQUEST, 
                PersonalInformationSupplementEntity.class);
        // The dialog is shown after the request is sent; handleMessage cancels it at the start of
        // every reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 获取层次下的专业
     */
    private void initDataListSpecialty() {
        // The level code is looked up from the chosen level name. onClick only calls this after
        // checking that mLevelName is not empty, so getCode gets a non-null name. If the name is
        // not in mLevelList, "levelCode" is put with a null value.
        Map<String, String> params = new HashMap<>();
        params.put("levelCode", getCode(mLevelList, mLevelName, null));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_LISTSPECIALTY_URI, "1.0", params,
                this.getActivityHandler(this), Vars.SYSTEM_LOGIN_LISTSPECIALTY_REQUEST, ListSpecialtyEntity.class);
        // Each tap on the specialty field sends a new request; listSpecialty then opens the
        // picker.
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }
    
    /**
     * 校验输入并提交注册数据
     */
    private void initDataRegister() {
        // Every prompt is hidden first, so that after the checks below at most one prompt is
        // visible: the one for the first failing field.
        mInputNameTv.setVisibility(View.GONE);
        mChooseOrgTv.setVisibility(View.GONE);
        mChooseGradeTv.setVisibility(View.GONE);
        mChooseLevelTv.setVisibility(View.GONE);
        mChooseSpecialtyTv.setVisibility(View.GONE);
        mGenderErrorTv.setVisibility(View.GONE);
        String realName = mStudentNameEt.getText().toString();
        // The checks run in this order: name, organization, then for students only batch, level
        // and specialty, then gender. Each failure highlights just that field, shows its prompt
        // and returns without sending anything.
        if (StringUtil.isEmpty(realName)) {
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            mInputNameTv.setVisibility(View.VISIBLE);
            return;
        }
        if (StringUtil.isEmpty(mOrganizationName)) {
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mChooseOrgTv.setVisibility(View.VISIBLE);
            return;
        }
        // Teachers and admins skip the batch, level and specialty checks, which matches the hidden
        // student block.
        if (mRoleType == RoleTypeEnum.Student.getValue()) {
            if (StringUtil.isEmpty(mBatchName)) {
                mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mChooseGradeTv.setVisibility(View.VISIBLE);
                return;
            } else if (StringUtil.isEmpty(mLevelName)) {
                mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mChooseLevelTv.setVisibility(View.VISIBLE);
                return;
            } else if (StringUtil.isEmpty(mSpecialtyName)) {
                mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mChooseSpecialtyTv.setVisibility(View.VISIBLE);
                return;
            }
        }
        // RadioGroup returns -1 when no button is checked, so the <= 0 test catches an empty
        // choice.
        int genderRadioButton = mGenderRg.getCheckedRadioButtonId();
        if (genderRadioButton <= 0) {
            mGenderErrorTv.setVisibility(View.VISIBLE);
            return;
        }else {
            // The value defaults to Lady and switches only when the male button is checked, so any
            // other checked id is sent as Lady.
            int gender = GenderEnum.Lady.getValue();
            if (genderRadioButton == R.id.gender_male_rb) {
                gender = GenderEnum.Gentleman.getValue();
            } 
            // Students post all seven fields to the register URI. The names are turned into codes
            // here; all of them are non-empty because of the checks above. For example, if
            // mBatchName is "B" and mBatchList holds ("01","A") and ("02","B"), then batchCode is
            // "02".
            if (mRoleType == RoleTypeEnum.Student.getValue()) {
                Map<String, String> params = new HashMap<>();
                params.put("loginId", mLoginId);
                params.put("password", mPassword);
                params.put("realName", realName);
                params.put("orgCode", getCode(mOrganizationList, mOrganizationName, null));
                params.put("batchCode", getCode(mBatchList, mBatchName, null));
                params.put("levelCode", getCode(mLevelList, mLevelName, null));
                params.put("specialtyCode", getCode(mSpecialtyList, mSpecialtyName, null));
                params.put("gender", String.valueOf(gender));
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_REGISTER_URI, "1.0",
                        params, this.getActivityHandler(this), Vars.SYSTEM_LOGIN_REGISTER_REQUEST, 
                        PersonalInformationRegisterEntity.class);
            } else if (mRoleType == RoleTypeEnum.Teacher.getValue() || mRoleType == RoleTypeEnum.Admin.getValue()) {
                // Teacher and admin roles post only login id, password, real name, organization
                // code and gender, to the teacher register URI. A role value outside the three
                // handled ones gets past the checks but sends nothing.
                Map<String, String> params = new HashMap<>();
                params.put("loginId", mLoginId);
                params.put("password", mPassword);
                params.put("realName", realName);
                params.put("orgCode", getCode(mOrganizationList, mOrganizationName, null));
                params.put("gender", String.valueOf(gender));
                LoadingProgressDialog.showLoadingProgressDialog(this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.SYSTEM_LOGIN_TEACHERREGISTER_URI, "1.0",
                        params, this.getActivityHandler(this), Vars.SYSTEM_LOGIN_TEACHERREGISTER_REQUEST, 
                        PersonalInformationRegisterEntity.class);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // The base class gets the click first, so its own header controls keep working. Ids not
        // listed in the switch below fall through to default.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.student_org_name_tv://专业
            // Highlight rule used throughout: the field being edited gets information_no_write_bg
            // and the other four fields get information_write_bg.
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            showSinglePicker(mOrganizationList, 1);
            break;
        case R.id.student_grade_name_tv://批次
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            showSinglePicker(mBatchList, 2);
            break;
        case R.id.student_name_et://姓名
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            break;
        case R.id.student_level_name_tv://层次
            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
            showSinglePicker(mLevelList, 3);
            break;
        case R.id.student_specialty_name_tv://专业3(专业和层次的专业)
            // The specialty options depend on the level, so a level must be chosen first. The
            // picker is not opened here; it opens from listSpecialty once the list for that level
            // arrives.
            if (StringUtil.isEmpty(mLevelName)) {
                Toast.makeText(WisdomApplication.getInstance(), "请先选择层次", Toast.LENGTH_SHORT).show();
                return;
            }
            initDataListSpecialty();
            break;
        case R.id.personal_information_supplement_submit_tv://提交
            initDataRegister();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled for every reply, including unknown request codes, before
        // routing. In each handler, a non-zero msg.arg2 means msg.obj holds an error string, and
        // zero means it holds the parsed entity.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
        case Vars.SYSTEM_LOGIN_GETREGISTER_REQUEST:
            getRegister(msg);
            break;
        case Vars.SYSTEM_LOGIN_REGISTER_REQUEST:
            register(msg);
            break;
        case Vars.SYSTEM_LOGIN_TEACHERREGISTER_REQUEST:
            teacherRegister(msg);
            break;
        case Vars.SYSTEM_LOGIN_LISTSPECIALTY_REQUEST:
            listSpecialty(msg);
            break;
        default:
            break;
        }
    }
    
    /**
     * 接口返回获取注册页面需要的数据信息
     * @param msg 接口返回的消息
     */
    private void getRegister(Message msg) {
        // A failed request only shows the server's message as a toast; the lists stay empty and
        // the pickers will show their "nothing to choose" toast.
        if(msg.arg2 != 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        }else{
            try {
                PersonalInformationSupplementEntity result = (PersonalInformationSupplementEntity) msg.obj;
                if (result == null) {
                    return;
                }
                // Each server entry becomes a SingleModel of (code, name). The picker shows the
                // name, and getCode later maps the chosen name back to the code. Null or empty
                // lists from the server are skipped.
                List<OrganizationListEntity> organizationList = result.getOrganizationList();
                if (organizationList != null && !organizationList.isEmpty()) {
                    for (int i = 0; i < organizationList.size(); i++) {
                        OrganizationListEntity organizationListEntity = organizationList.get(i);
                        mOrganizationList.add(new SingleModel(organizationListEntity.getCode(), organizationListEntity.getName()));
                    }
                }
                List<BatchListEntity> batchList = result.getBatchList();
                if (batchList != null && !batchList.isEmpty()) {
                    for (int i = 0; i < batchList.size(); i++) {
                        BatchListEntity batchListEntity = batchList.get(i);
                        mBatchList.add(new SingleModel(batchListEntity.getCode(), batchListEntity.getName()));
                    }
                }
                List<LevelListEntity> levelList = result.getLevelList();
                if (levelList != null && !levelList.isEmpty()) {
                    for (int i = 0; i < levelList.size(); i++) {
                        LevelListEntity levelListEntity = levelList.get(i);
                        mLevelList.add(new SingleModel(levelListEntity.getCode(), levelListEntity.getName()));
                    }
                }
            } catch (Exception e) {
                // Any failure while casting or reading the reply is only printed, so the lists may
                // be partly filled.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 接口返回老师注册
     * @param msg 接口返回的消息
     */
    private void teacherRegister(Message msg) {
        // Handles the teacher register reply; it follows the same steps as register but stores the
        // Teacher role value.
        if (msg.arg2 != 0) {
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                PersonalInformationRegisterEntity result = (PersonalInformationRegisterEntity) msg.obj;
                if (result == null) {
                    return;
                }
                // Server fields fill mUser. The login username and password come from the intent
                // extras, not from the reply.
                mUser.setFirstLogin(result.getFirstLogin());
                mUser.setNickName(result.getNickName());
                mUser.setRealName(result.getRealName());
                mUser.setRoleTypes(result.getRoleTypes());
                mUser.setUserId(result.getUserId());
                mUser.setUsername(result.getUserName());
                mUser.setLoginUsername(mLoginId);
                mUser.setPassword(mPassword);
                mUser.setCheckedLogin(1);
                // Both the role code and the dynamic role type are set to Teacher, which
                // jump2Target later reads through UserManager to choose where to go.
                mUser.setRoleCode(RoleTypeEnum.Teacher.getValue());
                mUser.setDynamicRoleType(RoleTypeEnum.Teacher.getValue());
                // The user is stored as current before the state check, so it stays stored even
                // when the inactive dialog is shown.
                userManager.setCurrentUser(mUser);
                int status = mUser.getState();
                // The login id is saved as "username" whether or not the state check below passes.
                preference.save("username", mLoginId);
                // A state of 2 opens the inactive-account dialog, and navigation and the EMClient
                // login are both skipped.
                if (status == 2) {
                    inactiveDialog();
                } else {
                    // The app package URL, version code and force-update flag are copied from
                    // mUser into appContext.
                    appContext.setPackageUrl(mUser.getAppPackageUrl());
                    appContext.setVersionCode(mUser.getAppVersionCode());
                    appContext.setForceUpdate(mUser.getForceUpdate());
                    // An activeState of 1 is moved to 2 and a success toast is shown, so that
                    // toast appears only once for that preference value.
                    int activeStatus = preference.getInt("activeState", 0);
                    if (activeStatus == 1) {
                        preference.save("activeState", 2);
                        Toast.makeText(this, getString(R.string.account_active_success), Toast.LENGTH_SHORT).show();
                    }
                    // jump2Target starts the main screen and finishes this activity before the
                    // EMClient login starts; the login callbacks still update mUser and the
                    // current user.
                    jump2Target();
                    loginHX(mUser.getUsername(), mPassword);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 接口返回层次下的专业列表
     * @param msg 接口返回的消息
     */
    private void listSpecialty(Message msg) {
        // Handles the specialty list reply for the currently chosen level and then opens the
        // specialty picker.
        if(msg.arg2 != 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        }else{
            try {
                ListSpecialtyEntity result = (ListSpecialtyEntity) msg.obj;
                // With no result, every highlight goes back to the neutral background and no
                // picker opens.
                if (result == null) {
                    mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                    return;
                }
                List<LevelListEntity> specialtyList = result.getSpecialtyList();
                // Old entries are dropped so that the list holds only the specialties of the level
                // just requested. Otherwise, after a level change, options from two levels would
                // mix.
                if (mSpecialtyList != null && !mSpecialtyList.isEmpty()) {
                    mSpecialtyList.clear();
                }
                // Entries use the same (code, name) mapping as the other lists, though the server
                // returns them as LevelListEntity.
                if (specialtyList != null && !specialtyList.isEmpty()) {
                    for (int i = 0; i < specialtyList.size(); i++) {
                        LevelListEntity levelListEntity = specialtyList.get(i);
                        mSpecialtyList.add(new SingleModel(levelListEntity.getCode(), levelListEntity.getName()));
                    }
                }
                mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                // Only the specialty field is highlighted while its picker is open. If the list
                // came back empty, showSinglePicker shows a toast instead.
                mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                mStudentNameEt.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                showSinglePicker(mSpecialtyList, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接口返回学生注册
     * @param msg 接口返回的消息
     */
    private void register(Message msg) {
        // Handles the student register reply; it matches teacherRegister except that it stores the
        // Student role value.
        if(msg.arg2 != 0){
            String errorMsg = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        }else{
            try {
                PersonalInformationRegisterEntity result = (PersonalInformationRegisterEntity) msg.obj;
                if (result == null) {
                    return;
                }
                mUser.setFirstLogin(result.getFirstLogin());
                mUser.setNickName(result.getNickName());
                mUser.setRealName(result.getRealName());
                mUser.setRoleTypes(result.getRoleTypes());
                mUser.setUserId(result.getUserId());
                mUser.setUsername(result.getUserName());
                mUser.setLoginUsername(mLoginId);
                mUser.setPassword(mPassword);
                mUser.setCheckedLogin(1);
                // The role code and dynamic role type are set to Student, so jump2Target's
                // isStudent check passes.
                mUser.setRoleCode(RoleTypeEnum.Student.getValue());
                mUser.setDynamicRoleType(RoleTypeEnum.Student.getValue());
                userManager.setCurrentUser(mUser);
                int status = mUser.getState();
                preference.save("username", mLoginId);
                // A state of 2 opens the inactive-account dialog, and navigation and the EMClient
                // login are both skipped.
                if (status == 2) {
                    inactiveDialog();
                } else {
                    appContext.setPackageUrl(mUser.getAppPackageUrl());
                    appContext.setVersionCode(mUser.getAppVersionCode());
                    appContext.setForceUpdate(mUser.getForceUpdate());
                    int activeStatus = preference.getInt("activeState", 0);
                    if (activeStatus == 1) {
                        preference.save("activeState", 2);
                        Toast.makeText(this, getString(R.string.account_active_success), Toast.LENGTH_SHORT).show();
                    }
                    // The main screen is started and this activity finished before the EMClient
                    // login is started.
                    jump2Target();
                    loginHX(mUser.getUsername(), mPassword);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录成功后跳转的界面
     */
    private void jump2Target() {
        // The checked-login flag is set and the user stored again, so the current user is up to
        // date before the role checks below.
        mUser.setCheckedLogin(1);
        userManager.setCurrentUser(mUser);
        // The role is read through UserManager.getInstance(). Students and teachers both open
        // MainTabActivity and pass on the incoming isNotification extra (false if it is missing).
        // Any other role stays on this screen.
        if (UserManager.getInstance().isStudent()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
            startActivity(intent);
            finish();
        } else if (UserManager.getInstance().isTeacher()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
            startActivity(intent);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never returns to the previous screen from here. It dismisses the inactive dialog if
        // one was ever created, asks appContext to close the app, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inactiveDialog != null) {
                inactiveDialog.dismiss();
            }
            appContext.closeApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 帐号未激活弹窗
     */
    private void inactiveDialog() {
        // The dialog's button uses this activity as its click listener. Its id is not among the
        // cases in onClick's switch, so only super.onClick can react to it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_inactive_account, null);
        Button modifiedBt = (Button) view.findViewById(R.id.immedially_modified_bt);
        modifiedBt.setOnClickListener(this);
        // Each call builds a new dialog and replaces the field, which onKeyDown uses to dismiss
        // it.
        inactiveDialog = new AlertDialog.Builder(this).create();
        inactiveDialog.setView(view,0,0,0,0);
        inactiveDialog.show();
        // Being not cancelable blocks closing by touch outside. Back is handled by the key
        // listener below instead.
        inactiveDialog.setCancelable(false);

        inactiveDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog, cancels any loading dialog and consumes the key, so
                // the activity's onKeyDown does not run on that press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    LoadingProgressDialog.cancelLoadingDialog();
                    return true;
                }
                return false;
            }
        });
    }
    
    /**
     * 获取所选的code
     * @param list 可选项列表
     * @param name 所选项的名字
     * @param code 未找到时返回的值
     * @return 所选项的code
     */
    private String getCode(List<SingleModel> list, String name, String code) {
        // Linear scan over the whole list. When names repeat, the last match wins because the loop
        // does not stop. With no match the passed-in code is returned, and every caller passes
        // null. The name must not be null, since equals is called on it. Example: list ("01","A"),
        // ("02","B"); the name "B" gives "02" and the name "C" gives null.
        for (int i = 0; i < list.size(); i++) {
            SingleModel singleModel = list.get(i);
            if (name.equals(singleModel.getName())) {
                code = singleModel.getId();
            }
        }
        return code;
    }
    
    /**
     * 弹出单项选择器
     * @param surveyList 可选项列表
     * @param type (1 组织机构专业 2 批次 3 层次 4 专业)
     */
    private void showSinglePicker(final List<SingleModel> surveyList, final int type) {
        // An empty or missing list shows a toast and opens no picker. This is the case before the
        // startup data arrives, or when the server sent no entries.
        if (surveyList == null || surveyList.isEmpty()) {
            Toast.makeText(WisdomApplication.getInstance(), "暂时没有选择对象", Toast.LENGTH_SHORT).show();
            return;
        }
        // The wheel picker takes cancel and confirm labels. onCompleted receives the chosen
        // SingleModel, and only its name is kept.
        SingleWheelPopWin<SingleModel> menu = new SingleWheelPopWin<>(PersonalInformationSupplementActivity.this, "取消", "确定",
                surveyList, new WheelAdapter(this), new SingleWheelPopWin.OnCompletedListener() {
                    @Override
                    public void onCompleted(int selectFlag, Object object) {
                        String selectStr = ((SingleModel) object).getName();
                        // The type picks the field to fill: 1 organization, 2 batch, 3 level, 4
                        // specialty. Each sets the text, clears the highlight, hides the prompt
                        // and stores the name that getCode later reads.
                        if (type == 1) {
                            mStudentOrgNameTv.setText(selectStr);
                            mStudentOrgNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                            mChooseOrgTv.setVisibility(View.INVISIBLE);
                            mOrganizationName = selectStr;
                        } else if (type == 2) {
                            mStudentGradeNameTv.setText(selectStr);
                            mStudentGradeNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                            mChooseGradeTv.setVisibility(View.INVISIBLE);
                            mBatchName = selectStr;
                        } else if (type == 3) {
                            mStudentLevelNameTv.setText(selectStr);
                            mStudentLevelNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                            mChooseLevelTv.setVisibility(View.INVISIBLE);
                            // 层次变化后已选专业需重新选择
                            if (StringUtil.isNotEmpty(mLevelName) && !mLevelName.equals(selectStr)) {
                                // The shown specialty text, prompt and chosen name are reset here;
                                // the specialty list is refilled on the next tap.
                                mStudentSpecialtyNameTv.setText("");
                                mSpecialtyName = null;
                                mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_no_write_bg));
                                mChooseSpecialtyTv.setVisibility(View.VISIBLE);
                            }
                            // The stored level is updated only after the comparison above, so the
                            // comparison sees the previous level. For example, choosing a
                            // different level after "X" clears the specialty, while choosing "X"
                            // again keeps it.
                            mLevelName = selectStr;
                        } else if (type == 4) {
                            mStudentSpecialtyNameTv.setText(selectStr);
                            mStudentSpecialtyNameTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.information_write_bg));
                            mChooseSpecialtyTv.setVisibility(View.INVISIBLE);
                            mSpecialtyName = selectStr;
                        }
                    }
                });
        menu.showPopWin(this);
    }
    
    /**
     * 登录环信
     * @param userName 环信用户名
     * @param password 未使用，环信使用固定密码
     */
    public void loginHX(final String userName, String password) {
        // The login uses AppContext.HX_PASSWORD, not the password argument, so the user's own
        // password never reaches EMClient.
        EMClient.getInstance().login(userName, AppContext.HX_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The chat helper stores the user name and the fixed password used for the login.
                DemoHXSDKHelper.getInstance(PersonalInformationSupplementActivity.this).setHXId(userName);
                DemoHXSDKHelper.getInstance(PersonalInformationSupplementActivity.this).setPassword(AppContext.HX_PASSWORD);
                try {
                    // A failure in initHx or in storing the user is only printed, and the nickname
                    // update below still runs.
                    AppContext.getInstance().initHx();
                    mUser.setCheckedLogin(1);
                    userManager.setCurrentUser(mUser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nickname comes from DemoApplication.currentUserNick after trimming. A false
                // return is only logged and changes nothing else.
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(
                        DemoApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                LoadingProgressDialog.cancelLoadingDialog();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // On a login error the loading dialog is cancelled, and the current user's
                // checked-login value is set to 4 on the UI thread. The null check covers a
                // missing current user.
                LoadingProgressDialog.cancelLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User currentUser = UserManager.getInstance().getCurrentUser();
                        if (currentUser != null) {
                            currentUser.setCheckedLogin(4);
                        }
                    }
                });
            }
        });
    }
    
    /**
     * 判断是否第一次登录
     */
    private void isFirstLogin(){
        String userId = UserManager.getInstance().getCurrentUser().getUserId();
        PreferenceService preference = AppContext.getInstance().getPreference();
        int isFirstLogin = preference.getInt("isFirstLogin" + userId, BooleanEnum.True.getValue());
        if(isFirstLogin == BooleanEnum.False.getValue()){
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
            startActivity(intent);
            finish();
        } else {
            preference.save("isFirstLogin" + userId, BooleanEnum.False.getValue());
            Intent intent = new Intent(this, InterestActivity.class);
            intent.putExtra("firstLogin", BooleanEnum.True.getValue());
            intent.putExtra("isNotification", getIntent().getBooleanExtra("isNotification", false));
            startActivity(intent);
            finish();
        }
    }
}
