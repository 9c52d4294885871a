/*
 * Backs a RecyclerView of a notice's attachments on the settings screen, each row with an icon,
 * formatted size, name and a delete area. Picture types (jpg, jpeg, png) show a thumbnail, decoded
 * from the local path or loaded asynchronously by URL and guarded by the image view's tag. Other
 * types show their registered icon, with the default image as fallback. The list can be replaced
 * with setData or grown in place with addData and addAllData, each followed by a full refresh. A
 * tap on a row's delete area shows a toast naming the attachment, then passes the row position to
 * the listener given in the constructor.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 公告设置页的附件列表Adapter
 * @className：NoticeSettingAttachmentListAdapter
 */
public class NoticeSettingAttachmentListAdapter extends RecyclerView.Adapter<NoticeSettingAttachmentListAdapter.NoticeSettingAttachmentViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<NoticeAttachEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public NoticeSettingAttachmentListAdapter(Context context, List<NoticeAttachEntity> list) {
        this.mContext = context;
        mDatas = list;
    }

    /**
     * Same as the two-argument constructor but also sets the delete listener; there is no setter,
     * so this is the only way to receive delete clicks.
     */
    public NoticeSettingAttachmentListAdapter(Context context, List<NoticeAttachEntity> list,
            OnItemClickListener onItemClickListener) {
        this.mContext = context;
        mDatas = list;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps in another list reference and redraws every row; later addData and addAllData calls
     * change this new list.
     */
    public void setData(List<NoticeAttachEntity> list) {
        mDatas = list;
        notifyDataSetChanged();
    }
    
    /**
     * Inserts into the held list itself, so that list must be mutable and position must lie
     * between 0 and its size inclusive. Example: with 3 items, position 3 appends and position 0
     * puts the item first.
     */
    public void addData(NoticeAttachEntity data,int position){
        mDatas.add(position,data);
        notifyDataSetChanged();
    }
    
    public void addAllData(List<NoticeAttachEntity> list,int position){
        // Inserts the whole list before the element at position and keeps its order; e.g. adding
        // [x, y] at 1 into [a, b] gives [a, x, y, b].
        mDatas.addAll(position,list);
        notifyDataSetChanged();
    }

    @Override
    public NoticeSettingAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeSettingAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_setting_attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeSettingAttachmentViewHolder holder, int position) {
        NoticeAttachEntity item = mDatas.get(position);
        int fileType = item.getFileType();
        // Clearing the tag makes any pending download for the image this recycled view showed
        // before fail the tag check in the callback.
        holder.itemAttachmentTypeImg.setTag(null);
        // No scale type is set on any path in this method, so thumbnails and type icons alike use
        // the scale type from the layout.
        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
            if(item.getIsLocal()==BooleanEnum.True.getValue()){//判断是否是本地文件
                if(StringUtil.isNotEmpty(item.getLocalUrl())){
                    try{
                        // If decoding returns null or throws, the image view keeps the default
                        // image.
                        holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                        Bitmap bitmap = ImageUtils.getSmallBitmap(item.getLocalUrl());
                        if (bitmap != null) {
                            holder.itemAttachmentTypeImg.setImageBitmap(bitmap);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }else{
                // 加载网络图片
                String url = item.getUrl();
                if (StringUtil.isNotEmpty(url)) {
                    // A drawable is applied only when its URL still equals the view's tag, so a
                    // recycled row ignores a download started for an earlier item.
                    holder.itemAttachmentTypeImg.setTag(url);
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAttachmentTypeImg, mContext.getResources()
                            .getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable d, String imageUrl, ImageView image) {
                            if (d != null && imageUrl.equals(image.getTag())) {
                                image.setImageDrawable(d);
                            }
                        }
                    });
                } else {
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }  
        } else { 
            // parse returns null for an unknown type; unknown types and entries whose image id is
            // 0 both show the default image.
            if (FileTypeEnum.parse(item.getFileType()) == null) {
                holder.itemAttachmentTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
            } else {
                int imgId = FileTypeEnum.parse(item.getFileType()).getImgId();
                if (imgId == 0) {
                    holder.itemAttachmentTypeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
                } else {
                    holder.itemAttachmentTypeImg.setImageResource(imgId);
                }
            }
        }
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(item.getAttachSize()));
        holder.itemAttachmentName.setText(item.getAttachName());

        // Clicks go to the adapter's own onClick, and the position tag is rewritten on every bind
        // because holders are reused for other rows.
        holder.itemAttachmentDeleteBtnParent.setOnClickListener(this);
        holder.itemAttachmentDeleteBtnParent.setTag(position);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so mDatas must be non-null whenever the RecyclerView asks
        // for its count.
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it follows the row rather than the attachment when items
        // are inserted.
        return position;
    }

    /**
     * Caches the row's views, found once when the row view is inflated.
     */
    class NoticeSettingAttachmentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        LinearLayout itemAttachmentDeleteBtnParent;
        ImageButton itemAttachmentDeleteBtn;

        public NoticeSettingAttachmentViewHolder(View view) {
            super(view);
            itemContainer = (RelativeLayout) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_size);
            itemAttachmentDeleteBtnParent = (LinearLayout) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_delete_btn_parent);
            itemAttachmentDeleteBtn = (ImageButton) view.findViewById(R.id.notice_setting_attachment_list_item_attachment_delete_btn);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is read from the tag set at the last bind.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
        case R.id.notice_setting_attachment_list_item_attachment_delete_btn_parent:
            // The toast is shown before the listener runs, and it is shown even when no listener
            // was given.
            Toast.makeText(mContext, "删除附件：" + mDatas.get(position).getAttachName(), Toast.LENGTH_LONG).show();
            if(mOnItemClickListener!=null)mOnItemClickListener.OnItemClick(position);
            break;
        default:
            break;
        }
    }

    public static interface OnItemClickListener {
        void OnItemClick(int position);
    }
    
    /**
     * Returns the list reference the adapter holds, including any items added through addData or
     * addAllData.
     */
    public List<NoticeAttachEntity> getDatas() {
        return mDatas;
    }
}
