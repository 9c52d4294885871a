/*
 * Lists a submission's uploaded files, each cell showing a type icon or image thumbnail and the
 * file name, and reports a tapped cell to an optional listener together with its entity. getView
 * stores the position in the container's tag, and onClick reads it back to find the entity. The
 * list is kept as given and indexed directly.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 评阅详情附件列表适配器
 */
public class CommentDetailAttachmentListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
   
    /**
     * Held by reference; getCount calls size on it directly, so it has to be non-null.
     */
    private List<UploadFileEntity> mDatas;
    /**
     * 构造函数
     * 
     * @param context
     * @param datas
     */
    public CommentDetailAttachmentListAdapter(Context context, List<UploadFileEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 点击事件接口
     * 
     */
    public interface OnItemClickListener {
        /**
         * 附件点击事件
         * 
         * @param data
         */
        void onItemClick(UploadFileEntity data);

    }
    
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    
    /**
     * 设置点击事件侦听
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadFileEntity data = mDatas.get(position);
        ViewHolder viewHolder = null;
        // A new cell is built when there is no view to recycle or the recycled one carries no
        // holder.
        if (null == convertView || null == (ViewHolder) convertView.getTag()) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the item layout's own size attributes are not applied
            // against the grid.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_detail_attachment_list_item,
                    null);
            viewHolder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.comment_detail_attachment_list_item_attachment_container);
            viewHolder.itemAttachmentTypeImg = (ImageView) convertView.findViewById(R.id.comment_detail_attachment_list_item_attachment_type_img);
            viewHolder.itemAttachmentName = (TextView) convertView.findViewById(R.id.comment_detail_attachment_list_item_attachment_name);
            viewHolder.itemAttachmentSize = (TextView) convertView.findViewById(R.id.comment_detail_attachment_list_item_attachment_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemContainer.setOnClickListener(this);
        // The position tag is refreshed on every bind, because recycled cells may show a different
        // item.
        viewHolder.itemContainer.setTag(position);
        String attachName = data.getName();
        viewHolder.itemAttachmentName.setText(attachName);
        // The text after the last dot is the suffix; the document icon checks compare it with
        // exact lowercase strings, while the image check below ignores case.
        String fileSuffix = attachName.substring(attachName.lastIndexOf(".") + 1);
        // The image is cleared first, so a recycled cell does not keep the previous item's icon
        // when no suffix matches.
        viewHolder.itemAttachmentTypeImg.setImageDrawable(null);
        if("txt".equals(fileSuffix)){//txt图标
            viewHolder.itemAttachmentTypeImg.setImageResource(R.mipmap.txt);
        }
        if("ppt".equals(fileSuffix)||"pptx".equals(fileSuffix)){//ppt图标
            viewHolder.itemAttachmentTypeImg.setImageResource(R.mipmap.ppt);
        }
        if("pdf".equals(fileSuffix)){//pdf图标
            viewHolder.itemAttachmentTypeImg.setImageResource(R.mipmap.pdf);
        }
        if("xlsx".equals(fileSuffix)||"xls".equals(fileSuffix)){//excel图标
            viewHolder.itemAttachmentTypeImg.setImageResource(R.mipmap.excel);
        }
        if("doc".equals(fileSuffix)||"docx".equals(fileSuffix)){//word图标
            viewHolder.itemAttachmentTypeImg.setImageResource(R.mipmap.word);
        }
        
        if("jpg".equalsIgnoreCase(fileSuffix)||"png".equalsIgnoreCase(fileSuffix)||"jpeg".equalsIgnoreCase(fileSuffix)){
            // Image thumbnails load from fileUrl, with the default image shown in the meantime;
            // the callback sets whatever drawable it receives on that view.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                    mDatas.get(position).getFileUrl(), viewHolder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            ((ImageView)imageView).setImageDrawable(imageDrawable);
                        }
                    });
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemContainer;
        ImageView itemAttachmentTypeImg;
        TextView itemAttachmentName;
        TextView itemAttachmentSize;
    }

    @Override
    public void onClick(View v) {
        // The tag is read before the switch; only the item container is registered with this
        // listener.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.comment_detail_attachment_list_item_attachment_container:
                if (mOnItemClickListener != null){ 
                    mOnItemClickListener.onItemClick(mDatas.get(position));
                }    
                break;

            default:
                break;
        }
    }

}
