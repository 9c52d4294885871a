/*
 * Lets a user create a new recruiting team or edit an existing one, covering name, project
 * category and field, introduction, supplement and a set of required skills. Each server call goes
 * through WisdomHttpUtil with a request tag, and its reply comes back to handleMessage, which
 * routes it by that tag to one handler method per request. Skills live in two adapters kept in
 * step by skill name: tapping a skill in the full list moves it into or out of the selected list,
 * and tapping a selected skill removes it and clears its mark in the full list. The header's right
 * button runs nextStep, which validates the form, fills a shared parameter map and sends either a
 * create or an update request, chosen by the flag read from the launching intent. A successful
 * reply opens the next screen and finishes this one.
 */
package net.ralrivel.project.wisdom.function.recruit.teamrecruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.SourceTypeEnum;
import net.ralrivel.project.wisdom.entity.CreateTeamSkillListEntity;
import net.ralrivel.project.wisdom.entity.EditTeamInfoEntity;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.mine.NewPersonalInformationEditActivity;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SelectedSkillAdapter;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SkillsAdapter;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.dialog.CategoryFieldDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.MaxTextLengthInputFilter;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Implements IActivityHandleMessage so the handler from getActivityHandler(this) can hand each
 * network reply to handleMessage; mInstance holds this activity and serves as the context for
 * toasts, dialogs and adapters built inside anonymous listeners.
 */
public class CreateTeamActivity extends SubFragmentActivity implements IActivityHandleMessage{

    /**
     * The selected-skill grid sits above the full skill grid; both get three-column
     * GridLayoutManagers in initView.
     */
    private RecyclerView mSelectedSkillsRv;
    private RecyclerView mAllSkillsRv;
    /**
     * These labels show the chosen category and field names; nextStep treats an empty label as
     * meaning no id has been chosen for it.
     */
    private TextView mSelectItemType;

    private TextView mSelectItemField;
    /**
     * Tapping this label calls loadSkills again to fetch another batch of skills.
     */
    private TextView mChangePasselTv;
    private EditText mItemNameEt;
    private EditText mItemIntroduceEt;
    private EditText mSupplementEt;

    /**
     * Values for mCategoryFieldFlag, which tells the shared category/field reply whether the
     * picked item fills the category or the field.
     */
    public static final int CATEGORY = 1;
    public static final int FIELD = 2;

    private SkillsAdapter mAllSkillsAdapter;

    private SelectedSkillAdapter mSelectedSkillAdapter;

    /**
     * Page number sent with every skill-list request; it starts at 0 and is replaced by the page
     * number in each successful reply, so the server decides what the next change-batch tap
     * fetches.
     */
    private int mPageNo;

    private CreateTeamActivity mInstance;

    private String mItemName = "";
    /**
     * The Id fields hold the latest ids from the dialog or the loaded team; the Code fields are
     * copied from them only in nextStep, and only when the matching label has text.
     */
    private String mProjectCategoryId;
    private String mProjectFieldId;
    private String mProjectCategoryCode;
    private String mProjectFieldCode = "";

    /**
     * Comma-joined skill codes, rebuilt from the selected adapter on each submit and also passed
     * on to PartnersRecruitActivity after a create.
     */
    private String mSkillCode = "";
    private String mRemark = "";
    private String mSupplement = "";
    /**
     * In edit mode this comes from the intent; after a successful create it is replaced by the id
     * string the save reply returns.
     */
    private String mTeamId = "";

    /**
     * Read from the "toCreateTeam" extra; equal to SourceTypeEnum.FROMRECRUITHOME means create
     * mode, and any other value means edit mode.
     */
    private int flag;
    /**
     * Read from the intent and forwarded unchanged to TeamRecruitDetailActivity after an update.
     */
    private int mOwn;

    /**
     * One map reused for every submit and also written by the category/field dialog; keys are
     * overwritten per press, so a key added earlier stays in the map.
     */
    private Map<String, String> commitCreateTeamParams;

    private RelativeLayout mCategoryListRl;
    private RelativeLayout mFieldListRl;

    /**
     * Skills handed over by the launching screen as "mSkills"; when non-empty, this list becomes
     * the selected adapter's data.
     */
    private List<MyTeamSkillsEntity> mSelectedSkillList;

    /**
     * Request code for the introduction editor, matched in onActivityResult.
     */
    public static final int REQUESTCODE = 2328;

    /**
     * Created on the first category/field reply and reused for every later one.
     */
    private CategoryFieldDialog mCategoryFieldDialog;

    private int mCategoryFieldFlag;

    /**
     * Read only in edit mode and forwarded to the detail screen after an update.
     */
    private int mExitingRecruit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        setControlVisible(View.GONE, View.VISIBLE,  View.GONE, View.VISIBLE,  View.GONE, View.VISIBLE);
        mInstance = this;
        getRightBtn().setOnClickListener(this);
        getRightBtn().setTextColor(getResources().getColor(R.color.grid_foreground_selected));
        // The extra may be missing, so this can be null; initData checks for null and empty before
        // using it.
        mSelectedSkillList = (List<MyTeamSkillsEntity>) getIntent().getSerializableExtra("mSkills");
        flag = getIntent().getIntExtra("toCreateTeam", 0);
        mTeamId = getIntent().getStringExtra("teamId");
        mOwn = getIntent().getIntExtra("own", 0);
        // initView must run first, because initData attaches an adapter to mSelectedSkillsRv and
        // sends requests whose replies write into the views found here.
        initView();
        initData();
    }

    private void initView() {
        mSelectedSkillsRv = (RecyclerView) this.findViewById(R.id.create_team_selected_skill_rv);
        // Nested scrolling is turned off on both grids so they scroll with the enclosing layout
        // rather than on their own.
        mSelectedSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
        mSelectedSkillsRv.setNestedScrollingEnabled(false);

        mAllSkillsRv = (RecyclerView) this.findViewById(R.id.create_team_skills_rv);
        mAllSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAllSkillsRv.setNestedScrollingEnabled(false);

        mSelectItemType = (TextView) this.findViewById(R.id.create_team_please_select_item_type);
        mSelectItemField = (TextView) this.findViewById(R.id.create_team_please_select_item_field);
        mChangePasselTv = (TextView) this.findViewById(R.id.create_team_change_passel);

        mItemNameEt = (EditText) this.findViewById(R.id.create_team_item_name_et);
        mItemIntroduceEt = (EditText) this.findViewById(R.id.create_team_item_introduce_et);
        mSupplementEt = (EditText) this.findViewById(R.id.create_team_supplement_et);
        // Caps typed supplement text at 500 characters; nextStep repeats the same limit before
        // submitting.
        mSupplementEt.setFilters(new InputFilter[]{new MaxTextLengthInputFilter(500, this)});

        mCategoryListRl = (RelativeLayout) this.findViewById(R.id.project_category_List_rl);
        mFieldListRl = (RelativeLayout) this.findViewById(R.id.project_field_List_rl);

        mChangePasselTv.setOnClickListener(this);
        mCategoryListRl.setOnClickListener(this);
        mFieldListRl.setOnClickListener(this);
        // A click on the introduction field opens a separate editor through itemIntroduce instead
        // of editing in place.
        mItemIntroduceEt.setOnClickListener(this);
    }

    private void initData() {
        // Only builds the selected adapter when skills were passed in and no adapter exists yet,
        // so an existing adapter is never replaced here.
        if (mSelectedSkillList != null && !mSelectedSkillList.isEmpty() && mSelectedSkillAdapter == null) {
            mSelectedSkillAdapter = new SelectedSkillAdapter(this, mSelectedSkillList);
            // Removes the tapped selected skill and clears the mark on every full-list skill with
            // the same name; while the full list is still empty or not loaded, a tap does nothing.
            mSelectedSkillAdapter.setOnItemClickListener(new SelectedSkillAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (mAllSkillsAdapter != null && mAllSkillsAdapter.getData() != null && !mAllSkillsAdapter.getData().isEmpty()) {
                        for (int j = 0; j < mAllSkillsAdapter.getData().size(); j++) {
                            if (mAllSkillsAdapter.getData().get(j).getName().equals(mSelectedSkillAdapter.getData().get(position).getName())) {
                                mAllSkillsAdapter.getData().get(j).setSelected(false);
                            }
                        }
                        // Removes by object, so the first element equal to the tapped one is
                        // dropped from the shared list.
                        mSelectedSkillAdapter.getData().remove(mSelectedSkillAdapter.getData().get(position));

                        if (mSelectedSkillAdapter != null) {
                            mSelectedSkillAdapter.notifyDataSetChanged();
                        }
                        if (mAllSkillsAdapter != null) {
                            mAllSkillsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            mSelectedSkillsRv.setAdapter(mSelectedSkillAdapter);
        }
        // Create mode shows the "next" button text and loads skills right away; edit mode shows
        // "save" and loads the team first, and editRequest loads skills afterwards.
        if (flag == SourceTypeEnum.FROMRECRUITHOME.getValue()) {//创建队伍
            setHeaderTitle(getString(R.string.create_team));
            getRightBtn().setText(getString(R.string.student_reserve_screen_next_btn));
            loadSkills();
        } else {//编辑
            setHeaderTitle(getString(R.string.edit_team));
            getRightBtn().setText(getString(R.string.save));
            mExitingRecruit = getIntent().getIntExtra("exitingRecruit", 0);
            editTeam();
        }
        commitCreateTeamParams = new HashMap<>();
    }


    private void loadSkills() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<>();
        // Sends the page number from the last reply; the first request sends 0.
        params.put("pageNo", String.valueOf(mPageNo));
        // The reply is tagged CAREERSKILL_LIST_REQUEST and parsed as CreateTeamSkillListEntity for
        // careerSkillRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERSKILL_LIST, "1.0", params, this.getActivityHandler(
                this), Vars.CAREERSKILL_LIST_REQUEST, CreateTeamSkillListEntity.class
        );
    }

    private void commitCreateTeamData(Map<String, String> params) {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        // The TypeToken<String> makes the reply a plain string, which commitCreateTeamRequest
        // reads as the new team id.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_SAVE, "1.0", params, this.getActivityHandler(
                this), Vars.CAREERTEAM_SAVE_REQUEST, new TypeToken<String>() {
                }
        );

    }

    private void commitUpdateTeamData(Map<String, String> params) {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        // The update reply is parsed as CommonEntity; commitUpdateTeamRequest only checks success
        // or failure.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_UPDATE, "1.0", params, this.getActivityHandler(
                this), Vars.CAREERTEAM_UPDATE_REQUEST, CommonEntity.class
        );

    }

    private void editTeam() {
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<>();
        // Sends the current user's id and the team id; the reply fills the form in editRequest.
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("teamId", mTeamId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_EDIT, "1.0", params, this.getActivityHandler(
                this), Vars.CAREERTEAM_EDIT_REQUEST, EditTeamInfoEntity.class
        );
    }

    @Override
    public void handleMessage(Message msg, final Activity activity) {
        LoadingProgressDialog.cancelLoadingDialog();
        // arg1 holds the tag given with each request: Vars.CAREERTEAM_ADD_REQUEST is the category and field lists,
        // Vars.CAREERTEAM_SAVE_REQUEST is create, Vars.CAREERTEAM_EDIT_REQUEST is team details for editing, Vars.CAREERTEAM_UPDATE_REQUEST is update and Vars.CAREERSKILL_LIST_REQUEST is the
        // skill list. The loading dialog is dismissed first for every reply, including tags not
        // listed here.
        switch (msg.arg1) {
            case Vars.CAREERTEAM_ADD_REQUEST:
                careerteamAddRequest(msg);
                break;
            case Vars.CAREERTEAM_EDIT_REQUEST:
                editRequest(msg);
                break;
            case Vars.CAREERSKILL_LIST_REQUEST:
                careerSkillRequest(msg);
                break;
            case Vars.CAREERTEAM_SAVE_REQUEST:
                commitCreateTeamRequest(msg);
                break;
            case Vars.CAREERTEAM_UPDATE_REQUEST:
                commitUpdateTeamRequest(msg);
                break;
        }

    }

    /**
     * A non-zero arg2 means failure, with obj holding the message string; on success obj is the
     * skill list entity. A null entity or an empty skill list returns early and leaves the grid as
     * it is, although mPageNo has already been updated by then.
     */
    private void careerSkillRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                CreateTeamSkillListEntity data = (CreateTeamSkillListEntity) msg.obj;
                if (data == null) {
                    return;
                }
                mPageNo = data.getPageNo();
                List<MyTeamSkillsEntity> teamSkillsList = data.getSkills();
                if (teamSkillsList == null || teamSkillsList.isEmpty()) {
                    return;
                }
                // The first reply creates the adapter and its click listener; later replies only
                // swap the data list.
                if (mAllSkillsAdapter == null) {
                    mAllSkillsAdapter = new SkillsAdapter(this, teamSkillsList);
                    mAllSkillsAdapter.setOnItemClickListener(new SkillsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Toggles the tapped skill. Selected skills are removed from the
                            // selected list by name match and unmarked; unselected ones are
                            // appended to it, creating the selected adapter if none exists yet,
                            // and marked.
                            MyTeamSkillsEntity myTeamSkillsEntity = mAllSkillsAdapter.getData().get(position);
                            if (myTeamSkillsEntity.isSelected()) {
                                if (mSelectedSkillAdapter != null && mSelectedSkillAdapter.getData() != null && !mSelectedSkillAdapter.getData().isEmpty()) {
                                    List<MyTeamSkillsEntity> mSelectedSkillList = mSelectedSkillAdapter.getData();
                                    // Walks backwards so that removing an element does not shift
                                    // the next unchecked element into the current index and skip
                                    // it.
                                    for (int j = mSelectedSkillList.size() - 1; j >= 0; j--) {
                                        MyTeamSkillsEntity selectedSkill = mSelectedSkillList.get(j);
                                        if (selectedSkill.getName().equals(myTeamSkillsEntity.getName())) {
                                            mSelectedSkillList.remove(selectedSkill);
                                        }
                                    }
                                }
                                myTeamSkillsEntity.setSelected(false);
                            } else {
                                if (mSelectedSkillAdapter == null) {
                                    List<MyTeamSkillsEntity> list = new ArrayList<>();
                                    list.add(myTeamSkillsEntity);
                                    mSelectedSkillAdapter = new SelectedSkillAdapter(mInstance, list);
                                    // Same removal behaviour as the listener in initData, for the
                                    // case where the first skill is chosen from the full list.
                                    mSelectedSkillAdapter.setOnItemClickListener(new SelectedSkillAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            if (mAllSkillsAdapter != null && mAllSkillsAdapter.getData() != null && !mAllSkillsAdapter.getData().isEmpty()) {
                                                for (int j = 0; j < mAllSkillsAdapter.getData().size(); j++) {
                                                    if (mAllSkillsAdapter.getData().get(j).getName().equals(mSelectedSkillAdapter.getData().get(position).getName())) {
                                                        mAllSkillsAdapter.getData().get(j).setSelected(false);
                                                    }
                                                }
                                                mSelectedSkillAdapter.getData().remove(mSelectedSkillAdapter.getData().get(position));

                                                if (mSelectedSkillAdapter != null) {
                                                    mSelectedSkillAdapter.notifyDataSetChanged();
                                                }
                                                if (mAllSkillsAdapter != null) {
                                                    mAllSkillsAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                    mSelectedSkillsRv.setAdapter(mSelectedSkillAdapter);
                                } else {
                                    // Appends to the adapter's existing list, so the skill joins
                                    // any already passed in or loaded.
                                    mSelectedSkillAdapter.addData(myTeamSkillsEntity);
                                }
                                myTeamSkillsEntity.setSelected(true);
                            }
                            if (mSelectedSkillAdapter != null) {
                                mSelectedSkillAdapter.notifyDataSetChanged();
                            }
                            if (mAllSkillsAdapter != null) {
                                mAllSkillsAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    mAllSkillsRv.setAdapter(mAllSkillsAdapter);
                } else {
                    // Replaces the whole grid with the new batch; the selections made on the
                    // previous batch stay in the selected adapter.
                    mAllSkillsAdapter.resetDataList(teamSkillsList);
                    mAllSkillsAdapter.notifyDataSetChanged();
                }
                // Re-marks full-list skills whose name matches a selected skill, so earlier
                // choices show as selected in a new batch. For example, if the selected list holds
                // "Java" and the new batch has a skill named "Java", that item is set selected.
                List<MyTeamSkillsEntity> allTeamSkills = mAllSkillsAdapter.getData();
                if (mSelectedSkillAdapter != null) {
                    List<MyTeamSkillsEntity> mSelectedSkills = mSelectedSkillAdapter.getData();
                    if (mSelectedSkills != null && !mSelectedSkills.isEmpty()) {
                        for (int i = 0; i < allTeamSkills.size(); i++) {
                            for (int j = 0; j < mSelectedSkills.size(); j++) {
                                if (allTeamSkills.get(i).getName().equals(mSelectedSkills.get(j).getName())) {
                                    allTeamSkills.get(i).setSelected(true);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a successful create, this screen opens the partner recruit screen with the joined skill
     * codes and the new team id, then finishes.
     */
    private void commitCreateTeamRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The cast works because the save request was sent with TypeToken<String>.
                mTeamId = (String) msg.obj;
                Intent intent = new Intent(this, PartnersRecruitActivity.class);
                intent.putExtra("skillCode", mSkillCode);
                intent.putExtra("teamId", mTeamId);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a successful update, this screen opens the team detail screen with fromWhere 6, the team
     * id and the two pass-through values, then finishes.
     */
    private void commitUpdateTeamRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(this, TeamRecruitDetailActivity.class);
                intent.putExtra("fromWhere", 6);
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("exitingRecruit", mExitingRecruit);
                intent.putExtra("own", mOwn);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the category and field lists. The reply holds both lists, and mCategoryFieldFlag
     * picks which one the dialog shows and which field the picked item fills.
     */
    private void careerteamAddRequest(Message msg) {
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                EditTeamInfoEntity data = (EditTeamInfoEntity) msg.obj;
                if (data != null) {
                    if (mCategoryFieldDialog == null) {
                        mCategoryFieldDialog = new CategoryFieldDialog(this);
                    }
                    // The callback is set again on every reply, so it always uses this reply's
                    // flag and the current views.
                    mCategoryFieldDialog.setSaveCallBack(new CategoryFieldDialog.SaveCallBack() {
                        @Override
                        public void onSave(String id, String type) {
                            // An empty id shows a tip and returns without dismissing, so the
                            // dialog stays open for another choice.
                            if (StringUtil.isEmpty(id)) {
                                Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (mCategoryFieldFlag == CATEGORY) {
                                mSelectItemType.setText(type);
                                // This map entry is overwritten from mProjectCategoryId in
                                // nextStep, so the id field is what finally gets sent.
                                commitCreateTeamParams.put("projectCategoryCode", id);
                                mProjectCategoryId = id;
                            } else {
                                mSelectItemField.setText(type);
                                commitCreateTeamParams.put("projectFieldCode", id);
                                mProjectFieldId = id;
                            }
                            if (mCategoryFieldDialog != null) {
                                mCategoryFieldDialog.dismiss();
                            }
                        }
                    });
                    // The dialog is filled with the category list or the field list, depending on
                    // which row was tapped.
                    if (mCategoryFieldFlag == CATEGORY) {
                        mCategoryFieldDialog.setData(data.getProjectCategoryList());
                    } else {
                        mCategoryFieldDialog.setData(data.getProjectFieldList());
                    }
                    mCategoryFieldDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the form from the loaded team. A non-zero arg2 shows the error and loads nothing more.
     */
    private void editRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errMsg = (String) msg.obj;
            Toast.makeText(mInstance, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            try {
                EditTeamInfoEntity data = (EditTeamInfoEntity) msg.obj;
                if (data != null) {
                    mItemNameEt.setText(data.getName());
                    mSelectItemType.setText(data.getProjectCategoryName());
                    mSelectItemField.setText(data.getProjectFieldName());
                    mItemIntroduceEt.setText(data.getRemark());
                    mSupplementEt.setText(data.getSupplement());

                    // These ids are stored because the labels now have text, so nextStep will copy
                    // them into the submit codes.
                    mProjectCategoryId = data.getProjectCategoryCode();
                    mProjectFieldId = data.getProjectFieldCode();

                    List<MyTeamSkillsEntity> skills = data.getSkills();
                    if (skills != null && !skills.isEmpty()) {
                        if (mSelectedSkillAdapter == null) {
                            mSelectedSkillAdapter = new SelectedSkillAdapter(this, skills);
                            mSelectedSkillAdapter.setOnItemClickListener(new SelectedSkillAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (mAllSkillsAdapter != null && mAllSkillsAdapter.getData() != null && !mAllSkillsAdapter.getData().isEmpty()) {
                                        for (int j = 0; j < mAllSkillsAdapter.getData().size(); j++) {
                                            if (mAllSkillsAdapter.getData().get(j).getName().equals(mSelectedSkillAdapter.getData().get(position).getName())) {
                                                mAllSkillsAdapter.getData().get(j).setSelected(false);
                                            }
                                        }
                                        mSelectedSkillAdapter.getData().remove(mSelectedSkillAdapter.getData().get(position));
                                        mSelectedSkillAdapter.notifyDataSetChanged();
                                        mAllSkillsAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            mSelectedSkillsRv.setAdapter(mSelectedSkillAdapter);
                        } else {
                            // When a selected adapter already exists, the team's skills replace
                            // its data.
                            mSelectedSkillAdapter.setData(skills);
                        }
                    }
                }
                // Skills load only after the team data, so careerSkillRequest can mark the team's
                // skills in the full list. This also runs when the entity is null, but not on a
                // failed reply.
                loadSkills();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The header's right button listener set in onCreate lands here and starts submission.
            case R.id.base_header_right_btn:
                nextStep();
                break;
            case R.id.create_team_change_passel:
                loadSkills();
                break;
            case R.id.create_team_item_introduce_et:
                itemIntroduce();
                break;
            case R.id.project_category_List_rl:
                showCategoryDialog();
                // showCategoryDialog only sends the request. mCategoryFieldFlag is read when the
                // Vars.CAREERTEAM_ADD_REQUEST reply is handled, so setting it after the call still decides whether that
                // reply fills the category or the field.
                mCategoryFieldFlag = CATEGORY;
                break;
            case R.id.project_field_List_rl:
                showCategoryDialog();
                mCategoryFieldFlag = FIELD;
                break;
        }
    }

    //下一步
    private void nextStep() {
        try {
            // The name is required and may be at most 30 characters; each failed check shows a
            // toast and stops before anything is sent.
            mItemName = mItemNameEt.getText().toString();
            if (TextUtils.isEmpty(mItemName)) {
                Toast.makeText(mInstance, getString(R.string.please_input_item_name), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mItemName.length() > 30) {
                Toast.makeText(mInstance, getString(R.string.item_name_not_exceed_30), Toast.LENGTH_SHORT).show();
                return;
            }
            // The supplement is optional but limited to 500 characters.
            mSupplement = mSupplementEt.getText().toString();
            if (!StringUtil.isEmpty(mSupplement) && mSupplement.length() > 500) {
                Toast.makeText(mInstance, getString(R.string.supplement_not_exceed_500_digits), Toast.LENGTH_SHORT).show();
                return;
            }
            // A category or field id counts only when its label shows text; otherwise the code
            // keeps its previous value, which for the field starts as "".
            if (!mSelectItemType.getText().toString().isEmpty()) {
                mProjectCategoryCode = mProjectCategoryId;
            }
            if (!mSelectItemField.getText().toString().isEmpty()) {
                mProjectFieldCode = mProjectFieldId;
            }
            // The category is required, but the field is not checked, so an unchosen field is sent
            // as "".
            if (TextUtils.isEmpty(mProjectCategoryCode)) {
                Toast.makeText(mInstance, getString(R.string.selected_item_classify), Toast.LENGTH_SHORT).show();
                return;
            }
            // The introduction is optional, with a 500-character limit, and is sent as "" when
            // empty.
            if (!mItemIntroduceEt.getText().toString().isEmpty()) {
                mRemark = mItemIntroduceEt.getText().toString();
                if (mRemark.length() > 500) {
                    Toast.makeText(mInstance, getString(R.string.item_introduce_not_exceed_30), Toast.LENGTH_SHORT).show();
                    return;
                }
                commitCreateTeamParams.put("remark", mRemark);
            } else {
                commitCreateTeamParams.put("remark", "");
            }

            commitCreateTeamParams.put("name", mItemName);
            commitCreateTeamParams.put("projectCategoryCode", mProjectCategoryCode);
            commitCreateTeamParams.put("projectFieldCode", mProjectFieldCode);

            // The studentId is taken from the current user at submit time.
            commitCreateTeamParams.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());

            if (!TextUtils.isEmpty(mSupplement)) {
                commitCreateTeamParams.put("supplement", mSupplement);
            } else {
                commitCreateTeamParams.put("supplement", "");
            }
            // Clears the codes from any earlier press so this press rebuilds them rather than
            // appending to them.
            if (mSkillCode != null) {
                mSkillCode = "";
            }

            // Joins the codes with commas and no trailing comma; selected codes A, B and C give
            // "A,B,C".
            if (mSelectedSkillAdapter != null && mSelectedSkillAdapter.getData().size() > 0) {
                for (int i = 0; i < mSelectedSkillAdapter.getData().size(); i++) {
                    if (i == mSelectedSkillAdapter.getData().size() - 1) {
                        mSkillCode = mSkillCode + mSelectedSkillAdapter.getData().get(i).getCode();
                    } else {
                        mSkillCode = mSkillCode + mSelectedSkillAdapter.getData().get(i).getCode() + ",";
                    }
                }
            }
            if (TextUtils.isEmpty(mSkillCode)) {
                Toast.makeText(mInstance, getString(R.string.skills_should_be_selected), Toast.LENGTH_SHORT).show();
                return;
            }
            // Spaces are removed before splitting, and the count must be between 2 and 50. With
            // one selected skill, "A" splits into one element and is rejected.
            List<String> separations = Arrays.asList(mSkillCode.replace(" ", "").split(","));
            if (separations.size() < 2) {
                Toast.makeText(mInstance, getString(R.string.skills_at_least_two_needed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (separations.size() > 50) {
                Toast.makeText(mInstance, getString(R.string.skills_no_more_than_50), Toast.LENGTH_SHORT).show();
                return;
            }
            commitCreateTeamParams.put("skillCode", mSkillCode);
            // The mode decides the endpoint, and only edit mode adds teamId to the shared map.
            if (flag == SourceTypeEnum.FROMRECRUITHOME.getValue()) {//创建队伍
                commitCreateTeamData(commitCreateTeamParams);
            } else {//编辑
                commitCreateTeamParams.put("teamId", mTeamId);
                commitUpdateTeamData(commitCreateTeamParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the introduction editor, passing the current text as "message" only when it is
     * non-empty; the edited text comes back in onActivityResult.
     */
    private void itemIntroduce() {
        Intent intent = new Intent(this, NewPersonalInformationEditActivity.class);
        intent.putExtra("title", "项目简介");
        if (!StringUtil.isEmpty(mItemIntroduceEt.getText().toString())) {
            intent.putExtra("message", mItemIntroduceEt.getText().toString());
        }
        intent.putExtra("inputType", 10);
        intent.putExtra("fromCreate", "fromCreate");
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the "itemIntroduce" extra only for a RESULT_OK reply to REQUESTCODE and replaces
        // the introduction text with it.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            String itemIntro = data.getStringExtra("itemIntroduce");
            mItemIntroduceEt.setText(itemIntro);
        }
    }

    //项目分类
    private void showCategoryDialog() {
        // Sends an empty-parameter request each time a row is tapped, so both lists are fetched
        // fresh; careerteamAddRequest opens the dialog from the reply.
        LoadingProgressDialog.showLoadingProgressDialog(mInstance);
        Map<String, String> params = new HashMap<>();
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERTEAM_ADD, "1.0", params, this.getActivityHandler(
                this), Vars.CAREERTEAM_ADD_REQUEST, EditTeamInfoEntity.class
        );
    }
}
