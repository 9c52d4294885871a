/*
 * Feeds a RecyclerView of team invitations, one row per TeamInviteDataEntity, each showing the
 * team image, name, member count, leader and inviter, with accept and refuse buttons. Rows are
 * inflated in onCreateViewHolder and filled in onBindViewHolder, which tags both buttons with the
 * row position and makes the adapter their shared click listener. onClick reads that tag back,
 * fetches the invite from the current list and passes it to onAccept or onRefuse of the registered
 * listener, chosen by the button's id. resetData and addAll change the held list without notifying
 * the RecyclerView, so the caller must notify afterwards.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.TeamInviteDataEntity;

/**
 * 新团队邀请页面Adapter
 */
public class TeamInviteListAdapter extends RecyclerView.Adapter<TeamInviteListAdapter.TeamViewHolder> implements View.OnClickListener {

    //数据
    private List<TeamInviteDataEntity> mDataList;

    //上下文
    private Context mContext;


    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.team_invite_list_item,viewGroup,false);
        TeamViewHolder viewHolder = new TeamViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TeamViewHolder viewHolder, int i) {
        TeamInviteDataEntity dataEntity = mDataList.get(i);
        // Shows team_default until the image arrives, rounds all four corners with radius 15 and
        // margin 0, then fades in. Glide ties the request to the ImageView, so a recycled view
        // drops the request it had for its previous row.
        Glide.with(mContext).load(dataEntity.getImageUrl()).placeholder(R.mipmap.team_default).bitmapTransform(new RoundedCornersTransformation(mContext,15,0, RoundedCornersTransformation.CornerType.ALL)).crossFade().into(viewHolder.teamImg);
        viewHolder.teamName.setText(dataEntity.getName());
        // Each of these string resources is a format pattern taking one argument: member count,
        // leader name, inviter name.
        viewHolder.teamNum.setText(String.format(mContext.getString(R.string.team_invite_list_item_team_num),dataEntity.getPassNum()));
        viewHolder.teamLeaderName.setText(String.format(mContext.getString(R.string.team_invite_list_item_team_leader),dataEntity.getTeamLeaderName()));
        viewHolder.inviterTv.setText(String.format(mContext.getString(R.string.team_invite_list_item_inviter),dataEntity.getInviterName()));
        viewHolder.teamAcceptBtn.setOnClickListener(this);
        // Both buttons are re-tagged on every bind because holders are recycled and move to new
        // positions.
        viewHolder.teamAcceptBtn.setTag(i);
        viewHolder.teamRefuseBtn.setOnClickListener(this);
        viewHolder.teamRefuseBtn.setTag(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDataList==null?0:mDataList.size();
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param dataList 数据
     */
    public TeamInviteListAdapter(Context context, List<TeamInviteDataEntity> dataList) {
        this.mContext = context;
        // Kept by reference, not copied, so addAll also grows the caller's list.
        this.mDataList = dataList;
    }

    /**
     * Views are looked up once per holder so binding does not repeat findViewById.
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder{
        private TextView inviterTv;
        private ImageView teamImg;
        private TextView teamName;
        private TextView teamLeaderName;
        private TextView teamNum;
        private Button teamAcceptBtn;
        private Button teamRefuseBtn;
        public TeamViewHolder(View itemView) {
            super(itemView);
            inviterTv = (TextView) itemView.findViewById(R.id.team_invite_list_item_inviter_tv);
            teamImg = (ImageView) itemView.findViewById(R.id.team_invite_list_item_team_img_iv);
            teamName = (TextView) itemView.findViewById(R.id.team_invite_list_item_team_name_tv);
            teamLeaderName = (TextView) itemView.findViewById(R.id.team_invite_list_item_team_leader_tv);
            teamNum = (TextView) itemView.findViewById(R.id.team_invite_list_item_team_num_tv);
            teamAcceptBtn = (Button) itemView.findViewById(R.id.team_invite_list_item_accept_btn);
            teamRefuseBtn = (Button) itemView.findViewById(R.id.team_invite_list_item_refuse_btn);
        }
    }


    public List<TeamInviteDataEntity> getDataList(){
        // Returns the live list, not a copy.
        return mDataList;
    }

    /**
     * 重置数据列表
     * @param dataList 数据列表
     */
    public void resetData(List<TeamInviteDataEntity> dataList){
        // Takes the caller's list as is; null shows zero rows.
        this.mDataList = dataList;
    }

    /**
     * 添加数据列表
     * @param dataList 数据列表
     */
    public void addAll(List<TeamInviteDataEntity> dataList){
        // With no list yet, a fresh one is created so the first page has somewhere to go.
        if(this.mDataList == null){
            this.mDataList = new ArrayList<>();
        }
        // A null dataList makes List.addAll throw a NullPointerException.
        this.mDataList.addAll(dataList);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the view id decides which callback fires.
        if(v.getId()==R.id.team_invite_list_item_accept_btn){
            // The position stored by onBindViewHolder; it indexes the list as it is now.
            int i = (int) v.getTag();
            TeamInviteDataEntity dataEntity = mDataList.get(i);
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onAccept(dataEntity);
            }
        }
        // A view has one id, so at most one of the two branches runs per click.
        if(v.getId()==R.id.team_invite_list_item_refuse_btn){
            int i = (int) v.getTag();
            TeamInviteDataEntity dataEntity = mDataList.get(i);
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onRefuse(dataEntity);
            }
        }
    }

    /**
     * Only one listener is kept; while it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * 点击处理接口
     */
    public interface OnItemClickListener{
        /**
         * 点击处理
         * @param dataEntity 点击对象
         */
        void onAccept(TeamInviteDataEntity dataEntity);

        /**
         * Called with the same entity as onAccept, but for the refuse button.
         */
        void onRefuse(TeamInviteDataEntity dataEntity);
    }
    /**
     * 设置监听
     * @param listener 监听
     */
    public void setonItemClickListener(OnItemClickListener listener){
        // Replaces any earlier listener.
        this.mOnItemClickListener = listener;
    }
}
