/*
 * RecyclerView adapter that shows each SchoolMienEntity as a row with its name over a picture
 * loaded with Glide from its image URL. onCreateViewHolder inflates school_mien_list_item, and
 * each holder sets up one click listener on its top container. onBindViewHolder fills the caption
 * and picture and stores the row position in that container's tag. The listener reads the tag back
 * and passes the position to the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.SchoolMienEntity;

public class SchoolMienListAdapter extends RecyclerView.Adapter<SchoolMienListAdapter.SchoolMienViewHolder> {
    private Context mContext;
    private List<SchoolMienEntity> mData;
    private List<SchoolMienEntity> mSelectedData;
    private OnItemClickListener mOnItemClickListener;
    private Boolean flag = false;
    public SchoolMienListAdapter(Context context, List<SchoolMienEntity> data) {
        mContext = context;
        // The list is held by reference and not copied, and a null list gives zero items.
        this.mData = data;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    /**
     * Swaps the list without notifying anyone; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<SchoolMienEntity> data) {
        mData = data;
    }

    public List<SchoolMienEntity> getData() {
        return mData;
    }
    
    @Override
    public SchoolMienViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.school_mien_list_item, parent, false);
        final SchoolMienViewHolder viewHolder = new SchoolMienViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SchoolMienViewHolder holder, final int position) {

        // A null name shows as empty text.
        holder.schoolIntroduceTv.setText(mData.get(position).getName());
        holder.schoolBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null imageUrl skips the Glide load and shows the placeholder image instead.
        if(mData.get(position).getImageUrl() != null){
            // into replaces any earlier request on this recycled ImageView, so a slow load for an
            // older row cannot land here.
            Glide.with(mContext)
                 .load(mData.get(position).getImageUrl())
                 .placeholder(R.mipmap.res_app_school_mien_bg)
                 .into(holder.schoolBgIv);
        } else {
            // Clearing cancels a load still running for the recycled view, so it cannot replace
            // the placeholder set next.
            Glide.clear(holder.schoolBgIv);
            holder.schoolBgIv.setImageResource(R.mipmap.res_app_school_mien_bg);
        }
        // Rewritten on every bind so the click listener reports the row this holder shows now.
        holder.mTopLl.setTag(position);
    }
    
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    
    public class SchoolMienViewHolder extends RecyclerView.ViewHolder {
        private ImageView schoolBgIv;
        private TextView schoolIntroduceTv;
        private TextView titleTv;
        private LinearLayout mTopLl;
     
        public SchoolMienViewHolder(View itemView) {
            super(itemView);
            schoolBgIv = (ImageView) itemView.findViewById(R.id.iv_school_mien_pic);
            schoolIntroduceTv = (TextView) itemView.findViewById(R.id.tv_school_mien_introduce);
            mTopLl = (LinearLayout) itemView.findViewById(R.id.ll_school_mien_top);
            // Created once per holder. It reads the tag when clicked, so the position stays
            // current after the holder is rebound to another row.
            mTopLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) mTopLl.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
    
}
