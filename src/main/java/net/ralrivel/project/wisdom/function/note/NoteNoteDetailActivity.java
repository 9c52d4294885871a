/*
 * Loads one note by the noteId intent extra and shows its author, avatar, creation time, course
 * location path, content and an optional time point. The request is sent from onStart, so the note
 * is fetched again each time the activity starts, for example after coming back from the editor.
 * The reply reaches mHandler, which passes the parsed StudyNoteItemEntity to initData. initData
 * fills the views and, when the current user owns the note, makes the title bar's right button
 * open NoteEditorNoteActivity for that note.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.common.NoteDateTimeUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 摘要笔记详情界面
 *
 */
public class NoteNoteDetailActivity extends SubFragmentActivity {
	/**
	 * 创建者头像
	 */
	private RoundedImageView mCreaterImg;
	/**
	 * 创建者姓名
	 */
	private TextView mCreaterName;
	/**
	 * 笔记创建时间
	 */
	private TextView mNoteCreatTime;
	/**
	 * 笔记所在路径
	 */
	private TextView mNotePath;
	/**
	 * 笔记内容
	 */
	private TextView mNoteContent;
	/**
	 * 时间所属父控件
	 */
	private RelativeLayout mRlParentTime;
	/**
	 * 时间控件
	 */
	private TextView mTime;
	/**
	 * 解析后台返回的数据
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only tag Vars.STUDYNOTE_GET_REQUEST, sent by getNoteData, is rendered. On a non-zero arg2, or any
			// exception while rendering, msg.obj is shown as text in a toast; the loading dialog
			// is closed in every case.
			try {
				if (msg.arg2 == 0) {
					if (msg.arg1 == Vars.STUDYNOTE_GET_REQUEST) {
						StudyNoteItemEntity detailEntity = (StudyNoteItemEntity) msg.obj;
						initData(detailEntity);
					}
				} else {
					Toast.makeText(NoteNoteDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

				Toast.makeText(NoteNoteDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
			LoadingProgressDialog.cancelLoadingDialog();
		}
	};
	/**
	 * 笔记id
	 */
	private String noteId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_note_detail);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		initView();
		// 设置界面标题
		setHeaderTitle(getResources().getString(R.string.note_detail_title));
	}
	@Override
	protected void onStart() {
		super.onStart();
		getNoteData();
	}

	/**
	 * 获取该笔记界面信息
	 */
	private void getNoteData() {
		Intent intent = getIntent();
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		// The id is read from the intent on every fetch. If the extra is missing, the params map
		// holds null for noteId.
		params.put("noteId", intent.getStringExtra("noteId"));
		WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_GET_URI, "1.0", params, mHandler,
				Vars.STUDYNOTE_GET_REQUEST, StudyNoteItemEntity.class);
	}

	/**
	 * 标题栏处理
	 */
	private void initTitleBar(boolean visible) {
		// Only the true case touches the right button. With false, its text, color and listener
		// are left as they were.
		if (visible) {
			getRightBtn().setText(getResources().getString(R.string.note_detail_write));
			getRightBtn().setTextColor(getResources().getColor(R.color.blue_1B9EFC));
			getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NoteNoteDetailActivity.this, NoteEditorNoteActivity.class);
					// noteId here is the id from the loaded entity, set at the end of initData,
					// not the intent extra.
					intent.putExtra("noteId", noteId);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 布局初始化
	 */
	private void initView() {
		mCreaterImg = (RoundedImageView) findViewById(R.id.iv_note_note_detail_head_img);
		mCreaterName = (TextView) findViewById(R.id.tv_note_note_detail_creater);
		mNoteCreatTime = (TextView) findViewById(R.id.tv_note_note_detail_creat_time);
		mNotePath = (TextView) findViewById(R.id.tv_note_note_detail_path);
		mNoteContent = (TextView) findViewById(R.id.iv_note_note_detail_content);
		mRlParentTime = (RelativeLayout) findViewById(R.id.rl_note_note_detail_time);
		mTime = (TextView) findViewById(R.id.tv_note_note_detail_time);
	}
	private void initData(final StudyNoteItemEntity detailEntity) {
		if (StringUtil.isNotEmpty(detailEntity.getImagePath())) {
		    String url=detailEntity.getImagePath();
		    // The URL is stored as the view's tag so the callback can check that the drawable
		    // still belongs to this view.
		    mCreaterImg.setTag(url);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, mCreaterImg, getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {
                // 图片加载完成后回调，地址与控件标记一致时才显示
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                        imageView.setImageDrawable(imageDrawable);
                    } else {
                        // A null drawable, or a URL that no longer matches the tag, falls back to
                        // the default avatar.
                        imageView.setImageResource(R.mipmap.default_avatar_blue);
                    }
                }
            });
		} else {
			mCreaterImg.setImageResource(R.mipmap.default_avatar_blue);
		}
		mCreaterName.setText(detailEntity.getRealName());
		mNoteCreatTime.setText(detailEntity.getCreateTime());
		// The path uses the longest prefix present: chapter, then chapter/section, then
		// chapter/section/subsection, each later check overwriting the earlier one. A section
		// without a chapter is ignored. The activity name is added last, or used alone when no
		// chapter was set. For example, chapter "Ch1", no section and activity "Quiz" gives
		// "Ch1/Quiz".
		String path = null;
		if (detailEntity.getCourseTopicPathData() != null) {
			if (detailEntity.getCourseTopicPathData().getChapterName() != null) {
				path = detailEntity.getCourseTopicPathData().getChapterName();
			}
			if (detailEntity.getCourseTopicPathData().getChapterName() != null
					&& detailEntity.getCourseTopicPathData().getSectionName() != null) {
				path = detailEntity.getCourseTopicPathData().getChapterName() + "/"
						+ detailEntity.getCourseTopicPathData().getSectionName();
			}
			if (detailEntity.getCourseTopicPathData().getChapterName() != null
					&& detailEntity.getCourseTopicPathData().getSectionName() != null
					&& detailEntity.getCourseTopicPathData().getSubsectionName() != null) {
				path = detailEntity.getCourseTopicPathData().getChapterName() + "/"
						+ detailEntity.getCourseTopicPathData().getSectionName() + "/"
						+ detailEntity.getCourseTopicPathData().getSubsectionName();
			}
			if (detailEntity.getCourseActivityName() != null) {
				path = path == null ? detailEntity.getCourseActivityName()
						: path + "/" + detailEntity.getCourseActivityName();
			}
			// The path row shows whenever topic path data exists, even when no name was present
			// and path stays null.
			mNotePath.setVisibility(View.VISIBLE);
			mNotePath.setText(path);
		} else {
			mNotePath.setVisibility(View.GONE);
		}

		mNoteContent.setText(detailEntity.getContent());
		// Only an anchorFlag of exactly 1 shows the time row. The anchor value is formatted by
		// NoteDateTimeUtils.secToTime.
		if (detailEntity.getAnchorFlag() == 1) {
			mRlParentTime.setVisibility(View.VISIBLE);
			mTime.setText(NoteDateTimeUtils.secToTime(detailEntity.getAnchor()));
		} else {
			mRlParentTime.setVisibility(View.GONE);
		}
		noteId = detailEntity.getId();

		// equals is called on the current user's id, so a null owner id on the note gives false
		// and the edit button is not set up.
		if (UserManager.getInstance().getCurrentUser().getUserId().equals(detailEntity.getUserId())) {
			initTitleBar(true);
		} else {
			initTitleBar(false);
		}
	}
}
