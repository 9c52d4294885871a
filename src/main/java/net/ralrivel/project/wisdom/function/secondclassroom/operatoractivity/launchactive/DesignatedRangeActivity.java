/*
 * Lets the user pick a target scope (college, grade batch, specialty and class) and hands it back
 * to the calling screen. On create it posts one request for the college, batch and specialty
 * lists. Replies come back through handleMessage, which routes them by msg.arg1 to
 * applyRangeListRequest, or to classListRequest for the class list. The college, grade and
 * specialty pickers are built from the stored lists, while each class tap fetches classes filtered
 * by the chosen codes. Each pick updates a label, a code field and mUserScopeData. The header's
 * right button calls commit, which needs a college and returns the scope plus a joined text.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lansarix.pickerview.picker.single.model.SingleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ExtraActivityUserScopeData;
import net.ralrivel.project.wisdom.entity.LaunchActiveCategoryListEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveDesignatedRangeClassEntity;
import net.ralrivel.project.wisdom.entity.LaunchActiveDesignatedRangeEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.launchactive.dialog.LaunchActiveHomeDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * handleMessage receives both network replies, because both requests pass getActivityHandler(this)
 * as their callback target.
 */
public class DesignatedRangeActivity extends SubFragmentActivity implements IActivityHandleMessage {
    //开始发布活动页面的数据传递
    private ExtraActivityUserScopeData mUserScopeData;
    // 院系
    private RelativeLayout mCollegeRl;
    /**
     * The labels also serve as selection state. commit, showGrade and showProfess test this text,
     * so an empty label means no college has been chosen yet.
     */
    private TextView mCollegeTv;
    // 年级-批次
    private RelativeLayout mGradeRl;
    private TextView mGradeTv;
    // 专业
    private RelativeLayout mProfessRl;
    private TextView mProfessTv;
    // 班级
    private RelativeLayout mClassRl;
    /**
     * Cleared whenever a different college is picked, because a class chosen under the old college
     * may not belong to the new one.
     */
    private TextView mClassTv;

    //院系
    private String mCollegeCode;
    //年级
    private String mGradeCode;
    //专业
    private String mProfessCode;

    //院系list
    private List<LaunchActiveCategoryListEntity> orgList;
    //年级list
    private List<LaunchActiveCategoryListEntity> batchList;
    //专业list
    private List<LaunchActiveCategoryListEntity> specialtyList;
    //班级list
    private List<LaunchActiveCategoryListEntity> classList;
    /**
     * Set only in commit, by joining the four labels with no separator. For example, college "A",
     * no grade, specialty "B" and no class give "AB".
     */
    private String enrollRange = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designated_range);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.launch_active_designated_range));
        // The base_header_right_btn case in onClick maps this button to commit.
        getRightBtn().setText(getString(R.string.login_finish));
        getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // initView runs before initData, so the views and mUserScopeData exist before any reply or
        // picker callback can touch them.
        initView();
        initData();
    }

    private void initView() {
        mCollegeRl = (RelativeLayout) findViewById(R.id.rl_launch_active_designated_range_college);
        mGradeRl = (RelativeLayout) findViewById(R.id.rl_launch_active_designated_range_grade);
        mProfessRl = (RelativeLayout) findViewById(R.id.rl_launch_active_designated_range_profess);
        mClassRl = (RelativeLayout) findViewById(R.id.rl_launch_active_designated_range_class);

        mCollegeTv = (TextView) findViewById(R.id.tv_designated_range_college_content);
        mGradeTv = (TextView) findViewById(R.id.tv_designated_range_grade_content);
        mProfessTv = (TextView) findViewById(R.id.tv_designated_range_professional_content);
        mClassTv = (TextView) findViewById(R.id.tv_designated_range_class_content);

        // All four rows send clicks to this activity's onClick, which dispatches them by view id.
        mClassRl.setOnClickListener(this);
        mProfessRl.setOnClickListener(this);
        mGradeRl.setOnClickListener(this);
        mCollegeRl.setOnClickListener(this);
        // Starts empty, and each picker fills in one field. commit returns it even when only the
        // organization code has been set.
        mUserScopeData=new ExtraActivityUserScopeData();
    }

    /**
     * 调用接口获取数据
     */
    private void initData() {
        // The dialog stays up until handleMessage cancels it on the reply.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("", "");

        // The request code comes back as msg.arg1 so handleMessage can route the reply, and the
        // body is parsed into LaunchActiveDesignatedRangeEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_APPLY_RANGE_LIST_URI, "1.0",
                params, getActivityHandler(this), Vars.LAUNCH_ACTIVE_APPLY_RANGE_LIST_REQUEST, LaunchActiveDesignatedRangeEntity.class);

    }


    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Cancelled before the switch, so the loading dialog closes even for a reply with an
        // unexpected arg1.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.LAUNCH_ACTIVE_APPLY_RANGE_LIST_REQUEST:
                applyRangeListRequest(msg);
                break;
            case Vars.LAUNCH_ACTIVE_KLASS_LIST_REQUEST:
                classListRequest(msg);
                break;
            default:
                break;

        }
    }

    private void applyRangeListRequest(Message msg) {
        // A nonzero arg2 is treated as failure, and obj then holds the text to show.
        if (msg.arg2 != 0) {
            Toast.makeText(DesignatedRangeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();

        } else {
            try {
                LaunchActiveDesignatedRangeEntity data = (LaunchActiveDesignatedRangeEntity) msg.obj;
                // The three lists are stored together or not at all. If any one is null, none is
                // assigned, so showCollege finds orgList null and returns without showing
                // anything.
                if (data.getOrgList() == null) {
                    return;
                }
                if (data.getBatchList() == null) {
                    return;
                }
                if (data.getSpecialtyList() == null) {
                    return;
                }
                orgList = data.getOrgList();
                batchList = data.getBatchList();
                specialtyList = data.getSpecialtyList();
            } catch (Exception e) {
                // A bad payload, for example one that fails the cast, is only printed, and any
                // earlier lists are kept.
                e.printStackTrace();
            }
        }
    }

    private void classListRequest(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(DesignatedRangeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();

        } else {
            try {
                // The list type matches the TypeToken passed in showClass, so the unchecked cast
                // holds for a successful reply.
                List<LaunchActiveDesignatedRangeClassEntity> data = (List<LaunchActiveDesignatedRangeClassEntity>) msg.obj;
                // Only null triggers the "no classes" toast. An empty list still opens a dialog
                // with no entries.
                if (data == null) {
                    Toast.makeText(this, "暂无班级", Toast.LENGTH_SHORT).show();
                    return;
                }
                final List<SingleModel> classList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    SingleModel classes = new SingleModel();
                    // Classes are keyed by getId, while the other pickers use getCode.
                    classes.setId(data.get(i).getId());
                    classes.setName(data.get(i).getName());
                    classList.add(classes);
                }
                // A new dialog is built for every class reply. The callback captures it so it can
                // dismiss itself after a valid pick.
                final LaunchActiveHomeDialog classDialog = new LaunchActiveHomeDialog(this, classList);
                classDialog.setSaveCallBack(new LaunchActiveHomeDialog.SaveCallBack() {
                    @Override
                    public void onSave(String id, String name) {
                        // An empty id means nothing was selected. The dialog stays open and shows
                        // a toast asking for at least one choice.
                        if (StringUtil.isEmpty(id)) {
                            Toast.makeText(DesignatedRangeActivity.this, getString(R.string.launch_active_at_least_one), Toast.LENGTH_LONG).show();
                        } else {
                            mClassTv.setText(name);
                            // Only the id is stored. No code field is kept for classes, so
                            // showClass never filters on a previous class.
                            mUserScopeData.setKlassId(id);//班级参数传递
                            classDialog.dismiss();
                        }
                    }
                });
                classDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_launch_active_designated_range_college:
                showCollege();
                break;
            case R.id.rl_launch_active_designated_range_grade:
                showGrade();
                break;
            case R.id.rl_launch_active_designated_range_profess:
                showProfess();
                break;
            case R.id.rl_launch_active_designated_range_class:
                showClass();
                break;
            case R.id.base_header_right_btn:
                commit();
                break;
            default:
                break;

        }
    }

    private void commit() {
        // Only the college is required. Grade, specialty and class may stay empty and then add
        // nothing to enrollRange.
        if (StringUtil.isEmpty(mCollegeTv.getText())) {
            Toast.makeText(DesignatedRangeActivity.this, "请选择院系", Toast.LENGTH_SHORT).show();
            return;
        }
        enrollRange= mCollegeTv.getText().toString()+mGradeTv.getText().toString()+
                mProfessTv.getText().toString() +mClassTv.getText().toString();
        Intent intent=new Intent();
        intent.putExtra("mUserScopeData",mUserScopeData);
        intent.putExtra("enrollRange",enrollRange);
        // The caller must read result code 100 and the extras "mUserScopeData" and "enrollRange"
        // by these exact keys.
        setResult(100,intent);
        finish();
    }

    private void showCollege() {
        //院系
        final List<SingleModel> collegeList = new ArrayList<>();
        // Returns silently until the range lists have loaded, with no toast.
        if (orgList == null) {
            return;
        }
        for (int i = 0; i < orgList.size(); i++) {
            SingleModel college = new SingleModel();
            // The org code becomes the item id, so mCollegeCode and the organization code hold
            // codes, not names.
            college.setId(orgList.get(i).getCode());
            college.setName(orgList.get(i).getName());
            collegeList.add(college);
        }
        final LaunchActiveHomeDialog organizeDialog = new LaunchActiveHomeDialog(this, collegeList);
        organizeDialog.setSaveCallBack(new LaunchActiveHomeDialog.SaveCallBack() {
            @Override
            public void onSave(String id, String name) {
                if (StringUtil.isEmpty(id)) {
                    Toast.makeText(DesignatedRangeActivity.this, getString(R.string.launch_active_at_least_one), Toast.LENGTH_LONG).show();
                } else {
                    mCollegeTv.setText(name);
                    // The label, the code and the scope field are updated together. Later checks
                    // test the label, while showClass tests the code. Picking another college
                    // clears the earlier class pick but leaves grade and specialty in place.
                    if (!id.equals(mCollegeCode)) {
                        mClassTv.setText("");
                        mUserScopeData.setKlassId(null);
                    }
                    // Assigned after the comparison above, so that check still sees the previous
                    // college code.
                    mCollegeCode = id;
                    mUserScopeData.setOrganizationCode(mCollegeCode);//院系参数传递
                    organizeDialog.dismiss();
                }
            }
        });
        organizeDialog.show();
    }

    private void showGrade() {
        // Gated on the college label, but the batch list itself is the same whichever college is
        // chosen.
        if (StringUtil.isEmpty(mCollegeTv.getText().toString())) {
            Toast.makeText(this, "请先选择院系", Toast.LENGTH_SHORT).show();
        } else {
            List<SingleModel> gradeList = new ArrayList<>();
            for (int i = 0; i < batchList.size(); i++) {
                SingleModel grade = new SingleModel();
                grade.setId(batchList.get(i).getCode());
                grade.setName(batchList.get(i).getName());
                gradeList.add(grade);
            }

            final LaunchActiveHomeDialog collegeDialog = new LaunchActiveHomeDialog(this, gradeList);
            collegeDialog.setSaveCallBack(new LaunchActiveHomeDialog.SaveCallBack() {
                @Override
                public void onSave(String id, String name) {
                    if (StringUtil.isEmpty(id)) {
                        Toast.makeText(DesignatedRangeActivity.this, getString(R.string.launch_active_at_least_one), Toast.LENGTH_LONG).show();
                    } else {
                        // Unlike a college change, a new grade keeps the current class pick.
                        mGradeTv.setText(name);
                        mGradeCode = id;
                        mUserScopeData.setBatchCode(mGradeCode);//年级参数传递
                        collegeDialog.dismiss();
                    }
                }
            });
            collegeDialog.show();
        }
    }

    private void showProfess() {

        // Same college gate as showGrade. The specialty list is not filtered by college either.
        if (StringUtil.isEmpty(mCollegeTv.getText().toString())) {
            Toast.makeText(this, "请先选择院系", Toast.LENGTH_SHORT).show();
        } else {
            //专业
            List<SingleModel> professList = new ArrayList<>();
            for (int i = 0; i < specialtyList.size(); i++) {
                SingleModel professional = new SingleModel();
                professional.setId(specialtyList.get(i).getCode());
                professional.setName(specialtyList.get(i).getName());
                professList.add(professional);
            }
            final LaunchActiveHomeDialog professDialog = new LaunchActiveHomeDialog(this, professList);
            professDialog.setSaveCallBack(new LaunchActiveHomeDialog.SaveCallBack() {
                @Override
                public void onSave(String id, String name) {
                    if (StringUtil.isEmpty(id)) {
                        Toast.makeText(DesignatedRangeActivity.this, getString(R.string.launch_active_at_least_one), Toast.LENGTH_LONG).show();
                    } else {
                        mProfessTv.setText(name);
                        // A new specialty also keeps the current class pick.
                        mProfessCode = id;
                        mUserScopeData.setSpecialtyCode(mProfessCode);//专业参数传递
                        professDialog.dismiss();
                    }
                }
            });
            professDialog.show();
        }
    }

    private void showClass() {
        // Shown before validation. The no-code branch below cancels it itself because no reply
        // will arrive to do so.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        // All three keys are always sent, with an empty string standing in for an unchosen code.
        if (!StringUtil.isEmpty(mCollegeCode)) {
            params.put("orgCode", mCollegeCode);
        } else {
            params.put("orgCode", "");
        }

        if (!StringUtil.isEmpty(mGradeCode)) {
            params.put("batchCode", mGradeCode);
        } else {
            params.put("batchCode", "");

        }

        if (!StringUtil.isEmpty(mProfessCode)) {
            params.put("specialtyCode", mProfessCode);
        } else {
            params.put("specialtyCode", "");
        }
        // The request goes out when at least one code is set. Grade and specialty can only be
        // picked after a college, so in practice the college code decides.
        if ((StringUtil.isEmpty(mCollegeCode)) && (StringUtil.isEmpty(mGradeCode)) && (StringUtil.isEmpty(mProfessCode))) {
            Toast.makeText(this, "请先选择院系", Toast.LENGTH_SHORT).show();
            LoadingProgressDialog.cancelLoadingDialog();
        } else {
            // Sent on every class tap, so each pick reflects the current codes. The TypeToken
            // makes the reply a List of class entities, which classListRequest then receives.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.LAUNCH_ACTIVE_KLASS_LIST_URI, "1.0", params,
                    getActivityHandler(this), Vars.LAUNCH_ACTIVE_KLASS_LIST_REQUEST
                    , new TypeToken<List<LaunchActiveDesignatedRangeClassEntity>>() {
                    });

        }
    }

}
