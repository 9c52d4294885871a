/*
 * Shows one submitted, not yet graded homework and lets the grader open the scoring screen.
 * onCreate reads the homework id from the intent, binds the views, then posts an asynchronous
 * request; the reply comes back on the activity handler into handleMessage, and
 * getUserHomeworkHandle fills the title, student label, submit time, answer text and attachment
 * grid from a nested chain of entities. Tapping an attachment opens either a gallery of all image
 * attachments or a preview of that single file. The scoring screen is started for result with
 * request code 1, and a RESULT_OK from it closes this page as well.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.HomeworkCurrentVersionEntity;
import net.ralrivel.project.wisdom.entity.HomeworkStartStudyEntity;
import net.ralrivel.project.wisdom.entity.UnCommentEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.adapter.CommentDetailAttachmentListAdapter;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.function.common.Vars;

/**
 * 未批改详情
 */
public class UnCommentActivity extends SubFragmentActivity implements View.OnClickListener, IActivityHandleMessage{

    /**
     * Homework id from the caller's "homeworkId" extra; it is sent in the detail request and
     * passed on to the scoring screen.
     */
    private String mHomeworkId;
    //姓名
    private TextView mStudentNameTv;
    //提交日期
    private TextView mSubmitTimeTv;
    //答案内容
    private TextView mAnswerContentTv;
    //附件列表
    private GridViewForScrollView mAttachmentListGv;
    //评分按钮
    private Button mCommentBtn;
    //附件适配器
    private CommentDetailAttachmentListAdapter mAttachmentAdapter;
    private String mRealName;
    //附件列表
    private List<UploadFileEntity> mUploadFileList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        
        // A missing extra leaves this null, and it is then put into the request parameters as is.
        mHomeworkId = getIntent().getStringExtra("homeworkId");
        mRealName = getIntent().getStringExtra("realName");
        
        //初始化界面
        initView();
        //初始化数据
        initData();
    }
    
    /**
     * 初始化界面
     */
    private void initView() {
        mStudentNameTv = (TextView) findViewById(R.id.uncomment_detail_student_name);
        mSubmitTimeTv = (TextView) findViewById(R.id.uncomment_detail_submit_time);
        mAnswerContentTv = (TextView) findViewById(R.id.uncomment_detail_answer_content);
        mAttachmentListGv = (GridViewForScrollView) findViewById(R.id.uncomment_detail_attachment_list);
        mCommentBtn = (Button) findViewById(R.id.uncomment_detail_comment_btn);
        
        // The activity is its own click listener; onClick picks the action by view id.
        mCommentBtn.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     */
    private void initData(){
        // The request carries only the homework id; the parsed reply is expected as an
        // UnCommentEntity.
        Map<String, String> params = new HashMap<String, String>();
        params.put("homeworkId", mHomeworkId);

        // Vars.HOMEWORK_GETUSERHOMEWORK_REQUEST identifies the reply; handleMessage dispatches on the same value in msg.arg1, so
        // the two must match.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.HOMEWORK_GETUSERHOMEWORK_URI, "1.0", params,
                this.getActivityHandler(UnCommentActivity.this), Vars.HOMEWORK_GETUSERHOMEWORK_REQUEST,
                UnCommentEntity.class);
        // The dialog shown here is dismissed at the top of handleMessage, whatever the reply is.
        LoadingProgressDialog.showLoadingProgressDialog(UnCommentActivity.this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and the switch below then acts only on the comment button.
        super.onClick(v);
        switch (v.getId()) {
            //跳转到评分界面
            case R.id.uncomment_detail_comment_btn:
                Intent intent = new Intent(this, UnCommentScoreActivity.class);
                intent.putExtra("homeworkId", mHomeworkId);
                // Request code 1 must match the check in onActivityResult, or a successful grading
                // would not close this page.
                this.startActivityForResult(intent, 1);
                break;

            default:
                break;
        }
    }
    
    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is dismissed before dispatch, so it also closes for replies this switch
        // ignores.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.HOMEWORK_GETUSERHOMEWORK_REQUEST:
                getUserHomeworkHandle(msg);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * 作业详情请求结果处理
     * @param msg
     */
    private void getUserHomeworkHandle(Message msg) {
        // A nonzero arg2 marks a failed request, with msg.obj holding a message string; zero means
        // msg.obj is the parsed entity.
        if (msg.arg2 != 0) {
            String result = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), result, Toast.LENGTH_SHORT).show();
        } 
        else {
            UnCommentEntity mentity = (UnCommentEntity)msg.obj;
            // Each level of the entity chain returns early when null, and the views not yet filled
            // keep their layout defaults. The title is set before the user homework is checked, so
            // it still shows when that part is missing.
            if (mentity == null) {
                return;
            }
           
            this .setHeaderTitle(mentity.getCourseActivityName());
            HomeworkStartStudyEntity startStudyEntity = mentity.getUserHomework();
            if (startStudyEntity == null) {
                return;
            }
            if (StringUtil.isNotEmpty(startStudyEntity.getUserId())) {
                // The label uses the first four characters of the user id rather than a name; for
                // example "abcd1234" gives "同伴abcd作业".
                mStudentNameTv.setText("同伴" + startStudyEntity.getUserId().substring(0, 4) + "作业");
            }
            
            HomeworkCurrentVersionEntity currentEntity = startStudyEntity.getCurrentVersion();
            if (currentEntity == null) {
                return;
            }
            
            // The submit time is formatted with the default date format and then inserted into the
            // string resource.
            mSubmitTimeTv.setText(String.format(getString(R.string.no_comment_submit_date), DateUtils.formatTime(currentEntity.getSubmitTime(), DateUtils.DEFAULT_DATE_FORMAT)));
            // The list is kept in a field so the click handler below can collect every image
            // attachment, not only the one tapped.
            mUploadFileList = currentEntity.getUploadFiles();
            mAnswerContentTv.setText(currentEntity.getContent());
            mAttachmentAdapter = new CommentDetailAttachmentListAdapter(this, currentEntity.getUploadFiles());
            mAttachmentListGv.setAdapter(mAttachmentAdapter);
            mAttachmentAdapter.setOnItemClickListener(new CommentDetailAttachmentListAdapter.OnItemClickListener() {
                
                @Override
                public void onItemClick(UploadFileEntity data) {
                    String fileName = data.getName();
                    // The suffix is the text after the last dot, or the whole name if there is
                    // none; "notes.final.PNG" gives "PNG".
                    String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    // The clicked entity's file type is set from its suffix before deciding which
                    // preview to open.
                    data.setFileType(FileTypeEnum.parseFromLabel(fileSuffix).getValue());
                    Intent intent = null;
                    // Images are recognised by a case-insensitive match of the suffix against the
                    // jpg, jpeg and png labels.
                    if(fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                            ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                            ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
                       //是否是图片
                        List<UploadFileEntity> imgAttachList = new ArrayList<UploadFileEntity>();
                        // The gallery list holds every image attachment in list order, and each
                        // gets its url copied from fileUrl for the preview screen.
                        for (UploadFileEntity uploadFileEntity : mUploadFileList) {
                            String fileType = uploadFileEntity.getName().substring(uploadFileEntity.getName().lastIndexOf(".") + 1);
                            if(fileType.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                                    ||fileType.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                                    ||fileType.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
                                uploadFileEntity.setUrl(uploadFileEntity.getFileUrl());
                                imgAttachList.add(uploadFileEntity);   
                            }
                        }
                        //图片
                        intent = new Intent(UnCommentActivity.this, HomeworkPreviewImageActivity.class);
                        intent.putExtra("imgAttachList", (Serializable) imgAttachList);
                        if(!imgAttachList.isEmpty()){
                            // attachIndex is the clicked entry's position within the image-only
                            // list; for attachments [a.pdf, b.jpg, c.png], tapping c.png gives 1.
                            intent.putExtra("attachIndex", imgAttachList.indexOf(data));  
                        }
                    }else{
                        //文件
                        data.setUrl(data.getFileUrl());
                        // Any other file opens the single-file preview, with the entity passed
                        // after its url was copied from fileUrl.
                        intent = new Intent(UnCommentActivity.this, HomeworkPreviewFileActivity.class);
                        intent.putExtra("attach", data);
                    }
            
                    UnCommentActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only a successful grading closes this page; backing out of the scoring screen keeps it
        // open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

}
