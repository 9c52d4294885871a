/*
 * Lists a work's attachments, showing each file's name with either a loaded picture or a type
 * icon. onBindViewHolder treats JPG, JPEG and PNG as images, matching the value against either the
 * extension or the label of those FileTypeEnum entries. For images it hands the path to
 * NewAsyncImageLoader with a default drawable and a callback. Other types are resolved through
 * FileTypeEnum to a fixed icon. Row taps reach onClick, which reads the position tag set during
 * binding and passes the matching entity to the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.teammanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.ActivityWorkDetailAttachmentResultEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * @description 团队作品列表适配器
 */
public class TeamManagerWorksListAdapter extends RecyclerView.Adapter<TeamManagerWorksListAdapter.AttachViewHolder> implements View.OnClickListener{
    
    private Context mContext;
    
    private List<ActivityWorkDetailAttachmentResultEntity> mDataList;
    
    private OnItemClickListener mOnItemClickListener;
    
    public TeamManagerWorksListAdapter(Context context, List<ActivityWorkDetailAttachmentResultEntity> list) {
        this.mContext = context;
        this.mDataList = list;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    /**
     * Appends into the list object already held, creating an ArrayList first when the field is
     * null. A null argument throws from addAll.
     */
    public void addAll(List<ActivityWorkDetailAttachmentResultEntity> list) {
        if (this.mDataList == null) {
            this.mDataList = new ArrayList<>();
        }   
        this.mDataList.addAll(list);
    }
    
    /**
     * Replaces the reference without copying it. null is accepted and shows an empty list.
     */
    public void resetData(List<ActivityWorkDetailAttachmentResultEntity> list) {
        this.mDataList = list;
    }

    @Override
    public AttachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachViewHolder(LayoutInflater.from(mContext).inflate(R.layout.team_manager_works_attach_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttachViewHolder holder, int position) {
        ActivityWorkDetailAttachmentResultEntity entity = mDataList.get(position);
        // Only the container gets this listener and a position tag; onClick uses the tag to fetch
        // the entity.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemNameTv.setText(entity.getAttachmentName());
        String fileExt = entity.getAttachmentExt();
        // Calling equals on the constant's side means a null fileExt fails every test and falls to
        // the icon branch. The match is exact, so a value that differs only in letter case is not
        // treated as an image.
        if (FileTypeEnum.Jpg.getExt().equals(fileExt) || FileTypeEnum.Jpeg.getExt().equals(fileExt) || FileTypeEnum.Png.getExt().equals(fileExt) ||
                (FileTypeEnum.Jpg.getLabel().equals(fileExt) || FileTypeEnum.Jpeg.getLabel().equals(fileExt) || FileTypeEnum.Png.getLabel().equals(fileExt)) ) {
            // Passes the default attachment drawable, the path and the target view to the loader;
            // the callback below decides what the view finally shows.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), entity.getAttachmentPath(), holder.itemImageIv, 
                    mContext.getResources().getDrawable(R.mipmap.attach_default_img), new NewAsyncImageLoader.ImageCallback() {
                        
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String imageUrl,
                                    ImageView imageView) {
                                // The adapter never sets this view's tag itself. The drawable is
                                // used only when it is non-null and the tag equals the loaded URL;
                                // in every other case the default attachment image is set.
                                if(imageDrawable != null && imageUrl.equals(imageView.getTag())){
                                    imageView.setImageDrawable(imageDrawable);
                                } else {
                                    imageView.setImageResource(R.mipmap.attach_default_img);
                                }
                            }
                    });
        } else {
               // Tries the value first as an extension and then as a label, the same two forms the
               // image check accepts.
               FileTypeEnum fte = FileTypeEnum.parseFromExt(fileExt);
               if (null == fte) {
                   fte = FileTypeEnum.parseFromLabel(fileExt);
               }
            // An icon id of 0 is handled the same way as an unknown type: both show default_img.
            if (fte != null && fte.getExtImgId() != 0) {
               int extDrawId = fte.getExtImgId();
               holder.itemImageIv.setImageResource(extDrawId);
           } else {
               holder.itemImageIv.setImageResource(R.mipmap.default_img);
           }

        }
    }
    
    

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }
    
    class AttachViewHolder  extends RecyclerView.ViewHolder {
        
        LinearLayout itemContainer;
        
        ImageView itemImageIv;
        
        TextView itemNameTv;
     
        public AttachViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_team_manager_works_attach_list_item_container);
            itemImageIv = (ImageView) itemView.findViewById(R.id.iv_team_manager_works_attach_list_item_image);
            itemNameTv = (TextView) itemView.findViewById(R.id.tv_team_manager_works_attach_list_item_name);
        }
    }
    
    public interface OnItemClickListener {
        
        void onItemClick(ActivityWorkDetailAttachmentResultEntity entity);
    }

    @Override
    public void onClick(View v) {
        // The id is checked first, so the tag is read only for the container, the one view given
        // this listener.
        if (v.getId() == R.id.ll_team_manager_works_attach_list_item_container) {
            int position = (Integer) v.getTag(); 
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mDataList.get(position)); 
            }
        }
        
    }
    
    /**
     * 获取适配器真实数据
     */
    public List<ActivityWorkDetailAttachmentResultEntity> getDataList() {
        // Returns the field itself, not a copy.
        return mDataList;
    }
}
