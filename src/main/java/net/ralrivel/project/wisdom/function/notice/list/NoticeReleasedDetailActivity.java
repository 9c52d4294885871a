/*
 * Shows the detail of a notice the current user has released. Each resume posts the notice id and
 * user id to the detail endpoint, and the Handler fills the screen from the returned entity:
 * title, author, date, optional location, either text or a playable voice clip, sign or read
 * counts, and an attachment grid. mEntity and mNeedSign are filled only by that Handler and are
 * read later by onClick, for forwarding and for opening the sign/read list. Attachment taps open
 * an image or file preview, and paused voice playback is released in onDestroy.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeCmdTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * Acts as its own click listener for the header button, the sign/read row and the attachment
 * count.
 */
public class NoticeReleasedDetailActivity extends SubFragmentActivity implements View.OnClickListener{

	private TextView mTvReleaseRealName;
	private TextView mTvReleaseDate;
	private TextView mTvLocation;
	private TextView mTvAttachmentNum;
	private TextView mTvAttachmentNumSize;
	private TextView mTvContent;
	
	private GridView mGvAttachment;
	private TextView mTvTitle;
	
	private NoticeDetailAttachmentListAdapter mAttachmentAdapter;
	/**
	 * Null until the first successful detail response, and replaced on each later one.
	 */
	private NoticeDetailDataEntity mEntity;
	
	private ImageView mIvVoice;
	private RelativeLayout mRlayVoice;
	private TextView mTvVoiceTime;
	/**
	 * Copied from the last response, so it is 0 until the detail first arrives.
	 */
	private int mNeedSign;
	private ScrollView mSvContainer;
	private LinearLayout mLlayAttachment;
	
	/**
	 * Notice id from the launching intent; it is sent with the detail request and passed on to the
	 * sign/read list.
	 */
	private String mResId;
	
	private LinearLayout mLlaySign;
	private TextView mTvSignReadTxt;
	private TextView mTvUnSignReadTxt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.activity_notice_released_detail, null);
		setContentView(view, false, false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		// The right header button becomes the forward action, and its clicks go to this activity's
		// onClick.
		mRightBtn.setText("转发");
		mRightBtn.setOnClickListener(this);
		mTitle.setText(appContext.getNoticeString(R.string.notice_detail, appContext.getNoticeAlias()));
		mResId = this.getIntent().getStringExtra("resId");
		// Notification keys are the notice id followed by the command value, so both the read and
		// the sign notifications for this notice are cleared when it opens. If the "resId" extra
		// is absent, mResId is null and the keys start with "null".
		NotifationManager.getInstance().cleanNotification(mResId + NoticeCmdTypeEnum.Read.getValue());
		NotifationManager.getInstance().cleanNotification(mResId + NoticeCmdTypeEnum.Sign.getValue());
		
		initView();
		
	}
	
	private void initView(){
		mSvContainer = (ScrollView) findViewById(R.id.activity_notice_released_detail_container_sv);
		mTvTitle = (TextView) findViewById(R.id.activity_notice_released_detail_title);
		mTvAttachmentNum = (TextView) findViewById(R.id.activity_notice_released_detail_attachment_num);
		mTvAttachmentNum.setOnClickListener(this);
		mTvReleaseRealName = (TextView) findViewById(R.id.activity_notice_released_detail_release_real_name);
		mTvReleaseDate = (TextView) findViewById(R.id.activity_notice_released_detail_release_date);
		mTvLocation = (TextView) findViewById(R.id.activity_notice_released_detail_location);
		mLlayAttachment = (LinearLayout) findViewById(R.id.activity_notice_released_detail_attachment_llay);
		mLlayAttachment.setOnClickListener(this);
		mTvAttachmentNumSize = (TextView) findViewById(R.id.activity_notice_released_detail_attachment_num_size);
		mGvAttachment = (GridView) findViewById(R.id.activity_notice_released_detail_attachment_gv);
		
		mTvContent = (TextView) findViewById(R.id.activity_notice_released_detail_content);
		mRlayVoice = (RelativeLayout) findViewById(R.id.activity_notice_released_detail_voice_parent);
		mIvVoice = (ImageView) findViewById(R.id.activity_notice_released_detail_voice_img);
		mTvVoiceTime = (TextView) findViewById(R.id.activity_notice_released_detail_voice_time);
		mLlaySign = (LinearLayout) findViewById(R.id.activity_notice_released_detail_sign_parent);
		mLlaySign.setOnClickListener(this);
		
		mTvSignReadTxt = (TextView) findViewById(R.id.activity_notice_released_detail_sign_read_txt);
		mTvUnSignReadTxt = (TextView) findViewById(R.id.activity_notice_released_detail_un_sign_read_txt);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The dialog opened here is closed at the start of handleMessage, whatever the outcome.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params  = new HashMap<String, String>();
		params.put("noticeId", mResId);
		params.put("userId", userManager.getCurrentUser().getUserId());
		// The detail is fetched on every resume, so counts refresh when returning from the
		// sign/read list. The tag Vars.NOTICE_DETAIL_REQUEST comes back as msg.arg1 and must match the case in the
		// handler.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DETAIL_URI, "2.0", params, handler, Vars.NOTICE_DETAIL_REQUEST, NoticeDetailDataEntity.class);
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cancelled before the switch, so a message with any arg1 value closes the dialog.
			LoadingProgressDialog.cancelLoadingDialog();	
			switch(msg.arg1){
			case Vars.NOTICE_DETAIL_REQUEST:
				// A non-zero arg2 means the request failed and obj holds the error text; zero
				// means obj is the parsed NoticeDetailDataEntity.
				if(msg.arg2 != 0){
					String errMsg = (String) msg.obj;
					Toast.makeText(NoticeReleasedDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
				}else{
					// Any exception while filling the views is only printed, so the screen can be
					// left partly updated.
					try{
						mEntity = (NoticeDetailDataEntity) msg.obj;
						
						final List<NoticeAttachEntity> attachList = mEntity.getAttachList();
						mTvTitle.setText(mEntity.getTitle());
						mTvReleaseRealName.setText(mEntity.getAuthor());
						mTvReleaseDate.setText(DateUtils.getYMDHMForDayOfWeek(mEntity.getCreateTime()));
						String location = mEntity.getLocation();
						// An empty location clears the text and hides the view, so an old value
						// never shows.
						mTvLocation.setText(StringUtil.isNotEmpty(location) ? location : "");
						mTvLocation.setVisibility(StringUtil.isNotEmpty(location) ? View.VISIBLE : View.GONE);
						mTvAttachmentNumSize.setText(String.format(getResources().getString(R.string.notice_released_detail_attachment_num), mEntity.getAttachCount()));
					    // Only the Text content type shows the text view; any other value is
					    // treated as a voice notice.
					    if(mEntity.getContentType() == NoticeContentTypeEnum.Text.getValue()){
							mTvContent.setVisibility(View.VISIBLE);
							mRlayVoice.setVisibility(View.GONE);
							mTvContent.setText(mEntity.getContent());
					    }else{
							mTvContent.setVisibility(View.GONE);
							mRlayVoice.setVisibility(View.VISIBLE);
							// The playback URL is the current SFS root URL joined with the
							// notice's relative url, and the saved voice length goes along with
							// it.
							mRlayVoice.setOnClickListener(new VoicePlayListener(NoticeReleasedDetailActivity.this, 
									Configs.VOICE_DOWNLOAD_SAVE_PATH, 
									HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()+mEntity.getUrl(),mEntity.getVoiceLength(),mIvVoice));
							// The length is shown with a trailing double quote, e.g. 15 displays
							// as 15".
							mTvVoiceTime.setText(String.valueOf(mEntity.getVoiceLength())+"\"");
					    }
					    
					    mNeedSign = mEntity.getNeedSign();
					    // Counts come from the send total: with signing required, sendNum 30 and
					    // signNum 12 show 12 signed and 18 unsigned; otherwise readNum is used the
					    // same way.
					    if(mNeedSign == BooleanEnum.True.getValue()){
					    	mTvSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_sign), mEntity.getSignNum()));
					    	mTvUnSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_unsign), mEntity.getSendNum() - mEntity.getSignNum()));
					    }else{
					    	mTvSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_read), mEntity.getReadNum()));
					    	mTvUnSignReadTxt.setText(String.format(getResources().getString(R.string.notice_sign_read_unread), mEntity.getSendNum() - mEntity.getReadNum()));
					    }
					    
					    // Visibility follows attachCount, while the grid is built only when
					    // attachList is non-empty, so a positive count with an empty list shows
					    // the section without setting a new adapter.
					    if(mEntity.getAttachCount() == 0){
					    	mLlayAttachment.setVisibility(View.GONE);
					    	mTvAttachmentNum.setVisibility(View.GONE);
					    }else{
					    	mLlayAttachment.setVisibility(View.VISIBLE);
					    	mLlayAttachment.setOnClickListener(NoticeReleasedDetailActivity.this);
					    	mTvAttachmentNum.setVisibility(View.VISIBLE);
					    	mTvAttachmentNum.setText(String.valueOf(mEntity.getAttachCount()));
							if(attachList != null && !attachList.isEmpty()){
								// A new adapter is built on every successful response, replacing
								// the one from an earlier resume.
								mAttachmentAdapter = new NoticeDetailAttachmentListAdapter(NoticeReleasedDetailActivity.this, attachList);
								mAttachmentAdapter.setOnItemClickListener(new NoticeDetailAttachmentListAdapter.OnItemClickListener() {
									
									@Override
									public void onItemClick(int position) {
										// Position indexes this response's attachList, captured as
										// a final local.
										NoticeAttachEntity entity = attachList.get(position);
										int fileType = getFileType(entity.getUrl());
										// Jpg, Jpeg and Png attachments open the image previewer;
										// every other type goes to the file previewer.
										if(fileType == FileTypeEnum.Jpg.getValue() || 
												fileType == FileTypeEnum.Jpeg.getValue() ||
												fileType == FileTypeEnum.Png.getValue()){
											// The previewer gets only the image attachments, and
											// the index of the tapped one among them. For
											// attachments [a.pdf, b.jpg, c.png], tapping c.png
											// gives imageList [b.jpg, c.png] and index 1. indexOf
											// returns the first match, so duplicate URLs resolve
											// to the first copy.
											ArrayList<String> imageList = new ArrayList<String>();
											for(NoticeAttachEntity attachEntity : attachList){
												int imageType = getFileType(attachEntity.getUrl());
												if(imageType == FileTypeEnum.Jpg.getValue() || 
														imageType == FileTypeEnum.Jpeg.getValue() ||
														imageType == FileTypeEnum.Png.getValue()){
													imageList.add(attachEntity.getUrl());
												}
											}
											Intent intent = new Intent(NoticeReleasedDetailActivity.this, PreviewImageActivity.class);
											intent.putExtra("imageList", imageList);
											intent.putExtra("index", imageList.indexOf(entity.getUrl()));
											intent.putExtra("showTitle", true);
											startActivity(intent);
										}else{
											// Non-image files are passed by type, display name and
											// URL.
											Intent intent = new Intent(NoticeReleasedDetailActivity.this, PreviewFileActivity.class);
											intent.putExtra("fileType", fileType);
											intent.putExtra("fileName", entity.getAttachName());
											intent.putExtra("fileUrl", entity.getUrl());
											startActivity(intent);
										}
									}
								});
								mGvAttachment.setAdapter(mAttachmentAdapter);
							}
					    }
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.base_header_right_btn:
			Intent intent = new Intent(this, NoticeReleaseActivity.class);
			// mEntity is passed as it stands, so a tap before the detail has loaded sends null.
			intent.putExtra("notice", mEntity);
			intent.putExtra("comTarget", ReleasedNoticeTargetEnum.Forward.getValue());//将详情转成转发
			startActivity(intent);
			break;
		case R.id.activity_notice_released_detail_sign_parent:
			// The list screen gets the sign flag and the notice id, so it can choose sign or read
			// counts for the same notice.
			Intent intent1 = new Intent(this, NoticeSignReadActivity.class);
			intent1.putExtra("needSign", mNeedSign);
			intent1.putExtra("resId", mResId);
			startActivity(intent1);
			break;
		case R.id.activity_notice_released_detail_attachment_num:
			// Posting to the ScrollView defers the measurement until the pending layout has run,
			// so the grid position and the container height are current.
			mSvContainer.post(new Runnable() {
                @Override
                public void run() {
                	int[] xy = new int[2];
                	mGvAttachment.getLocationOnScreen(xy);
                	int y = xy[1];
                	// The grid's on-screen top minus the container height gives the scroll offset,
                	// clamped at zero. For example, a grid top of 1500 with a height of 1100
                	// scrolls to 400, while a grid top of 800 gives -300 and stays at 0.
                	int scroll = y - mSvContainer.getMeasuredHeight();
                	if(scroll < 0){
                		scroll = 0;
                	}
                    mSvContainer.smoothScrollTo(0, scroll);
                }
			});
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases any voice playback left paused by this screen so the media player does not
		// outlive it.
		VoiceMediaPlayer.releasePausedMediaResources(this);
	}
}
