/*
 * Operator screen for one activity task. On each resume it fetches the task's info, fills the
 * header, and builds one or two grids of management entries whose taps open sub-screens; it also
 * starts rollcalls, finish applications, sharing and media uploads. Server replies all arrive on
 * mHandler, keyed by the request code given with each call, so every request method is paired with
 * a reply method that reads arg2 to detect failure. Photo and video uploads are two-step chains: a
 * file upload returns a stored location, then a second request links that location to the task,
 * and the counters needUploadCount and uploadedCount decide when the batch is done and the scene
 * screen opens. Fields filled by the task-info reply (audit states, sub-task flag, certificate
 * flag, reward type) are read later by grid taps and the finish-application flow, and those are
 * reachable only once a reply has built the grids.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.LineGridView;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActiveDetailOperatorShowTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveManagerListEntity;
import net.ralrivel.project.wisdom.entity.ExtraActivityTutorTeacherResultEntity;
import net.ralrivel.project.wisdom.entity.HomeworkAttachEntity;
import net.ralrivel.project.wisdom.entity.RollcallStateEntity;
import net.ralrivel.project.wisdom.function.common.PermissionRequestCodes;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.choosefile.AlbumChooseFileGroupActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore.AchievementScoreActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveDetailOperatorAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.activityfinishapply.FinishApplyActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.AnnouncementReleaseActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.AwardSettingActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.EvaluateManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.MemberManagerActivity2;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.relatedactive.RelatedActiveActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.reservemanager.ReserveManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleAlbumFileActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale.ShowLocaleUpdateActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.StartSignActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.teachermanager.TeacherManagerActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teamsignup.prizeapply.PrizeApplyActivity;
import net.ralrivel.project.wisdom.function.teacher.weclass.VideoRecorderActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.permissions.PermissionsActivity;

/**
 * 操作人员进入主活动
 *
 */
public class ActiveDetailOperatorActivity extends SubFragmentActivity {
    /**
     * Request code for the album picker started in chooseFromAlbum; onActivityResult routes a
     * RESULT_OK with this code to ChoicePicture.
     */
    private static final int FLAG_CHOOSE_IMG = 5;
    //拍摄
    private static final int FLAG_CHOOSE_PHONE = 6;
    /**
     * Name of the file the camera is told to write, "<current millis>.png". It is static and also
     * saved in onSaveInstanceState, so ChoicePhone can rebuild the photo path even if this
     * activity is recreated while the camera app is in front.
     */
    private static String localTempImageFileName = "";
    /**
     * Resolved once, when the class loads, from the platform's external storage root.
     */
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Base folder under external storage that holds this screen's local captures; the screenshots
     * folder below is nested inside it.
     */
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/headerImg/");
    /**
     * Folder where doPhotograph asks the camera to save and where ChoicePhone later reads the same
     * file back; it is created on demand by doPhotograph.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
    /**
     * The Gridview of Top.
     */
    private LineGridView mActiveDetailTopGv;
    //录像
    private static final int REQUEST_CODE_RECORD = 2457;
    //本地文件
    private static final int REQUEST_CODE_LOCAL_FILE = 3;
    /**
     * The Gridview of Child.
     */
    private LineGridView mActiveDetailBelowGv;
    /**
     * The operator of Adepter.
     */
    private ActiveDetailOperatorAdapter mActiveDetailTopAdapter;
    /**
     * Adapter for the lower grid. It is rebuilt by ShowBelowGv on each task-info reply that has
     * sub-tasks, and its taps go to the same JumpToDetailPage as the top grid.
     */
    private ActiveDetailOperatorAdapter mActiveDetailBelowAdapter;
    /**
     * The back buttom.
     */
    private ImageButton mActiveDetailBackBtn;
    /**
     * The camara buttom.
     */
    private ImageView mActiveDetailOperatorIv;

    /**
     * The launch sign buttom.
     */
    private Button mActiveDetailLaunchSignedBtn;

    /**
     * The launch announcement buttom.
     */
    private Button mActiveDetailLaunchAnnocementBtn;

    /**
     * The text of name.
     */
    private TextView mActiveClassNnameTv;
    /**
     * The text of time.
     */
    private TextView mActiveClassTimeTv;
    /**
     * The text of Introduce.
     */
    private TextView mActiveClassIntroduceTv;
    /**
     * The layout of mActiveClassIntroduceRl.
     */
    private FrameLayout mActiveClassIntroduceRl;
    //底部布局
    private RelativeLayout mActiveBottomRl;
    /**
     * Container of the lower grid. ShowBelowGv makes it visible when it has entries, and
     * SettingTopGvNoChildAdapter hides it for tasks without sub-tasks.
     */
    private LinearLayout mBottomLl;
    //view 底部
    private View mView;
    //线下结束标志
    private ImageView mActiveFinishedIcon;

    /**
     * Number of files in the current upload batch, set before the first upload starts. The
     * link-reply handlers compare uploadedCount against it to detect the end of the batch.
     */
    private int needUploadCount = 0;
    //已经上传的总数
    private int uploadedCount = 0;
    //文件总大小
    private int fileSize = 0;

    /**
     * Activity id from the launching intent's "activityId" extra; it is forwarded to nearly every
     * sub-screen and upload request.
     */
    private String mActivityId;
    /**
     * Task id from the launching intent's "taskId" extra; it is the key of the task-info request,
     * and finish() returns it to the caller.
     */
    private String mTaskId;
    /**
     * Confirmation dialog built by ShowEndDialog; finishSign dismisses it after the server
     * confirms that the rollcall ended.
     */
    private SignfinishDialog mSignFinishDialog;
    private ImageView mHeadIv;
    private LinearLayout mToDetailLl;
    private TextView mProjectLauncherTv;
    private TextView mGuidanceTeacherTv;
    private int mIsSubTask;
    /**
     * Audit state of the main activity, copied from each task-info reply; mainActivityFinishApply
     * branches on it, and it is forwarded to many sub-screens.
     */
    private int mFinishAuditStateActivity;
    private int mFinishAuditStateTask;
    private int mRewardType = 0; // 1：证书，其他：奖品
    /**
     * Flags copied from the task-info reply; mIsAppliedPrize and mIsCertificate together decide
     * whether the finish flow first offers reward setup.
     */
    private int mIsAppliedPrize;
    private int mIsAppliedActivityFinish;
    private int mIsAppliedActivityTaskFinish;
    /**
     * Compared with BooleanEnum.True to choose between grid lists with and without the
     * certificate/prize entries.
     */
    private int mIsCertificate;
    private int mIsTaskFinish;
    /**
     * Extra "memberNum" from the launching intent, defaulting to 0; it is passed to
     * StartSignActivity as "MaxMemberNum" and to SignManagerActivity as "maxMemberNum".
     */
    private int mMaxMemberNum;
    /**
     * Task name from the last task-info reply. It is used as the share title and passed to the
     * introduction screen, and it is null until the first reply arrives.
     */
    private String mClassName;

    //分享
    private ImageButton mShareBtn;

    /**
     * Responses are dispatched on msg.arg1, which carries the code passed with each request (for
     * example Vars.EXTRA_ACTIVITY_TASKINFO_REQUEST from loadData). Every handler treats arg2 != 0 as failure, with obj holding a
     * String error message; when arg2 is 0, obj holds the parsed entity of the class given with
     * the request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case hands the Message to the method paired with the request that carried that
            // code; any code not listed is ignored.
            switch (msg.arg1) {
                case Vars.COMMON_FILE_UPLOAD_REQUEST:
                    uploadGetImagePath(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST:
                    // For single-request calls the loading dialog is cancelled here before the
                    // reply is handled. The upload-chain cases leave the dialog to their handlers,
                    // which keep it up while a batch is still running.
                    LoadingProgressDialog.cancelLoadingDialog();
                    finishSign(msg);
                    break;
                // Reply to loadData, sent on every onResume.
                case Vars.EXTRA_ACTIVITY_TASKINFO_REQUEST:
                    LoadingProgressDialog.cancelLoadingDialog();
                    loadTaskManagerList(msg);
                    break;
                // Second step of the photo chain: the reply to linking one uploaded image to the
                // task.
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST:
                    imageSaveScene(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_FINISH_REQUEST:
                    LoadingProgressDialog.cancelLoadingDialog();
                    initApplyData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST:
                    LoadingProgressDialog.cancelLoadingDialog();
                    signState(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST:
                    uploadVideoRequest(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST:
                    uploadVideoPath(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static name may already hold a value if the process survived. It is restored from
        // the bundle only when empty, which is the case after the process was killed while the
        // camera was open.
        if (savedInstanceState != null && StringUtil.isEmpty(localTempImageFileName)) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
        }
        // initView must run after setContentView so findViewById finds the layout's views.
        setContentView(true, R.layout.activity_active_info);
        // initData sets mTaskId here, before the first onResume runs loadData, which sends mTaskId
        // as the request key.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a photo taken after process death can still be
        // located.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The task info is reloaded on every return to this screen, so state changed by any
    	// launched sub-screen (sign, finish application, rewards) is picked up and the grids are
    	// rebuilt.
    	loadData();
    }

    public void loadData() {
    	// The only request parameter is the task id; the reply is parsed into
    	// ActiveManagerListEntity and handled by loadTaskManagerList.
    	Map<String, String> param = new HashMap<String, String>();
    	param.put("taskId", mTaskId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The loading dialog shown here is cancelled in the TASKINFO case of mHandler;
        // loadTaskManagerList shows it again if uploads are still running.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKINFO, "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_TASKINFO_REQUEST, ActiveManagerListEntity.class);
    }
    /**
     * 视频关联成功后，全部完成时进入现场风采页面
     */
    private void uploadVideoRequest(Message message) {
        // A failed link ends the batch for display purposes: the dialog is cancelled and
        // needUploadAttach is cleared, so the next task-info reply does not show the dialog again.
        if(message.arg2 != 0){
            LoadingProgressDialog.cancelLoadingDialog();
            needUploadAttach = false;
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else {
            // This counts only successful links. With three videos chosen, needUploadCount is 3
            // and the third success takes uploadedCount from 2 to 3, which matches and opens the
            // scene screen.
            uploadedCount++;
            // This is an exact match, unlike the >= test in imageSaveScene; this screen stays open
            // underneath the scene screen rather than finishing.
            if (uploadedCount == needUploadCount) {//上传完毕后进入上传页面
                LoadingProgressDialog.cancelLoadingDialog();
                Intent intent = new Intent(this, ShowLocaleUpdateActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(intent);
                // The counter and flag are reset so a later batch starts from zero and later
                // resumes no longer keep the loading dialog up.
                uploadedCount = 0;
                needUploadAttach = false;
            }
        }
    }
    /**
     * 获取视频存储到服务器的路径
     */
    private void uploadVideoPath(Message message) {
        if(message.arg2 != 0){
            LoadingProgressDialog.cancelLoadingDialog();
            needUploadAttach = false;
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else {
            // On success the upload reply carries the stored location as folder, file key and
            // extension, which the link request below sends as separate fields.
            HomeworkAttachEntity entity = (HomeworkAttachEntity)message.obj;
            if(entity == null)
                return ;
            // The link request ties the stored video to this user, activity and task; its reply
            // arrives as EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST and is handled by
            // uploadVideoRequest.
            Map<String,String> param = new HashMap<String,String>();
            param.put("userId",userManager.getCurrentUser().getUserId());
            param.put("activityId",mActivityId);
            param.put("taskId",mTaskId);
            // fileSize was set to this response's own video size by its upload's handler.
            param.put("size", String.valueOf(fileSize));
            param.put("folder",entity.getFolder());
            param.put("fileKey",entity.getFileKey());
            param.put("extName",entity.getExtName());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_RUI,
                    "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_VIDEO_REQUEST, CommonEntity.class);
        }
    }
    /**
     * 结束签到
     * @param message
     */
    public void finishSign(Message message){
        // This is reached only from the request sent by ShowEndDialog's confirm button, so
        // mSignFinishDialog is set by then. On failure the dialog stays open, so the user can
        // retry or cancel.
        if(message.arg2 != 0){
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else{
            // After the server has closed the open rollcall, the dialog is closed and a new sign
            // session is opened directly.
            mSignFinishDialog.dismiss();
            Intent signIntent = new Intent(this,StartSignActivity.class);
            signIntent.putExtra("taskId", mTaskId);
            signIntent.putExtra("MaxMemberNum", mMaxMemberNum);
            signIntent.putExtra("activityId", mActivityId);
            startActivity(signIntent);
        }
    }

    /**
     * Reply to launchSign. It decides whether a new rollcall can start at once or an open one must
     * be ended first.
     */
    public void signState(Message message){
        if(message.arg2 != 0){
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else{
            try{
                RollcallStateEntity entity = (RollcallStateEntity)message.obj;
                // An isFinish value of 1 means there is no rollcall still running, so
                // StartSignActivity opens with the same three extras that finishSign uses.
                if(entity.getIsFinish() == 1 ){
                    Intent signIntent = new Intent(this,StartSignActivity.class);
                    signIntent.putExtra("taskId", mTaskId);
                    signIntent.putExtra("MaxMemberNum", mMaxMemberNum);
                    signIntent.putExtra("activityId", mActivityId);
                    startActivity(signIntent);
                }else {
                    String rollcallId=entity.getRollcallId();
                    ShowEndDialog(entity.getRollcallId(),mTaskId,mActivityId);
                }
            }catch(Exception ex){
                // A failed cast or a null entity lands here and only prints the trace, leaving the
                // screen unchanged.
                ex.printStackTrace();
            }
        }
    }

    /**
     * A new dialog is built on each call and replaces the previous reference; the arguments are
     * captured by the listeners below.
     */
    private void ShowEndDialog(String rollcallId,String taskId,String activityId) {
        mSignFinishDialog = new SignfinishDialog(this);
        mSignFinishDialog.setMessage("确认要结束签到?");
        // Confirming only sends the end-rollcall request and shows the loading dialog. Closing the
        // dialog is left to finishSign on success.
        mSignFinishDialog.setYesOnclickListener("确认", new SignfinishDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                    Map<String,String> param = new HashMap<String,String>();
                    param.put("rollcallId",rollcallId);
                    param.put("taskId", taskId);
                    param.put("activityId", activityId);
                    param.put("userId",userManager.getCurrentUser().getUserId());
                    LoadingProgressDialog.showLoadingProgressDialog(ActiveDetailOperatorActivity.this);
                    WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISH, "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISH_REQUEST,
                            CommonEntity.class);
            }
        });
        // Cancelling only closes the dialog; no request is sent.
        mSignFinishDialog.setNoOnclickListener("取消", new SignfinishDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mSignFinishDialog.dismiss();
            }
        });
        mSignFinishDialog.show();
    }

    /**
     * This rebuilds the whole operator view from the task-info reply. Any exception thrown while
     * filling views is caught below and printed, so the rest of the screen keeps whatever it
     * showed before.
     */
    public void loadTaskManagerList(Message message){
        if(message.arg2 != 0){
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else{
            // A null entity leaves the screen as it was; the loading dialog was already cancelled
            // by mHandler.
            ActiveManagerListEntity responseEntity = (ActiveManagerListEntity)message.obj;
            if(responseEntity==null)
                return;
            try{
                // mRewardType and mClassName are stored before the views are touched, because the
                // grid taps and share() read them later.
                mRewardType = responseEntity.getRewardType();
                mClassName = responseEntity.getTaskName();
                mActiveClassNnameTv.setText(responseEntity.getTaskName());
                mActiveClassTimeTv.setText(initActivityTime(responseEntity));
                ActiveManagerListEntity entity=responseEntity;
                if(entity != null) {
                    mIsSubTask = entity.getIsSubTask();
                    mIsAppliedPrize = entity.getIsAppliedPrize();
                    mIsAppliedActivityFinish = entity.getIsAppliedActivityFinish();
                    mIsAppliedActivityTaskFinish = entity.getIsAppliedActivityTaskFinish();
                    mIsCertificate = entity.getIsCertificate();
                    mIsTaskFinish = entity.getIsTaskFinish();
                    mFinishAuditStateTask = entity.getFinishAuditStateTask();
                    mFinishAuditStateActivity = entity.getFinishAuditStateActivity();
                    int isSubTask = entity.getIsSubTask();
                    // Grid contents follow a decision table. With sub-tasks, organizeMode alone
                    // picks the group or no-group list and a lower grid is added; without
                    // sub-tasks, organizeMode and the certificate flag pick one of four lists and
                    // the lower grid is hidden. For example, no sub-task, organizeMode True and
                    // certificate False gives getNoChildEnumNoPrizeValues.
                    if (isSubTask == BooleanEnum.True.getValue()) { //有子任务
                        if (entity.getOrganizeMode() == BooleanEnum.True.getValue()) { // 有分组
                            mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getGroupEnumValues());
                            SettingTopGVAdapter(entity, mFinishAuditStateTask,mIsTaskFinish,mFinishAuditStateActivity);
                        } else { // 无分组
                            mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoGroupEnumValues());
                            SettingTopGVAdapter(entity, mFinishAuditStateTask,mIsTaskFinish,mFinishAuditStateActivity);
                        }
                    } else { //无子任务
                        // The finished icon is updated only in the branch without sub-tasks: it is
                        // visible when the main activity is pending end audit or finished, and
                        // invisible otherwise.
                        if (mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                                || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) {
                            mActiveFinishedIcon.setVisibility(View.VISIBLE);
                        } else {
                            mActiveFinishedIcon.setVisibility(View.INVISIBLE);
                        }
                        // Both adapters are recreated on each reply, so the grids always show
                        // lists derived from the latest flags.
                        if (entity.getOrganizeMode() == BooleanEnum.True.getValue()) {
                            if (mIsCertificate == BooleanEnum.True.getValue()) {
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValues());
                            } else {
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumNoPrizeValues());
                            }
                            SettingTopGvNoChildAdapter(mFinishAuditStateTask,mIsTaskFinish,mFinishAuditStateActivity);
                        } else {
                            if (mIsCertificate == BooleanEnum.True.getValue()) {
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValuesNoGroup());
                            } else {
                                mActiveDetailTopAdapter = new ActiveDetailOperatorAdapter(this, ActiveDetailOperatorShowTypeEnum.getNoChildEnumValuesNoGroupNoPrize());
                            }
                            SettingTopGvNoChildAdapter(mFinishAuditStateTask,mIsTaskFinish,mFinishAuditStateActivity);
                        }
                    }
                }
                // mHandler cancelled the loading dialog before this call. When uploads started by
                // onActivityResult are still in flight (that callback runs before onResume's
                // reload), the dialog is shown again so it stays up until the upload chain cancels
                // it.
                if(needUploadAttach){
                    LoadingProgressDialog.showLoadingProgressDialog(this);
                }
                // Organizer and tutor names are joined into single lines; null or empty lists give
                // an empty string.
                mProjectLauncherTv.setText(getActivityOrganizer(responseEntity.getOrgMemberList()));
                mGuidanceTeacherTv.setText(getActivityTutorTeachers(responseEntity.getTutorTeachers()));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Names are joined with two spaces between them and none at the ends, for example a list with
     * A and B gives "A  B" and a single member gives just its name.
     */
    private String getActivityOrganizer(List<ActiveChildOrgMemberEntity> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return "";
        }
        // The flag turns true after the first name, so the separator goes only before the second
        // and later names.
        boolean append = false;
        StringBuilder result = new StringBuilder();
        for (ActiveChildOrgMemberEntity entity : memberList) {
            if (append) {
                result.append("  ");
            }
            result.append(entity.getName());
            append = true;
        }
        return result.toString();
    }

    /**
     * This works the same way as getActivityOrganizer but reads each tutor teacher's name.
     */
    private String getActivityTutorTeachers(List<ExtraActivityTutorTeacherResultEntity> memberList) {
        if (memberList == null || memberList.isEmpty()) {
            return "";
        }
        boolean append = false;
        StringBuilder result = new StringBuilder();
        for (ExtraActivityTutorTeacherResultEntity entity : memberList) {
            if (append) {
                result.append("  ");
            }
            result.append(entity.getTutorTeacherName());
            append = true;
        }
        return result.toString();
    }

    /**
     * Only called with the non-null reply from loadTaskManagerList; the null return covers direct
     * calls.
     */
    private String initActivityTime(ActiveManagerListEntity resultEntity) {
        if(resultEntity == null) {
            return null;
        }

        // An isInterDay value of 1 means the activity spans days, so the two-argument string gets
        // the raw start and end times.
        if (resultEntity.getIsInterDay() == 1) {
            //跨天
            return String.format(getString(R.string.active_homepage_active_time_is_interDay),
                    resultEntity.getStartTime(),
                    resultEntity.getEndTime());
        } else {
            // For a single-day activity, the three-argument string gets the start time as given
            // plus the place start and end times, each converted by DateUtils.getHMByHourString.
            return String.format(getString(R.string.active_homepage_active_time_is_not_interDay),
                    resultEntity.getStartTime(),
                    DateUtils.getHMByHourString(resultEntity.getPlaceStartTime()),
                    DateUtils.getHMByHourString(resultEntity.getPlaceEndTime()));
        }
    }

    /**
     * Reply to mainFinishApply. The loading dialog was already cancelled by mHandler, and failure
     * shows the server's message.
     */
    private void initApplyData(Message message) {
        if(message.arg2 != 0){
            Toast.makeText(this,(String)message.obj,Toast.LENGTH_SHORT).show();
        }else{
            // On success the task info is reloaded so the stored audit state and flags reflect the
            // new application.
            Toast.makeText(this,"主活动完结申请成功！",Toast.LENGTH_SHORT).show();
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case  R.id.ibtn_active_detail_operator_back:
                finish();
                break;
            case R.id.btn_active_detail_start_sign:
                launchSign();
                break;
            case R.id.btn_active_detail_operator_announcementrelease:
                launchAnnouncementrelease();
                break;
            case R.id.ll_active_detail_operator_to_detail:
                activeIntruduce();
                break;
            case R.id.img_btn_activity_detail_share_btn:
                // The share link is built from this task and the current tenant's code.
                share(mTaskId, TenantManager.getInstance().getCurrentTenantCode());
                break;
            default:
                break;
        }
    }

    /**
     * Starting a sign asks the server for the current rollcall state first; the decision is made
     * in signState when the reply arrives.
     */
    public void launchSign(){
        Map<String,String> param = new HashMap<String,String>();
        param.put("taskId", mTaskId);
        param.put("userId",userManager.getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLSTATE, "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLSTATE_REQUREST,
                RollcallStateEntity.class);
    }
    /**
     * The announcement screen opens directly, without a server round trip.
     */
    public void launchAnnouncementrelease(){
        Intent start = new Intent(this, AnnouncementReleaseActivity.class);
        start.putExtra("taskId", mTaskId);
        start.putExtra("activityId", mActivityId);
        startActivity(start);
    }
    /**
     * The introduction screen gets the task name from the last reply and the header image URL that
     * this screen itself received.
     */
    public void activeIntruduce(){
        Intent start = new Intent(this,OperatorActiveIntroductionActivity.class);
        start.putExtra("taskId", mTaskId);
        start.putExtra("activityId", mActivityId);
        start.putExtra("className",mClassName);
        // The image URL is read again from this activity's own intent, not from a field.
        start.putExtra("headerImageUrl", getIntent().getStringExtra("imageUrl"));
        startActivity(start);
    }
    /**
     * Must run after setContentView. The views that open actions are wired to this activity's
     * onClick, except the camera icon, which has its own listener.
     */
    public void initView(){
        mActiveDetailTopGv = (LineGridView)findViewById(R.id.gv_active_detail_operator);
        mActiveDetailBelowGv = (LineGridView)findViewById(R.id.gv_active_detail_operator_child);
        mBottomLl = (LinearLayout)findViewById(R.id.ll_active_detail_operator_bottom);
        mView = (View)findViewById(R.id.active_detail_operator_middle);
        mActiveDetailBackBtn = (ImageButton) findViewById(R.id.ibtn_active_detail_operator_back);
        mActiveDetailBackBtn.setOnClickListener(this);
        mActiveDetailLaunchSignedBtn = (Button) findViewById(R.id.btn_active_detail_start_sign);
        mActiveDetailLaunchSignedBtn.setOnClickListener(this);
        mActiveDetailLaunchAnnocementBtn = (Button) findViewById(R.id.btn_active_detail_operator_announcementrelease);
        mActiveDetailLaunchAnnocementBtn.setOnClickListener(this);
        mActiveDetailOperatorIv = (ImageView) findViewById(R.id.iv_active_detail_operator_camara);
        // The camera icon opens the media action sheet built by showDialog.
        mActiveDetailOperatorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        mActiveClassNnameTv =(TextView)findViewById(R.id.tv_active_detail_operator_class_name);
        mActiveClassTimeTv = (TextView)findViewById(R.id.tv_active_detail_operator_time);
        mActiveClassIntroduceRl = (FrameLayout) findViewById(R.id.rl_active_detail_operator_header);
        mActiveClassIntroduceRl.setOnClickListener(this);
        mActiveFinishedIcon = (ImageView)findViewById(R.id.iv_active_detail_operator_to_detail_finished_icon);
        mActiveBottomRl = (RelativeLayout)findViewById(R.id.rl_active_detail_operator_sign_camara_notice);
        // The header image comes from the launching intent's "imageUrl" extra, if any.
        String imgUrl = getIntent().getStringExtra("imageUrl");
        mHeadIv =(ImageView) findViewById(R.id.iv_active_detail_head_bg);
        // An empty URL is turned into null because Picasso throws on an empty path string, while a
        // null path just shows the placeholder.
        Picasso.with(this).load(StringUtil.isEmpty(imgUrl) ? null : imgUrl).placeholder(R.mipmap.activity_list_default).into(mHeadIv);
        mToDetailLl = (LinearLayout) findViewById(R.id.ll_active_detail_operator_to_detail);
        mToDetailLl.setOnClickListener(this);
        mProjectLauncherTv = (TextView)findViewById(R.id.tv_active_detail_operator_launcher_name);
        mGuidanceTeacherTv = (TextView)findViewById(R.id.tv_active_detail_operator_guidance_teacher_name);
        mShareBtn = (ImageButton)findViewById(R.id.img_btn_activity_detail_share_btn);
        mShareBtn.setOnClickListener(this);
    }

    /**
     * These extras must be present before onResume, since loadData and every sub-screen launch use
     * mTaskId and mActivityId.
     */
    private void initData(){
        mActivityId = getIntent().getStringExtra("activityId");
        mTaskId = getIntent().getStringExtra("taskId");
        // A missing "memberNum" extra gives 0.
        mMaxMemberNum = getIntent().getIntExtra("memberNum", 0);
    }
    /**
     * position is the index the tapped grid adapter reports, read as a fixed code from 0 to 11;
     * any other value does nothing. The three state arguments are the values captured when that
     * grid's listener was set, which come from the same task-info reply as the fields.
     */
    public void JumpToDetailPage(int position, int finishAuditStateTask,int isTaskFinish,int finishAuditStateActivity ){
        switch (position){
            case 0: //组织成员管理
                Intent memberList = new Intent(this,MemberManagerActivity2.class);
                memberList.putExtra("taskId",mTaskId);
                memberList.putExtra("finishAuditStateTask", finishAuditStateTask);
                memberList.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                startActivity(memberList);
                break;
            case 1: //签到管理
                Intent signList = new Intent(this,SignManagerActivity.class);
                signList.putExtra("taskId",mTaskId);
                signList.putExtra("maxMemberNum",mMaxMemberNum);
                signList.putExtra("activityId",mActivityId);
                signList.putExtra("finishAuditStateTask", finishAuditStateTask);
                signList.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                startActivity(signList);
                break;
            case 2: //公告管理
                Intent announcement = new Intent(this,AnnouncementManagerActivity.class);
                announcement.putExtra("taskId",mTaskId);
                announcement.putExtra("activityId",mActivityId);
                announcement.putExtra("finishAuditStateTask", finishAuditStateTask);
                announcement.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                startActivity(announcement);
                break;
            case 3: //评价管理
                Intent evaluate = new Intent(this,EvaluateManagerActivity.class);
                evaluate.putExtra("taskId",mTaskId);
                evaluate.putExtra("activityId",mActivityId);
                startActivity(evaluate);
                break;
            case 4: //完结申请
                // A task audit state of 0 blocks the task-level finish application and shows a
                // toast instead.
                if(finishAuditStateTask==0){
                    Toast.makeText(this,"活动未开始，暂不能申请完结！",Toast.LENGTH_LONG).show();
                    return;
                }
                Intent finishApply = new Intent(this, FinishApplyActivity.class);
                finishApply.putExtra("taskId",mTaskId);
                finishApply.putExtra("activityId",mActivityId);
                // activityLevel 1 marks a task-level application; finishApplyActivity sends 2 for
                // the main activity.
                finishApply.putExtra("activityLevel", 1);
                startActivity(finishApply);
                break;
            case 5: //成绩审批
                Intent achievement = new Intent(this, AchievementScoreActivity.class);
                achievement.putExtra("taskId", mTaskId);
                achievement.putExtra("isTaskFinish",isTaskFinish);
                startActivity(achievement);
                break;
            case 6: //现场风采
                Intent showLocal = new Intent(this,ShowLocaleUpdateActivity.class);
                showLocal.putExtra("taskId",mTaskId);
                showLocal.putExtra("activityId",mActivityId);
                showLocal.putExtra("finishAuditStateTask", finishAuditStateTask);
                showLocal.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                startActivity(showLocal);
                break;
            case 7: //教室预定
                Intent booking = new Intent(this,ReserveManagerActivity.class);
                booking.putExtra("taskId",mTaskId);
                booking.putExtra("finishAuditStateTask", finishAuditStateTask);
                booking.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                startActivity(booking);
                break;
            // Main-activity finish goes through mainActivityFinishApply, which may show dialogs
            // before any screen opens.
            case 8:
                mainActivityFinishApply();
                break;
            case 9: //相关活动管理
                Intent correlationActivity = new Intent(new Intent(this,RelatedActiveActivity.class));
                correlationActivity.putExtra("taskId", mTaskId);
                correlationActivity.putExtra("activityId", mActivityId);
                startActivity(correlationActivity);
                break;
            case 10:    // 奖励设置
                // A reward type of 1 opens certificate award settings with both audit states; any
                // other value opens the prize page with only the activity state.
                if (mRewardType == 1) {
                    Intent awardSetting = new Intent(this, AwardSettingActivity.class);
                    awardSetting.putExtra("activityId",mActivityId);
                    awardSetting.putExtra("taskId", mTaskId);
                    awardSetting.putExtra("finishAuditStateTask", finishAuditStateTask);
                    awardSetting.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                    startActivity(awardSetting);
                } else {
                    // The prize page receives only the activity audit state.
                    Intent prizeSetting = new Intent(this, PrizeApplyActivity.class);
                    prizeSetting.putExtra("activityId", mActivityId);
                    prizeSetting.putExtra("taskId", mTaskId);
                    prizeSetting.putExtra("finishAuditStateActivity", finishAuditStateActivity);
                    startActivity(prizeSetting);
                }

                break;
            case 11:    //教师管理
                Intent teacherManager = new Intent(this, TeacherManagerActivity.class);
                teacherManager.putExtra("activityId",mActivityId);
                teacherManager.putExtra("taskId", mTaskId);
                startActivity(teacherManager);
                break;
        }
    }

    /**主活动完结申请*/
    private void mainActivityFinishApply(){
        // Checks run in order. An unstarted activity without sub-tasks (state 0) is refused. A
        // main activity already pending end audit or finished goes straight to the application
        // screen. Otherwise the sub-task flag picks the flow, and a flag that is neither True nor
        // False does nothing.
        if(mIsSubTask == BooleanEnum.False.getValue()
                && mFinishAuditStateActivity == 0){
            Toast.makeText(this,"活动未开始，暂不能申请完结！",Toast.LENGTH_LONG).show();
        }else{
            // This test is reached only after the state-0 check above, so an activity with
            // sub-tasks and state 0 falls through to the sub-task branch.
            if(mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue()
                    || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()){
                finishApplyActivity();
            }else if(mIsSubTask == BooleanEnum.False.getValue()){
                mainActivityNoContainSubFinishApply();
            }else if(mIsSubTask == BooleanEnum.True.getValue()){
                mainActivityContainSubFinishApply();
            }
        }

    }

    /**
     * The application screen opens at activityLevel 2 with the sub-task flag, unlike the level 1
     * used by the task-level case 4.
     */
    private void finishApplyActivity() {
        Intent finishApply = new Intent(this, FinishApplyActivity.class);
        finishApply.putExtra("taskId", mTaskId);
        finishApply.putExtra("activityId", mActivityId);
        finishApply.putExtra("isSubTask", mIsSubTask);
        // 2 marks a main-activity application, as opposed to the 1 sent for a single task.
        finishApply.putExtra("activityLevel", 2);
        startActivity(finishApply);
    }

    /**主活动不包含子活动时完结申请*/
    private void mainActivityNoContainSubFinishApply() {
        //本活动没有获奖
        if(mIsCertificate == BooleanEnum.True.getValue()
                && mIsAppliedPrize == BooleanEnum.False.getValue()){
            // This dialog is shown only when certificates apply and no prize has been applied for.
            // The first listener goes with the confirm text and continues to the application; the
            // second opens reward setup instead.
            final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog(this,getString(R.string.organizer_main_activity_apply_certificate_content),
                    getString(R.string.organizer_common_sure_btn),
                    getString(R.string.organizer_set_reward_setting_btn));
            confirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
            confirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
            confirmAlertDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //填写完结申请
                    finishApplyActivity();
                    confirmAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入奖励设置
                    confirmAlertDialog.dismiss();
                    // This uses the same reward-type choice as case 10 of JumpToDetailPage, but
                    // the prize page here gets no audit state extras.
                    if (mRewardType == 1) {
                        Intent awardSetting = new Intent(ActiveDetailOperatorActivity.this, AwardSettingActivity.class);
                        awardSetting.putExtra("activityId",mActivityId);
                        awardSetting.putExtra("taskId", mTaskId);
                        awardSetting.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                        awardSetting.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                        startActivity(awardSetting);
                    } else {
                        // The prize page launched from this dialog receives only the activity and
                        // task ids.
                        Intent prizePage = new Intent(ActiveDetailOperatorActivity.this, PrizeApplyActivity.class);
                        prizePage.putExtra("activityId",mActivityId);
                        prizePage.putExtra("taskId", mTaskId);
                        startActivity(prizePage);
                    }
                }
            });
        }else{
            finishApplyActivity();
        }
    }

    /**主活动包含子活动时完结申请*/
    private void mainActivityContainSubFinishApply() {
        //本活动没有获奖
        if(mIsCertificate == BooleanEnum.True.getValue()
                && mIsAppliedPrize == BooleanEnum.False.getValue()){
            // This has the same prompt as the branch without sub-tasks, but confirming sends the
            // finish request directly through mainFinishApply instead of opening the application
            // screen.
            final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog(this,getString(R.string.organizer_main_activity_apply_certificate_content),
                    getString(R.string.organizer_common_sure_btn),
                    getString(R.string.organizer_set_reward_setting_btn));
            confirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
            confirmAlertDialog.setCancelButtonTextColor(R.color.royalblue);
            confirmAlertDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //申请结束
                    mainFinishApply();
                    confirmAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAlertDialog.dismiss();
                    if (mRewardType == 1) {
                        //奖励设置
                        Intent awardSetting = new Intent(ActiveDetailOperatorActivity.this, AwardSettingActivity.class);
                        awardSetting.putExtra("activityId",mActivityId);
                        awardSetting.putExtra("taskId", mTaskId);
                        awardSetting.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                        awardSetting.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                        startActivity(awardSetting);
                    } else {
                        Intent prizePage = new Intent(ActiveDetailOperatorActivity.this, PrizeApplyActivity.class);
                        prizePage.putExtra("activityId",mActivityId);
                        prizePage.putExtra("taskId", mTaskId);
                        startActivity(prizePage);
                    }
                }
            });
        }else{
            // When no reward setup is needed, a plain confirm and cancel dialog guards the direct
            // finish request.
            final NewConfirmAlertDialog confirmAlertDialog = new NewConfirmAlertDialog(this,getString(R.string.organizer_main_activity_apply_content),
                    getString(R.string.organizer_common_sure_btn),
                    getString(R.string.organizer_common_cancel_btn));
            confirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
            // Here the cancel button is gray, unlike the royal blue second button of the reward
            // prompts.
            confirmAlertDialog.setCancelButtonTextColor(R.color.gray);
            confirmAlertDialog.showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //申请结束
                    mainFinishApply();
                    confirmAlertDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * This sends the main-activity finish request straight to the server; initApplyData handles
     * the reply and reloads the task info on success.
     */
    private void mainFinishApply() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        param.put("activityId", mActivityId);
        param.put("taskId", mTaskId);
        // The reply comes back as EXTRA_ACTIVITY_FINISH_REQUEST, whose case cancels the loading
        // dialog shown above.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_FINISH_URI, "1.0", param,
                mHandler, Vars.EXTRA_ACTIVITY_FINISH_REQUEST, CommonEntity.class);
    }

    /**
     * Called only from SettingTopGVAdapter, in the branch with sub-tasks. The lower grid's entries
     * depend on whether all sub-tasks are finished and, if so, on the certificate flag.
     */
    public void ShowBelowGv(ActiveManagerListEntity entity, int finishAuditStateTask,int isTaskFinish,int finishAuditStateActivity){
        List<ActiveDetailOperatorShowTypeEnum> data = new ArrayList<ActiveDetailOperatorShowTypeEnum>();
        // While any sub-task is unfinished, a single list is used whatever the certificate flag
        // is; the certificate flag matters only once all tasks are finished.
        if(entity.getIsAllTaskFinish() == BooleanEnum.True.getValue()){
            //所有任务结束
            if(mIsCertificate == BooleanEnum.True.getValue()){
                //有证书
                data = ActiveDetailOperatorShowTypeEnum.getChildEnumValues();
            }else{
                //无证书
                data = ActiveDetailOperatorShowTypeEnum.getChildEnumNoPrizeValues();
            }
        }else{
            //有未完结的任务
            data = ActiveDetailOperatorShowTypeEnum.getChildNotAllFinishedEnumValues();
        }
        // With no entries the method returns early, leaving the lower container's visibility as it
        // was.
        if(data == null || data.isEmpty()){
            return;
        }
        // The container is made visible here because a reply without sub-tasks may have hidden it
        // earlier.
        mBottomLl.setVisibility(View.VISIBLE);
        mActiveDetailBelowAdapter = new ActiveDetailOperatorAdapter(this, data);
        // Three columns match the top grid set in SettingTopGVAdapter.
        mActiveDetailBelowGv.setNumColumns(3);
        mActiveDetailBelowGv.setAdapter(mActiveDetailBelowAdapter);

        // Lower-grid taps go through the same position switch as the top grid, with the same
        // captured state values.
        mActiveDetailBelowAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JumpToDetailPage(position, finishAuditStateTask,isTaskFinish,finishAuditStateActivity);
            }
        });
    }
    /**
     * Used when the task has sub-tasks. mActiveDetailTopAdapter must already be assigned by
     * loadTaskManagerList before this call.
     */
    public void SettingTopGVAdapter(ActiveManagerListEntity entity, int finishAuditStateTask,int isTaskFinish,int finishAuditStateActivity){
        //设置Adapter
        mActiveDetailTopGv.setNumColumns(3);
        mActiveDetailTopGv.setAdapter(mActiveDetailTopAdapter);
        // The lower grid is built between attaching the top adapter and setting its click
        // listener; neither step depends on the other.
        ShowBelowGv(entity, finishAuditStateTask,isTaskFinish,finishAuditStateActivity);
        mActiveDetailTopAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override //跳转详情
            public void onItemClick(int position) {
                JumpToDetailPage(position,finishAuditStateTask,isTaskFinish,finishAuditStateActivity);
            }
        });
    }
    /**
     * Used when the task has no sub-tasks. mActiveDetailTopAdapter must already be assigned, and
     * the lower grid with its divider view is hidden.
     */
    public void SettingTopGvNoChildAdapter(int finishAuditStateTask,int isTaskFinish,int finishAuditStateActivity){
        //设置Adapter
        mActiveDetailTopGv.setNumColumns(3);
        mActiveDetailTopGv.setAdapter(mActiveDetailTopAdapter);
        mActiveDetailTopAdapter.setOnItemClickListener(new ActiveDetailOperatorAdapter.OnItemClickListener() {
            @Override //跳转详情
            public void onItemClick(int position) {
                JumpToDetailPage(position,finishAuditStateTask,isTaskFinish,finishAuditStateActivity);
            }
        });
        // GONE rather than INVISIBLE, so the hidden grid and divider take no layout space.
        mBottomLl.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }
    /**
     * The latest action sheet from showDialog; the permission-gated actions and the result
     * handlers dismiss it through this reference.
     */
    private Dialog mDialog;
    /**
     * Builds a bottom action sheet with four choices: take photo, pick image, record video, pick
     * video file. Each choice runs its permission check first, and the action runs either at once
     * or after the permission screen returns.
     */
    private void showDialog(){
        mDialog = new Dialog(this,R.style.ActionSheetDialogStyle);

        View view = LayoutInflater.from(this).inflate(R.layout.show_locale_choose_dialog,null);
        TextView cameraChoose = (TextView)view.findViewById(R.id.bt_show_locale_camera_dialog_item);
        TextView imgChoose = (TextView)view.findViewById(R.id.show_locale_dialog_item_img);
        Button canalChoose = (Button) view.findViewById(R.id.show_locale_dialog_item_cancel);
        //新增加的视频
        TextView videoChoose = (TextView)view.findViewById(R.id.show_locale_dialog_item_video);
        TextView albumVideoChoose=(TextView)view.findViewById(R.id.show_locale_dialog_item_album_video);

        // Photo capture needs camera and storage permissions; the chosen action dismisses the
        // sheet itself.
        cameraChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionsForPhotograph();
            }
        });

        imgChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionsForAlbum();
            }
        });

        videoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //录视频
                LoadingProgressDialog.showLoadingProgressDialog(ActiveDetailOperatorActivity.this);
                checkPermissionsForVideoRecord();
            }
        });

        albumVideoChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选取视频
                checkPermissionsForLocalFile();
            }
        });
        canalChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // The sheet is docked to the bottom and its window is sized to the full display width and
        // height.
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        // The window's current parameters are edited in place and then written back with
        // setAttributes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        Display d = getWindowManager().getDefaultDisplay();//获取屏幕宽高
        // Display.getHeight and getWidth give the full screen size in pixels.
        lp.height  = d.getHeight();
        lp.width  = d.getWidth();
        dialogWindow.setAttributes(lp);
        // Touching outside the sheet's content cancels it, just like the cancel button.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 检查权限
     * 相机和存储，并且开始拍照
     */
    private static final int REQUEST_CODE_PERMISSIONS_CHECK = 0x9027;
    /**
     * checkPermissions comes from the parent class. When it returns true the action runs now;
     * otherwise onActivityResult runs the same action once PermissionsActivity reports
     * PERMISSIONS_GRANTED for this request code.
     */
    private void checkPermissionsForPhotograph() {
        // Storage permissions are requested along with the camera because the photo is written to
        // external storage.
        if (checkPermissions(PermissionRequestCodes.ACTIVEDETAILOPERATOR_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doPhotograph();
        }
    }
    /**
     * 检查权限
     * 读写存储，并且从相册选择
     */
    private void checkPermissionsForAlbum() {
        // Picking from the album needs only the storage permissions.
        if (checkPermissions(PermissionRequestCodes.ACTIVEDETAILOPERATOR_ALBUM_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chooseFromAlbum();
        }
    }

    private static final int REQUEST_CODE_PERMISSIONS_RECORD = 0x9999;
    /**
     * 检查权限
     * 相机、读写存储和录音，并且开始录视频
     */
    private void checkPermissionsForVideoRecord() {
        // Recording adds RECORD_AUDIO to the camera and storage set.
        if (checkPermissions(PermissionRequestCodes.ACTIVEDETAILOPERATOR_VIDEORECORD_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)) {
            videoRecord();
        }
    }

    private static final int REQUEST_CODE_PERMISSIONS_LOCAL_FILE = 0x1002;
    /**
     * 检查权限
     */
    private void checkPermissionsForLocalFile() {
        // Picking local video files needs only the storage permissions.
        if (checkPermissions(PermissionRequestCodes.ACTIVEDETAILOPERATOR_LOCALFILE_PERMISSIONS_REQUEST_CODE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doLocalFile();
        }
    }
    /**
     * 拍照上传功能
     */
    private void doPhotograph() {
        // The sheet is closed first, whether or not storage is available.
        if(mDialog!=null) {
            mDialog.dismiss();
        }
        // Capture starts only when external storage is mounted; otherwise nothing happens after
        // the sheet closes.
        String status = Environment.getExternalStorageState();
        if(status.equals(Environment.MEDIA_MOUNTED)){  //判断是否有SD卡
            try{
                //存入本地时候的名字
                localTempImageFileName = "";
                // A name from the current time in milliseconds keeps each capture in its own file;
                // it is kept in the static field so ChoicePhone can find the file.
                localTempImageFileName = String.valueOf((new Date()).getTime())+".png";
                File filePath = FILE_PIC_SCREENSHOT;//获取文件路径
                // mkdirs creates the whole path, including the base folder, on first use.
                if(!filePath.exists()){
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动相机
                File file = new File(filePath,localTempImageFileName);
                Uri imgUri;
                // 7.0及以上使用FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imgUri = FileProvider.getUriForFile(this,
                              getApplicationInfo().packageName + ".fileprovider",
                                                        file);
                } else {
                    imgUri = Uri.fromFile(file);
                }
                // With EXTRA_OUTPUT set, the camera writes the full image to the given URI and may
                // return no data intent, which is why ChoicePhone reads the file from disk.
                intent.putExtra(MediaStore.Images.Media.ORIENTATION,0 );
                intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);  //指定照片位置
                // The result returns under FLAG_CHOOSE_PHONE and is routed to ChoicePhone when
                // RESULT_OK.
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从相册选择
     */
    private void chooseFromAlbum() {
        if(mDialog!=null) {
            mDialog.dismiss();
        }
        // The picker's result extra "imagePaths" is read by ChoicePicture.
        Intent filePage = new Intent(this, ShowLocaleAlbumFileActivity.class);
        // Returns under FLAG_CHOOSE_IMG.
        startActivityForResult(filePage, FLAG_CHOOSE_IMG);
    }

    /**
     * 录视频
     *
     */    
    private void videoRecord() {
        // The recorder's result extra "recorderPath" is read by takeVideo under
        // REQUEST_CODE_RECORD.
        Intent recorderIntent = new Intent(this,VideoRecorderActivity.class);
        startActivityForResult(recorderIntent, REQUEST_CODE_RECORD);
    }

    /**
     * 上传本地文件
     */
    private void doLocalFile() {
        // The chooser's result extra "filePaths" is read by choiceVideo under
        // REQUEST_CODE_LOCAL_FILE.
        Intent fileIntent = new Intent(this, AlbumChooseFileGroupActivity.class);
        startActivityForResult(fileIntent,REQUEST_CODE_LOCAL_FILE);
        if(mDialog!=null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 上传视频文件
     * @param path
     */
    public void uploadVideo(String path) {
        // Uploads one video file. Its reply is routed through a per-call handler so the later link
        // request carries this file's own size.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        File file = new File(path);
        // The size is whatever FileSizeUtil returns for type argument 2, cast to int; this value
        // is what the link request sends.
        fileSize = (int)FileSizeUtil.getFileOrFilesSize(path, 2);
        // This upload's reply sets fileSize back to this video's size before it is handled, so
        // each link request sends the size of its own video, not of one measured after it.
        final int size = fileSize;
        // The handler is created on the main thread and forwards to mHandler after restoring the
        // size. For example, two videos of sizes 10 and 30 started in a loop leave fileSize at 30,
        // but the first reply resets it to 10 before uploadVideoPath reads it.
        Handler sizeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                fileSize = size;
                mHandler.handleMessage(msg);
            }
        };
        // This has the same create-if-missing behaviour as upLoadImg. The reply (code Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST)
        // carries the stored location used by uploadVideoPath.
        if (file.isFile()) {
            // The tenant code is the only form field sent with the file.
            Map<String,String> param=new HashMap<>();
            param.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
            WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadVideoHttp(), sizeHandler,
                    Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST, "file", file, param,HomeworkAttachEntity.class);
        }else{
            try {
                // A path that is not a file gets an empty file created there, which is then
                // uploaded if creation made it a file; an IOException just prints and sends
                // nothing.
                file.createNewFile();
                if (file.isFile())
                {
                    fileSize = (int)FileSizeUtil.getFileOrFilesSize(path, 2);
                    Map<String,String> param=new HashMap<>();
                    param.put("tenantCode", TenantManager.getInstance().getCurrentTenantCode());
                    WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadVideoHttp(), sizeHandler,
                            Vars.EXTRA_ACTIVITY_UPLOAD_VIDEO_REQUEST, "file", file, param,HomeworkAttachEntity.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 画面迁移后的执行动作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are handled in two independent groups: picker and recorder results only when
        // RESULT_OK, then permission results by their own request codes.
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed pickers and recorders are ignored here, so no upload starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FLAG_CHOOSE_IMG://从相册选择
                    ChoicePicture(intent);
                    break;
                case FLAG_CHOOSE_PHONE://拍照返回
                    ChoicePhone(intent);
                    break;
                case REQUEST_CODE_RECORD:
                    takeVideo(intent);
                    break;
                case REQUEST_CODE_LOCAL_FILE:
                    choiceVideo(intent);
                    break;
                default:
                    break;
            }
        }
        // A granted permission re-runs the action that first asked for it, so the user continues
        // where they left off.
        if (requestCode == PermissionRequestCodes.ACTIVEDETAILOPERATOR_PHOTOGRAPH_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doPhotograph();
        }
        if (requestCode == PermissionRequestCodes.ACTIVEDETAILOPERATOR_ALBUM_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            chooseFromAlbum();
        }
        if (requestCode == PermissionRequestCodes.ACTIVEDETAILOPERATOR_VIDEORECORD_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            videoRecord();
        }
        if (requestCode == PermissionRequestCodes.ACTIVEDETAILOPERATOR_LOCALFILE_PERMISSIONS_REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            doLocalFile();
        }
    }

    /**
     * 上传录制的视频
     */
    private void takeVideo(Intent intent) {
        // The loading dialog covers the upload. If the recorder returned no path, it is cancelled
        // again right away.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The sheet may still be up, because videoRecord does not dismiss it before opening the
        // recorder.
        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if(intent != null){
            // Both null and empty paths count as no recording.
            if((intent.getStringExtra("recorderPath") != null) && !"".equals(intent.getStringExtra("recorderPath"))){//上传视频
                needUploadAttach = true;
                // A recording is a batch of one, so a single successful link completes it in
                // uploadVideoRequest.
                needUploadCount = 1;
                uploadedCount = 0;
                releaseVideo(intent.getStringExtra("recorderPath"));
            }else{
                LoadingProgressDialog.cancelLoadingDialog();
            }
        }else{
            LoadingProgressDialog.cancelLoadingDialog();
        }
    }

    /**
     * Checks the path and the size limit before handing the file to uploadVideo; any exception is
     * printed and the loading dialog stays as it was.
     */
    private void releaseVideo(String localPath) {
        try {
            if(StringUtil.isEmpty(localPath)){
                LoadingProgressDialog.cancelLoadingDialog();
               return;
            }
            // The limit is 1024 × 1024 × 40 = 41,943,040; a larger file is rejected with a toast
            // and the batch flag is cleared.
            if(FileSizeUtil.getFileSize(localPath)> 1024 * 1024 * 40){
                Toast.makeText(this,"视频文件不能大于40M",Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelLoadingDialog();
                needUploadAttach = false;
                return;
            }
            if ("".equals(localPath) ||StringUtil.isEmpty(localPath)) {
            } else {
                uploadVideo(localPath);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 上传本地文件
     */
    private void choiceVideo(Intent intent) {
        // Uploads each chosen video file. These paths go to uploadVideo directly, without the size
        // check in releaseVideo.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }
       List<String> mPositionPathList = new ArrayList<String>();
        if(intent == null){
            LoadingProgressDialog.cancelLoadingDialog();
            return;
        }
        needUploadAttach = true;
        // The chooser returns its selection under "filePaths".
        List<String> filePaths = intent.getStringArrayListExtra("filePaths");
        // The batch size counts every entry in the list, including any empty paths that the loop
        // skips.
        needUploadCount = filePaths.size();
        uploadedCount = 0;
        for(String path : filePaths){
            if(StringUtil.isEmpty(path)){
                continue;
            }
            // All uploads start together; their replies may come back in any order, and each one
            // restores its own size through its handler.
            uploadVideo(path);
        }
    }
    /**
     * 得到图片的本地存储路径
     *
     * @param intent
     */
    private ArrayList<String> mPath;
    /**
     * Uploads every image returned by the album picker as one batch. Each reply is linked to the
     * task, and the last link opens the scene screen.
     */
    public void ChoicePicture(Intent intent) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        if (intent != null) {
            needUploadAttach = true;
            // The picker returns its selection under "imagePaths".
            mPath = intent.getStringArrayListExtra("imagePaths");
            needUploadCount = mPath.size();
            uploadedCount = 0;
            // All uploads start at once. With two images, needUploadCount is 2 and two upload/link
            // chains run in parallel.
            for (int i = 0; i < mPath.size(); i++) {
                mSelectedPhotos.add(mPath.get(i));
                upLoadImg(mPath.get(i));
            }
        }
    }
    /**
     * 拍照之后需要上传本地照片到服务器并获得服务器存储路径
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    private boolean needUploadAttach = false;
    /**
     * The camera result's intent is not read; the photo is taken from the file doPhotograph told
     * the camera to write.
     */
    public void ChoicePhone(Intent intent) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        needUploadAttach = true;
        needUploadCount = 1;
        uploadedCount = 0;
        // The path is rebuilt from the folder and the saved name, which is why that name survives
        // activity recreation.
        File path = new File(FILE_PIC_SCREENSHOT,localTempImageFileName);
        mSelectedPhotos.add(path.getAbsolutePath());
        // A capture is a batch of one.
        upLoadImg(path.getAbsolutePath());
    }

    /**
     * 上传照片文件
     * @param path
     */
    public void upLoadImg(String path) {
        File file = new File(path);
            // A path that is not yet a file gets an empty file created and uploaded; a failure to
            // create it only prints and sends nothing.
            if (file.isFile()) {
                Map<String,String> param=new HashMap<>();
                param.put("tenantCode",TenantManager.getInstance().getCurrentTenantCode());
                WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(),
                        mHandler, Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, param, HomeworkAttachEntity.class);
            }else{
                try {
                    // createNewFile does nothing and returns false if the file already exists; the
                    // isFile check then decides whether to upload.
                    file.createNewFile();
                    if (file.isFile())
                    {
                        Map<String,String> param=new HashMap<>();
                        param.put("tenantCode",TenantManager.getInstance().getCurrentTenantCode());
                        WisdomHttpUtil.asyncSimpleUpload(HttpRootUrlManager.getInstance().getCurrentExtraActivityUploadHttp(), mHandler,
                                Vars.COMMON_FILE_UPLOAD_REQUEST, "file", file, param,HomeworkAttachEntity.class);
                        
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * 获取照片存储到服务器的路径
     */
    public void uploadGetImagePath(Message message) {
        // First reply of the photo chain. On success it turns the stored location into a path and
        // sends the link request.
        if(message.arg2 != 0){
            LoadingProgressDialog.cancelLoadingDialog();
            needUploadAttach = false;
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else {
            try {
                // Any exception while building the link request is silently swallowed.
                HomeworkAttachEntity homeworkAttachEntity = (HomeworkAttachEntity) message.obj;
                if (homeworkAttachEntity == null) {
                    return;
                }
                // The stored path is folder/fileKey.extName; for example folder "a", key "b" and
                // extension "png" give "a/b.png".
                String imagePath = homeworkAttachEntity.getFolder() + "/" + homeworkAttachEntity.getFileKey() + "." + homeworkAttachEntity.getExtName();
                Map<String, String> param = new HashMap<String, String>();
                param.put("userId", userManager.getCurrentUser().getUserId());
                param.put("activityId", mActivityId);
                param.put("taskId", mTaskId);
                param.put("imagePath", imagePath);
                // The link reply comes back as EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST and is
                // handled by imageSaveScene.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_IMAGESAVESCENE, "1.0", param, mHandler, Vars.EXTRA_ACTIVITY_IMAGESAVESCENE_REQUEST,
                        CommonEntity.class);
            }catch (Exception ex){}
        }
    }


    /**
     * 保存现场风采
     */
    public void imageSaveScene(Message message) {
        // The loading dialog is cancelled on every link reply, including ones in the middle of a
        // batch.
        LoadingProgressDialog.cancelLoadingDialog();
        if(message.arg2 != 0){
            needUploadAttach = false;
            String Message = (String)message.obj;
            Toast.makeText(WisdomApplication.getInstance(), Message, Toast.LENGTH_SHORT).show();
        }else{
            // Each successful link counts once. With needUploadCount 3, the third success reaches
            // 3 >= 3.
            uploadedCount ++;
            // At the end of a batch the scene screen opens and this screen finishes, which returns
            // the task id through the overridden finish.
            if (uploadedCount >= needUploadCount) {//上传完毕后进入上传页面
                Intent intent = new Intent(this, ShowLocaleUpdateActivity.class);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                startActivity(intent);
                // Calls the overridden finish, so the caller receives RESULT_OK with the task id.
                finish();
            }
        }
    }

    /**
     * Builds a web share link for the task and opens the share panel; the callbacks only log each
     * stage.
     */
    private void share(String taskId, String tenantCode) {
        String umengShareHttp = HttpRootUrlManager.getInstance().getCurrentSecondClassroomUmengShareHttp();
        String task = "taskId="+taskId;
        String tenant = "&tenant="+tenantCode;
        String provider = "&provider="+getProvider();
        // The query string is appended directly to the share root, as
        // "taskId=<id>&tenant=<code>&provider=<root>", so the root must already end where a query
        // can follow.
        String url = umengShareHttp + task+tenant+provider;
        UMWeb shareUrl = new UMWeb(url);
        shareUrl.setTitle(mClassName);
        // The thumbnail is the current tenant's share logo resource.
        shareUrl.setThumb(new UMImage(this,TenantManager.getInstance().getCurrentTenant().getTenantShareLogoImgId()));
        shareUrl.setDescription("活动分享");

        // The panel offers four share targets.
        new ShareAction(this)
                .withMedia(shareUrl)
                .setDisplayList(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    // Each callback only logs under the tag "UmengShare"; neither success nor
                    // failure changes this screen.
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Log.i("UmengShare","onStart:"+platform.getName());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Log.i("UmengShare","onResult:"+platform.getName());
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Log.i("UmengShare","onError:"+platform.getName()+",throwable="+t);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Log.i("UmengShare","onCancel:"+platform.getName());
                    }
                })
                .open();
    }

    /**
     * Returns the app root URL with one trailing "?" removed, so a root ending in "app?" becomes
     * "app"; a root without it is returned unchanged.
     */
    private String getProvider() {
        String umengShareHttp = HttpRootUrlManager.getInstance().getCurrentAppRootHttpUrl();
        try {
            // Only a trailing "?" is removed; a "?" elsewhere stays.
            if (umengShareHttp.endsWith("?")) {
                umengShareHttp = umengShareHttp.substring(0, umengShareHttp.lastIndexOf("?"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        return umengShareHttp;
    }

    @Override
    public void finish() {
        // Every finish, including back and the end of a photo batch, reports RESULT_OK with the
        // task id to the caller.
        Intent intent = new Intent();
        intent.putExtra("taskId", mTaskId);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
