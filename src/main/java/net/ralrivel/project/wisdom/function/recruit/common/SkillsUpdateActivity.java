/*
 * Lets the user edit their skill list. It fetches a page of all skills from the server and shows
 * them in one three-column grid, with the chosen skills in a second grid, then posts the chosen
 * codes on save. onCreate runs initView, initData and loadSkills in that order. The skill-list
 * reply reaches handleMessage, which routes it by msg.arg1 to careerSkillRequest; that method
 * builds both adapters and their click listeners. The two grids stay in step by matching skills by
 * name and toggling the selected flag on full-list items. The header's right button calls
 * upDateSkillCode, and a successful save reply closes the screen.
 */
package net.ralrivel.project.wisdom.function.recruit.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CreateTeamSkillListEntity;
import net.ralrivel.project.wisdom.entity.MyTeamSkillsEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SelectedSkillAdapter;
import net.ralrivel.project.wisdom.function.recruit.teamrecruit.adapter.SkillsAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 个人信息编辑（职业技能）
 */
public class SkillsUpdateActivity extends SubFragmentActivity implements IActivityHandleMessage {

    /**
     * Hidden in initView whichever source flag the intent carries.
     */
    private TextView mWantToFindTv;

    // 选中的技能的RecyclerView
    private RecyclerView mSelectedSkillsRv;
    // 选中的技能的适配器
    private SelectedSkillAdapter mSelectedSkillAdapter;

    // 所有技能的RecyclerView
    private RecyclerView mAllSkillsRv;
    // 所有技能的适配器
    private SkillsAdapter mAllSkillsAdapter;

    // 换个技能试试
    private TextView mChangeSkillsTv;

    // 已有技能的专业
    private List<MyTeamSkillsEntity> mSkills;

    //请求回来的全部技能列表
    private List<MyTeamSkillsEntity> mSkillsData;

    //选中的技能list
    private List<MyTeamSkillsEntity> mSelectedSkillData;

    //技能页数
    private int mCurrentPageNo = 0;

    /**
     * Read from the "skillFromWhere" extra; initView calls equals on it, so the extra must be
     * present.
     */
    private String mSourceFlag;

    //存放skillcode的字符串，以逗号分隔
    private String mSkillCode = "";
    /**
     * Set to this in initView and used as the Context for toasts, so it is null until initView has
     * run.
     */
    private SkillsUpdateActivity mInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skills_update);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,View.GONE,
                View.VISIBLE);
        // initView must come first: it finds the views and reads mSkills, which careerSkillRequest
        // checks later. initData then creates the two lists that the reply handler fills.
        initView();
        initData();
        loadSkills();
    }

    private void initView() {
        setHeaderTitle(getString(R.string.skills));
        getRightBtn().setText(getString(R.string.save));
        mInstance =this;

        mWantToFindTv = (TextView) findViewById(R.id.want_to_find_patrner_tv);
        mSelectedSkillsRv = (RecyclerView) findViewById(R.id.personal_info_update_skills_selected_skill_rv);
        mAllSkillsRv = (RecyclerView) findViewById(R.id.personal_info_update_skills_skills_rv);
        mChangeSkillsTv = (TextView) findViewById(R.id.personal_info_update_skills_change_passel);
        mChangeSkillsTv.setOnClickListener(this);

        // Skills passed under "mSkills" become the initially selected set. A null or empty list
        // leaves mSkills null, so the selected grid starts empty.
        List<MyTeamSkillsEntity> skills =(List<MyTeamSkillsEntity>)getIntent().getSerializableExtra("mSkills");
        if (skills !=null &&  skills.size() >0 && !skills.equals("")){
            mSkills = skills;
        }

        mSourceFlag=(String) getIntent().getSerializableExtra("skillFromWhere");

        if(mSourceFlag.equals("fromNewPersonInfo")){
            mWantToFindTv.setVisibility(View.GONE);
        }else{
            mWantToFindTv.setVisibility(View.GONE);
        }
    }
    private void initData() {
        mSkillsData = new ArrayList<>();
        mSelectedSkillData = new ArrayList<>();
    }

    /**
     * 加载技能
     */
    private void loadSkills() {
        // handleMessage cancels this dialog when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // 请求所有技能的接口
        Map<String, String> params = new HashMap<>();
        // mCurrentPageNo starts at 0. Each reply replaces it with the page number the server
        // returned, so every later call sends whatever page number the previous reply carried.
        params.put("pageNo", String.valueOf(mCurrentPageNo));//page
        // The request code Vars.CAREERSKILL_LIST_REQUEST must match the case in handleMessage that routes the reply to
        // careerSkillRequest.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREERSKILL_LIST, "1.0", params, this.getActivityHandler(this), Vars.CAREERSKILL_LIST_REQUEST,
                CreateTeamSkillListEntity.class);
   }


    /**
     * Joins the selected adapter's codes with commas, so codes A, B and C give "A,B,C" with no
     * trailing comma, then posts them with the current user's id. If the adapter is null or empty,
     * mSkillCode keeps its previous value, which is "" before any save.
     */
    private void upDateSkillCode() {
        if (mSelectedSkillAdapter!=null && mSelectedSkillAdapter.getData().size() >0){
            mSkillCode="";
            for (int i =0;i<mSelectedSkillAdapter.getData().size();i++){
                if (i==mSelectedSkillAdapter.getData().size()-1){
                    mSkillCode = mSkillCode + mSelectedSkillAdapter.getData().get(i).getCode();
                }else {
                    mSkillCode = mSkillCode +  mSelectedSkillAdapter.getData().get(i).getCode()+",";
                }
            }
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        // getCurrentUser() is dereferenced directly, so a logged-in user is required here.
        params.put("studentId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("skillCode", mSkillCode);//skill
        //修改信息
        params.put("supplement", "1");

        // Spaces are stripped before splitting, and more than 50 parts blocks the request with a
        // toast. An empty mSkillCode still splits into one empty part, so it passes the limit.
        List<String> split = Arrays.asList(mSkillCode.replace(" ", "").split(","));

        if(split.size() > 50){
            // No request is sent on this path, so handleMessage will never cancel the dialog shown
            // above; it is cancelled here instead.
            LoadingProgressDialog.cancelLoadingDialog();
            Toast.makeText(mInstance, getResources().getString(R.string.only_fifty_skills), Toast.LENGTH_SHORT).show();
        }else {
            // Request code Vars.CAREER_USER_UPDATE_REQUEST must match the handleMessage case that finishes the screen on
            // success.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.CAREER_USER_UPDATE, "1.0", params, getActivityHandler(this), Vars.CAREER_USER_UPDATE_REQUEST,
                    CommonEntity.class);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right header button is the one relabelled as save in initView; the change-passel
        // view requests the skill list again.
        switch (v.getId()) {
            case R.id.base_header_right_btn:
                upDateSkillCode();
                break;
            case R.id.personal_info_update_skills_change_passel:
                // 换个技能试试
                loadSkills();
                break;
            default:
                break;
        }
    }
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is cancelled before routing, for both known request codes and for unknown
        // ones.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.CAREERSKILL_LIST_REQUEST:
                careerSkillRequest(msg);
                break;
            case Vars.CAREER_USER_UPDATE_REQUEST:
                careerUserUpdateRequest(msg);
                break;
            default:
                break;
        }
    }

    /**
     * A nonzero msg.arg2 means failure, and msg.obj then holds the error text. Otherwise msg.obj
     * is the parsed CreateTeamSkillListEntity.
     */
    private void careerSkillRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The list is cleared in place rather than replaced, so the adapters and the item
                // listener keep reading the same list object.
                if (mSkillsData != null && mSkillsData.size() > 0) {
                    mSkillsData.clear();
                }

                CreateTeamSkillListEntity skillListData = (CreateTeamSkillListEntity) msg.obj;
                // Stored so the next loadSkills call sends this page number.
                mCurrentPageNo = skillListData.getPageNo();

                if (skillListData != null && skillListData.getSkills().size() > 0) {
                    mSkillsData.addAll(skillListData.getSkills());
                }

                // When skills came in the intent, the selected grid is rebuilt on mSkills on every
                // reply.
                if (mSkills != null){
                    mSelectedSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                    mSelectedSkillAdapter = new SelectedSkillAdapter(this, mSkills);
                    mSelectedSkillsRv.setAdapter(mSelectedSkillAdapter);
                }

                // mSelectedSkillAdapter is null here only when no skills came in the intent and no
                // earlier reply has created it. In that case the full grid is shown and an empty
                // selected adapter is created. Otherwise the full grid is rebuilt and flagged
                // against the selected list.
                if (mSelectedSkillAdapter ==null){
                    mAllSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                    mAllSkillsAdapter = new SkillsAdapter(this, mSkillsData);
                    mAllSkillsRv.setAdapter(mAllSkillsAdapter);

                    //得到选中技能的rv
                    mSelectedSkillsRv.setLayoutManager(new GridLayoutManager(this, 3));
                    if (mSelectedSkillAdapter ==null){
                        mSelectedSkillAdapter = new SelectedSkillAdapter(this, new ArrayList<MyTeamSkillsEntity>());
                        mSelectedSkillsRv.setAdapter(mSelectedSkillAdapter);
                    }else {
                        mSelectedSkillAdapter.getData();
                    }
                }else {
                    mAllSkillsRv.setLayoutManager(new GridLayoutManager(SkillsUpdateActivity.this,3));
                    mAllSkillsAdapter=new SkillsAdapter(SkillsUpdateActivity.this,mSkillsData);
                    mAllSkillsRv.setAdapter(mAllSkillsAdapter);
                    // Names, not codes, link the two lists. For example, 10 fetched skills and 3
                    // selected ones make 30 name comparisons, and each match sets the fetched
                    // item's selected flag so the grid draws it as chosen.
                    for (int i=0;i<mAllSkillsAdapter.getData().size();i++){
                        for (int k=0;k<mSelectedSkillAdapter.getData().size();k++){
                            if (mAllSkillsAdapter.getData().get(i).getName().equals(mSelectedSkillAdapter.getData().get(k).getName())){
                                mAllSkillsAdapter.getData().get(i).setSelected(true);
                            }
                        }

                    }
                }


                // The listeners are set again after each reply because the adapters are new
                // objects. Tapping a flagged item removes the selected entry with that name and
                // clears the flag. Tapping an unflagged item adds it through the one-element
                // scratch list mSelectedSkillData, which is cleared straight after, and sets the
                // flag.
                mAllSkillsAdapter.setOnItemClickListener(new SkillsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mAllSkillsAdapter.getData().get(position).isSelected()){
                            for (int i =0;i<mSelectedSkillAdapter.getData().size();i++){
                                // mSkillsData and the full adapter's data are indexed by the same
                                // position because the adapter was built on mSkillsData.
                                if (mSelectedSkillAdapter.getData().get(i).getName().equals(mSkillsData.get(position).getName())){
                                    mSelectedSkillAdapter.getData().remove(mSelectedSkillAdapter.getData().get(i));
                                }
                            }
                            mAllSkillsAdapter.getData().get(position).setSelected(false);
                        }else {
                            mSelectedSkillData.add(mSkillsData.get(position));
                            mSelectedSkillAdapter.addData(mSelectedSkillData);
                            mSelectedSkillData.clear();
                            mAllSkillsAdapter.getData().get(position).setSelected(true);
                        }
                        mSelectedSkillAdapter.notifyDataSetChanged();
                        mAllSkillsAdapter.notifyDataSetChanged();
                    }
                });

                // Tapping a selected skill clears the flag on each full-list item with the same
                // name, then removes the entry. The name is read inside the loop before removal,
                // since position no longer points at that entry afterwards.
                mSelectedSkillAdapter.setOnItemClickListener(new SelectedSkillAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        for (int i=0;i<mAllSkillsAdapter.getData().size();i++){
                            if (mAllSkillsAdapter.getData().get(i).getName().equals(mSelectedSkillAdapter.getData().get(position).getName())){
                                mAllSkillsAdapter.getData().get(i).setSelected(false);
                                mAllSkillsAdapter.notifyDataSetChanged();
                            }

                        }
                        mSelectedSkillAdapter.getData().remove(mSelectedSkillAdapter.getData().get(position));
                        mSelectedSkillAdapter.notifyDataSetChanged();

                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * On success the screen closes without setting a result. On failure the error text in msg.obj
     * is shown and the screen stays open.
     */
    private void careerUserUpdateRequest(Message msg) {
        if (msg.arg2 != 0) {
            String errorMessage = (String)msg.obj;
            Toast.makeText(mInstance, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            try {
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
