/*
 * Collects the sign and location settings and the attachments for a notice whose title, text,
 * content type and voice length arrive as Intent extras. Attachment pickers report back through
 * onActivityResult, which appends to mAttachList and grows mTotalSize and mTotalCount; the
 * location listener fills mLocationTxt, and the location toggle clears it. The send button packs
 * everything into a NoticeReleaseDataEntity, starts NoticeReleaseService and finishes. Back or the
 * back key instead opens a confirm dialog whose save choice runs saveLocalData, which copies the
 * voice and attachment files to local folders, writes attachment, receiver and notice rows as a
 * draft, then removes any older draft.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.easemob.chatuidemo.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.entity.ChooseReceiverResultEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.entity.NoticeReleaseDataEntity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.NoticeReleaseService;
import net.ralrivel.project.wisdom.utils.record.MediaRecordUtil;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.location.LocationService;

/**
 * 
 * <p>
 * Title: NoticeSettingAttachmentActivity.java
 * </p>
 * <p>
 * Description: 添加公告-模块
 * </p>
 */
public class NoticeSettingAttachmentActivity extends SubFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RecyclerView   attachmentRecyclerView;

    private TextView       attachmentInfo;
    private RelativeLayout attachmentParent;

    private String         noticeTitleTxt;
    private String         noticeContentTxt;
    private int            contentType;
    private int            voiceLength;
    /**
     * Starts as the "attachList" extra, which may be null; addAttachList creates it on first use,
     * and it is only handed on when mTotalCount is above zero.
     */
    private ArrayList<NoticeAttachEntity> mAttachList;
    

    private ToggleButton   needSignBtn;
    private ToggleButton   locationBtn;
    private TextView       locationTxt;
    private TextView       locationTip;

    private Dialog         chooseAttachmentDialog;

    private LocationService locationService;
    /**
     * Last non-empty address from the location listener; every toggle change resets it to "", and
     * it is only used while the location toggle is checked.
     */
    private String          mLocationTxt;
    
    /**
     * Set only when forwarding; supplies the voice URL and voice length when the voice is not a
     * local recording.
     */
    private NoticeDetailDataEntity mNoticeDetailDataEntity;
    /**
     * Read once from the application in onCreate, so receiver changes made elsewhere afterwards
     * are not seen here.
     */
    private ChooseReceiverResultEntity mReceiverResult;
    
    /**
     * Both totals start from the "attachTotalSize" and "attachTotalCount" extras and grow with
     * each attachment added in onActivityResult.
     */
    private long mTotalSize = 0;
    private int mTotalCount = 0;
    /**
     * Compared against ReleasedNoticeTargetEnum values in initData to tell an unreleased notice
     * from a forward.
     */
    private int mComTarget; //来源
    private String mNoticeId;
    /**
     * When non-empty, saveLocalData deletes this notice's stored rows and files after the new
     * draft is written.
     */
    private String mOldNoticeId;
    /**
     * 0 means the extra was absent, and initData then leaves the toggle at its layout default.
     */
    private int mNeedSign = 0;
    
    /**
     * Defaults to true; only the forward path in initData overrides it from the
     * "isLocalVoiceNotice" extra.
     */
    private boolean mIsLocalVoiceNotice = true;
    
    
    /** 下列Uri为拍照上传附件需要使用到的相关常量  BEGIN **/
    private static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    /**
     * Both folders sit under the external storage root and are resolved once when the class loads.
     */
    private static final File FILE_LOCAL = new File(FILE_SDCARD, "wisdom/temp/");
    private static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Static, so every instance shares it; request 1100 joins it with FILE_PIC_SCREENSHOT to
     * locate the captured photo.
     */
    private static String localTempImageFileName;
    /** 下列Uri为拍照上传附件需要使用到的相关常量  END **/
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = getLayoutInflater().inflate(R.layout.activity_setting_attachment_notice, null);

        setContentView(contentView, false, false);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);

        // The right header button becomes the send button; onClick handles it under
        // base_header_right_btn.
        mRightBtn.setText("发送");

        mRightBtn.setOnClickListener(this);

        mTitle.setText(appContext.getNoticeString(R.string.notice_send, appContext.getNoticeAlias()));
        
        mReceiverResult = appContext.getChooseReceiverResult();
        
        // Each extra falls back to 0 or null when absent, so a bare Intent yields an
        // unreleased-looking notice with no title or attachments.
        mComTarget = getIntent().getIntExtra("comTarget", 0);
        mNoticeId = getIntent().getStringExtra("noticeId");
        mOldNoticeId = getIntent().getStringExtra("oldNoticeId");
        mNeedSign = getIntent().getIntExtra("needSign", 0);
        
        noticeTitleTxt = getIntent().getStringExtra("noticeTitle");
        noticeContentTxt = getIntent().getStringExtra("noticeContent");
        contentType = getIntent().getIntExtra("contentType", 0);
        voiceLength = getIntent().getIntExtra("voiceLength", 0);
        
        // getSerializableExtra returns null when "attachList" is missing, which addAttachList
        // later handles.
        mAttachList = (ArrayList<NoticeAttachEntity>) getIntent().getSerializableExtra("attachList");
        mTotalSize = getIntent().getLongExtra("attachTotalSize", 0);
        mTotalCount = getIntent().getIntExtra("attachTotalCount", 0);
        
        // initView must come first because initData sets needSignBtn, and initLocation needs the
        // location listener field already built.
        initView();
        initData();
        initLocation();
    }
    
    
    /**
     * Only the location toggle gets a listener; needSignBtn is just read when sending or saving.
     */
    private void initView(){
        needSignBtn = (ToggleButton) findViewById(R.id.activity_setting_attachment_notice_need_sign_btn);
        locationBtn = (ToggleButton) findViewById(R.id.activity_setting_attachment_notice_location_btn);
        locationBtn.setOnCheckedChangeListener(this);
        locationTxt = (TextView) findViewById(R.id.activity_setting_attachment_notice_location_txt);
        locationTip = (TextView) findViewById(R.id.activity_setting_attachment_notice_location_tip);
    }
    
    /**
     * With an unreleased notice, mNeedSign equal to BooleanEnum.True's value checks the sign
     * toggle and any other non-zero value unchecks it; 0 skips this step.
     */
    private void initData(){
      //非转发，并且是未发布
        if (mComTarget == ReleasedNoticeTargetEnum.UnReleased.getValue() && mNeedSign != 0) {
            needSignBtn.setChecked(mNeedSign == BooleanEnum.True.getValue() ? true : false);
        }
        
        //转发时读取原通知信息
        if (mComTarget == ReleasedNoticeTargetEnum.Forward.getValue()) {
            // A forward carries the original notice under "notice", and its flag decides whether
            // voice data comes from the local recording or from that notice.
            mNoticeDetailDataEntity = (NoticeDetailDataEntity) getIntent().getSerializableExtra("notice");
            mIsLocalVoiceNotice = getIntent().getBooleanExtra("isLocalVoiceNotice", true);
        }
    }
    
    /**
     * Registers the listener and applies the default client option but does not start locating;
     * start only happens when the location toggle is checked.
     */
    private void initLocation(){
        // -----------location config ------------
        locationService = appContext.getLocationService();
        // 注册监听
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters the listener, so calling initLocation here registers it again when
        // the activity returns.
        initLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.base_back_ll:
            confirmExit();
            break;
        case R.id.base_header_right_btn:          	
            // Built fresh on each send from the fields gathered so far, with the notice id and old
            // notice id passed through unchanged.
            NoticeReleaseDataEntity releaseData = new NoticeReleaseDataEntity();
            releaseData.setId(mNoticeId);
            releaseData.setOldNoticeId(mOldNoticeId);
            releaseData.setTitle(noticeTitleTxt);
            
            User user = userManager.getCurrentUser();
            // Author is left unset when no user is logged in.
            if(user != null){
            	releaseData.setAuthor(user.getRealName());
            }
            
            // Both conditions are needed: the toggle may be on while no address has arrived yet,
            // leaving mLocationTxt empty.
            if(locationBtn.isChecked() && StringUtil.isNotEmpty(mLocationTxt)){
                releaseData.setLocation(mLocationTxt);
            }
            
            releaseData.setNeedSign(needSignBtn.isChecked() ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
            releaseData.setAttachCount(mTotalCount);
            releaseData.setAttachSize(mTotalSize);
            releaseData.setContentType(contentType);
            releaseData.setNoticeContentTxt(noticeContentTxt);
            
            // A voice URL is only set for a forwarded voice notice whose voice is not local and
            // whose original data is present.
            if(releaseData.getContentType() == NoticeContentTypeEnum.Voice.getValue() && mIsLocalVoiceNotice==false
                    && mNoticeDetailDataEntity != null){
                releaseData.setVoiceUrl(mNoticeDetailDataEntity.getUrl());
            }
            
            releaseData.setIsLocalVoiceNotice(mIsLocalVoiceNotice);
            // Local voice uses the "voiceLength" extra; otherwise the forwarded notice's length,
            // falling back to the extra when that notice is null.
            releaseData.setVoiceLength(mIsLocalVoiceNotice ? voiceLength : (mNoticeDetailDataEntity != null ? mNoticeDetailDataEntity.getVoiceLength() : voiceLength));
            
            releaseData.setReceiverResult(mReceiverResult);
            // Example: a count of 0 from the Intent with no picks added omits the list even if
            // mAttachList is a non-null empty list.
            if(mTotalCount > 0){
                releaseData.setAttachList(mAttachList);
            }

            // The release runs in the service, so the activity finishes at once without waiting
            // for the upload.
            Intent intent = new Intent(this, NoticeReleaseService.class);
            intent.putExtra("releaseData", releaseData);
            startService(intent);
            
            Intent backIntent = new Intent();
            backIntent.putExtra("isBack", false);
            // The caller gets result code 1204 with isBack false here, and with isBack true after
            // a draft save.
            setResult(1204,backIntent);
            finish();
            break;
        }

    }
    
    /**
     * The first back press opens the dialog and skips super.onKeyDown, so the default back
     * handling does not finish the activity; repeated key events fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The save choice finishes the activity only through saveLocalData's success path; the cancel
     * choice finishes without saving anything.
     */
    private void confirmExit(){
    	String content = appContext.getNoticeString(R.string.notice_confirm_exit_tip, appContext.getNoticeAlias(), appContext.getNoticeAlias());
        final NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, content, "保存", "取消");
        dialog.setConfirmButtonTextColor(R.color.royalblue);
        dialog.setCancelButtonTextColor(R.color.gray);
        dialog.showDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	saveLocalData();
            	// Runs after saveLocalData returns, whether the save succeeded or returned early
            	// with an error toast.
            	appContext.clearNoticeReceiver();
                dialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image picks arrive as "imagePaths"; when that list is null or empty, none of the later
        // branches match these codes, so nothing is added.
        if ((requestCode == 1000 && resultCode == 1001)
                || (requestCode == 1002 && resultCode == 1003)) {
        	ArrayList<String> paths = data.getStringArrayListExtra("imagePaths");
        	List<NoticeAttachEntity> mList = new ArrayList<NoticeAttachEntity>();
        	if(paths != null && !paths.isEmpty()){
                for(String path : paths){
                    long size = 0;
                    // A failed size read is only printed; the image is still added with size 0.
                    try {
                        size = FileSizeUtil.getFileSize(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    NoticeAttachEntity entity = new NoticeAttachEntity();
                    entity.setIsLocal(BooleanEnum.True.getValue());
                    entity.setAsyCode(StringUtil.getUUID());
                    // Example: "/sdcard/a/b.jpg" gives "b.jpg"; with no slash, lastIndexOf returns
                    // -1 and the whole path becomes the name.
                    entity.setAttachName(path.substring(path.lastIndexOf("/") + 1));
                    entity.setLocalUrl(path);
                    entity.setFileType(getFileType(path));
                    entity.setAttachSize(size);
                    mList.add(entity);
                    
                    mTotalSize = mTotalSize + size;
                    mTotalCount++;
                }
                addAttachList(mList);
                // Returning here skips the remaining request-code checks once the images are
                // added.
                return;
            }
        }
        
        if (requestCode == 1100 && resultCode == RESULT_OK) {
           // The captured photo is forwarded to PhotographChooseAttachmentActivity, whose answer
           // comes back under request 1101.
           File   pic          = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
           Intent photoIntent = new Intent(this, PhotographChooseAttachmentActivity.class);
           photoIntent.putExtra("photoPath", pic.getAbsolutePath());
           startActivityForResult(photoIntent, 1101);
        }
        
        if(requestCode == 1101 && resultCode == 1102){
            String path = data.getStringExtra("photoPath");
        	List<NoticeAttachEntity> mList = new ArrayList<NoticeAttachEntity>();
            
        	long size = 0;
        	try {
				size = FileSizeUtil.getFileSize(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
            // 2097152 is 2 × 1024 × 1024 bytes; a photo whose size could not be read stays at 0
            // and passes this limit.
            if(size > 2097152L){
                Toast.makeText(this, "图片大小不能超过2M！", Toast.LENGTH_SHORT).show();
                return;
            }
        	
        	NoticeAttachEntity entity = new NoticeAttachEntity();
        	entity.setIsLocal(BooleanEnum.True.getValue());
        	entity.setAsyCode(StringUtil.getUUID());
            entity.setAttachName(path.substring(path.lastIndexOf("/") + 1));
            entity.setLocalUrl(path);
            entity.setFileType(getFileType(path));
            entity.setAttachSize(size);
            mList.add(entity);
        	
        	mTotalSize = mTotalSize + size;
        	mTotalCount++;
        	addAttachList(mList);
        }
        
        // File picks arrive as a serializable "filePaths" list from either request; entries with
        // an empty path or empty name after the last '/' are skipped.
        if ((requestCode == 1002 && resultCode == 1005)
        		|| (requestCode == 1004 && resultCode == RESULT_OK))
        {
        	 ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("filePaths");
	         List<NoticeAttachEntity> mList = new ArrayList<NoticeAttachEntity>();
	         for(String path : paths){
	        	 if(StringUtil.isEmpty(path)){
	        		 continue;
	        	 }
	        	 String attachName = path.substring(path.lastIndexOf("/") + 1);
	        	 if(StringUtil.isEmpty(attachName)){
	        		 continue;
	        	 }
	        	 NoticeAttachEntity entity = new NoticeAttachEntity();
	        	 entity.setIsLocal(BooleanEnum.True.getValue());
	        	 entity.setAsyCode(StringUtil.getUUID());
	        	 // Example: "Report.PDF" gives "pdf"; a name without '.' makes lastIndexOf return
	        	 // -1 and the whole name is used as the suffix.
	        	 String fileSuffix = attachName.substring(attachName.lastIndexOf(".") + 1).toLowerCase();
	        	 FileTypeEnum type = FileTypeEnum.parseFromLabel(fileSuffix);
	        	 // When parseFromLabel finds no match, the file type is left unset rather than
	        	 // rejecting the file.
	        	 if(type != null){
	        		 entity.setFileType(type.getValue());
	        	 }
	        	 entity.setLocalUrl(path);
	        	 entity.setAttachName(attachName);
	        	 try {
	        		 entity.setAttachSize(FileSizeUtil.getFileSize(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	 mList.add(entity);
	        	 
	        	 // Reads the size back from the entity, so a failed size lookup adds whatever size
	        	 // the entity already held.
	        	 mTotalSize += entity.getAttachSize();
	        	 mTotalCount++;
	         }
	         addAttachList(mList);
        }

    }
    
    /**
     * Appends without checking for duplicates; the same path picked twice gives two entries, each
     * with its own UUID code.
     */
    private void addAttachList(List<NoticeAttachEntity> list){
        if(mAttachList == null){
            mAttachList = new ArrayList<NoticeAttachEntity>();
        }
        mAttachList.addAll(list);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // 停止定位服务
        locationService.unregisterListener(locationListener);
        
        // Locating stops with the activity; after onResume it only restarts when the toggle
        // changes to checked.
        locationService.stop();
    }
    
    /***
     * 定位结果监听
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and results whose location type is 167 are ignored, and an empty
            // address leaves the previous text in place.
            if(location != null && location.getLocType() != 167){
            	String locationTxt = location.getAddrStr();
                if(StringUtil.isNotEmpty(locationTxt)){
                	mLocationTxt = locationTxt;
                	// A usable address replaces the tip text with the address view.
                	NoticeSettingAttachmentActivity.this.locationTxt.setText(locationTxt);
                	NoticeSettingAttachmentActivity.this.locationTip.setVisibility(View.GONE);
                	NoticeSettingAttachmentActivity.this.locationTxt.setVisibility(View.VISIBLE);
                }               
            }
        }
        
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change first shows the tip, hides the address and clears mLocationTxt, so only
        // addresses received after the change can be sent.
        if(buttonView.getId() == R.id.activity_setting_attachment_notice_location_btn){
        	locationTip.setVisibility(View.VISIBLE);
            locationTxt.setVisibility(View.GONE);
            mLocationTxt = "";
            if(isChecked){
                locationService.start();
                locationTip.setText("正在定位中，请稍后...");
            }else{
                locationService.stop();
                locationTip.setText("打开开关才能获取位置信息！");
            }
        }
    }
    
    /**
     * Steps: show a loading dialog, build the same release data as sending, copy the voice file,
     * store attachments, store receivers, store the notice row as a draft under mNoticeId, remove
     * the old draft, then finish with result 1204.
     */
    private void saveLocalData(){
    	LoadingProgressDialog.showLoadingProgressDialog(this, "保存数据中，请稍后...");
    	
    	NoticeReleaseDataEntity releaseData = new NoticeReleaseDataEntity();
    	releaseData.setTitle(noticeTitleTxt);
        
        User user = userManager.getCurrentUser();
        if(user != null){
        	releaseData.setAuthor(user.getRealName());
        }
        
        // The draft takes the address from mLocationTxt, as sending does.
        if(locationBtn.isChecked() && StringUtil.isNotEmpty(mLocationTxt)){
            releaseData.setLocation(mLocationTxt);
        }
        
        releaseData.setNeedSign(needSignBtn.isChecked() ? BooleanEnum.True.getValue() : BooleanEnum.False.getValue());
        releaseData.setAttachCount(mTotalCount);
        releaseData.setAttachSize(mTotalSize);
        releaseData.setContentType(contentType);
        releaseData.setNoticeContentTxt(noticeContentTxt);
        
        releaseData.setIsLocalVoiceNotice(mIsLocalVoiceNotice);
        releaseData.setVoiceLength(mIsLocalVoiceNotice ? voiceLength : (mNoticeDetailDataEntity != null ? mNoticeDetailDataEntity.getVoiceLength() : voiceLength));
        releaseData.setReceiverResult(mReceiverResult);
        if(mTotalCount > 0){
        	releaseData.setAttachList(mAttachList);
        }
        
        //为草稿存本地数据时需要单独处理
        releaseData.setId(mNoticeId);

        // A local recording is copied from its temp path, keyed by mNoticeId, into
        // VOICE_LOCAL_SAVE_PATH under a UUID name that keeps the extension, e.g. ".../x.amr"
        // becomes "<uuid>.amr".
        if(releaseData.getContentType() == NoticeContentTypeEnum.Voice.getValue()){
        	if(releaseData.isLocalVoiceNotice()){
        		String localVoiceFilePath = MediaRecordUtil.getVoiceFilePath(Configs.VOICE_LOCAL_TEMP_SAVE_PATH, mNoticeId);
	            String localVoiceSavedName = StringUtil.getUUID()+ localVoiceFilePath.substring(localVoiceFilePath.lastIndexOf("."));
	            int result = FileSizeUtil.saveFile(localVoiceFilePath, Configs.VOICE_LOCAL_SAVE_PATH + localVoiceSavedName);
	            // The temp recording is deleted only when saveFile returns 0.
	            if(result == 0){
	                File f = new File(localVoiceFilePath);
	                if(f.exists()){
	                    f.delete();
	                }
	            }
	            // Only the file name is stored, not the full path; deleteOldNoticeInfo rebuilds
	            // the path from VOICE_LOCAL_SAVE_PATH.
	            releaseData.setVoiceLocalUrl(localVoiceSavedName);
        	}else{
	        	releaseData.setVoiceUrl(mNoticeDetailDataEntity.getUrl());
        	}
        }
        
        // Each attachment is saved in its own try, so an exception on one is printed and the loop
        // moves on to the next.
        List<NoticeAttachEntity> attachList = releaseData.getAttachList();
		if (attachList != null && !attachList.isEmpty()) {
			// 存附件
			for(NoticeAttachEntity attach : attachList){
				try {
					String localTempFileName = null;
					try {						
	        			if (attach.getIsLocal() == BooleanEnum.True.getValue()) {
	        				String attachPath = attach.getLocalUrl();
	        				// Example: "/p/img.jpg" gives "<uuid>.jpg"; the copy keeps the
	        				// extension but not the original name.
	        				String localPhotoFileName = StringUtil.getUUID() + attachPath.substring(attachPath.lastIndexOf("."));
	        				localTempFileName = localPhotoFileName;
	        				// The target folder is created on demand before copying.
	        				File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH);
	        				if(!file.exists()){
	        					file.mkdirs();
	        				}
	        				FileSizeUtil.saveFile(attachPath, Configs.NOTICE_FILE_LOCAL_SAVE_PATH + localTempFileName);
	        			}                       
	        			NoticeAttachDao attachDao = new NoticeAttachDao(this);  
	        			NoticeAttachEntity attachEntity = new NoticeAttachEntity();
	        			attachEntity.setNoticeId(mNoticeId);
	        			attachEntity.setAttachName(attach.getAttachName());
	        			if (attach.getIsLocal() == BooleanEnum.True.getValue()) {
	        				// Local attachments store just the copied file name, which
	        				// deleteOldNoticeInfo joins with NOTICE_FILE_LOCAL_SAVE_PATH; remote
	        				// ones keep their URL.
	        				attachEntity.setLocalUrl(localTempFileName);
	        			}else{
	        				attachEntity.setUrl(attach.getUrl());
	        			}
	        			attachEntity.setAttachSize(attach.getAttachSize());
	        			attachEntity.setFileType(attach.getFileType());
	        			// This line calls getCurrentUser() directly with no null check, unlike the
	        			// author step above.
	        			attachEntity.setCreateUser(userManager.getCurrentUser().getUserId());
	        			attachEntity.setCreateTime(new Date());
	        			attachEntity.setIsLocal(attach.getIsLocal());
	        			attachDao.save(attachEntity);
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
				} finally {
					LoadingProgressDialog.cancelLoadingDialog();
				}
			}				
		}
		
        // 存接收者
        ChooseReceiverResultEntity receiverResult = releaseData.getReceiverResult();
        if (receiverResult != null) {
            // Org, team and user receivers are merged into one list, and each entity is stamped in
            // place with mNoticeId and the current user id before one saveList call.
            List<NoticeChooseReceiverEntity> mUserlist = new ArrayList<NoticeChooseReceiverEntity>();
            ArrayList<NoticeChooseReceiverEntity> orgLists = receiverResult.getReceiveOrgList();
            ArrayList<NoticeChooseReceiverEntity> teamLists = receiverResult.getReceiveTeamList();
            ArrayList<NoticeChooseReceiverEntity> userLists = receiverResult.getReceiveUserList();
            // 合并所有接收者
            if (orgLists != null && !orgLists.isEmpty()) {
                for (NoticeChooseReceiverEntity entity : orgLists) {
                    entity.setNoticeId(mNoticeId);
                    entity.setCreateUser(userManager.getCurrentUser().getUserId());
                    mUserlist.add(entity);
                }
            }
            if (teamLists != null && !teamLists.isEmpty()) {
                for (NoticeChooseReceiverEntity entity : teamLists) {
                    entity.setNoticeId(mNoticeId);
                    entity.setCreateUser(userManager.getCurrentUser().getUserId());
                    mUserlist.add(entity);
                }
            }
            if (userLists != null && !userLists.isEmpty()) {
                for (NoticeChooseReceiverEntity entity : userLists) {
                    entity.setNoticeId(mNoticeId);
                    entity.setCreateUser(userManager.getCurrentUser().getUserId());
                    mUserlist.add(entity);
                }
            }
            if(!mUserlist.isEmpty()){
                try {
                    NoticeUserDao userLogDao = new NoticeUserDao(this);
                    userLogDao.saveList(mUserlist);
                } catch (Exception e) {
                    // On failure the dialog is closed and the method returns before the notice row
                    // is written, so the activity stays open.
                    LoadingProgressDialog.cancelLoadingDialog();
                    e.printStackTrace();
                    Toast.makeText(WisdomApplication.getInstance(), "保存失败！", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        
        try {
            NoticeDao noticeDao = new NoticeDao(this);
            // id and resId both take mNoticeId; type UnReleased plus state Draft mark the row as a
            // local draft.
            NoticeEntity noticeEntity = new NoticeEntity();
            noticeEntity.setId(mNoticeId);
            noticeEntity.setResId(mNoticeId);
            noticeEntity.setType(NoticeTypeEnum.UnReleased.getValue());
            noticeEntity.setTitle(releaseData.getTitle());
            noticeEntity.setNeedSign(releaseData.getNeedSign());
            noticeEntity.setContentType(releaseData.getContentType());
            noticeEntity.setContent(releaseData.getNoticeContentTxt());
            noticeEntity.setVoiceLength(releaseData.getVoiceLength());
            // url holds the local voice file name for a local recording, or the remote voice URL
            // otherwise, and is set for text notices too.
            if (releaseData.isLocalVoiceNotice()) {
				noticeEntity.setUrl(releaseData.getVoiceLocalUrl());
			} else {
				noticeEntity.setUrl(releaseData.getVoiceUrl());
			}
            noticeEntity.setIsLocalVoice((releaseData.isLocalVoiceNotice() ? BooleanEnum.True : BooleanEnum.False).getValue());
            noticeEntity.setReleaseState(ReleaseStateEnum.Draft.getValue());
            if(user != null){
            	noticeEntity.setCreateUser(user.getUserId());
            }
            noticeEntity.setCreateTime(new Date());
            
            noticeDao.save(noticeEntity);
        } catch (Exception e) {
            LoadingProgressDialog.cancelLoadingDialog();
            e.printStackTrace();
            Toast.makeText(WisdomApplication.getInstance(), "保存失败！", Toast.LENGTH_LONG).show();
            return;
        }
        
        // The old draft is removed only after the new notice row has been saved.
        if(StringUtil.isNotEmpty(mOldNoticeId)){
        	deleteOldNoticeInfo(mOldNoticeId);
        }
        
        LoadingProgressDialog.cancelLoadingDialog();
        Toast.makeText(WisdomApplication.getInstance(), "保存成功！", Toast.LENGTH_LONG).show();
        Intent backIntent = new Intent();
        backIntent.putExtra("isBack", true);
        // isBack true tells the caller a draft was saved rather than sent.
        setResult(1204,backIntent);
        finish();
    }
    
    /**
     * Does nothing when no unreleased notice has this id; any exception is printed and swallowed,
     * skipping the steps after it.
     */
    private void deleteOldNoticeInfo(String id){
    	try {
            NoticeDao noticeDao = new NoticeDao(this);
            NoticeEntity notice = noticeDao.findUnReleasedNotice(id);
            if (notice != null) {                
                if (notice.getContentType() == NoticeContentTypeEnum.Voice.getValue()) {
                    String path = notice.getUrl();
                    // The stored url is a file name relative to VOICE_LOCAL_SAVE_PATH, matching
                    // the name saveLocalData writes.
                    File file = new File(Configs.VOICE_LOCAL_SAVE_PATH + path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                NoticeAttachDao attachDao = new NoticeAttachDao(this);
                List<NoticeAttachEntity> list = attachDao.findAttachListByNoticeId(id);
                if (list != null && !list.isEmpty()) {
                    for (NoticeAttachEntity entity : list) {
                        // Remote attachments have no local file to remove, but their rows still go
                        // with deleteAttachByNoticeId below.
                        if (entity.getIsLocal() != BooleanEnum.True.getValue()) {
                            continue;
                        }
                        File file = new File(Configs.NOTICE_FILE_LOCAL_SAVE_PATH + entity.getLocalUrl());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Attachment rows are only deleted when the lookup returned a non-empty list.
                    attachDao.deleteAttachByNoticeId(id);
                }
                NoticeUserDao noticeUserDao = new NoticeUserDao(this);
                // Receivers and then the notice row itself are deleted, in that order, after the
                // files.
                noticeUserDao.deleteReceiversByNoticeId(id);

                noticeDao.delete(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
