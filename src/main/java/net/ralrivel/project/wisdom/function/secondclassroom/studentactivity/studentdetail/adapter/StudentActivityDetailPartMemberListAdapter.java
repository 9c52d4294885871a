/*
 * Feeds a list-type view (BaseAdapter) with participant avatars, where each item is just an image
 * URL string. getView reuses a passed-in view when it carries a ViewHolder tag and inflates a new
 * one otherwise. Non-empty URLs are loaded through the shared async image loader with a default
 * avatar drawable. The image view's tag holds the URL so that a late result for a recycled view is
 * dropped. Empty URLs show the default avatar at once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 参与的成员列表数据适配器类
 */
public class StudentActivityDetailPartMemberListAdapter extends BaseAdapter {
	
	private List<String> mDatas;
	
	private Context mContext;
	
	public StudentActivityDetailPartMemberListAdapter(Context mContext,List<String> mDatas){
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0:mDatas.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		final String imgUrl = mDatas.get(position);
		ViewHolder holder;
		// A view without a ViewHolder tag is treated like no view at all, and a fresh one is
		// inflated.
		if(contentView == null || (ViewHolder)contentView.getTag() == null){
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.student_activity_detail_part_member_list_item, null);
			holder.itemAvatar = (RoundedImageView)contentView.findViewById(R.id.student_activity_detail_part_member_list_item_avatar_iv);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}

		// The tag is set before the load so the callback can compare it with the URL it loaded.
		holder.itemAvatar.setTag(imgUrl);
		if(StringUtil.isNotEmpty(imgUrl)){
			holder.itemAvatar.setTag(imgUrl);
			NewAsyncImageLoader.getInstance()
			.loadDrawable(WisdomApplication.getInstance(),imgUrl,
					holder.itemAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable drawable, String imageUrl,
												ImageView imageView) {
							// If the view was rebound to another URL in the meantime, its tag
							// differs and the stale drawable is ignored.
							if(drawable != null && imageUrl.equals(imageView.getTag())){
								imageView.setImageDrawable(drawable);
							}
						}
					});
		}else{
			// A null or empty URL skips the loader entirely.
			holder.itemAvatar.setImageResource(R.mipmap.default_avatar_blue);
		}
		return contentView;
	}
	
	class ViewHolder{
		
		RoundedImageView itemAvatar;//头像
		
	}

}
