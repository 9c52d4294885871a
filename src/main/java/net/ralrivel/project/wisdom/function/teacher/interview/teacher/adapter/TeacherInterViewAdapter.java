/*
 * Lists teacher interview entries in a RecyclerView and picks one of two row layouts per entry.
 * getItemViewType gives 0 when the entry has exactly one target and 1 otherwise.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back and fills it. The talk state given to setTalkState applies to every row: it sets the
 * single-student action label, and it is passed along when a row's top layout is tapped. That tap
 * opens TeacherInterViewDetailActivity with the state, the entry id and the entry type.
 */
package net.ralrivel.project.wisdom.function.teacher.interview.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.InterviewStateTypeEnum;
import net.ralrivel.project.wisdom.entity.InterViewPersonalInfoEntity;
import net.ralrivel.project.wisdom.function.teacher.interview.teacher.TeacherInterViewDetailActivity;

/**
 * 教师端约谈适配器
 */
public class TeacherInterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The constructor stores this reference as given, so addAll appends to the caller's list
     * object until setData swaps in another one.
     */
    private List<InterViewPersonalInfoEntity> mData;
    private Context mContext;
    /**
     * One talkState serves every row; it is read at bind time for the label and again at click
     * time for the intent.
     */
    private int talkType, talkState;
    /**
     * Overwritten with the tapped entry's id just before each detail screen is launched.
     */
    private String mTalkId;
    private int  mLaunchType;

    //约谈人数为1时使用单人布局，否则使用多人布局
    @Override
    public int getItemViewType(int position) {
        // Only a target count of exactly 1 yields 0; any other count, such as 0 or 3, yields 1 and
        // gets the multi-student layout.
        int type = 0;

        if( mData.get(position).getTargetCount()==1){
            type = 0;
        }else{
            type = 1;
        }
        return type;
    }

    public TeacherInterViewAdapter(Context context,List<InterViewPersonalInfoEntity> data) {
        this.mContext=context;
        this.mData = data;
    }
    /**
     * 设置约谈类别
     * @param type
     */
    public void setTalkType(int type){
        talkType = type;
    }
    /**
     * 设置约谈状态
     * @param state
     */
    public void setTalkState(int state){
        talkState = state;
    }

    /**
     * 追加数据并刷新
     * @param list
     */
    public void addAll(List<InterViewPersonalInfoEntity> list){
        // mData must be non-null here, because it is changed in place before the full refresh.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<InterViewPersonalInfoEntity> list){
        // Replaces the reference rather than copying; a later addAll appends to this new list.
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // holder stays null for any view type other than 0 or 1, and getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            //一对一约谈
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.teacher_interview_student_list_item,viewGroup,false);
                holder = new TeamRecruitViewHolder(view);
                break;
            //一对多约谈
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.teacher_interview_many_student_list_item,viewGroup,false);
                holder = new TeamRecruitManyViewHolder(view);
                break;
        }
        return holder;

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is worked out again from the position, which matches the holder because the
        // same method chose it in onCreateViewHolder.
        switch (getItemViewType(position)){
            //一对一约谈
            case 0:
                final TeamRecruitViewHolder holder0 = (TeamRecruitViewHolder)viewHolder;
                //专业
                holder0.profession.setText(mData.get(position).getSpecialty());
                //学生名字
                holder0.name.setText(mData.get(position).getUserName());
                //学生学校
                holder0.college.setText(mData.get(position).getOrgName());
                // An empty URL cancels any load still pending for this row and shows the default
                // avatar; the error drawable covers URLs that fail to load.
                if(!StringUtil.isEmpty(mData.get(position).getImageUrl())){
                    Picasso.with(mContext)
                            .load(mData.get(position).getImageUrl())
                            .error(R.mipmap.default_avatar_blue)
                            .into(holder0.headImg);
                }else{
                    Picasso.with(mContext).cancelRequest(holder0.headImg);
                    holder0.headImg.setImageResource(R.mipmap.default_avatar_blue);
                }
                // APPLYING shows "确认约谈" and WAITINTERVIEW shows "记录约谈结果". YETINTERVIEW hides the
                // label, and any other state leaves it as it is.
                if(talkState==InterviewStateTypeEnum.APPLYING.getValue()){
                    holder0.conversationResult.setText("确认约谈");
                }
                if(talkState==InterviewStateTypeEnum.WAITINTERVIEW.getValue()){
                    holder0.conversationResult.setText("记录约谈结果");
                }
                if(talkState==InterviewStateTypeEnum.YETINTERVIEW.getValue() ){
                    holder0.conversationResult.setVisibility(View.GONE);
                }
                // The listener captures the bind-time position and reads mData when it is clicked,
                // so it uses whatever entry sits at that index then.
                holder0.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTalkId = mData.get(position).getId();
                        Intent intent ;
                            intent = new Intent(mContext,TeacherInterViewDetailActivity.class);
                            intent.putExtra("talkState",talkState);
                            intent.putExtra("talkId",mTalkId);
                            // launchType is the tapped entry's own type, read at click time, not
                            // the adapter-wide state.
                            intent.putExtra("launchType",mData.get(position).getType());
                            mContext.startActivity(intent);

                    }
                });
                mLaunchType = mData.get(position).getType();
                break;
            //一对多约谈
            case 1:
                TeamRecruitManyViewHolder holder1 = (TeamRecruitManyViewHolder)viewHolder;
                // The first user name gets a suffix, so a name "A" shows as "A等约谈".
                holder1.names.setText(mData.get(position).getUserName()+"等约谈");
                // Only the image loading is guarded; a failure is printed and binding goes on to
                // set the click listener.
                try {
                    if(!StringUtil.isEmpty(mData.get(position).getImageUrl())){
                        Picasso.with(mContext)
                                .load(mData.get(position).getImageUrl())
                                .error(R.mipmap.default_avatar_blue)
                                .into(holder1.headImg);
                    }else{
                        Picasso.with(mContext).cancelRequest(holder1.headImg);
                        holder1.headImg.setImageResource(R.mipmap.default_avatar_blue);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                holder1.topLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTalkId = mData.get(position).getId();
                        Intent intent ;
                            intent = new Intent(mContext,TeacherInterViewDetailActivity.class);
                            intent.putExtra("talkState",talkState);
                            intent.putExtra("talkId",mTalkId);
                            intent.putExtra("launchType",mData.get(position).getType());
                            mContext.startActivity(intent);

                    }
                });
                mLaunchType = mData.get(position).getType();
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return null == mData ? 0 : mData.size();
    }


    //自定义一个ViewHolder类,包含一个头部布局，5个控件
    public class TeamRecruitViewHolder extends RecyclerView.ViewHolder{
        /**
         * Views are looked up once per inflated row and reused each time the holder is rebound.
         */
        private RoundedImageView headImg;
        private TextView name;
        private TextView profession;
        private TextView college;
        private TextView conversationResult;
        private RelativeLayout topLayout;
        public TeamRecruitViewHolder(View itemView) {
            super(itemView);
            headImg = (RoundedImageView)itemView.findViewById(R.id.teacher_interview_img);
            name = (TextView)itemView.findViewById(R.id.teacher_interview_name);
            profession = (TextView)itemView.findViewById(R.id.teacher_interview_profession);
            college = (TextView)itemView.findViewById(R.id.teacher_interview_college);
            conversationResult = (TextView) itemView.findViewById(R.id.teacher_interview_result);
            topLayout = (RelativeLayout)itemView.findViewById(R.id.teacher_interview_top_layout);
        }
    }



    //自定义一个ViewHolder类,包含一个头部布局，2个控件
    public class TeamRecruitManyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Uses the same image id as the single-student holder but its own title and top-layout ids
         * from the multi-student layout.
         */
        private RoundedImageView headImg;
        private TextView names;
        private RelativeLayout topLayout;
        public TeamRecruitManyViewHolder(View itemView) {
            super(itemView);
            headImg = (RoundedImageView)itemView.findViewById(R.id.teacher_interview_img);
            names = (TextView)itemView.findViewById(R.id.teacher_interview_many_title_tv);
            topLayout = (RelativeLayout)itemView.findViewById(R.id.teacher_interview_many_top_layout);
        }
    }

}
