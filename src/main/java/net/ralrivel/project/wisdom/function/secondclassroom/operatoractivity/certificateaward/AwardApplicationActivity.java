/*
 * Shows the winner list for each certificate level of one activity, lets the operator edit it, and
 * posts the edited lists back to the server. onCreate reads the activity id, task id and two state
 * codes from the launching Intent, then loadData posts a request whose reply comes back through
 * mHandler. The handler routes each reply by msg.arg1 to the first-load, reload or upload handler.
 * Tapping a level in the editor list opens MemberListNewActivity for a result, and
 * onActivityResult merges the chosen members into that level. Saving turns all levels into JSON in
 * upLoadWinList and posts it in uploadWinAwardMember; on success, loadShowData refreshes the
 * read-only list.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AwardUserListEntity;
import net.ralrivel.project.wisdom.entity.CertificateLevelEntity;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.entity.SaveWinAwardListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardApplicationAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.AwardShowAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 活动发证
 */
public class AwardApplicationActivity extends SubFragmentActivity {

    /**
     * Read from the "activityId" extra in initView; it is sent with every request and passed on to
     * the member picker.
     */
    private String mActivityId;

    /**
     * Set only from the result Intent in onActivityResult; the methods that take a list parameter
     * of the same name hide this field.
     */
    private List<CertificateLevelEntity> certificateLevelList;
    /**
     * Members returned by the picker, which onActivityResult adds to the level at mPosition.
     */
    private List<CertificateUserListEntity> mSelectMemberList;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int ADDNOSAMEMEMBER = 2305;

    /**
     * 点击进行编辑的获奖名单的列表
     */
    private ListView mAwardEditorLv;

    /**
     * 最后显示的获奖名单的列表
     */
    private ListView mAwardShowLv;

    /**
     * 保存的按钮
     */
    private RelativeLayout mSaveRl;

    /**
     * 保存的操作，把编辑获奖者的信息保存到后台
     */
    private Button mSaveBtn;

    /**
     * Replaced each time the editor list is rebuilt; addNoSameMember puts its item listener on
     * whichever adapter this field holds, so the adapter must be created first.
     */
    private AwardApplicationAdapter mAwardApplicationAdapter;
    private AwardShowAdapter mAwardShowAdapter;


    /**
     * Index of the level last tapped in the editor, set in JumpToMemberList and read by
     * onActivityResult to choose which level gets the returned members.
     */
    private int mPosition;

    /**
     * Sent only with the upload request.
     */
    private String mTaskId;

    /**
     * State code of the task compared with ActivityStateEnum values; 0 when the extra is missing.
     */
    private int mFinishAuditStateTask;

    /**
     * State code of the activity, read and defaulted the same way as mFinishAuditStateTask.
     */
    private int mFinishAuditStateActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView looks up views, and initView must run before
        // loadData because loadData sends mActivityId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_application);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.certificate_award)));
        initView();
        loadData();
    }

    private void initView() {
        mBackLl.setOnClickListener(this);
        //右上角按钮的点击操作，进行编辑
        mRightBtn.setText(String.format(getString(R.string.editor)));
        //先将右上角的按钮隐藏起来
        mRightBtn.setVisibility(View.INVISIBLE);
        //先获取到传来的活动的id
        mActivityId = getIntent().getStringExtra("activityId");
        //任务的id
        mTaskId = getIntent().getStringExtra("taskId");
        //传来的活动的当前的信息
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        //传来的活动的当前的信息
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
        // The editor and show lists share the screen; the display methods below switch which one
        // is visible.
        mAwardEditorLv = (ListView) findViewById(R.id.lv_award_application);
        mAwardShowLv = (ListView) findViewById(R.id.lv_award_show_application);
        mSaveBtn = (Button) findViewById(R.id.rl_award_application_save);
        mSaveRl = (RelativeLayout) findViewById(R.id.rl_award_application);

        // The layout gets the activity as its listener, while the save button inside it gets its
        // own listener from whichever display path runs.
        mSaveRl.setOnClickListener(this);
    }

    /**
     * 对于对应活动的获奖名单进行加载
     */
    private void loadData() {
        // The reply arrives in mHandler tagged with the first-load arg1, and its obj is parsed as
        // a List of CertificateLevelEntity per the TypeToken; the handler closes the dialog shown
        // here.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("activityId", mActivityId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, "1.0", requestParams, mHandler,
                Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST, new TypeToken<List<CertificateLevelEntity>>() {
                });
    }

    /**
     * 上传成功后重新加载获奖名单用于展示
     */
    private void loadShowData() {
        // Same endpoint and parameters as loadData, but a different arg1 tag sends the reply to
        // userCertifiCateUserList, which only rebuilds the show list and does not choose a display
        // mode again.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("activityId", mActivityId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATELIST, "1.0", requestParams, mHandler,
                Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, new TypeToken<List<CertificateLevelEntity>>() {
                });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the replies and the view updates in them run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 tells the replies apart. Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST is the first load, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST the reload after a
            // save, and Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST the upload. The loading dialog is closed for every reply, including
            // unknown ones.
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATELIST_REQUEST:
                    userCertifiCateListRequest(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                    userCertifiCateUserList(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST:
                    userCertificateUpload(msg);
                    break;
                default:
                    break;
            }
        }
    };

    public void userCertifiCateListRequest(Message msg) {
        // arg2 of 0 means success with a parsed list in obj; any other value means obj holds an
        // error string shown as a toast.
        if (msg.arg2 == 0) { // 成功
            List<CertificateLevelEntity> certificateLevelList = null;
            try {
                certificateLevelList = (List<CertificateLevelEntity>) msg.obj;
                // With a null or empty list neither adapter is set, so both lists keep their
                // layout state and the edit button stays hidden.
                if (certificateLevelList == null || certificateLevelList.isEmpty()) {
                    return;
                }
                //已完成或结束待审的活动只展示名单，否则可以编辑
                if (FinishedOrEndingPendingAudit()) {
                    activeFinishPageShow(certificateLevelList);
                } else {
                    activeNotFinishPageShow(certificateLevelList);
                }

            } catch (Exception e) {
                // Any failure here, such as a cast of obj to the wrong type, is only printed and
                // the screen is left as it was.
                e.printStackTrace();
            }
        } else { // 失败
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 活动未完成的页面显示
     */
    public void activeNotFinishPageShow(List<CertificateLevelEntity> certificateLevelList) {

        // Merges every level's winners into one list only to test whether any exist. Example:
        // levels with userList null and [] give an empty list, so the editor opens; one level
        // holding a single user gives show mode with the edit button.
        List<CertificateUserListEntity> userListEntities = new ArrayList<CertificateUserListEntity>();
        //取出正在编辑的名字
        for (CertificateLevelEntity everyCertificate : certificateLevelList) {
            List<CertificateUserListEntity> userlist = everyCertificate.getUserList();
            if (userlist != null) {
                userListEntities.addAll(userlist);
            }
        }


        //如果已经存在list数据的话，证明是修改过的页面，这个页面需要直接显示展示出来的页面
        if (userListEntities.isEmpty()) {

            // Editor mode: nobody has been awarded yet, so the editable list and the save area are
            // shown.
            mAwardEditorLv.setVisibility(View.VISIBLE);
            mAwardShowLv.setVisibility(View.INVISIBLE);
            mSaveRl.setVisibility(View.VISIBLE);
            //将右上角的按钮隐藏起来
            mRightBtn.setVisibility(View.INVISIBLE);
            //跳转到编辑的页面，当点击进行编辑的选项
            mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, certificateLevelList);
            mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
            //重新发证
            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter's data when clicked, so the lists as they stand at that
                    // moment are uploaded.
                    List<CertificateLevelEntity> certificateLevelList = mAwardApplicationAdapter.getData();
                    upLoadWinList(certificateLevelList);

                }
            });
            // Must follow the adapter creation above, since the item listener is attached to
            // mAwardApplicationAdapter.
            addNoSameMember(certificateLevelList);

        } else {
            // Show mode: winners already exist, so the read-only list is shown with the edit
            // button.
            mAwardEditorLv.setVisibility(View.INVISIBLE);
            mAwardShowLv.setVisibility(View.VISIBLE);
            mSaveRl.setVisibility(View.VISIBLE);
            //显示右上角的编辑按钮
            mRightBtn.setVisibility(View.VISIBLE);
            mAwardShowAdapter = new AwardShowAdapter(AwardApplicationActivity.this, certificateLevelList);
            mAwardShowLv.setAdapter(mAwardShowAdapter);
            //保存展示的获奖名单
            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In show mode, saving uploads the displayed lists as they are.
                    List<CertificateLevelEntity> certificateLevelList = mAwardShowAdapter.getData();
                    upLoadWinList(certificateLevelList);

                }
            });
            //重新进行颁奖
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the editor in place using the list from this load; no request is
                    // sent.
                    mAwardEditorLv.setVisibility(View.VISIBLE);
                    mAwardShowLv.setVisibility(View.INVISIBLE);
                    mSaveRl.setVisibility(View.VISIBLE);
                    //将右上角的按钮隐藏起来
                    mRightBtn.setVisibility(View.INVISIBLE);
                    //跳转到编辑的页面，当点击进行编辑的选项，首先跳转到编辑的页面
                    mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, certificateLevelList);
                    mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                    //添加一个保存的按钮，来将数据进行保存
                    mSaveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<CertificateLevelEntity> certificateLevelList = mAwardApplicationAdapter.getData();
                            upLoadWinList(certificateLevelList);

                        }
                    });
                    addNoSameMember(certificateLevelList);
                }
            });
        }
    }

    /**
     * 假如是完成的话不显示编辑的那个按钮,直接调转到展示的页面
     */
    public void activeFinishPageShow(List<CertificateLevelEntity> certificateLevelList) {

        // Read-only path: no save or edit listener is attached here.
        mAwardEditorLv.setVisibility(View.INVISIBLE);
        mAwardShowLv.setVisibility(View.VISIBLE);
        //将右上角的按钮隐藏起来
        mRightBtn.setVisibility(View.INVISIBLE);
        mAwardShowAdapter = new AwardShowAdapter(AwardApplicationActivity.this, certificateLevelList);
        mAwardShowLv.setAdapter(mAwardShowAdapter);

    }

    /**
     * 获取用户的活动状态,如果是已完成或者是结束待审的话，就不能改变获奖者的名单了
     */
    public Boolean FinishedOrEndingPendingAudit() {
        // True when either the task's or the activity's state equals EndingPendingAudit or
        // Finished. Example: task state 0 from a missing extra and activity state Finished gives
        // true. The boxed Boolean is unboxed where the caller tests it.
        Boolean result;
        //活动完成或者是活动结束待审
        result = (mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() ||
                mFinishAuditStateTask == ActivityStateEnum.Finished.getValue()) ||
                (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() ||
                        mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue());

        return result;
    }

    public void userCertifiCateUserList(Message msg) {
        if (msg.arg2 == 0) { // 成功
            try {
                // Declared final so the edit button's listener can capture it; this is the reply
                // to the reload that follows a successful save.
                final List<CertificateLevelEntity> certificateLevelEntities = (List<CertificateLevelEntity>) msg.obj;
                // The show list is already visible, because userCertificateUpload switched to it
                // before starting the reload.
                mAwardShowAdapter = new AwardShowAdapter(AwardApplicationActivity.this, certificateLevelEntities);
                mAwardShowLv.setAdapter(mAwardShowAdapter);
                //重新进行编辑
                mRightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAwardEditorLv.setVisibility(View.VISIBLE);
                        mAwardShowLv.setVisibility(View.INVISIBLE);
                        mSaveRl.setVisibility(View.VISIBLE);
                        //将右上角的按钮隐藏起来
                        mRightBtn.setVisibility(View.INVISIBLE);
                        //跳转到编辑的页面，当点击进行编辑的选项
                        mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, certificateLevelEntities);
                        mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                        addNoSameMember(certificateLevelEntities);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 失败
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传胜利者名单成功过后调转到具体的颁发获奖的页面
     */
    public void userCertificateUpload(Message msg) {
        // On success the screen switches to show mode and hides the save area; the list itself is
        // refreshed when the reply from loadShowData arrives.
        if (msg.arg2 == 0) { // 成功
            //显示已经调到展示的页面
            mAwardEditorLv.setVisibility(View.INVISIBLE);
            mAwardShowLv.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mSaveRl.setVisibility(View.INVISIBLE);
            //重新加载数据
            loadShowData();
        } else { // 失败
            String errorMessage = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 用户添加用户名单的操作,通过点击添加操作跳转到新的页面进行名单上传的工作
     */
    public void addMember(final List<CertificateLevelEntity> certificateLevelList) {
        //传给子类的信息就是证书的信息和每一个信息对应有多少个获奖者名单跳转到另外一个一个Activity展示所有人的信息
        mAwardApplicationAdapter.setClickOnItemListener(new AwardApplicationAdapter.OnItemClickListener() {
            @Override
            public void setOnClickItemListener(int postion) {
                // Unlike addNoSameMember, no ids of users already chosen are added to the Intent.
                Intent intent = new Intent(AwardApplicationActivity.this, MemberListNewActivity.class);
                JumpToMemberList(postion, certificateLevelList, intent);
                startActivityForResult(intent, ADDNOSAMEMEMBER);
            }
        });
    }

    public void addNoSameMember(final List<CertificateLevelEntity> certificateLevelList) {
        //传给子类的信息就是证书的信息和每一个信息对应有多少个获奖者名单跳转到另外一个一个Activity展示所有人的信息
                mAwardApplicationAdapter.setClickOnItemListener(new AwardApplicationAdapter.OnItemClickListener() {
                    @Override
                    public void setOnClickItemListener(int postion) {
                        // The Intent gets the level data from JumpToMemberList plus the ids of
                        // every user already chosen in any level, so the picker can tell who is
                        // taken. The list captured here is used for each later tap until this
                        // method is called again.
                        Intent intent = new Intent(AwardApplicationActivity.this, MemberListNewActivity.class);
                        JumpToMemberList(postion, certificateLevelList, intent);
                        //收集已选中的用户id，避免重复选择
                        List<String> chosenUserIds = new ArrayList<String>();
                        // Example: levels A with u1 and u2, B with null, C with u3 give
                        // ["u1","u2","u3"]; B is skipped.
                        for (int i = 0; i < certificateLevelList.size(); i++) {
                            if (certificateLevelList.get(i).getUserList() == null || certificateLevelList.get(i).getUserList().isEmpty())
                                continue;
                            for (int j = 0; j < certificateLevelList.get(i).getUserList().size(); j++) {
                                chosenUserIds.add(certificateLevelList.get(i).getUserList().get(j).getUserId());
                            }
                        }
                        // The cast succeeds because ArrayList implements Serializable.
                        intent.putExtra("userIdtoMemberList", (Serializable) chosenUserIds);
                        startActivityForResult(intent, ADDNOSAMEMEMBER);
                    }
                });
    }

    public void JumpToMemberList(int postion, List<CertificateLevelEntity> certificateLevelList, Intent intent) {
        // Stored so that onActivityResult knows which level the returned members belong to.
        mPosition = postion;
        intent.putExtra("certificateLevelList", (Serializable) certificateLevelList);
        intent.putExtra("certificateLevelCode", certificateLevelList.get(postion).getCertificateLevelCode());
        intent.putExtra("activityId", mActivityId);
        if (certificateLevelList.get(postion).getUserList() == null) {
            // Adding 0 leaves the value unchanged: with no users yet, all of the level's
            // studentNum slots are open.
            intent.putExtra("everyCertificateLeveTotalNum", certificateLevelList.get(postion).getStudentNum() + 0);
        } else {
            // Remaining slots, for example studentNum 5 with 2 users gives 3; it turns negative if
            // the level already holds more users than studentNum.
            intent.putExtra("everyCertificateLeveTotalNum", certificateLevelList.get(postion).getStudentNum() - certificateLevelList.get(postion).getUserList().size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and data is then read without a null check.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case ADDNOSAMEMEMBER:
                    //获取到从添加名单的页面返回的数据信息
                    mSelectMemberList = (List<CertificateUserListEntity>) data.getSerializableExtra("list");
                    String levelCode = data.getStringExtra("certificateLevelCode");
                    //将选择好的数据存放在这里在进行颁授奖项的编辑工作
                    certificateLevelList = (List<CertificateLevelEntity>) data.getSerializableExtra("certificateLevelList");
                    for (int i = 0; i < certificateLevelList.size(); i++) {
                        // The loop looks for a level whose code matches the returned code; if none
                        // matches, nothing changes.
                        if (levelCode.equals(certificateLevelList.get(i).getCertificateLevelCode())) {
                            // A level with a null userList takes the returned list itself;
                            // otherwise the new members are added. Example: [u1] plus [u2, u3]
                            // gives [u1, u2, u3].
                            if (certificateLevelList.get(mPosition).getUserList() == null) {
                                certificateLevelList.get(mPosition).setUserList(mSelectMemberList);
                            } else {
                                certificateLevelList.get(mPosition).getUserList().addAll(mSelectMemberList);
                            }

                            mAwardApplicationAdapter = new AwardApplicationAdapter(AwardApplicationActivity.this, certificateLevelList);
                            mAwardEditorLv.setAdapter(mAwardApplicationAdapter);
                            mAwardApplicationAdapter.notifyDataSetChanged();
                            //在主页面添加数据，首先要和添加的数据进行融合工作
                            final List<CertificateLevelEntity> certificateLevelListDatas = mAwardApplicationAdapter.getData();
                            //在主页面添加
                            mSaveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upLoadWinList(certificateLevelListDatas);
                                }
                            });
                            // Re-attaches the item listener to the new adapter with the merged
                            // list, so the next tap excludes the members just added.
                            addNoSameMember(certificateLevelList);
                            // Leaves only the for loop; the break below leaves the switch.
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 上传胜利者的名单,还是由原来的名单看是否已经在那个奖状的列表里面存在，如果不存在就将那个列表上传为空
     */

    public void upLoadWinList(List<CertificateLevelEntity> certificateLevelList) {
        //对于证书的信息列表进行遍历操作
        List<SaveWinAwardListEntity> winAwardUploadList = new ArrayList<SaveWinAwardListEntity>();
        // Builds one upload entry per level, in list order, holding only user ids. Example: A with
        // u1 and B with null give two entries, A with one id and B with an empty userList, so
        // every level is sent.
        for (int i = 0; i < certificateLevelList.size(); i++) {
            if (certificateLevelList.get(i).getUserList() != null && certificateLevelList.get(i).getUserList().size() != 0) {
                // The level's users are copied into a new list before their ids are taken.
                List<CertificateUserListEntity> list = new ArrayList<CertificateUserListEntity>();
                list.addAll(certificateLevelList.get(i).getUserList());
                List<AwardUserListEntity> awardUserListEntities = new ArrayList<AwardUserListEntity>();
                for (int j = 0; j < list.size(); j++) {
                    // userListEntity and saveWinAwardListEntity are instance fields used as
                    // scratch variables; each pass assigns a new object, so the entries added to
                    // the lists stay distinct.
                    userListEntity = new AwardUserListEntity();
                    userListEntity.setUserId(list.get(j).getUserId());
                    awardUserListEntities.add(userListEntity);
                }
                saveWinAwardListEntity = new SaveWinAwardListEntity();
                saveWinAwardListEntity.setCertificateLevelCode(certificateLevelList.get(i).getCertificateLevelCode());
                saveWinAwardListEntity.setUserList(awardUserListEntities);
                winAwardUploadList.add(saveWinAwardListEntity);

            } else {
                //该奖项没有获奖者时上传空的名单
                saveWinAwardListEntity = new SaveWinAwardListEntity();
                saveWinAwardListEntity.setCertificateLevelCode(certificateLevelList.get(i).getCertificateLevelCode());
                List<AwardUserListEntity> blankAwardUserListEntities = new ArrayList<AwardUserListEntity>();
                saveWinAwardListEntity.setUserList(blankAwardUserListEntities);
                winAwardUploadList.add(saveWinAwardListEntity);
            }
        }

        // The whole list goes to the server as one JSON string built by GsonUtils.
        uploadWinAwardMember(GsonUtils.toJson(winAwardUploadList));

    }

    /**
     * Holds only the entry last built in upLoadWinList.
     */
    private SaveWinAwardListEntity saveWinAwardListEntity;

    private AwardUserListEntity userListEntity;

    /**
     * 上传胜利者的名单
     *
     * @param winAwardList 几种获奖的名单的信息
     */

    public void uploadWinAwardMember(String winAwardList) {
        // Sends the activity id, the task id, the current user's id and the JSON; the reply is
        // parsed as CommonEntity and routed to userCertificateUpload by its arg1 tag.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("activityId", mActivityId);
        requestParams.put("taskId", mTaskId);
        requestParams.put("userId", userManager.getCurrentUser().getUserId());
        requestParams.put("certificaUserData", winAwardList);

        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATE, "1.0", requestParams, mHandler,
                Vars.EXTRA_ACTIVITY_USERCERTIFICATE_REQUREST, CommonEntity.class);
    }


}
