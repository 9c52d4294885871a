/*
 * Shows a question's detail page as a RecyclerView with two row kinds. Rows whose entity has
 * layoutType 1 use the question (title) layout, and every other row uses the reply layout. Binding
 * a title row stores the question author's user id in mUserId, which reply rows then compare
 * against to label the author's replies. A reply bound before any title row compares against null
 * and gets no author marking. The title row hosts an InterlocutionDetailTitleFileAdapter grid, and
 * tapping an attachment opens HomeworkPreviewImageActivity with mUploadFileList. Reply delete taps
 * go to OnItemDeleteClickListener.
 */
package net.ralrivel.project.wisdom.function.course.interlocution.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.QuestionListEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewImageActivity;
import net.ralrivel.project.wisdom.global.UserManager;

public class InterlocutionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<QuestionListEntity> mList;
    /**
     * The files passed to the preview screen. The grid thumbnails come from the title entity's
     * getFileUrl() instead, and the tapped grid index is passed as the starting position within
     * this list.
     */
    private List<UploadFileEntity> mUploadFileList;
    /**
     * The two values getItemViewType returns, which pick the layout in onCreateViewHolder.
     */
    private int TITLE_TYPE = 1;
    private int REPLY_TYPE = 2;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    /**
     * Empty until a title row is bound, then holds that question author's id for the reply-label
     * checks.
     */
    private String mUserId;

    public InterlocutionDetailAdapter(Context context, List<QuestionListEntity> list, List<UploadFileEntity> uploadFileList) {
        mContext = context;
        mList = list;
        mUploadFileList = uploadFileList;
    }

    public void setOnDeleteItemClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        mOnItemDeleteClickListener = onItemDeleteClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {

        // getItemViewType only returns TITLE_TYPE or REPLY_TYPE, so one branch always replaces
        // this null.
        RecyclerView.ViewHolder holder = null;
        if (itemType == TITLE_TYPE) {

            View titleRootView = LayoutInflater.from(mContext).inflate(R.layout.interlocution_detail_title_layout, parent, false);
            holder = new TitleHolder(titleRootView);

        } else if (itemType == REPLY_TYPE) {

            View replyRootView = LayoutInflater.from(mContext).inflate(R.layout.interlocution_detail_reply_item_layout, parent, false);
            holder = new ReplyHolder(replyRootView);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionListEntity entity = mList.get(position);
        if (holder instanceof TitleHolder) {
            // Must happen before reply rows bind, because their role labels compare against this
            // id.
            mUserId = entity.getUserId();

            final TitleHolder wholeHolder = (TitleHolder) holder;
            wholeHolder.questionNameTv.setText(entity.getRealName());
            Picasso.with(mContext).load(entity.getImageUrl()).error(R.mipmap.default_avatar_blue).placeholder(R.mipmap.default_avatar_blue).into(wholeHolder.questionHeadAvatarIv);
            wholeHolder.questionContentTv.setText(entity.getContent());
            wholeHolder.questionTimeTv.setText(entity.getCreateTime());
            int answerCount = entity.getAnswerNum();
            // With no answers the count line is hidden completely.
            if(answerCount == 0){
                wholeHolder.interlocutionReplyCountTv.setVisibility(View.GONE);
            }else {
                wholeHolder.interlocutionReplyCountTv.setVisibility(View.VISIBLE);
                String replyCount = mContext.getString(R.string.reply_count);
                // The number shown is the row count minus the title row, not getAnswerNum(). For
                // example, a title plus three replies formats 3, while getAnswerNum() only decides
                // whether the line is visible.
                replyCount = String.format(replyCount, mList.size() - 1);
                SpannableStringBuilder style = new SpannableStringBuilder(replyCount);
                // Colors characters 0 to 2 of the formatted text, so that text must be at least
                // two characters long or setSpan throws. The rest keeps the view's own color.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray_333333)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wholeHolder.interlocutionReplyCountTv.setText(style);
            }


            // A new grid adapter is built on each bind, fed with the title entity's file URLs.
            final InterlocutionDetailTitleFileAdapter titleFileAdapter=new InterlocutionDetailTitleFileAdapter(mContext,entity.getFileUrl());
            wholeHolder.questionFileGv.setAdapter(titleFileAdapter);
            titleFileAdapter.setOnItemClickListener(new InterlocutionDetailTitleFileAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    ArrayList<UploadFileEntity> imgUrls = new ArrayList<>();
                    // Copies each file's getFileUrl into its url field on the shared objects
                    // themselves. This changes the entries of mUploadFileList, not copies of them.
                    for (UploadFileEntity entity:mUploadFileList) {
                        entity.setUrl(entity.getFileUrl());
                        imgUrls.add(entity);
                    }
                    Intent intent = new Intent(mContext, HomeworkPreviewImageActivity.class);
                    intent.putExtra("imgAttachList", imgUrls);
                    // "imgAttachList" and "attachIndex" are the extra keys the preview activity is
                    // given: the full file list and the tapped position.
                    intent.putExtra("attachIndex", index);
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof ReplyHolder) {
            ReplyHolder replyHolder = (ReplyHolder) holder;
            Picasso.with(mContext).load(entity.getImageUrl()).error(R.mipmap.default_avatar_blue).placeholder(R.mipmap.default_avatar_blue).into(replyHolder.replyHeadIv);
            replyHolder.replyNameTv.setText(entity.getRealName());
            replyHolder.replyContentTv.setText(entity.getContent());
            replyHolder.replyTimeTv.setText(entity.getCreateTime());
            // The delete icon appears only on replies flagged as deletable.
            if(entity.isDelFlag()){
                replyHolder.replyDeleteIv.setVisibility(View.VISIBLE);
            }else{
                replyHolder.replyDeleteIv.setVisibility(View.GONE);
            }
            replyHolder.replyDeleteIv.setOnClickListener(this);
            // The position stored here is read back in onClick to find the reply in mList.
            replyHolder.replyDeleteIv.setTag(position);

            // When the current user is a teacher, every reply gets the teacher role text and
            // background, whoever wrote it. The extra teacher marker shows only on replies whose
            // user id equals the question author's.
            if(UserManager.getInstance().isTeacher()){
                replyHolder.replyRoleTv.setText(mContext.getString(R.string.teacher_role));
                replyHolder.replyRoleTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ask_teacher_role_bg));
                if(entity.getUserId().equals(mUserId)){
                    replyHolder.replyTeacherRoleQuestionTv.setVisibility(View.VISIBLE);
                }else{
                    replyHolder.replyTeacherRoleQuestionTv.setVisibility(View.GONE);
                }
            }else {
                // For other users, the author label is set only on replies by the question's
                // author. Other replies have the label cleared.
                if(entity.getUserId().equals(mUserId)){
                    replyHolder.replyRoleTv.setText(mContext.getString(R.string.create_question_people));
                    replyHolder.replyRoleTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ask_people_bg));
                }else{
                    replyHolder.replyRoleTv.setText("");
                    // The text and background are cleared so a recycled row does not keep an
                    // earlier author label.
                    replyHolder.replyRoleTv.setBackgroundDrawable(null);
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        QuestionListEntity entity = mList.get(position);
        // A layoutType of 1 means the question row. Any other value, including 0, is drawn as a
        // reply.
        return entity.getLayoutType() == 1 ? TITLE_TYPE : REPLY_TYPE;
    }

    @Override
    public void onClick(View view) {
        // Only the reply delete icon is routed here. The position comes from the tag set in
        // onBindViewHolder.
        if(view.getId() == R.id.reply_delete_iv){
            int index = (int)view.getTag();
            if(mOnItemDeleteClickListener != null){
                mOnItemDeleteClickListener.onDeleteItemClick(mList.get(index));
            }
        }

    }

    /**
     * Holds the views of the question row, looked up once when the row is inflated.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        //头像
        private RoundedImageView questionHeadAvatarIv;
        //用户名称
        private TextView questionNameTv;
        //提问时间
        private TextView questionTimeTv;
        //提问内容
        private TextView questionContentTv;
        //附件
        private GridViewForScrollView questionFileGv;
        //几条评论
        private TextView interlocutionReplyCountTv;

        public TitleHolder(View titleRootView) {
            super(titleRootView);
            questionHeadAvatarIv = (RoundedImageView) titleRootView.findViewById(R.id.question_head_avatar_iv);
            questionNameTv = (TextView) titleRootView.findViewById(R.id.question_name_tv);
            questionTimeTv = (TextView) titleRootView.findViewById(R.id.question_time_tv);
            questionContentTv = (TextView) titleRootView.findViewById(R.id.question_content_tv);
            questionFileGv = (GridViewForScrollView) titleRootView.findViewById(R.id.question_file_gv);
            interlocutionReplyCountTv = (TextView) titleRootView.findViewById(R.id.interlocution_reply_count_tv);

        }
    }

    /**
     * Holds the views of one reply row, looked up once when the row is inflated.
     */
    class ReplyHolder extends RecyclerView.ViewHolder{
        //头像
        private RoundedImageView replyHeadIv;
        //用户名称
        private TextView replyNameTv;
        //回复内容
        private TextView replyContentTv;
        //回复时间
        private TextView replyTimeTv;
        //删除回复
        private ImageView replyDeleteIv;
        //问答角色身份
        private TextView replyRoleTv;
        //老师单独标识
        private TextView replyTeacherRoleQuestionTv;

        public ReplyHolder(View replyRootView) {
            super(replyRootView);

            replyHeadIv = (RoundedImageView) replyRootView.findViewById(R.id.reply_head_iv);
            replyNameTv = (TextView) replyRootView.findViewById(R.id.reply_name_tv);
            replyContentTv = (TextView) replyRootView.findViewById(R.id.reply_content_tv);
            replyTimeTv = (TextView) replyRootView.findViewById(R.id.reply_time_tv);
            replyDeleteIv = (ImageView) replyRootView.findViewById(R.id.reply_delete_iv);
            replyRoleTv = (TextView) replyRootView.findViewById(R.id.reply_role_tv);
            replyTeacherRoleQuestionTv = (TextView) replyRootView.findViewById(R.id.reply_teacher_role_question_tv);


        }
    }

    /**
     * Receives the reply entity whose delete icon was tapped. Removing it and refreshing is left
     * to the implementer.
     */
    public interface OnItemDeleteClickListener{
        public void onDeleteItemClick(QuestionListEntity entity);
    }
}
