/*
 * RecyclerView adapter that shows each SchoolMapEntity as a picture row loaded with Glide from its
 * file URL. onCreateViewHolder inflates school_map_list_item, and each holder sets up one click
 * listener on its top container. onBindViewHolder sets the picture and stores the row position in
 * that container's tag. The listener reads the tag back and reports the position to the
 * OnItemClickListener.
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
import net.ralrivel.project.wisdom.entity.SchoolMapEntity;

public class SchoolMapListAdapter extends RecyclerView.Adapter<SchoolMapListAdapter.SchoolMienViewHolder> {
    private Context mContext;
    private List<SchoolMapEntity> mData;
    private List<SchoolMapEntity> mSelectedData;
    private OnItemClickListener mOnItemClickListener;
    private Boolean flag = false;
    public SchoolMapListAdapter(Context context, List<SchoolMapEntity> data) {
        mContext = context;
        // The list is held by reference, and a null list gives zero items.
        this.mData = data;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    /**
     * Replaces the list without notifying anyone; the caller must call notifyDataSetChanged for
     * the RecyclerView to redraw.
     */
    public void setData(List<SchoolMapEntity> data) {
        mData = data;
    }

    public List<SchoolMapEntity> getData() {
        return mData;
    }
    
    @Override
    public SchoolMienViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.school_map_list_item, parent, false);
        final SchoolMienViewHolder viewHolder = new SchoolMienViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SchoolMienViewHolder holder, final int position) {

        holder.schoolBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null fileUrl skips the Glide load; the row's pending load is cleared and the placeholder is shown.
        if(mData.get(position).getFileUrl() != null){
            // The placeholder shows while the picture loads, and into replaces any earlier request
            // bound to this recycled ImageView.
            Glide.with(mContext)
                 .load(mData.get(position).getFileUrl())
                 .placeholder(R.mipmap.res_app_school_mien_bg)
                 .into(holder.schoolBgIv);
        } else {
            Glide.clear(holder.schoolBgIv);
            holder.schoolBgIv.setImageResource(R.mipmap.res_app_school_mien_bg);
        }
        // The position is rewritten on every bind, so a recycled row reports the position it
        // currently shows.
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
            schoolBgIv = (ImageView) itemView.findViewById(R.id.iv_school_map_pic);
            schoolIntroduceTv = (TextView) itemView.findViewById(R.id.tv_school_map_introduce);
            mTopLl = (LinearLayout) itemView.findViewById(R.id.ll_school_mien_top);
            // The listener is created once per holder and reads the tag when clicked instead of
            // capturing a position, so it stays correct across rebinds.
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
