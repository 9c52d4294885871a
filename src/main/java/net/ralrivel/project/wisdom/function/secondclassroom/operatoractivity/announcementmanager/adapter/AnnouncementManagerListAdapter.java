/*
 * Binds announcement entries to RecyclerView rows showing title, creator and creation time, each
 * row held in a swipe layout with a delete area. onBindViewHolder tags both the row container and
 * the delete area with the row's position and routes their clicks to this adapter. onClick reads
 * the position back, looks up the entry and calls onItemClick or onItemDelete on the registered
 * listener, depending on which view was tapped. resetData swaps the backing list, and getItemCount
 * treats a null list as empty.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.swipe.CustomSwipeLayout;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;

public class AnnouncementManagerListAdapter extends RecyclerView.Adapter<AnnouncementManagerListAdapter.NewMemberReviewViewHolder> implements View.OnClickListener{
	private Context mContext;
    
    private List<AnnouncementDataEntity> mDatas;

    public AnnouncementManagerListAdapter(Context context, List<AnnouncementDataEntity> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
    	mOnItemClickListener = listener;
    }
    /**
     * Replaces the list reference only; this method sends no change notification to the
     * RecyclerView.
     */
    public void resetData(List<AnnouncementDataEntity> datas){
        this.mDatas = datas;
    }


    @Override
    public NewMemberReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new NewMemberReviewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.announcement_manager_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(NewMemberReviewViewHolder holder, int position) {
    	AnnouncementDataEntity data = mDatas.get(position);
    	// Both tags are rewritten on each bind so that a recycled holder reports its current
    	// position rather than an old one.
    	holder.itemContainer.setOnClickListener(this);
    	holder.itemContainer.setTag(position);
        
        holder.itemDeleteLl.setOnClickListener(this);
        holder.itemDeleteLl.setTag(position);
        
        holder.itemTitle.setText(data.getTitle());
        holder.itemAuthor.setText(data.getCreateUser());
        holder.itemReleaseDate.setText(data.getCreateTime());

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * item点击监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both callbacks receive the entry looked up at click time from the current backing list, so
     * after resetData a click resolves against the new list.
     */
    public interface OnItemClickListener{
    	void onItemClick(AnnouncementDataEntity data);
    	void onItemDelete(AnnouncementDataEntity data);
    }

    @Override
    public void onClick(View v) {
        int position = 0;
		// The tag is the Integer position stored in onBindViewHolder, and the entry is fetched
		// before the switch, so every view routed here must carry a position tag.
		position = (int) v.getTag();
		AnnouncementDataEntity item = mDatas.get(position);
        switch (v.getId()){
            case R.id.announcement_manager_list_item_container:
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(item);
                }
                break;
            case R.id.announcement_manager_list_item_delete_ll:
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemDelete(item);
                }
                break;
        }

    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<AnnouncementDataEntity> getDatas() {
        return mDatas;
    }

    class NewMemberReviewViewHolder extends RecyclerView.ViewHolder {

        CustomSwipeLayout itemSwipeLayout; //侧滑层
        RelativeLayout itemContainer; //item容器
        LinearLayout itemDeleteLl;//删除
        TextView itemTitle; //公告标题
        TextView itemAuthor; //作者
        TextView itemReleaseDate; //发布日期

        public NewMemberReviewViewHolder(View itemView) {
            super(itemView);
            itemSwipeLayout = (CustomSwipeLayout) itemView.findViewById(R.id.announcement_manager_list_item_sl);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.announcement_manager_list_item_container);
            itemDeleteLl = (LinearLayout) itemView.findViewById(R.id.announcement_manager_list_item_delete_ll);
            itemTitle = (TextView) itemView.findViewById(R.id.announcement_manager_list_item_title_tv);
            itemAuthor = (TextView) itemView.findViewById(R.id.announcement_manager_list_item_author_tv);
            itemReleaseDate = (TextView) itemView.findViewById(R.id.announcement_manager_list_item_release_date_tv);
        }
    }
}
