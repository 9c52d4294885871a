/*
 * Binds a list of User search results to list rows, each showing a display name and either the
 * user's avatar or a fixed group-chat icon, depending on the search type given at construction.
 * Rows are recycled through a ViewHolder kept in the view's tag. The image-loader callback puts a
 * loaded drawable into the ImageView passed as its tag.
 */
package net.ralrivel.project.wisdom.function.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.List;

import net.ralrivel.project.corelib.widget.AsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;

public class SearchContactAdapter extends BaseAdapter
		implements AsyncImageLoader.ImageCallback {
	private Context mContext;
	private List<User> mSearcList;
	/**
	 * Decides the row icon in getView: values 1, 3, 4 and 5 load the user's avatar, and any other
	 * value shows the group-chat icon.
	 */
	private int mSearchType;

	public SearchContactAdapter(Context context, List<User> list,int searchType) {
		this.mContext = context;
		this.mSearcList = list;
		this.mSearchType=searchType;
	}

	@Override
	public int getCount() {
		return mSearcList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearcList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow the current order of the list, not the
		// users.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = mSearcList.get(position);
		ViewHolder viewHolder = null;

		// A recycled view with no ViewHolder tag is inflated anew like a missing one, so the cast
		// in the else branch only sees tagged rows.
		if (convertView == null || (ViewHolder) convertView.getTag() == null) {
			convertView = View.inflate(this.mContext, R.layout.search_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lvAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(UserManager.getInstance().getShowName(user));
		// 人员类搜索显示头像，其余显示群聊图标
		if(mSearchType==1
				||mSearchType==3
				||mSearchType==4
				||mSearchType==5){

			UserUtils.setUserAvatar(this.mContext, user, viewHolder.lvAvatar);
		}else {
			viewHolder.lvAvatar.setImageResource(R.mipmap.group_chat);
		}

		return convertView;
	}

	/**
	 * Holds the two child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		public RoundedImageView lvAvatar;
		public TextView tvName;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl,
			Object imageTag) {
		ImageView imageViewByTag = (ImageView) imageTag;
		// A null drawable leaves the image the view already shows.
		if (imageDrawable != null) {
			imageViewByTag.setImageDrawable(imageDrawable);
		}
	}

}
