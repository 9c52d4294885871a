/*
 * Binds a list of NoEvaluateEntity records to item views, each showing a real name, a student
 * number and a rounded head image. getView recycles items through NoEvaluateViewHolder and loads
 * the head image asynchronously through NewAsyncImageLoader. It tags the image view with the URL
 * it wants, so a load that finishes late lands only on a view still waiting for that URL. Items
 * without a URL get the default avatar.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager.adapter;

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
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoEvaluateEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoEvaluateAdapter extends BaseAdapter {


    private List<NoEvaluateEntity> mData;
    private Context mContext;

    public NoEvaluateAdapter(Context context, List<NoEvaluateEntity> list) {
        mContext = context;
        mData = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoEvaluateViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new NoEvaluateViewHolder();
            // Inflated against parent with attachToRoot false, so the item's root layout
            // parameters apply while the adapter view still adds the item itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.no_evaluate_gridview_item, parent,false);
            holder.nameTv = (TextView) view.findViewById(R.id.tv_no_evaluate_lv_item_name);
            holder.numberTv = (TextView) view.findViewById(R.id.tv_no_evaluate_lv_item_number);
            holder.headIv = (RoundedImageView) view.findViewById(R.id.iv_sign_result_lv_item_head);
            view.setTag(holder);
        } else {
            holder = (NoEvaluateViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.nameTv.setText(mData.get(position).getRealName());
        holder.numberTv.setText(mData.get(position).getStudentNo());
        String url = mData.get(position).getImageUrl();
        if(StringUtil.isNotEmpty(url)){
            // The URL tag records which image this view currently wants. It is set before the load
            // starts so the callback can compare against it.
            holder.headIv.setTag(url);
            NewAsyncImageLoader.getInstance().loadDrawable(
                    WisdomApplication.getInstance(), url,
                    holder.headIv, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue),
                    new NewAsyncImageLoader.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            // The view may have been recycled for another item while the load ran,
                            // so the drawable is applied only if its URL still matches the tag. A
                            // null drawable leaves the current image in place.
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            }
                        }
                    });
        }else {
            // Clearing the tag makes any load still pending for the view's previous URL fail the
            // match in the callback, so it cannot overwrite the default avatar set next.
            holder.headIv.setTag(null);
            holder.headIv.setImageResource(R.mipmap.default_avatar_blue);
        }

        return view;
    }

    /**
     * Holds the three views looked up when an item is inflated. It is stored as the item view's
     * tag.
     */
    class NoEvaluateViewHolder {
        TextView nameTv;
        TextView numberTv;
        RoundedImageView headIv;
    }

}
