/*
 * Supplies the attachment grid of the announcement detail screen, one item per image URL in a list
 * of strings. getView inflates a new item view or reuses an old one, tags its container with the
 * position and its image with the URL, and loads the image asynchronously. An empty URL falls back
 * to a default picture. Clicks on any container go to this adapter's onClick, which maps the
 * position tag back to its URL and forwards it to the listener set by setOnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AnnouncementAttachmentListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<String> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public AnnouncementAttachmentListAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged itself.
     */
    public void resetData(List<String> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing.
        return null == mDatas ? 0 : mDatas.size();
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
        ViewHolder holder;
        final String attachment = mDatas.get(position);

        //优化 解决快速滑动 item问题
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.announcement_attachment_list_item, null);
            holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.announcement_attachment_list_item_container);//item容器
            holder.itemAttachmentIv = (ImageView) convertView.findViewById(R.id.announcement_attachment_list_item_attachment_iv);
            //保存控件视图到item视图中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener and the position are reset on every bind, because a recycled container may
        // still hold the tag of an earlier position.
        holder.itemContainer.setOnClickListener(this);
        holder.itemContainer.setTag(position);
        holder.itemAttachmentIv.setTag(attachment);
        if (StringUtil.isNotEmpty(attachment)) {
            holder.itemAttachmentIv.setTag(attachment);
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(),
                    attachment,
                    holder.itemAttachmentIv,
                    mContext.getResources().getDrawable(R.mipmap.default_list_img),
                    new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
                            // The image view's tag was set to this item's URL. If the view has
                            // since been rebound to another URL, the loaded drawable is dropped,
                            // so a late download does not show in the wrong cell.
                            if (drawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setImageDrawable(drawable);
                            }
                        }
                    }
            );
        } else {
            // When StringUtil.isNotEmpty rejects the URL, the placeholder is shown centered at its
            // own size.
            holder.itemAttachmentIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//默认图片原始大小居中显示
            holder.itemAttachmentIv.setImageResource(R.mipmap.default_img);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in getView as the item's position and is unboxed back into an index for
        // the current list.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.announcement_attachment_list_item_container:
                if (this.mOnItemClickListener != null) {
                    this.mOnItemClickListener.onItemClick(mDatas.get(position));
                }
                break;
            default:
                break;

        }
    }

    //自定义一个控件类，将item中所有控件归为一个对象
    class ViewHolder {
        LinearLayout itemContainer;
        ImageView itemAttachmentIv;
    }

    public interface OnItemClickListener {

        /**
         * 查看图片
         */
        void onItemClick(String attachmentUrl);
    }

    /**
     * Returns the adapter's own list, which the detail screen copies before passing it on.
     */
    public List<String> getDatas() {
        return mDatas;
    }
}
