/*
 * Binds a list of signed-member entries to list rows showing name, student number and avatar, and
 * reports taps on a row's status text to a registered listener with that row's position. getView
 * reuses inflated rows through a holder kept as the row's tag. It stores the position as the tag
 * of the status text, so the one shared onClick can recover which row was tapped. Avatars load
 * asynchronously, and the image view is tagged with its URL so a late result only paints if the
 * row still shows that URL.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter;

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
import net.ralrivel.project.wisdom.entity.SignedMemberPaginateDataEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * The adapter itself is the click listener for every row's status text, so the position has to
 * travel on the clicked view's tag rather than in a per-row closure.
 */
public class SignResultAdapter extends BaseAdapter implements View.OnClickListener{


	private Context	mContext;

	private	OnItemClickListener mOnItemClickListener;

	private List<SignedMemberPaginateDataEntity> mData;


	public void setSignResultOnItemClickListener(OnItemClickListener  onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;

	}

	public interface OnItemClickListener	{
		void OnItemClickListener(int pos);
	}



	public SignResultAdapter(Context context, List<SignedMemberPaginateDataEntity> list) {
		mContext = context;
		mData = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of throwing.
		return mData == null ? 0 : mData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		MySignResultViewHolder mySignResultViewHolder=null;

		if(convertView == null) {
			mySignResultViewHolder = new MySignResultViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_result_listview_item,parent,false);
			mySignResultViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_sign_result_lv_item_name);
			mySignResultViewHolder.numberTv = (TextView) convertView.findViewById(R.id.tv_sign_result_lv_item_number);
			mySignResultViewHolder.headIv = (RoundedImageView) convertView.findViewById(R.id.iv_sign_result_lv_item_head);
			mySignResultViewHolder.signResultStateIv = (ImageView)convertView.findViewById(R.id.iv_sign_result_sined_pic);
			mySignResultViewHolder.signResultStateTv = (TextView)convertView.findViewById(R.id.tv_sign_result_signed_setting);
			// The listener is attached only when a row is first inflated; recycled rows keep it.
			mySignResultViewHolder.signResultStateTv.setOnClickListener(this);
			convertView.setTag(mySignResultViewHolder);
		}  else {
			mySignResultViewHolder = (MySignResultViewHolder) convertView.getTag();
		}
		// Refreshed on every bind because a recycled row may still carry the position it showed
		// before; onClick reads this tag.
		mySignResultViewHolder.signResultStateTv.setTag(position);
		mySignResultViewHolder.nameTv.setText(mData.get(position).getRealName());
		mySignResultViewHolder.numberTv.setText(mData.get(position).getStudentNo());
		String url = mData.get(position).getImageUrl();

		// Set before the branch so that even an empty URL replaces a recycled row's old URL, and a
		// pending load for that old URL no longer matches.
		mySignResultViewHolder.headIv.setTag(url);
		if (StringUtil.isNotEmpty(url)) {
			mySignResultViewHolder.headIv.setTag(url);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, mySignResultViewHolder.headIv, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
					// Example: a row shows URL A, is recycled for URL B, then A finishes loading;
					// the tag is now B, so A's drawable is dropped.
					if (drawable != null && imageUrl.equals(imageView.getTag())) {
						imageView.setImageDrawable(drawable);
					}
				}
			});
		} else {
			// Without a URL the default avatar is set at once, overwriting any image left from a
			// recycled row.
			mySignResultViewHolder.headIv.setImageResource(R.mipmap.default_avatar_blue);
		}
		return convertView;
	}

	class	MySignResultViewHolder{
		TextView nameTv;
		TextView numberTv;
		RoundedImageView headIv;
		ImageView signResultStateIv;
		TextView signResultStateTv;
	}
	@Override
	public void onClick(View v) {

		// Unboxes the Integer stored at bind time; a tap with no listener registered is simply
		// ignored.
		int pos = (int)v.getTag();
		if(mOnItemClickListener!=null){
			mOnItemClickListener.OnItemClickListener(pos);
		}

	}
}
