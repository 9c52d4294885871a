/*
 * Fills each cell of a certificate grid with a user's student number, real name and avatar from
 * the shared user list. Cells reuse convertView through AwardShowGvViewHolder, stored in the view
 * tag. Avatars with a non-empty URL load through NewAsyncImageLoader, and the callback applies the
 * result only while the image view's tag still equals that URL. Cells without a URL clear the tag
 * and show the default avatar.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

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
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardShowGvAdapter extends BaseAdapter {
	private Context mContext;
	List<CertificateUserListEntity> mCertificateListData;

	public AwardShowGvAdapter(Context context,List<CertificateUserListEntity> certificateUserListData) {
		this.mContext = context;
		this.mCertificateListData = certificateUserListData;
	}

	@Override
	public int getCount() {

		// A null list counts as zero cells.
		return mCertificateListData == null ? 0 : mCertificateListData.size();
	}

	@Override
	public Object getItem(int i) {

		return mCertificateListData.get(i);
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardShowGvViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new AwardShowGvViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.award_show_gv_item,parent,false);
			viewHolder.awardShowHeadIv = (RoundedImageView) convertView.findViewById(R.id.riv_award_show_application_head);
			viewHolder.awardShowNameTv = (TextView) convertView.findViewById(R.id.tv_award_show_application_gv_name);
			viewHolder.awardShowNumberTv = (TextView) convertView.findViewById(R.id.tv_award_show_application_gv_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (AwardShowGvViewHolder) convertView.getTag();
		}
		// Fields are filled only when the list is non-empty and covers this position; otherwise
		// the cell keeps whatever it showed before.
		if(mCertificateListData != null && !mCertificateListData.isEmpty() && mCertificateListData.size() > position){
			viewHolder.awardShowNumberTv.setText(mCertificateListData.get(position).getStudentNo());
			viewHolder.awardShowNameTv.setText(mCertificateListData.get(position).getRealName());
			String picurl = mCertificateListData.get(position).getImageUrl();
			// A non-empty URL starts an async load keyed by the view's tag.
			if(StringUtil.isNotEmpty(picurl)){
				viewHolder.awardShowHeadIv.setTag(picurl);
				NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), picurl, viewHolder.awardShowHeadIv,
						mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView im) {
								// A recycled cell whose tag has since changed to another URL
								// ignores this late result.
								if (imageDrawable != null && imageUrl.equals(im.getTag())) {
									im.setImageDrawable(imageDrawable);
								}
							}
						});
			}else{
				// Clearing the tag makes any pending load for this view fail the URL check, so the
				// default avatar set next is not overwritten.
				viewHolder.awardShowHeadIv.setTag(null);
				viewHolder.awardShowHeadIv.setImageResource(R.mipmap.default_avatar_blue);
			}
		}
		return convertView;
	}

	public class AwardShowGvViewHolder {
		RoundedImageView awardShowHeadIv;
		TextView awardShowNameTv;
		TextView awardShowNumberTv;
	}
}
