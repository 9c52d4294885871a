/*
 * Drives the screen where a user composes a notice. The user picks recipients and attachments, and
 * enters the content either as a voice recording or as text; the "next" button checks the form and
 * hands everything to NoticeSettingAttachmentActivity. initData pre-fills the form from one of
 * four sources, chosen by the comTarget extra: a stored draft, files picked from the database, a
 * forwarded notice, or a contact. Recipient choices are kept in shared appContext state, which
 * calculateCheckedTotalNum and resetReceiverTxt read to show the names and a head count. Voice
 * content lives in a temp file named from mNoticeId, which record, loadVoiceData, playNoticeVoice
 * and the delete paths all share; a Timer and a Handler stop a recording after one minute.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeAttachDao;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.db.dao.NoticeUserDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeReleaseAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.UploadUtils;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.RippleLayout;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 公告发布
 */
public class NoticeReleaseActivity extends SubFragmentActivity implements View.OnClickListener {

    //内存卡
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    //本应用所在的文件夹
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    /**
     * Folder where the camera app writes photos, under the app's temp folder on external storage.
     * doPhotograph builds the output file here, and onActivityResult rebuilds the same path from
     * localTempImageFileName.
     */
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    
    private LinearLayout            mLlayRecordVoice, mLlayNoticeVoiceImg, mLlayNoticeTxt, mLlayNoticeTxtImg;
    private NoticeReleaseAttachmentListAdapter mAttachmentListAdapter;
    private RelativeLayout          mRlayNoticeVoice, mRlayPlayVoice;
    private EditText                mEtNoticeTitle, mEtNoticeTxtContent;
    private MediaRecordUtil         mMediaRecordUtil;
    private TextView                mTvStartRecord, mTvNoticeReceiver, mTvAttachment, mTvPlayVoiceTime;
    private ImageView               mIvNoticeVoice, mIvNoticeTxt, mIvPlayVoice;
    private ImageButton             mIBtnAddReceiver, mIBtnAddAttachment, mIBtnDeleteVoice;
    private RippleLayout            mRipplelay;
    private MediaPlayer             mMediaPlayer;
    private Timer                   mTimer;
    /**
     * Toggle for record(). When true, the next call starts a recording; when false, it stops the
     * recording and loads it. It is set back to true whenever the voice content is cleared or
     * found missing.
     */
    private boolean                 mIsFirstRecord = true;    
    private TimerTask               mRecordTimerTask;
    /**
     * mCurrentPosition is the playback offset in milliseconds. It is saved when playback pauses,
     * used to seek when playback resumes, and set back to 0 when playback completes.
     * noticeContentType tells which editor is active; it starts as voice and decides both the
     * checks and the contentType extra used by "next".
     */
    private int                     mCurrentPosition = 0, noticeContentType = NoticeContentTypeEnum.Voice.getValue();
    /**
     * A new UUID is made for every initData run. It names the temp voice file and is sent as
     * noticeId, so it is always different from mOldNoticeId, the id of the draft being edited.
     */
    private String                  mNoticeId;
    /**
     * Stays null until the attachment button is first used. Once the dialog exists, its data,
     * total size and count replace mAttachList and mTotalCount when moving to the settings screen.
     */
    private ChooseAttachmentDialog  mChooseAttachmentDialog;
    private NewConfirmAlertDialog   mNewConfirmAlertDialog;
    /**
     * Says where the screen was opened from; it is compared with the ReleasedNoticeTargetEnum
     * values in initData, onClick and playNoticeVoice.
     */
    private int                     mComTarget;
    private String                  mReceiverNames, mOldNoticeId;
    private String                  mNoticeTitleTxt, mNoticeContentTxt;
    private NoticeEntity            mNoticeEntity;
    private NoticeDetailDataEntity  mNoticeDetailDataEntity;
    /**
     * The sign-in flag copied from a draft or forwarded notice and passed on unchanged; it stays 0
     * for new notices.
     */
    private int                     mNeedSign = 0;
    /**
     * Set to false while a voice file is downloading. playNoticeVoice refuses to play until
     * downloadHandler sets it back to true.
     */
    private boolean                 mIsDownLoadFinish = true;
    /**
     * True when the voice content is a local recording in the temp file. False when the voice
     * lives on the server (a forwarded notice or a draft), which has to be downloaded before it
     * can play.
     */
    private boolean                 mIsLocalVoiceNotice = true;
    /**
     * Marks that a server-side voice is attached even though no temp file exists yet. The switch
     * to text uses it to decide whether to ask for confirmation.
     */
    private boolean                 mIsForwardVoiceNotice = false;
    private ArrayList<String>       imagePaths, filePaths;
    /**
     * Attachments built by initData or reported by the dialog's onChange listener. mTotalCount
     * below is the count shown in the attachment label.
     */
    private ArrayList<NoticeAttachEntity> mAttachList;
    private int                     mTotalCount = 0;
    /**
     * Static so the camera file name survives the activity being recreated while the camera app is
     * in front. It is also written to the saved state bundle in onSaveInstanceState.
     */
    private static String           localTempImageFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is only restored when the static field has lost it, as happens after the
        // process restarts; otherwise the in-memory name is kept.
        if (savedInstanceState != null && localTempImageFileName == null) {
            localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
        }
        //载入布局
        View view = getLayoutInflater().inflate(R.layout.activity_release_notice, null);
        setContentView(view, false, false);
        //设置头部
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        // The back area and the right header button both go through onClick. The right button is
        // relabelled "next".
        mBackLl.setOnClickListener(this);
        mRightBtn.setText("下一步");
        mRightBtn.setOnClickListener(this);
        mTitle.setText(appContext.getNoticeString(R.string.notice_new, appContext.getNoticeAlias()));
        //接收选择的接收人
        mReceiverNames = getIntent().getStringExtra("receiverNames");
        //接收从哪里过来
        mComTarget = getIntent().getIntExtra("comTarget", 0);
        //具有公告id的
        mOldNoticeId = getIntent().getStringExtra("noticeId");
        //计时器
        mTimer = new Timer();
        //初始化view
        initView();
        //显示公告数据(草稿箱、数据库、转发、通讯录)
        initData();
    }

    /**
     * 查询控件初始化
     */
    private void initView() {
        //公告接收人
        mTvNoticeReceiver = (TextView) findViewById(R.id.activity_release_notice_receiver_tv);
        //添加接收人按钮
        mIBtnAddReceiver = (ImageButton) findViewById(R.id.activity_release_notice_add_receiver_ibtn);
        //设置公告标题
        mEtNoticeTitle = (EditText) findViewById(R.id.activity_release_notice_title_et);
        // The hint is built with appContext.getNoticeString and the notice alias, the same pattern
        // used for every notice-specific prompt on this screen.
        mEtNoticeTitle.setHint(appContext.getNoticeString(R.string.notice_title_hint, appContext.getNoticeAlias()));
        //选择附件文字
        mTvAttachment = (TextView) findViewById(R.id.activity_release_notice_attachment_tv);
        //选择附件按钮
        mIBtnAddAttachment = (ImageButton) findViewById(R.id.activity_release_notice_add_attachment_ibtn);
        //录音布局
        mRlayNoticeVoice = (RelativeLayout) findViewById(R.id.activity_release_notice_voice_rlay);
        //涟漪动画布局
        mRipplelay = (RippleLayout) findViewById(R.id.activity_release_notice_ripplelay);
        //开始录音布局
        mLlayRecordVoice = (LinearLayout) findViewById(R.id.activity_release_notice_record_voice_llay);
        //“按一下 开始录音”提示文字
        mTvStartRecord = (TextView) findViewById(R.id.activity_release_notice_start_record_tv);
        //播放语音布局
        mRlayPlayVoice = (RelativeLayout) findViewById(R.id.activity_release_notice_play_voice_rlay);
        //“ ”语音播放图片
        mIvPlayVoice = (ImageView) findViewById(R.id.activity_release_notice_play_voice_iv);
        //显示录音的时长
        mTvPlayVoiceTime = (TextView) findViewById(R.id.activity_release_notice_play_voice_time_tv);
        //删除录音按钮
        mIBtnDeleteVoice = (ImageButton) findViewById(R.id.activity_release_notice_delete_voice_ibtn);
        //文字编辑布局
        mLlayNoticeTxt = (LinearLayout) findViewById(R.id.activity_release_notice_txt_llay);
        //文字编辑器
        mEtNoticeTxtContent = (EditText) findViewById(R.id.activity_release_notice_txt_content_et);
        mEtNoticeTxtContent.setHint(appContext.getNoticeString(R.string.notice_content_hint, appContext.getNoticeAlias()));
        //录音小图片布局
        mLlayNoticeVoiceImg = (LinearLayout) findViewById(R.id.activity_release_notice_voice_img_llay);
        mIvNoticeVoice = (ImageView) findViewById(R.id.activity_release_notice_voice_iv);
        //文字编辑小图片布局
        mLlayNoticeTxtImg = (LinearLayout) findViewById(R.id.activity_release_notice_txt_img_llay);
        mIvNoticeTxt = (ImageView) findViewById(R.id.activity_release_notice_txt_iv);
        //页面事件监听
        mEtNoticeTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only shows a warning while a recording is running. Focus still moves to the
                // title and the recording keeps going.
                if (hasFocus && checkRecording()) {
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
        //为控件注册事件监听
        mIBtnAddReceiver.setOnClickListener(this);
        // Every listener here is this activity, so all clicks go through the single onClick switch
        // keyed on the view id.
        mIBtnAddAttachment.setOnClickListener(this);
        mLlayRecordVoice.setOnClickListener(this);
        mRlayPlayVoice.setOnClickListener(this);
        mIBtnDeleteVoice.setOnClickListener(this);
        mLlayNoticeVoiceImg.setOnClickListener(this);
        mLlayNoticeTxtImg.setOnClickListener(this);
        //设置录音编辑选中
        mIvNoticeVoice.setSelected(true);
        // Voice is the default editor, which matches the starting value of noticeContentType.
        mIvNoticeTxt.setSelected(false);
    }

    /**
     * 初始化数据（草稿箱、数据库、转发、通讯录）
     */
    private void initData() {
        // A new id is made even when editing a draft. A locally stored draft voice is therefore
        // copied into a new temp file named from this id, not played from its stored location.
        mNoticeId = StringUtil.getUUID();
        
        if (mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) {   //草稿箱
            
            // With no draft id, initData returns at once and the form stays empty.
            if (StringUtil.isEmpty(mOldNoticeId)) {
                return;
            }
            
            //显示草稿箱公告数据
            try {
                //草稿箱中要发送的公告
                mNoticeEntity = new NoticeDao(this).findUnReleasedNotice(mOldNoticeId);
                // If the draft is not found, nothing is filled in and the default values stay.
                if(mNoticeEntity != null) {
                    //是否需要签到
                    mNeedSign = mNoticeEntity.getNeedSign();
                    //设置标题
                    mEtNoticeTitle.setText(mNoticeEntity.getTitle());
                    //判断是否是文字文件
                    if (mNoticeEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
                        //设置文件内容
                        mEtNoticeTxtContent.setText(mNoticeEntity.getContent());
                        //显示文件内容、隐藏语音布局
                        mLlayNoticeTxtImg.performClick();
                    }
                    //判断是否是语音文件
                    if (mNoticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
                        //显示公告语音布局、隐藏文件内容布局
                        mLlayNoticeVoiceImg.performClick();
                        // A locally saved draft voice is copied to the temp path. Playback,
                        // deletion and the "next" check all work only on that temp file.
                        if (mNoticeEntity.getIsLocalVoice() == BooleanEnum.True.getValue()) {
                            //把本地保存的语音复制到临时文件
                            FileSizeUtil.saveFile(Configs.VOICE_LOCAL_SAVE_PATH + mNoticeEntity.getUrl(), getTempVoiceFilePath());
                            //加载语音数据
                            loadVoiceData();
                        } else {
                            // A server-side draft voice is not copied. The player area shows the
                            // stored length, and playNoticeVoice downloads the file on the first
                            // play.
                            mIsLocalVoiceNotice = false;
                            mIsForwardVoiceNotice = true;
                            mLlayRecordVoice.setVisibility(View.GONE);
                            mRlayPlayVoice.setVisibility(View.VISIBLE);
                            mIBtnDeleteVoice.setVisibility(View.VISIBLE);
                            // Seconds are shown with a trailing double quote; for example, a
                            // length of 12 shows as 12".
                            mTvPlayVoiceTime.setText(String.valueOf(mNoticeEntity.getVoiceLength()) + "\"");
                            mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                        }
                        // Set to false so that a later record() call takes the stop branch rather
                        // than starting a new recording.
                        mIsFirstRecord = false;
                    }
                    //发送人的公告接收人list
                    ArrayList<NoticeChooseReceiverEntity> noticeReceiverList = new NoticeUserDao(this).findListByNoticeId(mOldNoticeId);
                    // Rebuilds the draft's recipients into the shared appContext selection. Each
                    // one is marked checked and sorted by receive type into the org tree list, the
                    // team list or the user list.
                    if (noticeReceiverList != null && !noticeReceiverList.isEmpty()) {
                        for (NoticeChooseReceiverEntity noticeReceiver : noticeReceiverList) {
                            //选中全局的状态
                            noticeReceiver.setIsChecked(BooleanEnum.True.getValue());
                            //处理全局接收人                            
                            //班级组织架构模式
                            if (noticeReceiver.getReceiveType() == NoticeReceiveTypeEnum.Org.getValue() || noticeReceiver.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                                //全局班级组织架构接收人
                                ArrayList<NoticeChooseReceiverEntity> receiverList = null;
                                // Org and OrgUser recipients are appended to the global tree list;
                                // a new list is made when none exists yet.
                                receiverList = AppContext.getInstance().getReceiveOrgTreeList();
                                if (receiverList == null) {
                                    receiverList = new ArrayList<NoticeChooseReceiverEntity>();
                                    receiverList.add(noticeReceiver);
                                } else {
                                    //设置选中状态
                                    receiverList.add(noticeReceiver);
                                }
                                //设置全局班级组织架构接收人、零时班级组织架构接收人
                                AppContext.getInstance().setReceiveOrgTreeList(receiverList);
                                // Both the selected and the temporary tree lists are set from this
                                // same list.
                                AppContext.getInstance().setTempReceiveOrgTreeList(receiverList);
                            }
                            //非班级组织架构模式
                            ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
                            // The result entity is created and stored in appContext the first time
                            // it is needed, so later iterations find it there.
                            if(chooseReceiverResultEntity == null) {
                                chooseReceiverResultEntity = new ChooseReceiverResultEntity();
                                appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                            }
                            ArrayList<NoticeChooseReceiverEntity> receiveTeamList = chooseReceiverResultEntity.getReceiveTeamList();
                            ArrayList<NoticeChooseReceiverEntity> receiveUserList = chooseReceiverResultEntity.getReceiveUserList();
                            //学习班级
                            if (noticeReceiver.getReceiveType() == NoticeReceiveTypeEnum.StudyTeam.getValue()) {
                                //判空
                                if(receiveTeamList == null) {
                                    // A StudyTeam recipient goes into the team list, which is
                                    // stored as both the real and the temporary team list.
                                    receiveTeamList = new ArrayList<NoticeChooseReceiverEntity>();
                                }
                                //加入list，save
                                receiveTeamList.add(noticeReceiver);
                                chooseReceiverResultEntity.setReceiveTeamList(receiveTeamList);
                                chooseReceiverResultEntity.setTempReceiveTeamList(receiveTeamList);
                                appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                            }
                            //学生
                            if (noticeReceiver.getReceiveType() == NoticeReceiveTypeEnum.Student.getValue()) {
                                //判空
                                if(receiveUserList == null) {
                                    // A Student recipient goes into the user list, which is stored
                                    // as both the real and the temporary user list.
                                    receiveUserList = new ArrayList<NoticeChooseReceiverEntity>();
                                }
                                //加入list，save
                                receiveUserList.add(noticeReceiver);
                                chooseReceiverResultEntity.setReceiveUserList(receiveUserList);
                                chooseReceiverResultEntity.setTempReceiveUserList(receiveUserList);
                                appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                            }
                        }
                        //接收人总人数
                        int totalNum = calculateCheckedTotalNum();
                        //显示接收人名字和总人数
                        resetReceiverTxt(totalNum);
                    }
                    //发送人的公告附件
                    ArrayList<NoticeAttachEntity> attachEntityList = new NoticeAttachDao(this).findAttachListByNoticeId(mOldNoticeId);
                    // Each draft attachment gets a new async code. The stored local URL of each
                    // local attachment is joined onto Configs.NOTICE_FILE_LOCAL_SAVE_PATH to form
                    // a full path.
                    if (attachEntityList != null && !attachEntityList.isEmpty()) {
                        for (NoticeAttachEntity noticeAttachEntity : attachEntityList) {
                            //随机生成异步加载code
                            noticeAttachEntity.setAsyCode(StringUtil.getUUID());
                            //判断是否是本地附件，是就是拼接路径
                            if (noticeAttachEntity.getIsLocal() == BooleanEnum.True.getValue()) {
                                noticeAttachEntity.setLocalUrl(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + noticeAttachEntity.getLocalUrl());
                            }
                        }
                        //设置附件
                        mAttachList = attachEntityList;
                        //设置总数
                        mTotalCount = mAttachList == null ? 0 : mAttachList.size();
                        //拼接附件个数文字（共有多少个附件）
                        mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), mTotalCount));
                    }
                }
            } catch (Exception e) {
                // Any failure while loading the draft is only printed; whatever was filled in
                // before the failure stays on the form.
                e.printStackTrace();
            }
        }
        
        // Attachments chosen from the database arrive as path lists. The isFile extra decides
        // whether filePaths or imagePaths is read.
        if (mComTarget == ReleasedNoticeTargetEnum.DataBase.getValue()) {   //在数据库中选择：图片、文件
            ArrayList<String> imgPaths = null;
            if (getIntent().getBooleanExtra("isFile", false)) {
                imgPaths = getIntent().getStringArrayListExtra("filePaths");
            } else {
                imgPaths = getIntent().getStringArrayListExtra("imagePaths");
            }
            //附件集合
            ArrayList<NoticeAttachEntity> attachList = new ArrayList<NoticeAttachEntity>();
            if(imgPaths != null && !imgPaths.isEmpty()){
                for (String url : imgPaths) {
                    //获取文件类型
                    int fileType = getFileType(url);
                    // Paths for which getFileType returns 0 are left out of the attachment list.
                    if(fileType == 0)
                        continue;
                    // The size stays 0 when reading it fails; the attachment is still added.
                    long fileSize = 0;
                    try {
                        //获取文件size
                        fileSize = FileSizeUtil.getFileSize(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //创建一个NoticeAttachEntity
                    NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
                    //设置文件
                    noticeAttachEntity.setIsLocal(BooleanEnum.True.getValue());
                    //设置唯一标识
                    noticeAttachEntity.setAsyCode(StringUtil.getUUID());
                    //设置name
                    noticeAttachEntity.setAttachName(url.substring(url.lastIndexOf("/")+1));
                    //设置地址Url
                    noticeAttachEntity.setLocalUrl(url);
                    //设置文件类型
                    noticeAttachEntity.setFileType(fileType);
                    //设置size
                    noticeAttachEntity.setAttachSize(fileSize);
                    //加入集合
                    attachList.add(noticeAttachEntity);
                }
                //设置附件
                mAttachList = attachList;
                //设置总数
                mTotalCount = mAttachList == null ? 0 : mAttachList.size();
                //拼接附件个数文字（共有多少个附件）
                mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), mTotalCount));
            }
        }
        
        // Fills the form from the NoticeDetailDataEntity passed in the "notice" extra. This entity
        // is also forwarded unchanged by "next".
        if (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()) {    //转发公告
            //显示要转发公告数据
            mNoticeDetailDataEntity = (NoticeDetailDataEntity) getIntent().getSerializableExtra("notice");
            //是否需要签到
            mNeedSign = mNoticeDetailDataEntity.getNeedSign();
            //设置标题
            mEtNoticeTitle.setText(mNoticeDetailDataEntity.getTitle());
            //判断是否是文字公告
            if (mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
                //设置文字内容
                mEtNoticeTxtContent.setText(mNoticeDetailDataEntity.getContent());
                //显示文字内容布局
                mLlayNoticeTxtImg.performClick();
            }
            //判断是否是语音
            if (mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
                //显示公告语音布局
                mLlayNoticeVoiceImg.performClick();
                // A forwarded voice is handled like a server-side draft voice: the player area
                // shows the stored length, and the file is downloaded when it is first played.
                mIsLocalVoiceNotice = false;
                mIsForwardVoiceNotice = true;
                mLlayRecordVoice.setVisibility(View.GONE);
                mRlayPlayVoice.setVisibility(View.VISIBLE);
                mIBtnDeleteVoice.setVisibility(View.VISIBLE);
                mTvPlayVoiceTime.setText(String.valueOf(mNoticeDetailDataEntity.getVoiceLength()) + "\"");
                mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
            }
            // Forwarded attachments stay remote. Each URL gets the current file-server root in
            // front, and each entry is marked non-local, so the attachment dialogs count its size
            // but send no local path for it.
            ArrayList<NoticeAttachEntity> noticeAttachmentList = mNoticeDetailDataEntity.getAttachList();
            if (noticeAttachmentList != null && !noticeAttachmentList.isEmpty()) {
                for (NoticeAttachEntity noticeAttachEntity : noticeAttachmentList) {
                    noticeAttachEntity.setUrl(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + noticeAttachEntity.getUrl());
                    noticeAttachEntity.setIsLocal(BooleanEnum.False.getValue());
                }
                //设置附件
                mAttachList = noticeAttachmentList;
                //设置总数
                mTotalCount = mAttachList == null ? 0 : mAttachList.size();
                //拼接附件个数文字（共有多少个附件）
                mTvAttachment.setText(String.format(getString(R.string.notice_released_detail_attachment_num), mTotalCount));
            }
        }
        
        // Builds one recipient from the contact extras, with a user count of 1. A student goes
        // into a new result entity that replaces any earlier one; any other role is added to the
        // global org tree list as a checked OrgUser.
        if (mComTarget == ReleasedNoticeTargetEnum.Contact.getValue()) {   //通讯录过来的
            //角色类型
            int roleType = getIntent().getIntExtra("receiverRoleCode", 0) ;
            //父级code
            String orgCode = getIntent().getStringExtra("orgCode");
            //userID
            String userId = getIntent().getStringExtra("userId");
            //头像
            String imgUrl = getIntent().getStringExtra("avatar");
            //创建接收人对象
            NoticeChooseReceiverEntity noticeRevicEntity = new NoticeChooseReceiverEntity();
            //设置ID
            noticeRevicEntity.setId(userId);
            //设置名字
            noticeRevicEntity.setName(this.mReceiverNames);
            //设置Count为1
            noticeRevicEntity.setUserCount(1);
            //如果是学生
            if(roleType == RoleTypeEnum.Student.getValue()){
                // A new ChooseReceiverResultEntity is built here, so any team or user selection
                // held before is replaced.
                noticeRevicEntity.setReceiveType(NoticeReceiveTypeEnum.Student.getValue());
                //创建一个List<接收人>
                ArrayList<NoticeChooseReceiverEntity> noticeRevicEntityList = new ArrayList<NoticeChooseReceiverEntity>();
                //加入接收人列表
                noticeRevicEntityList.add(noticeRevicEntity);
                //创建接收结果对象
                ChooseReceiverResultEntity chooseReceiverResultEntity = new ChooseReceiverResultEntity();
                //设置通讯录过来的接收list
                chooseReceiverResultEntity.setReceiveUserList(noticeRevicEntityList);
                //设置通讯录过来的临时接收list
                chooseReceiverResultEntity.setTempReceiveUserList(noticeRevicEntityList);
                //设置接收结果对象
                appContext.setChooseReceiverResult(chooseReceiverResultEntity);
            } else {
                // The parent org code is needed later: the comparators in calculateCheckedTotalNum
                // and resetReceiverTxt sort tree entries by it.
                noticeRevicEntity.setImgUrl(imgUrl);
                noticeRevicEntity.setParentOrgCode(orgCode);
                noticeRevicEntity.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                //全局班级组织架构接收人
                ArrayList<NoticeChooseReceiverEntity> noticeRevicEntityList = AppContext.getInstance().getReceiveOrgTreeList();
                if(noticeRevicEntityList == null) {
                    noticeRevicEntityList = new ArrayList<NoticeChooseReceiverEntity>();
                }
                
                //设置checked状态
                noticeRevicEntity.setIsChecked(BooleanEnum.True.getValue());
                // Appended to any tree list that already exists, and marked checked so the
                // counting and name code include it.
                noticeRevicEntityList.add(noticeRevicEntity);
                //设置全局班级组织架构接收人、零时班级组织架构接收人
                AppContext.getInstance().setReceiveOrgTreeList(noticeRevicEntityList);
                AppContext.getInstance().setTempReceiveOrgTreeList(noticeRevicEntityList);
            }
            //设置接收人名字
            resetReceiverTxt(1);
        }
    }

    /**
     * 页面控件点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id for the header buttons, the receiver and attachment buttons, the
        // recording and playback areas, and the voice/text tabs.
        switch (v.getId()) {
            case R.id.base_back_ll:     //返回
                // Back does not leave at once; confirmExit asks first and cleans up shared state.
                confirmExit();
                break;
            // The checks run in this order: pause playback, block while recording, require a
            // recipient, require voice or text content, limit the title length, then fill in a
            // default title. The first failing check shows a toast and returns.
            case R.id.base_header_right_btn: // 下一步
                //停止语音
                if(mMediaPlayer != null && mMediaPlayer.isPlaying())
                    mMediaPlayer.pause();
                // Recording must be stopped first, so a half-written temp file is never sent.
                if(checkRecording()){
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes when any checked tree entry exists or the team or user list is non-empty,
                // as computed by checkReceiver.
                if (!checkReceiver()) {
                    Toast.makeText(this, "请选择接收人！", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only local voice content needs the temp file. A server-side voice
                // (mIsLocalVoiceNotice false) passes without one.
                if(noticeContentType == NoticeContentTypeEnum.Voice.getValue() && mIsLocalVoiceNotice && !new File(getTempVoiceFilePath()).exists()) {
                    Toast.makeText(this, "请录入语音内容！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The text content is read and checked only in text mode; in voice mode the
                // noticeContent extra is not sent.
                if(noticeContentType == NoticeContentTypeEnum.Text.getValue()) {
                    mNoticeContentTxt = mEtNoticeTxtContent.getText().toString();
                    if (StringUtil.isEmpty(mNoticeContentTxt)) {
                        Toast.makeText(this, appContext.getNoticeString(R.string.notice_content_txt_tip, appContext.getNoticeAlias()), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                mNoticeTitleTxt = mEtNoticeTitle.getText().toString();
                // Titles longer than 20 characters are refused; for example, a 21-character title
                // shows the tip and stops here.
                if(StringUtil.isNotEmpty(mNoticeTitleTxt) && mNoticeTitleTxt.length() > 20) {
                    Toast.makeText(this,  appContext.getNoticeString(R.string.notice_title_length_tip, appContext.getNoticeAlias()), Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringUtil.isEmpty(mNoticeTitleTxt)) {
                    // The default title joins the user's real name, today's date in
                    // DateUtils.DEFAULT_DATE_FORMAT, and the notice title string.
                    mNoticeTitleTxt = userManager.getCurrentUser().getRealName() + DateUtils.formatDate(new Date(), DateUtils.DEFAULT_DATE_FORMAT) + appContext.getNoticeString(R.string.notice_title, appContext.getNoticeAlias());
                }
                // All form state goes to the settings screen. When that screen returns result 1204
                // for request 1203, onActivityResult clears the recipients and finishes this
                // screen too.
                Intent intent = new Intent(this, NoticeSettingAttachmentActivity.class);
                intent.putExtra("notice", mNoticeDetailDataEntity);
                intent.putExtra("isLocalVoiceNotice", mIsLocalVoiceNotice);
                intent.putExtra("comTarget", mComTarget);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                intent.putExtra("noticeId", mNoticeId);
                intent.putExtra("needSign", mNeedSign);
                intent.putExtra("noticeTitle", mNoticeTitleTxt);
                intent.putExtra("contentType", noticeContentType);
                // When the dialog was used, its list, total size and count are sent. Otherwise
                // mAttachList and mTotalCount are sent, with no total size.
                if (mChooseAttachmentDialog  != null){
                    intent.putExtra("attachList", mChooseAttachmentDialog.getData());
                    intent.putExtra("attachTotalSize", mChooseAttachmentDialog.getTotalSize());
                    intent.putExtra("attachTotalCount", mChooseAttachmentDialog.getTotalCount());
                } else {
                    intent.putExtra("attachList", mAttachList);
                    intent.putExtra("attachTotalCount", mTotalCount);
                }
                if(noticeContentType == NoticeContentTypeEnum.Text.getValue()){
                    intent.putExtra("noticeContent", mNoticeContentTxt);
                } else {
                    // The player's duration in milliseconds is sent as whole seconds; for example,
                    // 12500 becomes 12. No length is sent while mMediaPlayer is null, such as for
                    // a server voice that has not been played yet.
                    if(noticeContentType == NoticeContentTypeEnum.Voice.getValue() && mMediaPlayer != null)
                        intent.putExtra("voiceLength", mMediaPlayer.getDuration()/1000);
                }
                // Request 1203 is matched in onActivityResult against result 1204.
                startActivityForResult(intent, 1203);
                break;
            case R.id.activity_release_notice_add_receiver_ibtn: // 添加接收人按钮
                // Opening other screens is blocked while recording, the same rule that applies to
                // the title field and the "next" button.
                if(checkRecording()){
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", Toast.LENGTH_LONG).show();
                    return;
                }
                // On return, request 1205 with result 1206 recounts the recipients from appContext
                // and refreshes the label.
                Intent chooseReceiverIntent = new Intent(NoticeReleaseActivity.this, NoticeChooseReceiverActivity.class);
                startActivityForResult(chooseReceiverIntent, 1205);
                break;
            case R.id.activity_release_notice_add_attachment_ibtn:  //选择附件
                // A new ChooseAttachmentDialog is built on each press, seeded from mAttachList.
                if(checkRecording()){
                    Toast.makeText(NoticeReleaseActivity.this, "正在录音，请先停止录音！", Toast.LENGTH_LONG).show();
                    return;
                }
                // 选择附件
                chooseAttachmentDialog();
                break;
            case R.id.activity_release_notice_record_voice_llay: //开始录音布局
                // record() starts or stops a recording, depending on mIsFirstRecord.
                record();
                break;
            case R.id.activity_release_notice_play_voice_rlay: //播放生成录音
                // Works as play/pause. Pausing saves the position so that playNoticeVoice can seek
                // back to it, and stops the ripple animation.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mCurrentPosition = mMediaPlayer.getCurrentPosition();
                    mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                    if (mRipplelay.isRippleAnimationRunning()) {
                        mRipplelay.stopRippleAnimation();
                    }
                } else {
                    mIvPlayVoice.setImageResource(R.mipmap.release_pause_voice);
                    playNoticeVoice();
                }
                break;
            case R.id.activity_release_notice_delete_voice_ibtn: //删除语音
                // resetVoice asks for confirmation before deleting the recording.
                resetVoice();
                break;
            case R.id.activity_release_notice_voice_img_llay: //语音图片布局
                // Switching to voice while text is present goes through txt2Voice, which clears
                // the text only if the user confirms.
                if(StringUtil.isNotEmpty(mEtNoticeTxtContent.getText().toString())){
                    txt2Voice();
                    break;
                }
                noticeContentType = NoticeContentTypeEnum.Voice.getValue();
                // The next press on the record area will start a fresh recording.
                mIsFirstRecord = true;
                mRlayNoticeVoice.setVisibility(View.VISIBLE);
                mLlayNoticeTxt.setVisibility(View.GONE);
                mIvNoticeVoice.setSelected(true);
                mIvNoticeTxt.setSelected(false);
                break;
            case R.id.activity_release_notice_txt_img_llay: //文字布局
                //判断是否是语音公告
                if (new File(getTempVoiceFilePath()).exists() || (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue() && mNoticeDetailDataEntity != null && mNoticeDetailDataEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mIsForwardVoiceNotice) || (mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue() && mNoticeEntity != null && mNoticeEntity.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mIsForwardVoiceNotice)) {
                    voice2Txt();
                    break;
                }
                noticeContentType = NoticeContentTypeEnum.Text.getValue();
                // With no voice content, any recording, auto-stop task, playback and ripple
                // animation is stopped before the voice area is hidden.
                if(mMediaRecordUtil != null){
                    mMediaRecordUtil.stopRecord();
                }
                if(mRecordTimerTask != null) {
                    mRecordTimerTask.cancel();
                }
                if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
                mRlayNoticeVoice.setVisibility(View.GONE);
                mLlayNoticeTxt.setVisibility(View.VISIBLE);
                mIvNoticeVoice.setSelected(false);
                mIvNoticeTxt.setSelected(true);
                if(mRipplelay != null && mRipplelay.isRippleAnimationRunning()){
                    mRipplelay.stopRippleAnimation();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns false before the first recording, while mMediaRecordUtil is still null.
     */
    private boolean checkRecording() {
        if(mMediaRecordUtil != null && mMediaRecordUtil.isRecording()) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether at least one recipient exists. A tree entry counts when its checked flag is
     * anything other than False; the team and user lists count when they are non-empty, whatever
     * their user counts are.
     */
    private boolean checkReceiver() {
        //从选择接收人回来的组织架构模式获取到的接收人信息
        ArrayList<NoticeChooseReceiverEntity> receiverOrgTreeList = appContext.getReceiveOrgTreeList();
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        boolean checked = false;
        //判空
        if ((receiverOrgTreeList != null && !receiverOrgTreeList.isEmpty()) || chooseReceiverResultEntity != null) {
            //是否选中
            boolean isOrgReceived = false;
            //接收人不为空
            if(receiverOrgTreeList != null && !receiverOrgTreeList.isEmpty()) {
                //循环遍历
                for(NoticeChooseReceiverEntity entity : receiverOrgTreeList) {
                    //未选中的跳过
                    if(entity.getIsChecked() == BooleanEnum.False.getValue()) {
                        continue;
                    }
                    // Once one checked entry is found the flag stays true; the loop still visits
                    // the remaining entries.
                    isOrgReceived = true;
                }
            }
            //取出学习班级
            ArrayList<NoticeChooseReceiverEntity> teamList = chooseReceiverResultEntity == null ? null : chooseReceiverResultEntity.getReceiveTeamList();
            //取出学生
            ArrayList<NoticeChooseReceiverEntity> userList = chooseReceiverResultEntity == null ? null : chooseReceiverResultEntity.getReceiveUserList();
            // For example, an empty tree list and a single student in the user list gives true.
            checked = isOrgReceived || (teamList != null && !teamList.isEmpty()) || (userList != null && !userList.isEmpty());
        }
        return checked;
    }

    /**
     * 选择公告附件
     */
    private void chooseAttachmentDialog() {
        //创建一个ChooseAttachmentDialog对象
        mChooseAttachmentDialog = new ChooseAttachmentDialog(NoticeReleaseActivity.this);
        //Dialog设置值
        mChooseAttachmentDialog.setData(mAttachList);
        //核心点击事件
        mChooseAttachmentDialog.setOnChooseListener(new ChooseAttachmentDialog.OnChooseListener() {
            // Before opening the album, sums the size of every current attachment, counts the
            // images among them, and collects the local paths. It stops early if either limit is
            // already reached.
            @Override
            public void doAlbum() {    //选择相册
                Intent intent = new Intent(NoticeReleaseActivity.this, AlbumChooseAttachmentGroupActivity.class);
                //获取当前Dialog中的附件集合
                List<NoticeAttachEntity> attachList = mChooseAttachmentDialog.getData();
                //新创建的一个附件集合
                ArrayList<String> paths = new ArrayList<String>();
                // The size includes remote attachments; the count covers only Jpg, Jpeg and Png
                // entries.
                long totalSize = 0; //初始化总大小
                int count = 0;//总数
                if(attachList != null && !attachList.isEmpty()){
                    for(NoticeAttachEntity attachEntity : attachList){
                        //获取累计附件总大小
                        totalSize += attachEntity.getAttachSize();
                        //累计图片总数
                        if(attachEntity.getFileType() == FileTypeEnum.Jpg.getValue() || attachEntity.getFileType() == FileTypeEnum.Jpeg.getValue() || attachEntity.getFileType() == FileTypeEnum.Png.getValue())
                            count++;
                        // Remote entries add to the size and count but have no local path to pass
                        // on.
                        if(attachEntity.getIsLocal() == BooleanEnum.False.getValue()){
                            continue;
                        }
                        //创建List<String>
                        paths.add(attachEntity.getLocalUrl());
                    }
                }
                //判断附件总大小是否超限
                if(totalSize >= 20971520L){
                    // The limit is 20971520 bytes, which is 20 × 1024 × 1024. Reaching it exactly
                    // already blocks further choosing, because the test is >=.
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断数量
                if(count >= 9){
                    // Nine images already attached is enough to block; the count covers images
                    // only.
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The album's result comes back as request 1000 with result 1001 and is turned
                // into attachments in onActivityResult.
                intent.putExtra("selectedImgs", paths);
                intent.putExtra("selectedAttachTotalSize", totalSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                NoticeReleaseActivity.this.startActivityForResult(intent, 1000);
            }

            // Applies the same size and image-count limits as doAlbum, then starts the system
            // camera with an output file. No path list is built here.
            @Override
            public void doPhotograph() {    //选择拍照
                //获取当前Dialog中的附件集合
                List<NoticeAttachEntity> attachList = mChooseAttachmentDialog.getData();
                long totalSize = 0; //初始化总大小
                int count = 0;//总数
                if(attachList != null && !attachList.isEmpty()){
                    for(NoticeAttachEntity attachEntity : attachList){
                        //获取累计附件总大小
                        totalSize += attachEntity.getAttachSize();
                        //累计图片总数
                        if(attachEntity.getFileType() == FileTypeEnum.Jpg.getValue() || attachEntity.getFileType() == FileTypeEnum.Jpeg.getValue() || attachEntity.getFileType() == FileTypeEnum.Png.getValue())
                            count++;
                        if(attachEntity.getIsLocal() == BooleanEnum.False.getValue()){
                            continue;
                        }
                    }
                }
                //判断附件总大小是否超限
                if(totalSize >= 20971520L){
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断数量
                if(count >= 9){
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing happens when external storage is not mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 保存的图片名字
                        localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
                        File fileDir = FILE_PIC_SCREENSHOT;
                        //判断路径是否存在，只管创建文件
                        if (!fileDir.exists()) {
                            // The folder is created on demand; the camera app writes the file
                            // itself.
                            fileDir.mkdirs();
                        }

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File file = new File(fileDir, localTempImageFileName);

                        Uri currentOtoUri;
                        if (Build.VERSION.SDK_INT >= 24) { // 如果在Android7.0以上,使用FileProvider获取Uri
                            currentOtoUri = FileProvider.getUriForFile(NoticeReleaseActivity.this, getApplicationInfo().packageName + ".fileprovider", file);
                        } else {
                            currentOtoUri = Uri.fromFile(file);
                        }

                        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                        // EXTRA_OUTPUT makes the camera save the full image to this URI. That is
                        // why the result handler reads the file rather than the returned Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentOtoUri);
                        //start
                        startActivityForResult(intent, 1100);

                    } catch (ActivityNotFoundException e) {
                        // With no camera app installed, the error is only printed.
                        e.printStackTrace();
                    }
                }
            }

            // Unlike the album, every attachment adds to the count, whatever its type. The limit
            // here is 19, matching the toast's 9 images plus 10 files. Results come back as
            // request 1002 with result 1003 or 1005.
            @Override
            public void doDatabase() {    //从数据库中选择
                Intent intent = new Intent(NoticeReleaseActivity.this, DataBaseChooseAttachmentActivity.class);
                //获取当前Dialog中的附件集合
                List<NoticeAttachEntity> attachList = mChooseAttachmentDialog.getData();
                //新创建的一个附件集合
                ArrayList<String> paths = new ArrayList<String>();
                long totalSize = 0; //初始化总大小
                int count = 0;//总数
                if(attachList != null && !attachList.isEmpty()){
                    for(NoticeAttachEntity attachEntity : attachList){
                        //获取累计附件总大小
                        totalSize += attachEntity.getAttachSize();
                        //累计附件总数
                        count++;
                        // Remote entries are counted but contribute no local path.
                        if(attachEntity.getIsLocal() == BooleanEnum.False.getValue()){
                            continue;
                        }
                        //创建List<String>
                        paths.add(attachEntity.getLocalUrl());
                    }
                }
                //判断附件总大小是否超限
                if(totalSize >= 20971520L){
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断数量
                if(count >= 19){
                    // Nineteen attachments of any kind already present blocks further choosing.
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择9张图片和10个文件！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("selectedList", paths);
                intent.putExtra("selectedAttachTotalSize", totalSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                NoticeReleaseActivity.this.startActivityForResult(intent, 1002);
            }

            // Only document types (Doc, Docx, Ppt, Pptx, Xls, Xlsx, Txt, Pdf) are counted against
            // a limit of 10. The result comes back as request 1004 with RESULT_OK.
            @Override
            public void doLocalFile() {  //本地文件添加
                Intent intent = new Intent(NoticeReleaseActivity.this, LocalFilesChooseAttachmentActivity.class);
                //获取当前Dialog中的附件集合
                List<NoticeAttachEntity> attachList = mChooseAttachmentDialog.getData();
                //新创建的一个附件集合
                ArrayList<String> paths = new ArrayList<String>();
                long totalSize = 0; //初始化总大小
                int count = 0;//总数
                if(attachList != null && !attachList.isEmpty()){
                    for(NoticeAttachEntity attachEntity : attachList){
                        //获取累计附件总大小
                        totalSize += attachEntity.getAttachSize();
                        //累计文档总数
                        if(attachEntity.getFileType() == FileTypeEnum.Doc.getValue() || attachEntity.getFileType() == FileTypeEnum.Docx.getValue() || attachEntity.getFileType() == FileTypeEnum.Ppt.getValue() || attachEntity.getFileType() == FileTypeEnum.Pptx.getValue()|| attachEntity.getFileType() == FileTypeEnum.Xls.getValue() || attachEntity.getFileType() == FileTypeEnum.Xlsx.getValue() || attachEntity.getFileType() == FileTypeEnum.Txt.getValue() || attachEntity.getFileType() == FileTypeEnum.Pdf.getValue())
                            count++;
                        // As in the other choosers, remote entries add to the size and count but
                        // not to the path list.
                        if(attachEntity.getIsLocal() == BooleanEnum.False.getValue()){
                            continue;
                        }
                        //创建List<String>
                        paths.add(attachEntity.getLocalUrl());
                    }
                }
                //判断附件总大小是否超限
                if(totalSize >= 20971520L){
                    Toast.makeText(NoticeReleaseActivity.this, "附件总大小不能超过20M，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断数量
                if(count >= 10){
                    // Ten documents already attached blocks adding more local files.
                    Toast.makeText(NoticeReleaseActivity.this, "最多只能选择10个文件！，不能再选择了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("selectedList", paths);
                intent.putExtra("selectedAttachTotalSize", totalSize);
                intent.putExtra("oldNoticeId", mOldNoticeId);
                startActivityForResult(intent, 1004);
            }
        });
        
        // The dialog reports every change to its list, which keeps mAttachList, mTotalCount and
        // the label in step with it.
        mChooseAttachmentDialog.setOnChangedListener(new ChooseAttachmentDialog.OnChangedListener() {
            
            @Override
            public void onChange(int totalCount, ArrayList<NoticeAttachEntity> list) {
                // The dialog's list replaces this screen's own list.
                mAttachList = list;
                mTotalCount = totalCount;
                //拼接附件个数文字（共有多少个附件）
                mTvAttachment.setText(String.format(NoticeReleaseActivity.this.getString(R.string.notice_released_detail_attachment_num), mTotalCount));
            }
        });
        //show
        mChooseAttachmentDialog.show();
    }
    
    /**
     * 文字转语音转换处理
     */
    private void txt2Voice(){
        // Asks before switching from text to voice. On confirm, the text is cleared and the voice
        // editor is shown, ready to start a new recording.
        String message = appContext.getNoticeString(R.string.notice_txt2voice_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "确定","取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared so the next press on the voice tab does not ask again.
                mEtNoticeTxtContent.setText("");
                noticeContentType = NoticeContentTypeEnum.Voice.getValue();
                mIsFirstRecord = true;
                mRlayNoticeVoice.setVisibility(View.VISIBLE);
                mLlayNoticeTxt.setVisibility(View.GONE);
                mIvNoticeVoice.setSelected(true);
                mIvNoticeTxt.setSelected(false);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * 语音转文字提示
     */
    private void voice2Txt(){
        // Asks before switching from voice to text. On confirm, the temp voice is deleted,
        // recording and playback are stopped, and the voice flags return to their state for a new
        // local recording.
        String message = appContext.getNoticeString(R.string.notice_voice2txt_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "确定","取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTempVocieFile();
                noticeContentType = NoticeContentTypeEnum.Text.getValue();
                if(mMediaRecordUtil != null){
                    mMediaRecordUtil.stopRecord();
                }
                if(mMediaPlayer != null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    // The player is set to null, so playNoticeVoice later reports that nothing has
                    // been recorded.
                    mMediaPlayer = null;
                }
                mIsFirstRecord = true;
                // Together with mIsForwardVoiceNotice being set to false below, this drops any
                // server-side voice from a forward or draft.
                mIsLocalVoiceNotice = true;
                mRlayNoticeVoice.setVisibility(View.GONE);
                mLlayNoticeTxt.setVisibility(View.VISIBLE);
                mLlayRecordVoice.setVisibility(View.VISIBLE);
                mRlayPlayVoice.setVisibility(View.GONE);
                mIBtnDeleteVoice.setVisibility(View.GONE);
                mTvStartRecord.setVisibility(View.VISIBLE);
                mIvNoticeVoice.setSelected(false);
                mIvNoticeTxt.setSelected(true);
                if(mRipplelay != null && mRipplelay.isRippleAnimationRunning()){
                    mRipplelay.stopRippleAnimation();
                }
                mIsForwardVoiceNotice = false;
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here; repeated key events fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            // super is not called for this key, so the default back handling that finishes the
            // activity does not run; the confirm dialog decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * When the screen leaves the foreground, playback pauses at a saved position, the play icon is
     * reset and the ripple animation stops.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
        //停止动画
        if(mRipplelay != null && mRipplelay.isRippleAnimationRunning())
            mRipplelay.stopRippleAnimation();
        //停止语音文件
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Stored so that the next play seeks back to this offset.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void finish() {
        //继承父类的finish()方法
        super.finish();
        // The exit dialog may still be showing when finish runs from its confirm button, so it is
        // dismissed here.
        if (mNewConfirmAlertDialog != null) {
            //ConfirmAlertDialog对象调用关闭
            mNewConfirmAlertDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate.
        outState.putString("localTempImageFileName", localTempImageFileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops the scheduled auto-stop task.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes any pending auto-stop message, so the handler does not click views after the
        // activity is destroyed.
        handlerAutoFinishRecord.removeCallbacksAndMessages(null);
        //判空
        if (mMediaPlayer != null) {
            //释放播放文件
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 相册选择附件
         */
        //判断
        if ((requestCode == 1000 &&  resultCode == 1001) || (requestCode == 1002 && resultCode == 1003)) {
            //从Intent拿到图片路径
            ArrayList<String> imagePaths = data.getStringArrayListExtra("imagePaths");
            // Collects only the chosen entries that are not already in the dialog's data; contains
            // relies on NoticeAttachEntity.equals.
            ArrayList<NoticeAttachEntity> _attachList = new ArrayList<NoticeAttachEntity>();
            List<NoticeAttachEntity> attachList = null;
            // When no dialog exists, the new entries are built but never handed on.
            if(mChooseAttachmentDialog != null)
                attachList = mChooseAttachmentDialog.getData();
            //判断图片
            if(imagePaths != null && !imagePaths.isEmpty()){
                for (String url : imagePaths) {
                    long fileSize = 0;
                    try {
                        fileSize = FileSizeUtil.getFileSize(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
                    noticeAttachEntity.setIsLocal(BooleanEnum.True.getValue());
                    noticeAttachEntity.setAsyCode(StringUtil.getUUID());
                    noticeAttachEntity.setAttachName(url.substring(url.lastIndexOf("/")+1));
                    noticeAttachEntity.setLocalUrl(url);
                    noticeAttachEntity.setFileType(getFileType(url));
                    noticeAttachEntity.setAttachSize(fileSize);
                    // An entry is kept when the dialog list is empty or does not already contain
                    // an equal entry.
                    if(attachList == null || attachList.isEmpty() || !attachList.contains(noticeAttachEntity))
                        _attachList.add(noticeAttachEntity);
                }
            } else {
                // An empty or missing path list ends onActivityResult at once.
                return;
            }
            // Only the new entries are passed to setData.
            if(mChooseAttachmentDialog != null)
                mChooseAttachmentDialog.setData(_attachList);
        }
        /**
         * 相机选择附件
         */
        //结果
        if(requestCode == 1100 && resultCode == RESULT_OK){
            //获取文件路径
            File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
            //获取intent
            Intent photoIntent = new Intent(this, PhotographChooseAttachmentActivity.class);
            //设置路径
            photoIntent.putExtra("photoPath", file.getAbsolutePath());
            //Activity跳转，传入参数
            startActivityForResult(photoIntent, 1101);
        }
        //结果
        if(requestCode == 1101 && resultCode == 1102){
            //拿到拍照路径
            String photopath = data.getStringExtra("photoPath");
            ArrayList<NoticeAttachEntity> _attachList = new ArrayList<NoticeAttachEntity>();
            
            long fileSize = 0;
            try {
                //获取文件size
                fileSize = FileSizeUtil.getFileSize(photopath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断拍照文件大小
            if(fileSize > 1024 * 1024 * 2) {
                // The limit is 1024 × 1024 × 2 = 2097152 bytes. A larger photo is refused; one of
                // exactly that size passes.
                Toast.makeText(this, "图片大小不能超过2M！", Toast.LENGTH_SHORT).show();
                return;
            }
            NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
            noticeAttachEntity.setIsLocal(BooleanEnum.True.getValue());
            noticeAttachEntity.setAsyCode(StringUtil.getUUID());
            noticeAttachEntity.setAttachName(photopath.substring(photopath.lastIndexOf("/")+1));
            noticeAttachEntity.setLocalUrl(photopath);
            noticeAttachEntity.setFileType(getFileType(photopath));
            noticeAttachEntity.setAttachSize(fileSize);
            // A single photo is added with no duplicate check.
            _attachList.add(noticeAttachEntity);
            if(mChooseAttachmentDialog != null)
                mChooseAttachmentDialog.setData(_attachList);
        }
        /**
         * 数据库文件选择附件
         */
        //取值
        if((requestCode == 1002 && resultCode == 1005) || (requestCode == 1004 && resultCode == RESULT_OK)){
            //拿到文件路径
            ArrayList<String> filePath = (ArrayList<String>) data.getSerializableExtra("filePaths");
            //新建集合
            ArrayList<NoticeAttachEntity> _attachList = new ArrayList<NoticeAttachEntity>();
            // Handles files picked from the database (request 1002, result 1005) or from local
            // storage (request 1004, RESULT_OK). The paths arrive in the serializable filePaths
            // extra.
            List<NoticeAttachEntity> attachList = null;
            if(mChooseAttachmentDialog != null)
                attachList = mChooseAttachmentDialog.getData();
            //遍历
            for (String string : filePath) {
                // Empty paths, and paths that end in "/" and so have an empty file name, are
                // skipped.
                if(StringUtil.isEmpty(string))
                    continue;
                //获取文件名字
                String filename = string.substring(string.lastIndexOf("/")+1);
                if(StringUtil.isEmpty(filename))
                    continue;
                //创建NoticeAttachEntity对象
                NoticeAttachEntity noticeAttachEntity = new NoticeAttachEntity();
                noticeAttachEntity.setIsLocal(BooleanEnum.True.getValue());
                noticeAttachEntity.setAsyCode(StringUtil.getUUID());
                //通过名字获取文件的枚举
                FileTypeEnum fileTypeEnum = FileTypeEnum.parseFromLabel(filename.substring(filename.lastIndexOf(".")+1).toLowerCase());
                //判断文件
                if(fileTypeEnum != null) {
                    // The type comes from the lower-cased extension; for example, report.PDF gives
                    // "pdf". An unknown extension leaves the file type unset.
                    noticeAttachEntity.setFileType(fileTypeEnum.getValue());
                }
                noticeAttachEntity.setLocalUrl(string);
                //拿到文件的name
                noticeAttachEntity.setAttachName(filename);
                try {
                    //获取文件size
                    noticeAttachEntity.setAttachSize(FileSizeUtil.getFileSize(string));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //判断
                if(attachList == null || attachList.isEmpty() || !attachList.contains(noticeAttachEntity))
                    _attachList.add(noticeAttachEntity);
            }
            if(mChooseAttachmentDialog != null)
                mChooseAttachmentDialog.setData(_attachList);
        }
        /**
         * 设置公告
         */
        if ((requestCode == 1203) && resultCode == 1204) {
            // The settings screen finished the whole flow, so the shared recipient state is
            // cleared. Result 1202 is then passed back to this screen's caller, with the isBack
            // value forwarded.
            appContext.clearNoticeTempReceiver();
            appContext.clearNoticeReceiver();
            Intent _data = new Intent();
            _data.putExtra("isBack", data.getBooleanExtra("isBack", false));
            setResult(1202, _data);
            finish();
        }
        /**
         * 选择接收人
         */
        if (requestCode == 1205 && resultCode == 1206) {
            //接收者的数量
            int receiverTotalNum = calculateCheckedTotalNum();
            // When no recipients remain, the label is emptied and not formatted with 0.
            if(receiverTotalNum <= 0){
                //如果接收者人数不满足
                this.mTvNoticeReceiver.setText("");
                return;
            }
            // Otherwise the names and the count are rebuilt from appContext.
            resetReceiverTxt(receiverTotalNum);
        }
    }
    
    /**
     * Counts recipients across the org tree list and the team and user lists held in appContext.
     * Unchecked tree entries are skipped. A tree entry whose parent org code contains the code of
     * a counted org is also skipped, so a child of an org already counted is not counted
     * again. Returns 0 when nothing is selected.
     */
    private int calculateCheckedTotalNum() {
        //已选择班级组织架构接收人
        ArrayList<NoticeChooseReceiverEntity> teacherSelectedList = appContext.getReceiveOrgTreeList();
        //接收者的数量
        int receiverTotalNum = 0;
        //已选择
        if(teacherSelectedList != null && !teacherSelectedList.isEmpty()){
            
            // Every counted org is compared against later entries. Sorting by parent org code
            // places a parent ahead of its children. Every tree entry
            // needs a non-null parent org code, or compareTo throws. The list from appContext is
            // sorted in place.
            Collections.sort(teacherSelectedList, new Comparator<NoticeChooseReceiverEntity>() {
                // Entries are ordered by their parent org code.
                @Override
                public int compare(NoticeChooseReceiverEntity o1, NoticeChooseReceiverEntity o2) {
                    //按父级组织编码排序
                    return o1.getParentOrgCode().compareTo(o2.getParentOrgCode());
                }
            });
            
            // Holds the org entries that were counted; OrgUser entries are never added.
            // Example: org A is counted with user count 30, then an entry whose parent code
            // contains A's code is skipped and adds 0.
            List<NoticeChooseReceiverEntity> corporationSelected = new ArrayList<NoticeChooseReceiverEntity>();
            //遍历
            for(NoticeChooseReceiverEntity entity : teacherSelectedList){
                //未选中的跳过
                if(entity.getIsChecked() == BooleanEnum.False.getValue()) {
                    continue;
                }
                
                //已选中上级组织的下级跳过
                if(NoticeChooseReceiverResultActivity.coveringOrg(entity, corporationSelected) != null) {
                    continue;
                }
                //  UserCount总人数
                if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                    // An OrgUser adds its user count but is never put in corporationSelected, so
                    // it cannot cover any other entry.
                    receiverTotalNum += entity.getUserCount();
                    continue;
                }
                
                // An org adds its whole user count and then covers any later entry that
                // coveringOrg matches against it.
                receiverTotalNum += entity.getUserCount();
                corporationSelected.add(entity);
                
            }
        }
        
        // The team and user lists are added on top of the tree total.
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        
        if(chooseReceiverResultEntity != null){
            ArrayList<NoticeChooseReceiverEntity> receiveTeamList = chooseReceiverResultEntity.getReceiveTeamList();
            
            if(receiveTeamList != null && !receiveTeamList.isEmpty()) {
                for(NoticeChooseReceiverEntity entity : receiveTeamList) {
                    // Every team entry is counted; teams are not checked against the tree list.
                    receiverTotalNum += entity.getUserCount();
                }
            }
            
            ArrayList<NoticeChooseReceiverEntity> receiveUserList = chooseReceiverResultEntity.getReceiveUserList();
            
            if(receiveUserList != null && !receiveUserList.isEmpty()) {
                for(NoticeChooseReceiverEntity entity : receiveUserList) {
                    // A user that is also in the tree list is skipped, because resetReceiverTxt
                    // copies OrgUser tree entries into the user list. For example, an OrgUser with
                    // count 1 that sits in both lists adds 1, not 2.
                    if(teacherSelectedList != null && !teacherSelectedList.isEmpty() && teacherSelectedList.contains(entity))
                        continue;
                    receiverTotalNum += entity.getUserCount();
                }
            }
        }
        // For example, an org of 30 whose member is also selected, plus one team of 25, gives 30 +
        // 0 + 25 = 55.
        return receiverTotalNum;
    }
    
    /**
     * 重置所有接收者，计算接收者，显示接收者的人数
     * @param receiverTotalNum
     */
    private void resetReceiverTxt(int receiverTotalNum) {
        // flag counts the names appended so far, so commas go only between names.
        int flag = 0;
        StringBuilder reveralnames = new StringBuilder();
        
        List<NoticeChooseReceiverEntity> receiverList = new ArrayList<NoticeChooseReceiverEntity>();
        //班级组织架构接收结果
        ArrayList<NoticeChooseReceiverEntity> teacherSelectedList = appContext.getReceiveOrgTreeList();
        //接收结果对象
        ChooseReceiverResultEntity chooseReceiverResultEntity = appContext.getChooseReceiverResult();
        
        // A new result entity is made when none exists. It is only stored in appContext if the
        // tree loop below adds something to it.
        if(chooseReceiverResultEntity == null){
            chooseReceiverResultEntity = new ChooseReceiverResultEntity();
        }
        //组织 
        ArrayList<NoticeChooseReceiverEntity> orgList = chooseReceiverResultEntity.getReceiveOrgList();
        //班级 
        ArrayList<NoticeChooseReceiverEntity> teamList = chooseReceiverResultEntity.getReceiveTeamList();
        //学生 
        ArrayList<NoticeChooseReceiverEntity> userList = chooseReceiverResultEntity.getReceiveUserList();
        // The tree list is rebuilt into the org list and user list, using the same sorting and
        // covering rules as calculateCheckedTotalNum.
        if(teacherSelectedList != null && !teacherSelectedList.isEmpty()){
            
            if(orgList != null && !orgList.isEmpty()){
                // The org list is cleared before rebuilding, so repeated calls do not show an org
                // twice. It is only cleared when the tree list has entries.
                orgList.clear();
            }
            
            // Same parent-code ordering as in calculateCheckedTotalNum, so the same parents are
            // listed ahead of their children.
            Collections.sort(teacherSelectedList, new Comparator<NoticeChooseReceiverEntity>() {
                @Override
                public int compare(NoticeChooseReceiverEntity o1, NoticeChooseReceiverEntity o2) {
                    //按父级组织编码排序
                    return o1.getParentOrgCode().compareTo(o2.getParentOrgCode());                    
                }
            });
            
            // Holds the orgs already listed, so that covered children are skipped by coveringOrg.
            List<NoticeChooseReceiverEntity> corporationSelected = new ArrayList<NoticeChooseReceiverEntity>();
            //遍历
            for(NoticeChooseReceiverEntity entity : teacherSelectedList){
                //未选中的跳过
                if(entity.getIsChecked() == BooleanEnum.False.getValue()) {
                    continue;
                }
                
                //已选中上级组织的下级跳过
                if(NoticeChooseReceiverResultActivity.coveringOrg(entity, corporationSelected) != null) {
                    continue;
                }
                //组织下的人员
                if(entity.getReceiveType() == NoticeReceiveTypeEnum.OrgUser.getValue()) {
                    // OrgUser entries are moved into the user list, with duplicates removed by
                    // contains, and the result is stored back into appContext.
                    if(userList == null){ //人
                        userList = new ArrayList<NoticeChooseReceiverEntity>();
                    }
                    if(!userList.contains(entity))
                        userList.add(entity);
                    //容器对象接收人工作人员
                    chooseReceiverResultEntity.setReceiveUserList(userList);
                    //设置接收结果对象
                    appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                    continue;
                }
                
                if(orgList == null) {
                    orgList = new ArrayList<NoticeChooseReceiverEntity>();
                }
                //如果总人数大于0
                if(entity.getUserCount() > 0) {
                    //添加到organizationList
                    orgList.add(entity);
                }
                //设置organizationList
                chooseReceiverResultEntity.setReceiveOrgList(orgList);
                //设置接收结果对象
                appContext.setChooseReceiverResult(chooseReceiverResultEntity);
                corporationSelected.add(entity);

            }
        }
        
        // Names are listed in this order: orgs, then teams, then users.
        if(orgList != null && !orgList.isEmpty()) {
            receiverList.addAll(orgList);
        }
        //如果班级不为空
        if(teamList != null && !teamList.isEmpty()) {
            receiverList.addAll(teamList);
        }
        //如果学生用户不为空
        if(userList != null && !userList.isEmpty()) {
            receiverList.addAll(userList);
        }
        //receiverList不为空
        if(receiverList != null && !receiverList.isEmpty()){
            for(NoticeChooseReceiverEntity entity : receiverList){
                // For example, the names A, B and C produce "A,B,C".
                if(flag != 0){
                    reveralnames.append(",");        
                }
                reveralnames.append(entity.getName());
                flag++;
            }
        }
        // When there are no names, the label is left as it was rather than cleared.
        if(StringUtil.isEmpty(reveralnames)){
            return;
        }
        // The notice_release_notice_receiver format gets the joined names and the count passed in
        // by the caller.
        mTvNoticeReceiver.setText(String.format(getString(R.string.notice_release_notice_receiver), reveralnames.toString(), receiverTotalNum));
    }
    
    /**
     * 提示消息退出发布公告
     */
    private void confirmExit() {
        // Kept in a field, not a local variable, so finish() can dismiss it.
        String message = appContext.getNoticeString(R.string.notice_exit_tip, appContext.getNoticeAlias());
        mNewConfirmAlertDialog = new NewConfirmAlertDialog(this, message, "确定","取消");
        mNewConfirmAlertDialog.setConfirmButtonTextColor(R.color.royalblue);
        mNewConfirmAlertDialog.setCancelButtonTextColor(R.color.gray);
        mNewConfirmAlertDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, any recording is stopped, the temp voice is deleted, the shared
                // recipient selection is cleared and the screen closes.
                if(checkRecording()){
                    mMediaRecordUtil.stopRecord();
                }
                deleteTempVocieFile();
                // The selection lives in appContext, so without this it would carry over into the
                // next notice screen.
                appContext.clearNoticeTempReceiver();
                appContext.clearNoticeReceiver();
                mNewConfirmAlertDialog.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewConfirmAlertDialog.dismiss();
            }
        });
    }

    /**
     * 录音相关
     */
    private void record(){
        /**
         * 第一次启动
         */
        if(mIsFirstRecord) {
            // Start branch: hides the hint, records into the temp folder under a name made from
            // mNoticeId, starts the ripple and schedules the one-minute auto-stop.
            mTvStartRecord.setVisibility(View.GONE);
            mLlayRecordVoice.setVisibility(View.VISIBLE);
            mRlayPlayVoice.setVisibility(View.GONE);
            mIBtnDeleteVoice.setVisibility(View.GONE);
            mMediaRecordUtil = MediaRecordUtil.getInstance();
            // Playback and deletion find this recording through getTempVoiceFilePath, which is
            // built from the same folder and mNoticeId.
            mMediaRecordUtil.startRecord(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, MediaRecordUtil.getVoiceFileName(mNoticeId));
            // Any running animation is stopped first, so the ripple restarts from the beginning.
            if (mRipplelay.isRippleAnimationRunning()) {
                mRipplelay.stopRippleAnimation();
            }
            //开启
            mRipplelay.startRippleAnimation();
            
            mRecordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's thread, so it only posts a message; the view
                    // work happens in the handler on the main thread.
                    handlerAutoFinishRecord.sendEmptyMessage(0);
                }
            };
            
            // 60000 ms is 60 seconds, matching the "not over 1 minute" toast.
            mTimer.schedule(mRecordTimerTask, 60000);
            
            // The next press on the record area now takes the stop branch.
            mIsFirstRecord = false;
        } else {
            // Stop branch: stops the recorder and the animation, cancels the auto-stop and shows
            // the player area, then loadVoiceData checks the file.
            if(mMediaRecordUtil != null){
                mMediaRecordUtil.stopRecord();
            }
            //涟漪动画
            if(mRipplelay != null && mRipplelay.isRippleAnimationRunning()){
                mRipplelay.stopRippleAnimation();
            }
            //时间定时
            if(mRecordTimerTask != null) {
                // Cancelling stops the auto-stop from firing after a manual stop.
                mRecordTimerTask.cancel();
            }
            mLlayRecordVoice.setVisibility(View.GONE);
            mRlayPlayVoice.setVisibility(View.VISIBLE);
            loadVoiceData();
        }
    }
    
    /**
     * 录音满1分钟后自动停止
     */
    private final Handler handlerAutoFinishRecord = new Handler() {

        // Runs when the one-minute task fires. It shows a toast, then clicks the record area,
        // which runs the stop branch of record() because mIsFirstRecord is false by then.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(NoticeReleaseActivity.this, "录音不能超过1分钟", Toast.LENGTH_LONG).show();
            // Moves focus to the record area, away from any text field.
            mLlayRecordVoice.setFocusable(true);
            mLlayRecordVoice.setFocusableInTouchMode(true);
            mLlayRecordVoice.requestFocus();
            mLlayRecordVoice.requestFocusFromTouch();
            mLlayRecordVoice.setVisibility(View.VISIBLE);
            // performClick goes through onClick, so the stop follows the same path as a manual
            // press.
            mLlayRecordVoice.performClick();
        };
    };
    
    /**
     * Asks before deleting the recording. On confirm, the temp file is deleted, playback pauses,
     * and the voice area goes back to the "start recording" state with flags for a new local
     * recording.
     */
    private void resetVoice() {
        //语音删除提示框
        String message = "确定要删除录音吗？";
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, message, "确定","取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTempVocieFile();
                if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
                    mMediaPlayer.pause();
                    if(mRipplelay.isRippleAnimationRunning()){
                        mRipplelay.stopRippleAnimation();
                    }
                }
                // Clearing mIsForwardVoiceNotice also removes a server-side voice from a forward
                // or draft, so switching to text no longer asks for confirmation.
                mIsFirstRecord = true;
                mIsLocalVoiceNotice = true;
                mIsForwardVoiceNotice = false;
                mTvStartRecord.setVisibility(View.VISIBLE);
                mLlayRecordVoice.setVisibility(View.VISIBLE);
                mRlayPlayVoice.setVisibility(View.GONE);
                mIBtnDeleteVoice.setVisibility(View.GONE);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Builds a new player for the temp file. A missing file means the recording failed, so
     * record() is armed to start again.
     */
    private void loadVoiceData(){
        File file = new File(getTempVoiceFilePath()); 
        //判空
        if(!file.exists()) {
            mIsFirstRecord = true;
            //显示录音不成功
            Toast.makeText(this, appContext.getNoticeString(R.string.notice_voice_fail_tip, appContext.getNoticeAlias()), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //创建播放语音文件对象
            if(mMediaPlayer != null){
                // Any earlier player is released before it is replaced.
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            // Audio plays on the voice-call stream, both here and in playNoticeVoice.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(file.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Milliseconds are turned into whole seconds and capped at 60. Under one
                    // second counts as too short, and the file is deleted; for example, 800 ms
                    // gives 0.
                    int voiceLength = player.getDuration()/1000;
                    voiceLength = voiceLength > 60 ? 60 : voiceLength;
                    if(voiceLength < 1){
                        deleteTempVocieFile();
                        mIsFirstRecord = true;
                        mLlayRecordVoice.setVisibility(View.VISIBLE);
                        mRlayPlayVoice.setVisibility(View.GONE);
                        mTvStartRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(NoticeReleaseActivity.this, "说话时间太短", Toast.LENGTH_LONG).show();
                    } else {
                        // A length one second short of the cap is shown as 60; for example, 59500
                        // ms gives 59, which is shown as 60. A length of 30 stays 30.
                        voiceLength = voiceLength + 1 >= 60 ? 60 : voiceLength;
                        mLlayRecordVoice.setVisibility(View.GONE);
                        mRlayPlayVoice.setVisibility(View.VISIBLE);
                        mIBtnDeleteVoice.setVisibility(View.VISIBLE);
                        mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                        mTvPlayVoiceTime.setText(String.valueOf(voiceLength) + "\"");
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Plays the voice content. A server-side voice is first copied from a cached download or
     * downloaded into the temp path; local content plays directly from the temp file through
     * mMediaPlayer.
     */
    private void playNoticeVoice(){
        // from server
        if((mComTarget == ReleasedNoticeTargetEnum.Forward.getValue() || mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue()) && !mIsLocalVoiceNotice){
            
            // The URL comes from the draft entity or the forwarded entity, with the file-server
            // root in front.
            String url = null;
            if(mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue())
                url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mNoticeEntity.getUrl();
            if(mComTarget == ReleasedNoticeTargetEnum.Forward.getValue())
                url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + mNoticeDetailDataEntity.getUrl();
            if(StringUtil.isEmpty(url)) {
                Toast.makeText(this, "语音加载失败，请稍后重试！", Toast.LENGTH_LONG).show();
                return;
            }
            
            // The cached copy is named after the last URL segment.
            String fileName = url.substring(url.lastIndexOf("/")+1);
            
            String downloadPath = Configs.VOICE_DOWNLOAD_SAVE_PATH + fileName;
            
            File file = new File(downloadPath);
            // A copy downloaded earlier is reused by copying it to the temp path and building a
            // player from it.
            if(file.exists()){
                FileSizeUtil.saveFile(downloadPath, getTempVoiceFilePath());
                loadVoiceData();
            } else {
                //第一次加载，从服务器下载
                if(!new File(getTempVoiceFilePath()).exists()){
                    // Playback is blocked until downloadHandler reports the result.
                    mIsDownLoadFinish = false;
                    LoadingProgressDialog.showLoadingProgressDialog(this, "语音加载中，请稍后...");
                    UploadUtils uploadUtils = new UploadUtils(downloadHandler, this);
                    String temp = getTempVoiceFilePath();
                    // The download is saved under the temp file's own name in the temp folder, so
                    // it lands at the exact path playback reads.
                    uploadUtils.downLoad(url, Configs.VOICE_LOCAL_TEMP_SAVE_PATH, temp.substring(temp.lastIndexOf("/")+1));
                    return;
                }
            }
        }
        // A press made while the download is still running only shows a wait message.
        if(!mIsDownLoadFinish) {
            Toast.makeText(this, "数据加载中，请稍后...！", Toast.LENGTH_LONG).show();
            return;
        }
        // A null player means nothing has been recorded or loaded yet.
        if(mMediaPlayer == null) {
            Toast.makeText(this, "您还没有录音，请录音后试听！", Toast.LENGTH_LONG).show();
            return;
        }
        //创建播放语音文件对象
        File file = new File(getTempVoiceFilePath());
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // The player is reset and pointed at the temp file again on every play.
            mMediaPlayer.reset();
            FileInputStream inputStream =  new FileInputStream(file);
            try {
                mMediaPlayer.setDataSource(inputStream.getFD());
                mMediaPlayer.prepare();
            } finally {
                // The stream is closed in finally, whether or not prepare succeeds.
                inputStream.close();
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mIvPlayVoice.setImageResource(R.mipmap.release_pause_voice);
                    // Seeks to the saved pause offset when it differs from the player's position,
                    // then starts playback and the ripple animation.
                    if (mCurrentPosition != mMediaPlayer.getCurrentPosition()) {
                        mMediaPlayer.seekTo(mCurrentPosition);
                    }
                    mMediaPlayer.start();
                    if (mRipplelay.isRippleAnimationRunning()) {
                        mRipplelay.stopRippleAnimation();
                    }
                    mRipplelay.startRippleAnimation();
                }
            });
            //播放完毕
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    Toast.makeText(NoticeReleaseActivity.this, "语音播放完毕!", Toast.LENGTH_SHORT).show();
                    // The position is reset so that the next play starts from the beginning.
                    mCurrentPosition = 0;
                    mIvPlayVoice.setImageResource(R.mipmap.release_play_voice);
                    if (mRipplelay.isRippleAnimationRunning()) {
                        mRipplelay.stopRippleAnimation();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Receives the download result from UploadUtils. It always hides the loading dialog and clears
     * the in-progress flag first; only messages with arg1 9999 are then handled.
     */
    private final Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            mIsDownLoadFinish = true;
            switch (msg.arg1) {
                case 9999:
                    // A negative arg2, or a result of -1 in the data bundle, counts as failure and
                    // shows the retry toast.
                    if(msg.arg2 < 0){
                        String info = (String) msg.obj;
                        Toast.makeText(NoticeReleaseActivity.this, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Bundle data = msg.getData();
                    int result = data.getInt("result");
                    if(result == -1){
                        Toast.makeText(NoticeReleaseActivity.this, "语音加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The temp file now exists, so playNoticeVoice skips the download and plays
                    // from it.
                    loadVoiceData();
                    playNoticeVoice();
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * 删除临时语音文件
     */
    private void deleteTempVocieFile() {
        // Deletes the temp file only if it exists; a missing file is not an error here.
        File oldFile = new File(getTempVoiceFilePath());
        if(oldFile.exists()) {
            oldFile.delete();
        }
    }
    
    /**
     * The path is built from the temp folder and mNoticeId, the same inputs record() uses to
     * create the file.
     */
    private String getTempVoiceFilePath() {
        return MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mNoticeId);
    }
    
}
