/*
 * Lets the user pick field tags for a team, with at most five addable by tapping, and returns the
 * chosen tags to the caller. onCreate binds views, reads any preselected tags from the "mSkills"
 * extra, then requests page 1 of the tag list. The answer arrives through handleMessage, which
 * rebuilds both grid adapters and their click listeners. Selection is held twice: as the flag on
 * each page item and as membership in the selected adapter's list. The click handlers keep the two
 * in step by matching codes. The change-batch button advances the page and reloads, and the header
 * button returns the result.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamCreateFieldListEntity;
import net.ralrivel.project.wisdom.entity.WorkLabelVOResultListBean;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter.FieldAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.teamcreate.adapter.SelectedFiledAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class TeamCreateFieldActivity extends SubFragmentActivity implements IActivityHandleMessage{
    // 已添加领域
    private SelectedFiledAdapter mSelectedFieldAdapter;
    @BindView(R.id.rv_team_create_field_selected_field)
    RecyclerView mSelectedFieldRv;
    // 所有领域
    private FieldAdapter mAllFieldAdapter;
    @BindView(R.id.rv_team_create_field_update_field)
    RecyclerView mAllFieldRv;
    //换一批按钮
    @BindView(R.id.tv_team_create_update_field_change_passel)
    TextView mChangeSkillsTv;
    /**
     * The 1-based page requested next; onClickChangePassel wraps it back to 1 once it passes
     * mTotalPage.
     */
    private int mCurrentPageNo = 1;
    /**
     * Stays 0 until a successful response sets it from getTotalPages.
     */
    private int mTotalPage = 0;
    private int mPageSize = 10;
    private TeamCreateFieldActivity mInstance;
    /**
     * Tags passed in by the caller through the "mSkills" extra; null when that extra is missing or
     * empty.
     */
    private List<WorkLabelVOResultListBean> mSkills;
    /**
     * Holds the items of the current page only. It is cleared and refilled on every successful
     * response, and positions tapped in the page grid index into it.
     */
    private List<WorkLabelVOResultListBean> mSkillsData;
    /**
     * A scratch list used to hand one item to addData in selectedState; it is emptied right after.
     */
    private List<WorkLabelVOResultListBean> mSelectedSkillData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_create_field_update);

        setControlVisible(
                View.GONE, View.VISIBLE,// 返回按钮
                View.GONE, View.VISIBLE,// 标题
                View.GONE, View.VISIBLE);// 右侧按钮
        // Binding must come before initView, which sets layout managers on the bound
        // RecyclerViews.
        ButterKnife.bind(this);
        initView();
        initData();
        loadSkills();
    }

    private void initView() {
        setHeaderTitle(getString(R.string.team_sign_up_field));
        getRightBtn().setText(getString(R.string.infomation_new_sure));
        mInstance = this;
        // The extra is used only when it is a non-empty list; otherwise mSkills stays null and the
        // selected grid starts empty.
        if (((List) getIntent().getSerializableExtra("mSkills")) != null &&
                ((List) getIntent().getSerializableExtra("mSkills")).size() > 0 &&
                !((List) getIntent().getSerializableExtra("mSkills")).equals("")) {
            mSkills = (List) getIntent().getSerializableExtra("mSkills");
        }
        // Both grids show three tags per row.
        FullyGridLayoutManager gridLayoutManager1 = new FullyGridLayoutManager(this, 3);
        mSelectedFieldRv.setLayoutManager(gridLayoutManager1);
        FullyGridLayoutManager gridLayoutManager2 = new FullyGridLayoutManager(this, 3);
        mAllFieldRv.setLayoutManager(gridLayoutManager2);
    }

    private void initData() {
        mSkillsData = new ArrayList<>();
        mSelectedSkillData = new ArrayList<>();
    }

    private void loadSkills() {
        // The dialog is dismissed in handleMessage when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        params.put("pageSize", String.valueOf(mPageSize));
        // The request code Vars.TEAM_FIELD_WORKLABEL_LIST_REQUEST must match the arg1 check in handleMessage, or the response is
        // ignored.
        WisdomHttpUtil.sendAsyncPostRequest(
                Urls.TEAM_FIELD_WORKLABEL_LIST_URI, "1.0",
                params,
                getActivityHandler(this),
                Vars.TEAM_FIELD_WORKLABEL_LIST_REQUEST,
                TeamCreateFieldListEntity.class);
    }


    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The loading dialog is cancelled for every message, including ones whose arg1 is not this
        // screen's request.
        LoadingProgressDialog.cancelLoadingDialog();
        if (msg.arg1 == Vars.TEAM_FIELD_WORKLABEL_LIST_REQUEST) {
            fieldTagRequest(msg);
        }
    }

    private void fieldTagRequest(Message message) {
        // A nonzero arg2 marks a failed request. obj then holds a message string that is shown as
        // a toast, and the current grids are left as they were.
        if (message.arg2 != 0) {
            String result = (String) message.obj;
            Toast.makeText(mInstance, result, Toast.LENGTH_SHORT).show();
        } else {
            try {
                if (mSkillsData != null && mSkillsData.size() > 0) {
                    mSkillsData.clear();
                }
                TeamCreateFieldListEntity fieldObj = (TeamCreateFieldListEntity) message.obj;
                if (fieldObj != null) {
                    mTotalPage = fieldObj.getTotalPages();
                }
                if (fieldObj != null && fieldObj.getPaginateData() != null && fieldObj.getPaginateData().size() > 0) {
                    mSkillsData.addAll(fieldObj.getPaginateData());
                }
                // When the caller supplied tags, the selected grid is rebuilt from mSkills on
                // every successful response, so mSelectedFieldAdapter is non-null below.
                if (mSkills != null) {
                    mSelectedFieldAdapter = new SelectedFiledAdapter(this, mSkills);
                    mSelectedFieldRv.setAdapter(mSelectedFieldAdapter);
                }
                // Reached only when no tags were supplied and this is the first successful
                // response; later responses reuse the selected adapter created here and take the
                // else branch.
                if (mSelectedFieldAdapter == null) {
                    mAllFieldAdapter = new FieldAdapter(this, mSkillsData);
                    mAllFieldRv.setAdapter(mAllFieldAdapter);
                    if (mSelectedFieldAdapter == null) {
                        mSelectedFieldAdapter = new SelectedFiledAdapter(this, null);
                        mSelectedFieldRv.setAdapter(mSelectedFieldAdapter);
                    } else {
                        mSelectedFieldAdapter.getData();
                    }
                } else {
                    mAllFieldAdapter = new FieldAdapter(this, mSkillsData);
                    mAllFieldRv.setAdapter(mAllFieldAdapter);
                    // Marks every page item whose code appears in the selected list, so a tag
                    // chosen earlier shows as selected when its page comes back. Example: with
                    // selected codes A and C and page items A, B, C, the flags become true, false,
                    // true.
                    for (int i = 0; i < mAllFieldAdapter.getData().size(); i++) {
                        for (int j = 0; j < mSelectedFieldAdapter.getData().size(); j++) {
                            if (mAllFieldAdapter.getData().get(i).getCode().equals(mSelectedFieldAdapter.getData().get(j).getCode())) {
                                mAllFieldAdapter.getData().get(i).setFlag(true);

                            }
                        }
                    }
                }

                // 领域标签
                mAllFieldAdapter.setOnItemClickListener(new FieldAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Below five selected tags, a tap toggles the item through selectedState.
                        // At five or more, a tap only removes an already flagged item, and tapping
                        // an unflagged one shows the at-most-five toast.
                        if (mSelectedFieldAdapter != null) {
                            if (mSelectedFieldAdapter.getData().size() < 5) {
                                selectedState(position);
                            } else {
                                if (mAllFieldAdapter.getData().get(position).getFlag()) {
                                    for (int i = 0; i < mSelectedFieldAdapter.getData().size(); i++) {
                                        // The selected entry is found by comparing its code with
                                        // the tapped item in mSkillsData.
                                        if (mSelectedFieldAdapter.getData().get(i).getCode().equals(mSkillsData.get(position).getCode())) {
                                            mSelectedFieldAdapter.getData().remove(mSelectedFieldAdapter.getData().get(i));
                                        }
                                    }
                                    mAllFieldAdapter.getData().get(position).setFlag(false);
                                    mSelectedFieldAdapter.notifyDataSetChanged();
                                    mAllFieldAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mInstance, getString(R.string.team_create_field_most_five), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // 已添加领域标签
                mSelectedFieldAdapter.setOnItemClickListener(new SelectedFiledAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Removing a tag from the selected grid also clears the flag on the
                        // matching page item, if that tag is on the current page, so it can be
                        // picked again.
                        for (int i = 0; i < mAllFieldAdapter.getData().size(); i++) {
                            if (mAllFieldAdapter.getData().get(i).getCode().equals(mSelectedFieldAdapter.getData().get(position).getCode())) {
                                mAllFieldAdapter.getData().get(i).setFlag(false);
                                mAllFieldAdapter.notifyDataSetChanged();
                            }
                        }
                        // The removal comes after the loop because the loop reads the entry at
                        // position to get its code.
                        mSelectedFieldAdapter.getData().remove(mSelectedFieldAdapter.getData().get(position));
                        mSelectedFieldAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the page item at position. A flagged item is removed from the selected list by code
     * and unflagged, while an unflagged one is appended and flagged. Both grids are then refreshed
     * so the highlight and the selected list agree.
     */
    private void selectedState(int position) {
        if (mAllFieldAdapter.getData().get(position).getFlag()) {
            for (int i = 0; i < mSelectedFieldAdapter.getData().size(); i++) {
                if (mSelectedFieldAdapter.getData().get(i).getCode().equals(mSkillsData.get(position).getCode())) {
                    mSelectedFieldAdapter.getData().remove(mSelectedFieldAdapter.getData().get(i));
                }
            }
            mAllFieldAdapter.getData().get(position).setFlag(false);
        } else {
            // addData takes a list, so the single item is wrapped in the scratch list, which is
            // then cleared for the next tap.
            mSelectedSkillData.add(mSkillsData.get(position));
            mSelectedFieldAdapter.addData(mSelectedSkillData);
            mSelectedSkillData.clear();
            mAllFieldAdapter.getData().get(position).setFlag(true);
        }
        mSelectedFieldAdapter.notifyDataSetChanged();
        mAllFieldAdapter.notifyDataSetChanged();
    }

    /**
     * The ViewBinder wires both of these ids to this method with debounced listeners.
     */
    @OnClick({R.id.tv_team_create_update_field_change_passel,
            R.id.base_header_right_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //保存
            case R.id.base_header_right_btn:
                onClickSave();
                break;
            //更换领域
            case R.id.tv_team_create_update_field_change_passel:
                onClickChangePassel();
                break;
            default:
                break;
        }
    }

    /**
     * Example with mTotalPage 3: page 3 becomes 4, which exceeds 3, so it wraps to 1. While
     * mTotalPage is still 0, every tap resets the page to 1.
     */
    private void onClickChangePassel() {
        mCurrentPageNo++;
        if (mCurrentPageNo > mTotalPage) {
            mCurrentPageNo = 1;
        }
        loadSkills();
    }

    private void onClickSave() {
        try {
            // Saving requires at least one selected tag. A missing adapter, a null list and an
            // empty list each show the same prompt and keep the screen open.
            if (mSelectedFieldAdapter == null) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_selected_field), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mSelectedFieldAdapter.getData() == null) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_selected_field), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mSelectedFieldAdapter.getData().size() <= 0) {
                Toast.makeText(mInstance, getString(R.string.team_create_please_selected_field), Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies only the code and name of each selected tag into new beans, so the flag and
            // other fields are not returned.
            List<WorkLabelVOResultListBean> skills = mSelectedFieldAdapter.getData();
            List result = new ArrayList();
            for (int i = 0; i < skills.size(); i++) {
                WorkLabelVOResultListBean skill = new WorkLabelVOResultListBean();
                skill.setCode(skills.get(i).getCode());
                skill.setName(skills.get(i).getName());
                result.add(skill);
            }
            Intent intent = new Intent();
            // The caller receives the list under "workLabelList" with RESULT_OK; the early returns
            // above set no result.
            intent.putExtra("workLabelList", (Serializable) result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
