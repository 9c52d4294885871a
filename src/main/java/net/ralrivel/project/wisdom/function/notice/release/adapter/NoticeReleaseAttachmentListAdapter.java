/*
 * Backs a list view of a notice's attachments, each row showing the name, formatted size, a delete
 * button and an icon. Picture attachments (jpg, jpeg, png) show a thumbnail: local ones are
 * decoded from their local path and remote ones are loaded asynchronously by URL. Other types show
 * the icon registered for their file type, with the default image as fallback. The adapter listens
 * for clicks on each row's delete button and forwards the row position, stored in the button's
 * tag, to the registered OnItemClickListener. The data list can be swapped with resetData and read
 * back with getDatas.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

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
 * 公告发布的附件列表adapter
 */
public class NoticeReleaseAttachmentListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<NoticeAttachEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public NoticeReleaseAttachmentListAdapter(Context context, ArrayList<NoticeAttachEntity> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows; a null list is allowed here because
     * getCount treats it as empty.
     */
    public void resetData(ArrayList<NoticeAttachEntity> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem and getView are
        // not reached.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an attachment's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoticeAttachEntity item = mDatas.get(position);
        ViewHolder holder = null;
        // A new holder is built when there is no view to reuse or the reused view carries no
        // holder tag; otherwise the cached child views are taken from the tag.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout root is created without the ListView's
            // layout params.
            convertView = mInflater.inflate(R.layout.notice_release_attachment_list_item, null);

            holder.itemContainer = (RelativeLayout)convertView.findViewById(R.id.notice_release_attachment_list_item_attachment_container);
            holder.itemAttachmentTypeImg = (ImageView) convertView.findViewById(R.id.notice_release_attachment_list_item_attachment_type_img);
            holder.itemAttachmentName = (TextView) convertView.findViewById(R.id.notice_release_attachment_list_item_attachment_name);
            holder.itemAttachmentSize = (TextView) convertView.findViewById(R.id.notice_release_attachment_list_item_attachment_size);
            holder.itemDelete = (ImageButton) convertView.findViewById(R.id.notice_release_attachment_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener and the position tag are set on every bind, because a recycled row may now
        // show a different position.
        holder.itemDelete.setOnClickListener(this);
        holder.itemDelete.setTag(position);
        holder.itemAttachmentName.setText(item.getAttachName());
        holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(item.getAttachSize()));
        // Clears the URL tag first, so a late callback for the image this view showed before no
        // longer matches and cannot overwrite the new icon.
        holder.itemAttachmentTypeImg.setTag(null);
        int fileType = item.getFileType();
        // Only these three types get a thumbnail, and the choice is made by the numeric file type
        // rather than by the name's extension.
        if (fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
            if(item.getIsLocal()==BooleanEnum.True.getValue()){//判断是否是本地文件
                if(StringUtil.isNotEmpty(item.getLocalUrl())){
                    try{
                        // The bitmap is decoded on every bind. If decoding returns null or throws,
                        // default_img is shown instead.
                        Bitmap bitmap = ImageUtils.getSmallBitmap(item.getLocalUrl());
                        if (bitmap != null) {
                            // A decoded thumbnail is stretched to fill the view, while every other
                            // path in this method sets CENTER_INSIDE, so the scale type has to be
                            // reset on each path for recycled views.
                            holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.itemAttachmentTypeImg.setImageBitmap(bitmap);
                        } else {
                            holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                    }
                }else{
                    holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }else{
             // 加载网络图片
                String url = item.getUrl();
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (StringUtil.isNotEmpty(url)) {
                    // The URL is stored as the view's tag, and the callback applies a drawable
                    // only when its URL still equals the tag, so a recycled row showing a newer
                    // item ignores older downloads.
                    holder.itemAttachmentTypeImg.setTag(url);
                    NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable d, String imageUrl, ImageView image) {
                            if (d != null && imageUrl.equals(image.getTag())) {
                                image.setImageDrawable(d);
                            }
                        }
                    });
                } else {
                    holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
                }
            }
        } else {
          holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // parse returns null for an unknown type; that case and an entry whose image id is 0
            // both show the default image.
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
        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
        ImageButton itemDelete;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in getView, so it is the position at the last bind.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
        // Only the delete buttons are registered with this listener, so this is the one case
        // handled; other ids are ignored.
        case R.id.notice_release_attachment_list_item_delete:
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            break;
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
    
    /**
     * Returns the list reference held by the adapter, which is the one last passed to the
     * constructor or to resetData.
     */
    public ArrayList<NoticeAttachEntity> getDatas(){
        return mDatas;
    }
}
