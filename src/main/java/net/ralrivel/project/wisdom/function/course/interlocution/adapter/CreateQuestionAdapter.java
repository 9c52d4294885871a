/*
 * Shows the attachments of a question being composed as a grid of tiles, where the last entry can
 * be an "add" tile instead of a file. Image attachments get a preview: a local file is decoded on
 * the spot through ImageUtils, and a remote one is fetched through NewAsyncImageLoader. Both the
 * add tile and each delete button route clicks to this adapter's onClick, which reads the tapped
 * position from the view tag and reports it through OnItemClickListener. The caller owns the
 * entity list, and the adapter only reads it by index.
 */
package net.ralrivel.project.wisdom.function.course.interlocution.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class CreateQuestionAdapter extends BaseAdapter implements View.OnClickListener {

    //添加、删除操作回调
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes show up on the next redraw. The
     * add tile is an entity in this same list.
     */
    private List<NoticeAttachEntity> mList;

    public CreateQuestionAdapter(Context context, List<NoticeAttachEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is reused only when it already carries a ViewHolder tag. Otherwise it is inflated
        // fresh.
        if (convertView == null || ((ViewHolder) convertView.getTag()) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.create_question_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.createQuestionIv = (ImageView) convertView.findViewById(R.id.create_question_iv);
            holder.createQuestionDeleteBtn = (ImageButton) convertView.findViewById(R.id.create_question_delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeAttachEntity entity = mList.get(position);
        holder.createQuestionDeleteBtn.setOnClickListener(this);
        // The tag is set on every bind because cells are recycled. onClick reads it to find the
        // entity.
        holder.createQuestionDeleteBtn.setTag(position);
        //是否是添加按钮
        if (position == (mList.size() - 1) && entity.isAddButton()) {
            holder.createQuestionIv.setOnClickListener(this);
            holder.createQuestionIv.setTag(position);
            holder.createQuestionIv.setImageResource(R.mipmap.add_file);
            holder.createQuestionDeleteBtn.setVisibility(View.GONE);
        } else {
            holder.createQuestionDeleteBtn.setVisibility(View.VISIBLE);
            // Clearing the listener and tag stops a recycled former add tile from still calling
            // onAdd.
            holder.createQuestionIv.setOnClickListener(null);
            holder.createQuestionIv.setTag(null);
            String attachName = entity.getAttachName();
            // Takes the text after the last dot, so "photo.PNG" gives "PNG", which then matches
            // case-insensitively. A name with no dot gives lastIndexOf -1, so the whole name
            // becomes the suffix.
            String suffix = attachName.substring(attachName.lastIndexOf(".") + 1);
            // Only jpg, jpeg and png attachments get a preview. Other types show the placeholder.
            holder.createQuestionIv.setImageResource(R.mipmap.placeholder_img);
            if (suffix.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel()) || suffix.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel()) || suffix.equalsIgnoreCase(FileTypeEnum.Png.getLabel())) {
                // getIsLocal() == 1 decodes the local path on this thread. A null bitmap leaves
                // the placeholder that was just set.
                if (entity.getIsLocal() == 1) {
                    Bitmap bitmap = ImageUtils.getSmallBitmap(mList.get(position).getLocalUrl());
                    if (bitmap != null) {
                        holder.createQuestionIv.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.createQuestionIv.setImageBitmap(bitmap);
                    }
                } else {
                    // The URL is stored as the view's tag so the callback can tell whether the
                    // cell still shows this attachment when the image arrives.
                    holder.createQuestionIv.setTag(entity.getUrl());
                    NewAsyncImageLoader imageLoader5 = NewAsyncImageLoader.getInstance();
                    imageLoader5.loadDrawable(WisdomApplication.getInstance(), entity.getUrl(), holder.createQuestionIv,
                            mContext.getResources().getDrawable(R.mipmap.placeholder_img), new NewAsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded (Drawable imageDrawable, String imageUrl, ImageView view){
                                    // A failed load falls back to the placeholder. A result for a
                                    // URL the view no longer carries is ignored.
                                    if (imageDrawable != null && imageUrl.equals(view.getTag())) {
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        view.setImageDrawable(imageDrawable);
                                    } else if (imageUrl.equals(view.getTag())) {
                                        view.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.placeholder_img));
                                    }
                                }
                            });
                }
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_question_iv) {
            // The Integer stored by getView is unboxed back into a list index.
            int index = (int) view.getTag();
            NoticeAttachEntity entity = mList.get(index);
            // onAdd fires only if the tapped entity is still flagged as the add tile.
            if (mOnItemClickListener != null && entity.isAddButton()) {
                mOnItemClickListener.onAdd();
            }

        }

        if (view.getId() == R.id.create_question_delete_btn) {
            int index = (int) view.getTag();
            NoticeAttachEntity entity = mList.get(index);

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(entity);
            }

        }

    }

    /**
     * Caches the preview image and delete button of one grid cell. It is kept in the cell view's
     * tag.
     */
    class ViewHolder {
        private ImageView createQuestionIv;
        private ImageButton createQuestionDeleteBtn;
    }

    /**
     * Implemented by the caller, who must update the list and redraw. The adapter itself never
     * changes the list.
     */
    public interface OnItemClickListener {
        public void onAdd();
        public void onDelete(NoticeAttachEntity entity);
    }

}
