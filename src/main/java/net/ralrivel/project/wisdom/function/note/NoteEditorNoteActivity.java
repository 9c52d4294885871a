/*
 * Creates a new study note or edits an existing one, depending on whether the starting intent
 * carries a noteId. In edit mode the note is fetched first, and initData fills in the text, the
 * sharing toggle and the time anchor. In create mode the classroom and course ids from the intent
 * are kept for the save request, and an optional time anchor is offered. The save button sends an
 * update or a save request, and mHandler reports the result: it re-enables the button on failure
 * and finishes the activity on success. isCheck and noteTime carry the sharing choice and the
 * anchor from the listeners to the request builders.
 */
package net.ralrivel.project.wisdom.function.note;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.StudyNoteItemEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.note.common.NoteDateTimeUtils;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 新建和编辑笔记所在的activity
 */
public class NoteEditorNoteActivity extends SubFragmentActivity {

    private EditText mNoteContent;
    private TextView mNoteNumber;
    private CheckBox mIsAddTime;
    private TextView mNowTime;
    private ImageView mIvNoteEditorNoteShare;
    private Button mSaveNote;
    /**
     * An inverted sharing flag. true means not shared and is sent as shared=2, and false means
     * shared and is sent as shared=1.
     */
    boolean isCheck = true;
    /**
     * Set from whether a noteId extra exists, and it makes save call updateNote instead of
     * creatNote.
     */
    private boolean isEditor = false;
    private String noteId = "";
    private String classRoomId = "";
    private String termId = "";
    private String courseId = "";
    /**
     * The anchor value, passed to NoteDateTimeUtils.secToTime for display, or "-1" for no anchor,
     * which creatNote turns into anchorFlag 2.
     */
    private String noteTime = "";
    private String courseVersionId = "";
    private String courseTopicCode = "";
    private String courseActivityId = "";
    private RelativeLayout mTimeParentLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_editor_note);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        initView();
        initOnClick();
        // Runs last because it writes to views found by initView and may call setChecked, whose
        // effect depends on the listener added in initOnClick.
        isShowNewOrEditor();
    }

    /**
     * Copies each context extra only when it is present, so absent ones stay as empty strings in
     * the create request.
     */
    private void isShowNewOrEditor() {
        Intent intent = getIntent();
        if (intent.getStringExtra("classroomId") != null) {
            classRoomId = intent.getStringExtra("classroomId");
        }
        if (intent.getStringExtra("termId") != null) {
            termId = intent.getStringExtra("termId");
        }
        if (intent.getStringExtra("courseId") != null) {
            courseId = intent.getStringExtra("courseId");
        }
        if (intent.getStringExtra("noteTime") != null) {
            noteTime = intent.getStringExtra("noteTime");
        }
        if (intent.getStringExtra("courseVersionId") != null) {
            courseVersionId = intent.getStringExtra("courseVersionId");
        }
        if (intent.getStringExtra("courseTopicCode") != null) {
            courseTopicCode = intent.getStringExtra("courseTopicCode");
        }
        if (intent.getStringExtra("courseActivityId") != null) {
            courseActivityId = intent.getStringExtra("courseActivityId");
        }
        // Any noteId extra, even an empty one, switches the screen to edit mode.
        noteId = intent.getStringExtra("noteId");
        if (noteId == null) {
            isEditor = false;
        } else {
            isEditor = true;
        }
        if (isEditor == true) {
            getNoteData();
        } else {
            setHeaderTitle(getResources().getString(R.string.note_creat_title));
            // A missing or "-1" noteTime hides the time row and sends no anchor, and any other
            // value offers the anchor.
            // Unchecked means the anchor is attached (see the checkbox listener). setChecked only
            // notifies the listener when the state changes, so the time label is filled here only
            // if the box was checked beforehand.
            if (getIntent().getStringExtra("noteTime") != null
                    && !"-1".equals(getIntent().getStringExtra("noteTime"))) {
                mTimeParentLayout.setVisibility(View.VISIBLE);
                mIsAddTime.setChecked(false);
                mIsAddTime.setButtonDrawable(R.drawable.selector_note_stationary_point_cb_gray);
            } else {
                // Sets noteTime to "-1" whether it was "" or "-1", so creatNote sends anchorFlag
                // 2.
                mTimeParentLayout.setVisibility(View.GONE);
                noteTime = "-1";
            }
        }
    }

    /**
     * Codes: Vars.STUDYNOTE_GET_REQUEST means the note was fetched, Vars.STUDYNOTE_UPDATE_REQUEST means an update was saved, Vars.STUDYNOTE_SAVE_REQUEST means a
     * new note was saved. Saving disables the save button. Every failure path re-enables it, and
     * success closes the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Only this branch handles success. The error branch and the catch both show
                // msg.obj as text and make save clickable again.
                if (msg.arg2 == 0) {
                    {
                        switch (msg.arg1) {
                            case Vars.STUDYNOTE_GET_REQUEST:
                                // The cast holds because getNoteData registered
                                // StudyNoteItemEntity for this request code.
                                StudyNoteItemEntity mResponseModel = (StudyNoteItemEntity) msg.obj;
                                initData(mResponseModel);
                                break;

                            case Vars.STUDYNOTE_UPDATE_REQUEST:
                                Toast.makeText(NoteEditorNoteActivity.this,
                                        getResources().getString(R.string.note_write_success), Toast.LENGTH_SHORT)
                                        .show();
                                mSaveNote.setClickable(true);
                                finish();
                                break;

                            case Vars.STUDYNOTE_SAVE_REQUEST:
                                Toast.makeText(NoteEditorNoteActivity.this,
                                        getResources().getString(R.string.note_creat_success), Toast
                                                .LENGTH_SHORT).show();
                                mSaveNote.setClickable(true);
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    Toast.makeText(NoteEditorNoteActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    mSaveNote.setClickable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(NoteEditorNoteActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                mSaveNote.setClickable(true);
            }
            LoadingProgressDialog.cancelLoadingDialog();
        }
    };

    /**
     * Fetches the note being edited, and the reply reaches initData through mHandler.
     */
    private void getNoteData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("noteId", noteId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_GET_URI, "1.0", textParams, mHandler,
                Vars.STUDYNOTE_GET_REQUEST, StudyNoteItemEntity.class);
    }

    /**
     * Fills the form from a fetched note and switches the header to the edit title. shared 1 turns
     * the toggle on (isCheck false), and any other value turns it off. anchorFlag 1 shows the time
     * row checked and disabled with the stored anchor. Since updateNote sends no anchor, the
     * anchor cannot be changed here.
     */
    private void initData(StudyNoteItemEntity item) {
        setHeaderTitle(getResources().getString(R.string.note_write_title));
        mNoteContent.setText(item.getContent());
        // Places the cursor after the loaded text.
        mNoteContent.setSelection(item.getContent().length());
        if (item.getShared() == 1) {
            mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_on);
            isCheck = false;
        } else {
            mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_off);
            isCheck = true;
        }
        if (item.getAnchorFlag() == 1) {
            mTimeParentLayout.setVisibility(View.VISIBLE);
            mIsAddTime.setChecked(true);
            mIsAddTime.setEnabled(false);
            mIsAddTime.setButtonDrawable(R.drawable.selector_note_stationary_point_cb);
            // Comes after setChecked, so the stored anchor time replaces whatever the checkbox
            // listener wrote if the check state changed.
            mNowTime.setText(NoteDateTimeUtils.secToTime(item.getAnchor()));
        } else {
            mTimeParentLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mNoteContent = (EditText) this.findViewById(R.id.et_note_editor_note_content);
        mNoteNumber = (TextView) this.findViewById(R.id.tv_note_editor_note_number);
        mIsAddTime = (CheckBox) this.findViewById(R.id.cb_note_editor_note_add_time);
        mNowTime = (TextView) this.findViewById(R.id.tv_note_editor_note_time);
        mIvNoteEditorNoteShare = (ImageView) this.findViewById(R.id.iv_note_editor_note_share);
        mSaveNote = (Button) this.findViewById(R.id.btn_note_editor_note_save);
        mTimeParentLayout = (RelativeLayout) this.findViewById(R.id.rl_editor_note_layout);
    }

    private void initOnClick() {
        mSaveNote.setOnClickListener(this);
        mIvNoteEditorNoteShare.setOnClickListener(this);
        mNoteContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits content to 200 characters. Longer text is cut back with setText, which
                // calls this watcher again with 200 characters. That second call takes the else
                // branch, so the counter reads 200/200 and focus returns. Example: pasting up to
                // 230 characters keeps only the first 200.
                if (s.toString().length() > 200) {
                    mNoteContent.setFocusable(false);
                    mNoteContent.setFocusableInTouchMode(false);
                    mNoteNumber.setText("200/200");
                    mNoteContent.setText(s.subSequence(0, 200));
                } else {
                    mNoteNumber.setText(String.valueOf(s.toString().length() + "/200"));

                    mNoteContent.setFocusableInTouchMode(true);
                    mNoteContent.setFocusable(true);
                    mNoteContent.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Unchecked attaches the anchor: noteTime is read again from the intent and shown in blue.
        // Checked shows 00:00 in gray and sets noteTime to "-1", which creatNote sends as no
        // anchor.
        mIsAddTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    noteTime = getIntent().getStringExtra("noteTime");
                    mNowTime.setText(NoteDateTimeUtils.secToTime(Integer.valueOf(noteTime)));
                    mNowTime.setTextColor(getResources().getColor(R.color.blue_1B9EFC));

                } else {
                    mNowTime.setText("00:00");
                    mNowTime.setTextColor(getResources().getColor(R.color.gray_CDCDCD));
                    noteTime = "-1";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.btn_note_editor_note_save:
                // Empty content only shows a toast. Otherwise the request is sent, and the button
                // stays unclickable until mHandler gets a reply, so a second save cannot start
                // while one is pending.
                if ("".equals(mNoteContent.getText().toString()) || mNoteContent.getText().toString() == null) {
                    Toast.makeText(NoteEditorNoteActivity.this,
                            getResources().getString(R.string.note_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    LoadingProgressDialog.showLoadingProgressDialog(this);
                    if (isEditor) {
                        updateNote();
                    } else {
                        creatNote();
                    }
                    mSaveNote.setClickable(false);
                }
                break;
            case R.id.iv_note_editor_note_share:
                // Flips the sharing choice and its icon. The value is sent only on save.
                if (isCheck) {
                    mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_on);
                    isCheck = false;
                } else {
                    mIvNoteEditorNoteShare.setImageResource(R.mipmap.toggle_button_off);
                    isCheck = true;
                }
                break;
        }
    }

    /**
     * Sends the user id, note id, content and sharing flag. The anchor is not part of an update.
     */
    private void updateNote() {
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        textParams.put("noteId", noteId);
        textParams.put("content", mNoteContent.getText().toString());
        if (isCheck == false) {
            textParams.put("shared", String.valueOf(1));
        } else {
            textParams.put("shared", String.valueOf(2));
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_UPDATE_URI, "1.0", textParams,
                mHandler, Vars.STUDYNOTE_UPDATE_REQUEST, CommonEntity.class);
    }

    /**
     * Sends the context ids from the intent, the content and the sharing flag. The anchor goes as
     * anchorFlag 1 with noteTime, or as anchorFlag 2 with anchor 0 when noteTime is "-1". Example:
     * noteTime "95" gives anchorFlag 1 and anchor 95.
     */
    private void creatNote() {
        Map<String, String> textParams = new HashMap<String, String>();
        textParams.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        textParams.put("classroomId", classRoomId);
        textParams.put("termId", termId);
        textParams.put("courseId", courseId);
        textParams.put("courseVersionId", courseVersionId);
        textParams.put("courseTopicCode", courseTopicCode);
        textParams.put("courseActivityId", courseActivityId);
        textParams.put("content", mNoteContent.getText().toString());
        if (isCheck == false) {
            textParams.put("shared", String.valueOf(1));
        } else {
            textParams.put("shared", String.valueOf(2));
        }
        if ("-1".equals(noteTime)) {
            textParams.put("anchorFlag", "2");
            textParams.put("anchor", "0");
        } else {
            textParams.put("anchorFlag", "1");
            textParams.put("anchor", noteTime);
        }
        WisdomHttpUtil.sendAsyncPostRequest(Urls.STUDYNOTE_SAVE_URI, "1.0", textParams,
                mHandler, Vars.STUDYNOTE_SAVE_REQUEST, CommonEntity.class);
    }
}
