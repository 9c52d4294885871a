/*
 * Shows uploaded answer attachments in a ListView, each as an icon plus the file name, and passes
 * taps on the icon to a listener. getView reuses rows through a holder kept in the view tag. It
 * resets the icon to a placeholder, then picks a document icon from the name's extension or loads
 * an image from the file URL. The row position is stored as the icon's tag, so the single onClick
 * handler shared by all rows can find the matching UploadFileEntity.
 */
package net.ralrivel.project.wisdom.function.course.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MyAnswerAttachmentAdapter extends BaseAdapter implements View.OnClickListener{

    private Context mContext;
    private List<UploadFileEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public MyAnswerAttachmentAdapter(Context mContext, List<UploadFileEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mOnItemClickListener = li;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows; getItem and getView assume a non-null list.
        return (mList == null) ? 0 : mList.size();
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
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answer_attachment_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.mAddFile = (ImageView) convertView.findViewById(R.id.add_file_imageview);
            viewHolder.mFileName = (TextView) convertView.findViewById(R.id.file_name_textview);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The reset comes first because a recycled row may still show the previous item's icon;
        // extensions not matched below keep this placeholder.
        viewHolder.mAddFile.setImageResource(R.mipmap.placeholder_img);
        viewHolder.mAddFile.setOnClickListener(this);
        // Rewritten on every bind so a recycled icon always points at the row it now shows.
        viewHolder.mAddFile.setTag(position);

        String name = mList.get(position).getName();
        // The text after the last '.', or the whole name when there is no dot. Document checks are
        // case-sensitive but image checks are not, so "TXT" keeps the placeholder while "PNG"
        // loads.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        if ("txt".equals(suffix)) {
            viewHolder.mAddFile.setImageResource(R.mipmap.txt);
        }
        if ("ppt".equals(suffix) || "pptx".equals(suffix)) {
            viewHolder.mAddFile.setImageResource(R.mipmap.ppt);
        }
        if ("pdf".equals(suffix)) {
            viewHolder.mAddFile.setImageResource(R.mipmap.pdf);
        }
        if ("xlsx".equals(suffix) || "xls".equals(suffix)) {
            viewHolder.mAddFile.setImageResource(R.mipmap.excel);
        }
        if ("doc".equals(suffix) || "docx".equals(suffix)) {
            viewHolder.mAddFile.setImageResource(R.mipmap.word);
        }
        if ("jpg".equalsIgnoreCase(suffix) || "png".equalsIgnoreCase(suffix) || "jpeg".equalsIgnoreCase(suffix)) {
            // default_img shows until the download finishes; the callback sets the result on the
            // ImageView the loader hands back.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(),mList.get(position).getFileUrl(),viewHolder.mAddFile,
                    mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView mImageView) {
                            mImageView.setImageDrawable(imageDrawable);
                        }
                    });
        }
        viewHolder.mFileName.setText(name);
        viewHolder.mFileName.setVisibility(View.VISIBLE);



        return convertView;
    }

    //点击附件事件
    @Override
    public void onClick(View v) {
        // Reads the position tag set in getView; only the icon view registers this handler.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.add_file_imageview:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position));
                }
                break;
            default:
                break;
        }
    }

    class ViewHolder{
        private ImageView mAddFile;
        private TextView mFileName;

    }

    public interface OnItemClickListener {
        void onItemClick(UploadFileEntity uploadFile);
    }
}
