/*
 * Shows the chosen individual receivers in a RecyclerView, each row with an avatar and a name, and
 * forwards delete-area taps to the host by row position. Binding stores the position as the delete
 * area's tag, and the single shared onClick reads it back for OnItemClickListener. Avatars load
 * asynchronously. The full URL is the current file-server root plus the entity's thumbnail path;
 * it is stored as the image view's tag and checked again when the load returns, so a recycled row
 * does not take a picture meant for another user. Rows without an image URL get the default avatar
 * and a null tag.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeChooseReceiverResultUserAdapter extends
        RecyclerView.Adapter<NoticeChooseReceiverResultUserAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference; a null list gives zero rows.
     */
    private List<NoticeChooseReceiverEntity> mDatas;
    /**
     * Optional. While it is unset, delete taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 获取适配器对象
     * 
     * @param context
     * @param datas
     */
    public NoticeChooseReceiverResultUserAdapter(Context context, List<NoticeChooseReceiverEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置监听器
     * 
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.notice_choose_receiver_result_user_list_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        NoticeChooseReceiverEntity item = mDatas.get(position);
        holder.itemName.setText(item.getName());
        holder.itemDeleteLlay.setOnClickListener(this);
        // Refreshed on every bind so a recycled holder doesn't report the position of its previous
        // row.
        holder.itemDeleteLlay.setTag(position);

        // 判断是否有头像地址，如果有则从本地/缓存/网络获取，否则使用默认头像
        if (StringUtil.isNotEmpty(item.getImgUrl())) {
        	// The root is read from HttpRootUrlManager at bind time, so the URL follows whichever
        	// root is current when the row is bound.
        	String url = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + AppContext.getInstance().getThumbPath(item.getImgUrl());
            // Tagging the view with the URL before the load starts is what lets the callback tell
            // whether the holder has been rebound since.
            holder.itemAvatar.setTag(url);
            // The default avatar drawable is passed to the loader along with the URL and target
            // view. The callback decides what finally shows.
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                    // The result is applied only if the view's tag still equals the URL this load
                    // was for. If the row was rebound to another user or to no image, the result
                    // is dropped.
                    if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                    	imageView.setImageDrawable(imageDrawable);
                    } else if (imageUrl.equals(imageView.getTag())) {
                    	imageView.setImageResource(R.mipmap.default_avatar_blue);
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending load for this holder's previous URL fail the
            // equality check in the callback, so it cannot overwrite the default avatar set next.
            holder.itemAvatar.setTag(null);
            holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
        }

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onClick(View v) {

        // Reads the position stored by onBindViewHolder. Only delete areas register this listener.
        final int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.notice_choose_receiver_result_user_list_item_delete_llay:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position);
                }
                break;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemContainer;// 整个条目容器
        RoundedImageView itemAvatar;//用户头像图片
        TextView itemName;//名称
        LinearLayout itemDeleteLlay;//删除按钮容器
        ImageView itemDelete;//删除按钮
        public ViewHolder(View itemView) {
            super(itemView);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.notice_choose_receiver_result_user_list_item_container);
            itemAvatar = (RoundedImageView) itemView.findViewById(R.id.notice_choose_receiver_result_user_list_item_avatar);
            itemName = (TextView) itemView.findViewById(R.id.notice_choose_receiver_result_user_list_item_name);
            itemDeleteLlay = (LinearLayout) itemView.findViewById(R.id.notice_choose_receiver_result_user_list_item_delete_llay);
            itemDelete = (ImageView) itemView.findViewById(R.id.notice_choose_receiver_result_user_list_item_delete);
        }
    }

    /**
     * Receives the position of the row whose delete area was tapped. The implementer removes the
     * entry and notifies the adapter.
     */
    public static interface OnItemClickListener {
        public void OnItemClick(int position);
    }

}
