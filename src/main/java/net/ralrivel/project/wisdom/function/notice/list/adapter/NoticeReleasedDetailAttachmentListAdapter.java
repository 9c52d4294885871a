/*
 * Binds a list of notice attachments to RecyclerView rows that show the name, the formatted size
 * and a type icon, and passes row taps to a listener supplied by the caller. For jpg, jpeg and png
 * attachments that have a thumbnail path, the icon is loaded asynchronously from the current
 * file-server root joined to that path. Other types get an icon looked up through FileTypeEnum.
 * The ImageView's tag holds the URL currently being loaded, so a late callback for a recycled row
 * is dropped. Each row container stores its position as a tag, and onClick reads it back to report
 * which row was tapped.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 通知公告管理>已发公告详情>附件列表item适配器
 */
public class NoticeReleasedDetailAttachmentListAdapter extends RecyclerView.Adapter<NoticeReleasedDetailAttachmentListAdapter.NoticeDetailAttachmentViewHolder> implements View.OnClickListener {
    /**
     * Receives the adapter position that was stored on the tapped container when the row was last
     * bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * item布局内的视图控件
     * 
     */
    class NoticeDetailAttachmentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        View itemDivideLine;

        /**
         * Finds the child views once for each inflated row, so a rebind only sets values and does
         * not search the layout again.
         */
        public NoticeDetailAttachmentViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) itemView.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) itemView.findViewById(R.id.notice_released_detail_attachment_list_item_attachment_size);
            itemDivideLine = itemView.findViewById(R.id.notice_released_detail_attachment_list_item_divide_line);
        }
    }

    // 上下文
    private Context mContext;
    // 数据
    private List<NoticeAttachEntity> mDatas;
    // 点击事件监听器
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is kept by reference, so later changes to it show only after the caller notifies
     * the adapter. The listener may be null, because onClick checks it before calling.
     */
    public NoticeReleasedDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public NoticeDetailAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still lets the row's layout params resolve.
        return new NoticeDetailAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_released_detail_attachment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeDetailAttachmentViewHolder holder, int position) {
        NoticeAttachEntity data = mDatas.get(position);
        // 点击事件
        holder.itemContainer.setOnClickListener(this);
        // The position is stored as an Integer tag, and onClick unboxes it. It is the position at
        // the last bind, so it is only correct while the list has not shifted since then.
        holder.itemContainer.setTag(position);
        // 文件名称
        holder.itemAttachmentName.setText(data.getAttachName());
        // 文件大小
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(data.getAttachSize()));
        // 控制显示附件类型图标
        int fileType_jpg = FileTypeEnum.Jpg.getValue();// jpg
        int fileType_jpeg = FileTypeEnum.Jpeg.getValue();// jpeg
        int fileType_png = FileTypeEnum.Png.getValue();// png
        // The tag is cleared first. On a recycled row a thumbnail callback still pending from an
        // earlier bind then no longer matches. Non-image rows keep a null tag, so such a callback
        // is ignored for them as well.
        holder.itemAttachmentTypeImg.setTag(null);
        if(data.getFileType() == fileType_jpg||
           data.getFileType() == fileType_jpeg||
           data.getFileType() == fileType_png) {
            if (StringUtil.isNotEmpty(data.getThumbnail())) { 
                // The root and the relative thumbnail path are joined without a separator, so one
                // of them must supply the slash.
                String url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + data.getThumbnail();
                holder.itemAttachmentTypeImg.setTag(url);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // The drawable is applied only when it is non-null and the view's tag
                        // still equals this URL. A mismatch means the view was rebound to another
                        // attachment while the load was running. Until then the view shows
                        // default_img, which is passed in as the placeholder.
                        if(imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                            imageView.setImageDrawable(imageDrawable);
                        }
                    }
                });
            } else {
              // Covers an image type with no thumbnail path.
              holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img); 
            }
        } else {
            // A file type of 0 is not parsed and shows the default image.
            if(data.getFileType() != 0) {
                FileTypeEnum fileType = FileTypeEnum.parse(data.getFileType());
                int imgId = (fileType != null ? fileType.getImgId() : 0);
                // A value with no enum entry, and types with no icon of their own, where the image
                // id is 0, fall back to the default image.
                holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img : imgId);
            } else {
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        }
        // 是否显示分割线
        holder.itemDivideLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because it is dereferenced here without a check.
        return mDatas.size();
    }

    @Override
    public void onClick(View view) {
        // Only item containers get this listener, and each one had its Integer position tag set in
        // onBindViewHolder.
        int position = (int) view.getTag();
        if (view.getId() == R.id.notice_released_detail_attachment_list_item_attachment_container) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.OnItemClick(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }
}
