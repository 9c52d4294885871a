/*
 * Fills a ListView with file entries, choosing an icon for each row from the lower-cased extension
 * of the file name and showing the name beside it. Image files instead get a thumbnail loaded
 * asynchronously from the entry's path, with a placeholder shown while loading or when no path is
 * given. Rows are recycled through a ViewHolder stored in the view tag. The icon view carries its
 * row position as a tag, so onClick can report the tapped entry to the optional
 * OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.FileContentEntity;

/**
 * @describe 随笔录适配器
 */
public class EssayQuestionAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing entries. getCount treats a null list as empty, but getItem and getView index it
     * directly.
     */
    private List<FileContentEntity> mList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public EssayQuestionAdapter(List<FileContentEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A recycled view without a holder tag is treated like no view at all, and a fresh row is
        // inflated.
        if (convertView == null || (ViewHolder) convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.essay_question_item, parent, false);
            viewHolder.ivEssayImg = (ImageView) convertView.findViewById(R.id.essay_question_default_img);
            viewHolder.essayText = (TextView) convertView.findViewById(R.id.essay_question_item_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is rebound on every call because a recycled row may have belonged to
        // another entry.
        viewHolder.ivEssayImg.setTag(position);
        viewHolder.ivEssayImg.setOnClickListener(this);
        String fileName = mList.get(position).getName();
        if (StringUtil.isNotEmpty(fileName)) {
            // The extension runs from the last dot to the end and is lower-cased. For example,
            // "Report.DOCX" yields ".docx" and gets the document icon, while "archive.tar.gz"
            // yields ".gz" and falls to the generic icon.
            int beginPos = fileName.lastIndexOf(".");
            // names without an extension fall through to the generic file icon
            String fileExt = beginPos >= 0 ? fileName.substring(beginPos, fileName.length()).toLowerCase() : "";
            if (fileExt.equals(".docx") || fileExt.equals(".doc")) {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file_type_doc);
            } else if (fileExt.equals(".ppt") || fileExt.equals(".pptx")) {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file_type_ppt);
            } else if (fileExt.equals(".xls") || fileExt.equals(".xlsx")) {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file_type_xls);
            } else if (fileExt.equals(".pdf")) {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file_type_pdf);
            } else if (fileExt.equals(".txt")) {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file_type_txt);
            } else if (fileExt.equals(".png") || fileExt.equals(".jpg")
                    || fileExt.equals(".jpeg")|| fileExt.equals(".gif")|| fileExt.equals(".bmp")) {
                String path = mList.get(position).getPath();
                if(StringUtil.isNotEmpty(path)){
                    // The loader is given the target view and a placeholder drawable. The callback
                    // applies a loaded drawable only when it is non-null and the view's tag equals
                    // the image URL.
                    NewAsyncImageLoader.getInstance().loadDrawable(mContext, path, viewHolder.ivEssayImg, mContext.getResources().getDrawable(R.mipmap.default_course), new NewAsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView mImageView) {
                            if (imageDrawable != null) {
                                if (imageUrl.equals(mImageView.getTag())) {
                                    mImageView.setImageDrawable(imageDrawable);
                                }
                            }
                        }
                    });
                } else {
                    viewHolder.ivEssayImg.setImageResource(R.mipmap.default_course);
                }
            }else {
                viewHolder.ivEssayImg.setImageResource(R.mipmap.file);
            }
            viewHolder.essayText.setText(fileName);
        } else {
            // An empty or null name clears the text and shows the generic icon, so a recycled row
            // keeps nothing from its previous entry.
            viewHolder.ivEssayImg.setImageResource(R.mipmap.file);
            viewHolder.essayText.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView ivEssayImg;
        private TextView essayText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.essay_question_default_img:
                // The tag was set to the row position in getView, so the cast to int holds only
                // for the icon view handled in this case.
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                break;
            default:
                break;
        }
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
