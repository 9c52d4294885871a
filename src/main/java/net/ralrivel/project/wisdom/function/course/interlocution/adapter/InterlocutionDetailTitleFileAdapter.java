/*
 * Fills the attachment grid of a question's detail row with images loaded by URL through Picasso,
 * using a placeholder while loading and on error. A tap on an image reports its grid position
 * through OnItemClickListener. The caller uses that position to open a preview.
 */
package net.ralrivel.project.wisdom.function.course.interlocution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.wisdom.R;

public class InterlocutionDetailTitleFileAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Image URLs, one per grid cell, read by position.
     */
    private List<String> mList;
    private OnItemClickListener mOnItemClickListener;

    public InterlocutionDetailTitleFileAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a ViewHolder tag is inflated fresh instead of reused.
        if (convertView == null || ((ViewHolder) convertView.getTag()) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ask_detail_title_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.askDetailFileIv = (ImageView) convertView.findViewById(R.id.ask_detail_file_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.askDetailFileIv.setOnClickListener(this);
        // The position is stored on every bind because cells are recycled. onClick reads it back.
        holder.askDetailFileIv.setTag(position);
        Picasso.with(mContext).load(mList.get(position)).error(R.mipmap.placeholder_img).placeholder(R.mipmap.placeholder_img).into(holder.askDetailFileIv);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ask_detail_file_iv) {
            // Only the position is reported, so the listener must resolve it against its own list.
            int index = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index);
            }
        }

    }

    /**
     * Caches the single image view of a grid cell in the cell's tag.
     */
    class ViewHolder {
        ImageView askDetailFileIv;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }
}
