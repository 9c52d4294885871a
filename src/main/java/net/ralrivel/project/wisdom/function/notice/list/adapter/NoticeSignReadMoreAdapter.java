/*
 * Shows every person on a notice's sign or read list, each as an avatar and a real name, with no
 * "more" placeholder row. getView recycles row views through a ViewHolder stored as the view's
 * tag, and loads avatars asynchronously, guarded by a URL tag on the image view. Each row
 * container is tagged with its position, and onClick passes that position to the listener given at
 * construction, if one was given.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.NoticeSignReadEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class NoticeSignReadMoreAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
	/**
	 * Held by reference; getDatas returns the same list object.
	 */
	private List<NoticeSignReadEntity> mDatas;
	private OnItemClickListener mOnItemClickListener;
	
	public NoticeSignReadMoreAdapter(Context context, List<NoticeSignReadEntity> list, OnItemClickListener onItemClickLisetener) {
		this.mContext = context;
		this.mDatas = list;
		this.mOnItemClickListener = onItemClickLisetener;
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
		NoticeSignReadEntity entity = mDatas.get(position);
		ViewHolder holder;
		// A recycled view lacking a ViewHolder tag is discarded and a new row is inflated.
		if(convertView == null || (ViewHolder)convertView.getTag() == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.notice_sign_read_more_list_item, null);
			holder.itemContainer = (LinearLayout)convertView.findViewById(R.id.notice_sign_read_more_list_item_container);
			holder.itemHeaderImg = (ImageView)convertView.findViewById(R.id.notice_sign_read_more_list_item_header_img);
			holder.itemRealName = (TextView)convertView.findViewById(R.id.notice_sign_read_more_list_item_real_name);
			convertView.setTag(holder);
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		if(StringUtil.isNotEmpty(entity.getAvatar())) {
			// The avatar URL is the current root URL plus the thumbnail path for the entity's
			// avatar.
			String imageUrl = HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl() + 
					AppContext.getInstance().getThumbPath(entity.getAvatar());
			// The URL is stored as the tag first, so a load finishing after this view was reused
			// for another row is ignored in the callback.
			holder.itemHeaderImg.setTag(imageUrl);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageUrl,
                    holder.itemHeaderImg, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                            if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                                imageView.setImageDrawable(imageDrawable);
                            } else if (imageUrl.equals(imageView.getTag())) {
                            	// A load for the current URL that returns no drawable
                            	// sets the default avatar.
                            	imageView.setImageResource(R.mipmap.default_avatar_blue);
                            }
                        }
                    });
		}else {
			// The tag is cleared so a still-pending load from the view's previous row cannot
			// replace the default avatar.
			holder.itemHeaderImg.setTag(null);
			holder.itemHeaderImg.setImageResource(R.mipmap.default_avatar_blue);
		}
		holder.itemRealName.setText(entity.getRealName());
		return convertView;
	}
	
	class ViewHolder {
        LinearLayout itemContainer;
        ImageView itemHeaderImg;
        TextView itemRealName;
    }

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView.
		int position = (Integer)v.getTag();
		switch (v.getId()) {
		case R.id.notice_sign_read_more_list_item_container:
			// A null listener means clicks are ignored.
			if(mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(position);
			}
			break;

		default:
			break;
		}
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
    }
	
	public List<NoticeSignReadEntity> getDatas() {
		return mDatas;
	}
}
