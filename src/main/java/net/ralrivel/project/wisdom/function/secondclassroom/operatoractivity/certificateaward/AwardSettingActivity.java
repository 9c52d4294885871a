/*
 * Lets an organizer view and assign which users win each certificate level of an activity.
 * loadData posts the activity id, and mHandler routes the reply to loadAwardData, which picks read
 * or edit mode and feeds the levels to AwardSettingListAdapter. The adapter's list is the shared
 * state that delete, add, the picker result and save all read and change in place. In edit mode,
 * each level that is not yet full carries one placeholder entry, built with
 * CertificateUserListEntity(true), at the end of its user list. Saving turns the real users into
 * JSON grouped by level code and posts it; a successful reply reloads the list in read mode.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AwardUserListEntity;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.entity.SaveWinAwardListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardSettingListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

public class AwardSettingActivity extends SubFragmentActivity {
    /**
     * Request code for the member picker started in toAddUser. onActivityResult only acts on
     * replies that carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_ADD_USER = 2457;
    /**
     * Set in onCreate and used as the Toast context inside the handler callbacks.
     */
    private AwardSettingActivity mInstance;
    private String mActivityId;
    private SignfinishDialog mHintDialog;
    private RecyclerView mAwardSettingRv;
    private AwardSettingListAdapter mAwardSettingListAdapter;
    /**
     * True until the first successful save on this screen. While it is true and no level has any
     * winner, loadAwardData opens edit mode on its own.
     */
    private boolean isFirstIn;
    private Button mSaveBtn;
    private LinearLayout mBottomLl;
    private String mTaskId;
    /**
     * Activity state from the launching intent, UnStart when absent. EndingPendingAudit and
     * Finished keep the screen in read mode and hide the edit button.
     */
    private int mFinishAuditStateActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_award_setting);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.certificate_award)));
        mRightBtn.setText(getString(R.string.editor));
        mRightBtn.setOnClickListener(this);

        // activityId keys both the list request and the save. taskId is only sent with saves.
        mActivityId = getIntent().getStringExtra("activityId");
        mTaskId = getIntent().getStringExtra("taskId");
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        // Hides the edit button for locked states before any data arrives, so it cannot be tapped
        // during the first load.
        mRightBtn.setVisibility(
                (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() ||mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue())
                        ?View.GONE:View.VISIBLE);
        initView();
        // Must be set before loadData, because the reply reads this flag to pick the mode.
        isFirstIn = true;
        loadData();

    }

    private void initView(){
        mAwardSettingRv = (RecyclerView) findViewById(R.id.activity_award_setting_rv);
        mAwardSettingRv.setLayoutManager(new LinearLayoutManager(this));

        mBottomLl = (LinearLayout) findViewById(R.id.activity_award_setting_bottom_ll);

        mSaveBtn = (Button) findViewById(R.id.activity_award_setting_save_btn);
        mSaveBtn.setOnClickListener(this);
    }

    /**
     * Shows the loading dialog. mHandler cancels it when any reply arrives, whether success or
     * error.
     */
    private void loadData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("activityId", mActivityId); //当前活动id
        // The result comes back through mHandler under arg1 Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST and is handled by
        // loadAwardData.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, "1.0", postParams, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST, new TypeToken<List<CertificateLevelEntity>>() {
        });
    }

    /**
     * arg2 == 0 marks success, with obj holding the parsed level list; otherwise obj is error text
     * shown as a Toast. A null or empty level list changes nothing on screen, and on a first load
     * the adapter stays unset.
     */
    private void loadAwardData(Message message) {
        if (message.arg2 == 0) {
            try {
                List<CertificateLevelEntity> dataList = (List<CertificateLevelEntity>) message.obj;
                if (dataList != null && !dataList.isEmpty()) {
                    // Gathers every level's users only to test whether any winner exists yet.
                    List<CertificateUserListEntity> data = new ArrayList<>();
                    for (CertificateLevelEntity entity : dataList) {
                        List<CertificateUserListEntity> userList = entity.getUserList();
                        if (userList != null && !userList.isEmpty()) {
                            data.addAll(userList);
                        }
                    }
                    // Example: a first load with three levels and no users gives true, so the save
                    // bar shows. The reload after a save has isFirstIn false, so it gives false
                    // even if every level is still empty.
                    boolean isEditable = data.isEmpty() && isFirstIn;

                    // Locked states override the computed mode. This branch leaves the bottom
                    // bar's visibility as it was.
                    if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                            || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
                        isEditable = false;
                        mRightBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mBottomLl.setVisibility(isEditable ? View.VISIBLE : View.GONE);
                        mRightBtn.setVisibility(isEditable ? View.GONE : View.VISIBLE);
                    }
                    // In edit mode this appends placeholders to levels that are not full; in read
                    // mode the list passes through unchanged.
                    dataList = getDataList(dataList, isEditable);
                    // The adapter is created once; later loads reset its data and mode in place.
                    // The callbacks read the adapter's current list, not this local one, so they
                    // see changes from resets, deletes and picker results.
                    if (mAwardSettingListAdapter == null) {
                        mAwardSettingListAdapter = new AwardSettingListAdapter(this, dataList, isEditable);
                        mAwardSettingListAdapter.setOnItemClickListener(new AwardSettingListAdapter.OnItemClickListener() {
                            @Override
                            public void onDelete(CertificateLevelEntity entity, CertificateUserListEntity userEntity) {
                                handleDeleteData(mAwardSettingListAdapter.getDataList(), entity, userEntity);
                            }

                            @Override
                            public void onAdd(CertificateLevelEntity entity) {
                                toAddUser(mAwardSettingListAdapter.getDataList(), entity);
                            }
                        });
                        mAwardSettingRv.setAdapter(mAwardSettingListAdapter);
                    } else {
                        mAwardSettingListAdapter.resetData(dataList);
                        mAwardSettingListAdapter.setEditable(isEditable);
                        mAwardSettingListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any exception while casting or walking the reply is only logged, and the list
                // stays as it was.
                e.printStackTrace();
            }
        } else {
            String error = (String) message.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reply to the save post. On success it clears isFirstIn before reloading, so the fresh list
     * opens in read mode.
     */
    private void loadSaveUserCertificateData(Message message) {
        if (message.arg2 == 0) {
            isFirstIn = false;
            loadData();
        } else {
            String error = (String) message.obj;
            Toast.makeText(mInstance, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null for a null or empty input, and otherwise the same list object, changed in place
     * when editable. A level gets one placeholder at its end when its user list is null, empty or
     * shorter than getStudentNum. Example: studentNum 3 with two users becomes [u1, u2,
     * placeholder]; with three users the level is left alone. It does not check for an existing
     * placeholder first.
     */
    private List<CertificateLevelEntity> getDataList(List<CertificateLevelEntity> dataList, boolean isEditable) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        if (!isEditable) {
            return dataList;
        }
        for (CertificateLevelEntity entity : dataList) {
            List<CertificateUserListEntity> userList = entity.getUserList();
            if (userList == null || userList.isEmpty() || userList.size() < entity.getStudentNum()) {
                if (userList == null) {
                    userList = new ArrayList<>();
                }
                userList.add(new CertificateUserListEntity(true));
                entity.setUserList(userList);
            }
        }
        return dataList;
    }

    /**
     * Finds the level by certificate level code and drops each real entry whose user id matches.
     * If the level then has fewer entries than getStudentNum and had no placeholder, it gets one
     * again, so a full level regains its add control. Example: studentNum 2, [u1, u2] minus u2
     * gives [u1, placeholder]. Levels with null or empty user lists are not touched, and the
     * adapter is then refreshed in edit mode.
     */
    private void handleDeleteData(List<CertificateLevelEntity> dataList, CertificateLevelEntity entity, CertificateUserListEntity userEntity) {
        if (dataList == null || dataList.isEmpty() || entity == null || userEntity == null) {
            return;
        }
        for (CertificateLevelEntity certificateLevelEntity : dataList) {
            if (certificateLevelEntity.getCertificateLevelCode().equals(entity.getCertificateLevelCode())) {
                List<CertificateUserListEntity> userList = certificateLevelEntity.getUserList();
                boolean hasAddBtn = false;
                if (userList != null && !userList.isEmpty()) {
                    Iterator<CertificateUserListEntity> iterator = userList.iterator();
                    while (iterator.hasNext()) {
                        CertificateUserListEntity item = iterator.next();
                        // Placeholders are only noted here; they are never compared by user id or
                        // removed.
                        if (item.isAddBtn()) {
                            hasAddBtn = true;
                        } else {
                            if (item.getUserId().equals(userEntity.getUserId())) {
                                iterator.remove();
                                userList.remove(userEntity);
                            }
                        }

                    }
                    if (userList.size() < entity.getStudentNum() && !hasAddBtn) {
                        userList.add(new CertificateUserListEntity(true));
                        certificateLevelEntity.setUserList(userList);
                    }
                }
            }
        }
        if (mAwardSettingListAdapter != null) {
            mAwardSettingListAdapter.resetData(dataList);
            mAwardSettingListAdapter.setEditable(true);
            mAwardSettingListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the member picker for one level. userIdtoMemberList holds the real user ids of all
     * levels, not just this one, so it covers users placed in any level.
     */
    private void toAddUser(List<CertificateLevelEntity> dataList,
                           CertificateLevelEntity entity) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ArrayList<String> userIdtoMemberList = new ArrayList<>();
        for (CertificateLevelEntity certificateLevelEntity : dataList) {
            List<CertificateUserListEntity> userList = certificateLevelEntity.getUserList();
            if (userList == null || userList.isEmpty()) {
                continue;
            }
            for (CertificateUserListEntity item : userList) {
                if (item.isAddBtn()) {
                    continue;
                }
                userIdtoMemberList.add(item.getUserId());
            }
        }
        Intent intent = new Intent(this, MemberListNewActivity.class);
        intent.putExtra("activityId", mActivityId);
        intent.putExtra("certificateLevelCode", entity.getCertificateLevelCode());
        // Each pass tests the first entry, not entry i, so every pass stores the same number. If
        // the first entry is the placeholder, the level has no winners and all of getStudentNum is
        // passed. Otherwise size minus one is counted as winners, since the placeholder sits last.
        // Example: studentNum 5 with [u1, u2, placeholder] gives 5 - 2 = 3. An empty user list
        // sets no value.
        for (int i = 0; i < entity.getUserList().size(); i++) {
            if (entity.getUserList().get(0).isAddBtn()) {
                intent.putExtra("everyCertificateLeveTotalNum", entity.getStudentNum());
            } else {
                intent.putExtra("everyCertificateLeveTotalNum", entity.getStudentNum() - (entity.getUserList().size() - 1));
            }
        }
        // Counts the placeholder too, so [u1, placeholder] sends 2.
        intent.putExtra("yetSelectedNum", entity.getUserList().size());
        intent.putExtra("userIdtoMemberList",userIdtoMemberList);
        startActivityForResult(intent, REQUEST_CODE_ADD_USER);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save button in the bottom bar, which is visible only in edit mode.
            case R.id.activity_award_setting_save_btn:
                saveUserCertificate();
                break;
            // Header edit button. It adds placeholders to the current list, shows the save bar and
            // hides itself, so getDataList is not run again on a list that already holds
            // placeholders. Without an adapter, only the save bar is shown.
            case R.id.base_header_right_btn:
                mBottomLl.setVisibility(View.VISIBLE);

                if (mAwardSettingListAdapter != null) {
                    mAwardSettingListAdapter.resetData(getDataList(mAwardSettingListAdapter.getDataList(), true));
                    mAwardSettingListAdapter.setEditable(true);
                    mAwardSettingListAdapter.notifyDataSetChanged();
                    mRightBtn.setVisibility(View.INVISIBLE);
                }
                break;
            default:
        }
    }

    /**
     * First tries the payload built from levels with real users. When that is empty, it falls back
     * to getUploadUserData1, which lists levels holding only a placeholder. Both the direct post
     * and the dialog path route the reply to loadSaveUserCertificateData through mHandler.
     */
    private void saveUserCertificate() {
        String certificaUserData = getUploadUserData();
        if (StringUtil.isEmpty(certificaUserData)) {
            String s = getUploadUserData1();
            certificaUserData = s;
        }
        if (!hasUploadUserListData()) {//仍有添加按钮，即有奖项未设置满
            ShowHintDialog(certificaUserData);
        } else {
            Map<String, String> postParams = new HashMap<>();
            postParams.put("activityId", mActivityId);
            postParams.put("taskId", mTaskId);
            postParams.put("userId", userManager.getCurrentUser().getUserId());
            postParams.put("certificaUserData", certificaUserData);
            LoadingProgressDialog.showLoadingProgressDialog(this);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, "1.0", postParams, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);

        }
    }

    /**
     * Builds a new dialog on each call. Yes sends the same save post as the direct path, using the
     * payload computed when Save was pressed, then closes; No only closes.
     */
    private void ShowHintDialog(final String userData) {
        mHintDialog = new SignfinishDialog(this);
        mHintDialog.setMessage(String.format(getString(R.string.certificate_award_has_no_setting_award)));
        mHintDialog.setYesOnclickListener(getString(R.string.organizer_common_sure_btn), new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Map<String, String> postParams = new HashMap<>();
                postParams.put("activityId", mActivityId);
                postParams.put("taskId", mTaskId);
                postParams.put("userId", userManager.getCurrentUser().getUserId());
                postParams.put("certificaUserData", userData);
                LoadingProgressDialog.showLoadingProgressDialog(AwardSettingActivity.this);
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, "1.0", postParams, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);
                mHintDialog.dismiss();
            }
        });
        mHintDialog.setNoOnclickListener(getString(R.string.organizer_common_cancel_btn),
                new SignfinishDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mHintDialog.dismiss();
                    }
                });
        mHintDialog.show();
    }


    /**
     * True only when the adapter has a non-empty list and no level still holds a placeholder. Null
     * or empty user lists are skipped, so such a level counts as complete. Returns false when
     * there is no adapter.
     */
    private boolean hasUploadUserListData() {
        if (mAwardSettingListAdapter == null) {
            return false;
        }
        List<CertificateLevelEntity> dataList = mAwardSettingListAdapter.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        for (CertificateLevelEntity entity : dataList) {
            List<CertificateUserListEntity> userList = entity.getUserList();
            if (userList == null || userList.isEmpty()) {
                continue;
            }
            for (CertificateUserListEntity item : userList) {
                if (item.isAddBtn()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Groups real user ids by certificate level code in a HashMap. Levels that share a code are
     * merged, and the output order follows the map, not the screen. Levels with only placeholders
     * or no users add no entry; if nothing remains, the result is null rather than an empty JSON
     * array. Example: A [u1, placeholder] and B [placeholder] give one entry, for A, holding u1.
     */
    private String getUploadUserData() {
        if (mAwardSettingListAdapter == null) {
            return null;
        }
        List<CertificateLevelEntity> dataList = mAwardSettingListAdapter.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        Map<String, List<AwardUserListEntity>> map = new HashMap<>();
        for (CertificateLevelEntity entity : dataList) {
            String certificateLevelCode = entity.getCertificateLevelCode();
            List<AwardUserListEntity> data = map.get(certificateLevelCode);
            List<CertificateUserListEntity> userList = entity.getUserList();
            if (userList == null || userList.isEmpty()) {
                continue;
            }
            for (CertificateUserListEntity item : userList) {
                if (item.isAddBtn()) {
                    continue;
                }
                if (data == null) {
                    data = new ArrayList<>();
                    map.put(certificateLevelCode, data);
                }
                data.add(new AwardUserListEntity(item.getUserId()));
            }

        }
        if (map.isEmpty()) {
            return null;
        }
        List<SaveWinAwardListEntity> postData = new ArrayList<>();
        Set<Map.Entry<String, List<AwardUserListEntity>>> entries = map.entrySet();
        for (Map.Entry<String, List<AwardUserListEntity>> entry : entries) {
            postData.add(new SaveWinAwardListEntity(
                    entry.getKey(),
                    entry.getValue()
            ));
        }
        return GsonUtils.toJson(postData);
    }


    /**
     * Same grouping as getUploadUserData, except a placeholder sets its level's map value to null.
     * saveUserCertificate calls this only after getUploadUserData gave an empty result, when no
     * level has real users. Each level holding a placeholder then yields an entry with a null user
     * list. Example: A [placeholder] and B [placeholder] give entries for A and B, both null.
     */
    private String getUploadUserData1() {
        if (mAwardSettingListAdapter == null) {
            return null;
        }
        List<CertificateLevelEntity> dataList = mAwardSettingListAdapter.getDataList();
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        Map<String, List<AwardUserListEntity>> map = new HashMap<>();
        for (CertificateLevelEntity entity : dataList) {
            String certificateLevelCode = entity.getCertificateLevelCode();
            List<AwardUserListEntity> data = map.get(certificateLevelCode);
            List<CertificateUserListEntity> userList = entity.getUserList();
            if (userList == null || userList.isEmpty()) {
                continue;
            }
            for (CertificateUserListEntity item : userList) {
                if (item.isAddBtn()) {
                    map.put(certificateLevelCode, null);
                    continue;
                }
                if (data == null) {
                    data = new ArrayList<>();
                    map.put(certificateLevelCode, data);
                }
                data.add(new AwardUserListEntity(item.getUserId()));
            }

        }
        if (map.isEmpty()) {
            return null;
        }
        List<SaveWinAwardListEntity> postData = new ArrayList<>();
        Set<Map.Entry<String, List<AwardUserListEntity>>> entries = map.entrySet();
        for (Map.Entry<String, List<AwardUserListEntity>> entry : entries) {
            postData.add(new SaveWinAwardListEntity(
                    entry.getKey(),
                    entry.getValue()
            ));
        }
        return GsonUtils.toJson(postData);
    }


    /**
     * Handles the picker result. The picked users go in front of the matching level's list, so its
     * placeholder stays last. If the level then exceeds getStudentNum, counting the placeholder,
     * the placeholder is removed because the level is full. Example: studentNum 3 and
     * [placeholder] plus two picks gives [p1, p2, placeholder], size 3, which is kept; three picks
     * give size 4, and the placeholder goes. Levels with null or empty lists are skipped, and the
     * adapter is refreshed in edit mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_USER && resultCode == RESULT_OK) {
            ArrayList<CertificateUserListEntity> list = (ArrayList<CertificateUserListEntity>) data.getSerializableExtra("list");
            String certificateLevelCode = data.getStringExtra("certificateLevelCode");
            if (mAwardSettingListAdapter == null) {
                return;
            }
            List<CertificateLevelEntity> dataList = mAwardSettingListAdapter.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                return;
            }
            for (CertificateLevelEntity entity : dataList) {
                if (!entity.getCertificateLevelCode().equals(certificateLevelCode)) {
                    continue;
                }
                List<CertificateUserListEntity> userList = entity.getUserList();
                if (userList == null || userList.isEmpty()) {
                    continue;
                }
                userList.addAll(0, list);
                // Stops at the first matching level when its placeholder is kept.
                if (userList.size() <= entity.getStudentNum()) {
                    break;
                }
                Iterator<CertificateUserListEntity> iterator = userList.iterator();
                while (iterator.hasNext()) {
                    CertificateUserListEntity item = iterator.next();
                    if (!item.isAddBtn()) {
                        continue;
                    }
                    iterator.remove();
                    userList.remove(item);
                }
            }
            if (mAwardSettingListAdapter != null) {
                mAwardSettingListAdapter.resetData(dataList);
                mAwardSettingListAdapter.setEditable(true);
                mAwardSettingListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its callbacks can touch views. Each reply cancels the loading dialog first, then arg1 picks
     * between the list-load handler and the save handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST:
                    loadAwardData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST:
                    loadSaveUserCertificateData(msg);
                    break;

            }

        }
    };
}
