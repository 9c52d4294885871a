/*
 * Grid adapter for attachments being added, where the last entry can be an "add" tile. Each cell
 * shows either the add icon, a thumbnail for an image attachment (decoded from a local path or
 * loaded from a URL), or a type icon with the file name. Clicks on the add tile and on the delete
 * buttons go through this adapter's onClick, which reads the position back from the view tag and
 * calls the listener's onAdd or onDelete. The list passed in is stored as given, so changes the
 * caller makes to it show up on the next redraw.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 添加附件适配器
 *
 */
public class AddFileGridAdapter extends BaseAdapter implements View.OnClickListener{
    
    private Context mContext;
    
    /**
     * Held by reference; getCount treats null as empty, while getView and getItem index into it
     * directly.
     */
    private List<NoticeAttachEntity> mDatas;

    /**
     * 构造函数
     * 
     * @param context
     * @param datas
     */
    public AddFileGridAdapter(Context context, List<NoticeAttachEntity> datas) {
        mContext = context;
        mDatas = datas;

    }
    
    /**
     * 点击事件接口
     *
     */
    public interface OnItemClickListener{
        /**
         * 添加点击事件
         */
        void onAdd();
        
        /**
         * 删除点击事件
         * @param position
         */
        void onDelete(int position, boolean isImage);
    }
    
    /**
     * Optional; while it is null, taps on the add tile and delete buttons do nothing.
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
        // A null list counts as zero cells.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated only when there is no view to recycle; otherwise its ViewHolder
        // comes back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.homework_add_file_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.mAddFile = (ImageView) convertView.findViewById(R.id.add_file_imageview);
            holder.mFileName = (TextView) convertView.findViewById(R.id.file_name_textview);
            
            //删除按钮
            holder.deleteBtn = (ImageButton) convertView.findViewById(R.id.add_file_delete_btn);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeAttachEntity noticeAttachEntity = mDatas.get(position);
        
        //删除按钮的事件
        holder.deleteBtn.setOnClickListener(this);
        holder.deleteBtn.setTag(position);
        
        // A cell becomes the add tile only when its entity is flagged and is also the last in the
        // list; a flagged entity elsewhere is drawn as an ordinary file.
        if (position == mDatas.size() - 1 && noticeAttachEntity.isAddButton()) {
            holder.mAddFile.setOnClickListener(this);
            holder.mAddFile.setTag(position);
            holder.mAddFile.setImageResource(R.mipmap.add_file);// 添加文件图片
            // 设置控件不显示
            holder.mFileName.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.GONE);
        } 
        else 
        {
            //显示文件名
            holder.mAddFile.setOnClickListener(null);
            // For a file cell the name is shown by default; an image branch may hide it again once
            // a thumbnail is set.
            holder.mFileName.setVisibility(View.VISIBLE);
            String fileName = noticeAttachEntity.getAttachName();
            // Same suffix rule as isImage: the text after the last dot, compared below without
            // regard to case.
            String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
            boolean isImg = false;
            if(fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                    ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                    ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
                isImg = true;
            }else{
                isImg = false;
            }
            if(isImg){
                 holder.mAddFile.setImageResource(R.mipmap.placeholder_img);
                 // An isLocal value of 1 marks a file on the device: it gets a delete button and a
                 // thumbnail decoded from localUrl. If decoding returns null, the placeholder and
                 // the name stay visible.
                 if(noticeAttachEntity.getIsLocal() == 1){
                     holder.deleteBtn.setVisibility(View.VISIBLE);
                     Bitmap bitmap = ImageUtils.getSmallBitmap(mDatas.get(position).getLocalUrl());
                     if (bitmap != null)
                     {
                         holder.mAddFile.setScaleType(ImageView.ScaleType.FIT_XY);
                         holder.mAddFile.setImageBitmap(bitmap);
                         holder.mFileName.setVisibility(View.GONE);
                     }
                 } else{
                     holder.deleteBtn.setVisibility(View.GONE);
                     // The URL goes into the view tag so the callback can tell whether the view
                     // still belongs to this URL; if the cell was rebound to another URL
                     // meanwhile, the late result is ignored.
                     holder.mAddFile.setTag(noticeAttachEntity.getUrl());
                     NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),
                             noticeAttachEntity.getUrl(), holder.mAddFile, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                                 @Override
                                 public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                                     if (imageDrawable != null  &&  imageUrl.equals(imageView.getTag())) {
                                         imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                         imageView.setImageDrawable(imageDrawable);
                                     } else if (imageUrl.equals(imageView.getTag())) {
                                         // A failed load whose tag still matches shows the default
                                         // image instead.
                                         imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.default_img));
                                     }
                                 }
                     });
                 }
            } else {
                // For a non-image file the delete button is shown only when the file is local.
                holder.deleteBtn.setVisibility(noticeAttachEntity.getIsLocal() == 1 ? View.VISIBLE : View.GONE);
                // Icons are chosen by comparing the stored file type with the enum values; each
                // check is independent, and Ppt/Pptx, Xls/Xlsx and Doc/Docx share one icon each.
                if(mDatas.get(position).getFileType() == FileTypeEnum.Txt.getValue()){
                    holder.mAddFile.setImageResource(R.mipmap.txt);
                    holder.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Ppt.getValue() ||mDatas.get(position).getFileType() == FileTypeEnum.Pptx.getValue()){
                    holder.mAddFile.setImageResource(R.mipmap.ppt);
                    holder.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Pdf.getValue()){
                    holder.mAddFile.setImageResource(R.mipmap.pdf);
                    holder.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Xlsx.getValue() ||mDatas.get(position).getFileType() == FileTypeEnum.Xls.getValue()){
                    holder.mAddFile.setImageResource(R.mipmap.excel);
                    holder.mFileName.setVisibility(View.VISIBLE);
                }
                if(mDatas.get(position).getFileType() == FileTypeEnum.Doc.getValue() ||mDatas.get(position).getFileType() == FileTypeEnum.Docx.getValue()){
                    holder.mAddFile.setImageResource(R.mipmap.word);
                    holder.mFileName.setVisibility(View.VISIBLE);
                }
            }
            // The name is set for every non-add cell, even where an image thumbnail has hidden it.
            holder.mFileName.setText(mDatas.get(position).getAttachName());
           
        }
        return convertView;
    }
    
    @Override
    public void onClick(View v) {
        // Only the add image and the delete button use this listener, told apart by view id.
        switch (v.getId()) {
            case R.id.add_file_imageview:
                // The tag holds the Integer position set in getView.
                int position = (Integer) v.getTag();
                NoticeAttachEntity noticeAttachEntity = mDatas.get(position);
                // onAdd fires only if the tapped entity really is the add entry.
                if (mOnItemClickListener != null && noticeAttachEntity.isAddButton()) {
                    mOnItemClickListener.onAdd();
                }
                break;
            case R.id.add_file_delete_btn:
                int position1 = (Integer) v.getTag();
                NoticeAttachEntity noticeAttach = mDatas.get(position1);
                if (mOnItemClickListener != null) {
                    // The listener gets the position and whether the entry is an image, decided
                    // from its file name suffix.
                    mOnItemClickListener.onDelete(position1, isImage(noticeAttach));
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 是否为图片附件
     * @param attachmentEntity
     */
    private boolean isImage(NoticeAttachEntity attachmentEntity){
        String fileName = attachmentEntity.getAttachName();
        // For "photo.JPG" the suffix is "JPG", which the case-insensitive checks compare with the
        // jpg, jpeg and png labels.
        String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        boolean isImg = false;
        if(fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpg.getLabel())
                ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Jpeg.getLabel())
                ||fileSuffix.equalsIgnoreCase(FileTypeEnum.Png.getLabel())){
            isImg = true;
        }else{
            isImg = false;
        }
        return isImg;
    }

    /**
     * Holds the three child views of a cell, so a recycled cell skips findViewById.
     */
    class ViewHolder {
        private ImageView mAddFile;
        private TextView mFileName;
        private ImageButton deleteBtn;
    }
    
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item id.
        return position;
    }

}
