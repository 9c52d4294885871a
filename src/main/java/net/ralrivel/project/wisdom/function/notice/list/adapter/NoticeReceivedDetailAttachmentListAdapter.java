/*
 * Binds a received notice's attachments to a RecyclerView, showing the name, a formatted size and
 * a type icon for each row. The file type comes from the entity's own field, not from the url.
 * Image types load a thumbnail path prefixed with the current file-server root url. A divider is
 * shown between rows, and the last row hides it. The click listener is fixed at construction, and
 * each tap reaches it through this adapter's onClick.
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
 * 描述：公告详情附件列表适配器类
 */
public class NoticeReceivedDetailAttachmentListAdapter extends RecyclerView.Adapter<NoticeReceivedDetailAttachmentListAdapter.NoticeDetailAttachmentViewHolder> implements
        View.OnClickListener {

    private Context mContext;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private List<NoticeAttachEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法
     * 
     * @param context
     * @param datas
     */
    public NoticeReceivedDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public NoticeDetailAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // params without being added to it twice.
        return new NoticeDetailAttachmentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_received_detail_attachment_list_item, parent, false));

    }

    @Override
    public void onBindViewHolder(NoticeDetailAttachmentViewHolder holder, int position) {
        NoticeAttachEntity entity = mDatas.get(position);
        // This adapter is the click listener for every row container; the position tag is
        // rewritten on each bind because holders are reused.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemAttachmentName.setText(entity.getAttachName());
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(entity.getAttachSize()));
        int fileTypeVal = entity.getFileType();
        // The tag is cleared first, so a thumbnail that was still loading for this holder's
        // previous row fails the url check in the callback.
        holder.itemAttachmentTypeImg.setTag(null);
        if (fileTypeVal == FileTypeEnum.Jpeg.getValue() || fileTypeVal == FileTypeEnum.Jpg.getValue() || fileTypeVal == FileTypeEnum.Png.getValue()) {
            // 图片
            if (StringUtil.isNotEmpty(entity.getThumbnail())) {
                // The same concatenated string serves as both the tag and the load url; the
                // callback compares the two, so they must match for the image to be shown.
                holder.itemAttachmentTypeImg.setTag(HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getThumbnail()); // 将url设为Tag，异步下载图片后根据url判断是否还是显示的这个组件
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + entity.getThumbnail(),
                        holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(Drawable imageDrawable, String url, ImageView imageView) {
                                // Unlike the AdapterView adapter, this callback leaves the scale
                                // type unchanged.
                                if (imageDrawable != null && url.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(imageDrawable);
                                }
                            }
                        });
            } else {
                // An image type without a thumbnail path shows the placeholder.
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        } else {
            // For 0 the default image is set, so a reused holder does not keep its previous image.
            if (fileTypeVal != 0) {
                FileTypeEnum fileType = FileTypeEnum.parse(fileTypeVal);
                int fileImgId = (fileType != null ? fileType.getImgId() : 0);
                // A value with no enum entry, or a type with no icon id (0), falls back to default_img.
                holder.itemAttachmentTypeImg.setImageResource((fileImgId == 0 ? R.mipmap.default_img : fileImgId));
            } else {
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        }
        // With 3 items, position 2 hides the divider while positions 0 and 1 show it; it is set in
        // both branches because a reused holder keeps its last visibility.
        if (position == getItemCount() - 1) {
            holder.itemDivideLine.setVisibility(View.GONE);
        } else {
            holder.itemDivideLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder, and only the container view is
        // registered with this listener.
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.notice_received_detail_attachment_list_item_attachment_container) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.OnItemClick(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only fills in content.
     */
    class NoticeDetailAttachmentViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemContainer; // 条目点击区域
        ImageView itemAttachmentTypeImg; // 附件类型图片
        TextView itemAttachmentName; // 附件名称
        TextView itemAttachmentSize; // 附件大小
        View itemDivideLine;//分割线

        public NoticeDetailAttachmentViewHolder(View itemView) {
            super(itemView);
            // Both the container and the divider ids must exist in the row layout; onClick matches
            // taps against this container id.
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_container);
            itemAttachmentTypeImg = (ImageView) itemView.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_type_img);
            itemAttachmentName = (TextView) itemView.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_name);
            itemAttachmentSize = (TextView) itemView.findViewById(R.id.notice_received_detail_attachment_list_item_attachment_size);
            itemDivideLine = itemView.findViewById(R.id.notice_received_detail_attachment_list_item_divide_line);
        }
    }

    /**
     * 描述：定义一次点击意图回调
     */
    public interface OnItemClickListener {
        void OnItemClick(int cuurentPos);
    }

}
