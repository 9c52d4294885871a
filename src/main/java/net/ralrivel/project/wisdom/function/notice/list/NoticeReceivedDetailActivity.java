/*
 * Shows one received notice. onCreate picks the notice id, clears its system notification, binds
 * the views and calls loadData. loadData sends two requests together: the detail request, whose
 * reply the handler turns into showDetail or a toast, and a request to the read endpoint, whose
 * reply the handler does not act on. showDetail chooses between text and voice content, hides the
 * attachment section when there are no attachments, and wires attachment clicks to openAttachment,
 * which opens either an image gallery or a file preview. onDestroy releases paused voice playback.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeContentTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.NoticeDetailDataEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.common.preview.PreviewFileActivity;
import net.ralrivel.project.wisdom.function.common.preview.PreviewImageActivity;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeReceivedDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.function.notice.voice.VoiceMediaPlayer;
import net.ralrivel.project.wisdom.function.notice.voice.VoicePlayListener;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.NotifationManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 收到的通知详情：标题、发布人、时间、地点、文字或语音内容和附件；打开时标记为已读。
 * 列表页传 "noticeId"，通知栏传 "resId"（及 "isNotification"）
 */
public class NoticeReceivedDetailActivity extends SubFragmentActivity {

	private TextView mTvTitle;
	private TextView mTvReleaseRealName;
	private TextView mTvReleaseDate;
	private TextView mTvLocation;
	private TextView mTvContent;
	private RelativeLayout mRlayVoice;
	private ImageView mIvVoice;
	private TextView mTvVoiceTime;
	private TextView mTvAttachmentNumSize;
	private RecyclerView mRvAttachment;

	private String mNoticeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutInflater().inflate(R.layout.activity_notice_received_detail, null), false, false);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		// The title text is formatted with the notice alias from appContext instead of a fixed
		// word.
		mTitle.setText(appContext.getNoticeString(R.string.notice_detail, appContext.getNoticeAlias()));

		mNoticeId = getIntent().getStringExtra("noticeId");
		// When both extras are present, "noticeId" wins. "resId" is read only when "noticeId" is
		// missing.
		if (mNoticeId == null) {
			mNoticeId = getIntent().getStringExtra("resId");
		}
		// Uses the same id as the requests, so this notice's notification is cleared even when the
		// page is opened from the list.
		NotifationManager.getInstance().cleanNotification(mNoticeId);

		initView();
		loadData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.activity_notice_received_detail_title);
		mTvReleaseRealName = (TextView) findViewById(R.id.activity_notice_received_detail_release_real_name);
		mTvReleaseDate = (TextView) findViewById(R.id.activity_notice_received_detail_release_date);
		mTvLocation = (TextView) findViewById(R.id.activity_notice_received_detail_location);
		mTvContent = (TextView) findViewById(R.id.activity_notice_received_detail_content);
		mRlayVoice = (RelativeLayout) findViewById(R.id.activity_notice_received_detail_voice_parent);
		mIvVoice = (ImageView) findViewById(R.id.activity_notice_received_detail_voice_img);
		mTvVoiceTime = (TextView) findViewById(R.id.activity_notice_received_detail_voice_time);
		mTvAttachmentNumSize = (TextView) findViewById(R.id.activity_notice_received_detail_attachment_num_size);
		mRvAttachment = (RecyclerView) findViewById(R.id.activity_notice_received_detail_attachment_rv);
		mRvAttachment.setLayoutManager(new LinearLayoutManager(this));
		// Nested scrolling is turned off so the attachment list does not scroll separately from
		// its parent.
		mRvAttachment.setNestedScrollingEnabled(false);
	}

	private void loadData() {
		// The dialog is shown before either request is sent; only the detail reply closes it.
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("noticeId", mNoticeId);
		params.put("userId", userManager.getCurrentUser().getUserId());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_DETAIL_URI, "2.0", params, handler, Vars.NOTICE_DETAIL_REQUEST, NoticeDetailDataEntity.class);

		Map<String, String> readParams = new HashMap<String, String>();
		readParams.put("noticeId", mNoticeId);
		readParams.put("userId", userManager.getCurrentUser().getUserId());
		// This request uses a request code that has no case in the handler's switch, so its reply,
		// success or failure, falls to default and is discarded.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_READ_URI, "1.0", readParams, handler, 589841, CommonEntity.class);
	}

	/**
	 * Created while the activity is constructed, so its replies are handled on that thread. arg1
	 * carries the request code, and arg2 is 0 on success with the parsed entity in obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.NOTICE_DETAIL_REQUEST:
				LoadingProgressDialog.cancelLoadingDialog();
				if (msg.arg2 != 0) {
					Toast.makeText(NoticeReceivedDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				} else {
					showDetail((NoticeDetailDataEntity) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	private void showDetail(NoticeDetailDataEntity entity) {
		mTvTitle.setText(entity.getTitle());
		mTvReleaseRealName.setText(entity.getAuthor());
		// Without a creation time the date view is left as it is.
		if (entity.getCreateTime() != null) {
			mTvReleaseDate.setText(DateUtils.getYMDHMForDayOfWeek(entity.getCreateTime()));
		}
		String location = entity.getLocation();
		mTvLocation.setText(StringUtil.isNotEmpty(location) ? location : "");
		// An empty location hides its row entirely instead of leaving a blank line.
		mTvLocation.setVisibility(StringUtil.isNotEmpty(location) ? View.VISIBLE : View.GONE);

		// Any content type other than Text is treated as voice.
		if (entity.getContentType() == NoticeContentTypeEnum.Text.getValue()) {
			mTvContent.setVisibility(View.VISIBLE);
			mRlayVoice.setVisibility(View.GONE);
			mTvContent.setText(entity.getContent());
		} else {
			mTvContent.setVisibility(View.GONE);
			mRlayVoice.setVisibility(View.VISIBLE);
			// The voice address is the root URL from getCurrentSfsRootHttpUrl joined with the
			// notice's relative url. The listener also receives the save path, the voice length
			// and the icon to update.
			mRlayVoice.setOnClickListener(new VoicePlayListener(this, Configs.VOICE_DOWNLOAD_SAVE_PATH,
					HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getUrl(), entity.getVoiceLength(), mIvVoice));
			// Example: a voice length of 12 shows as 12".
			mTvVoiceTime.setText(entity.getVoiceLength() + "\"");
		}

		final List<NoticeAttachEntity> attachList = entity.getAttachList();
		// With no attachments, both the count header and the list are hidden and the method
		// returns early.
		if (attachList == null || attachList.isEmpty()) {
			mTvAttachmentNumSize.setVisibility(View.GONE);
			mRvAttachment.setVisibility(View.GONE);
			return;
		}
		mTvAttachmentNumSize.setVisibility(View.VISIBLE);
		// The count shown comes from getAttachCount on the entity, not from the size of
		// attachList.
		mTvAttachmentNumSize.setText(String.format(getResources().getString(R.string.notice_released_detail_attachment_num), entity.getAttachCount()));
		mRvAttachment.setVisibility(View.VISIBLE);
		mRvAttachment.setAdapter(new NoticeReceivedDetailAttachmentListAdapter(this, attachList,
				new NoticeReceivedDetailAttachmentListAdapter.OnItemClickListener() {
					@Override
					public void OnItemClick(int position) {
						// attachList is final so this callback can capture it; position indexes
						// into that same list.
						openAttachment(attachList, attachList.get(position));
					}
				}));
	}

	/**
	 * 图片附件进入图片预览（可左右切换本通知的所有图片），其他附件进入文件预览
	 */
	private void openAttachment(List<NoticeAttachEntity> attachList, NoticeAttachEntity entity) {
		// The file type is derived from the attachment URL. Only Jpg, Jpeg and Png count as
		// images.
		int fileType = getFileType(entity.getUrl());
		if (isImage(fileType)) {
			// The gallery holds every image attachment in list order. Example: with a.pdf, b.png
			// and c.jpg, clicking c.jpg gives imageList [b.png, c.jpg] and index 1.
			ArrayList<String> imageList = new ArrayList<String>();
			for (NoticeAttachEntity attachEntity : attachList) {
				if (isImage(getFileType(attachEntity.getUrl()))) {
					imageList.add(attachEntity.getUrl());
				}
			}
			Intent intent = new Intent(this, PreviewImageActivity.class);
			intent.putExtra("imageList", imageList);
			// indexOf returns the first equal URL, so duplicate URLs open at their first
			// occurrence.
			intent.putExtra("index", imageList.indexOf(entity.getUrl()));
			intent.putExtra("showTitle", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, PreviewFileActivity.class);
			intent.putExtra("fileType", fileType);
			intent.putExtra("fileName", entity.getAttachName());
			intent.putExtra("fileUrl", entity.getUrl());
			startActivity(intent);
		}
	}

	private boolean isImage(int fileType) {
		return fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue()
				|| fileType == FileTypeEnum.Png.getValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and passes this activity so the voice player can release its
		// paused resources.
		VoiceMediaPlayer.releasePausedMediaResources(this);
	}
}
