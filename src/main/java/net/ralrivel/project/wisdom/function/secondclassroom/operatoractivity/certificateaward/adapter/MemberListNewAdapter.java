/*
 * Shows CertificateUserListEntity members in a RecyclerView, each row with a student number, a
 * real name, a checkbox and an avatar. Tapping a row flips that entity's checked flag and rebinds
 * the whole list, so selection is kept in the entities and the checkbox only mirrors it. Avatars
 * load asynchronously, and the image view's tag holds the URL it expects, so a late image for a
 * recycled row is dropped. The list is kept by reference and is replaced or extended through
 * resetData and addAll.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class MemberListNewAdapter extends RecyclerView.Adapter<MemberListNewAdapter.MemberListAdapterNewViewHolder> {
	
	private Context mContext;
	private List<CertificateUserListEntity> mData;
	
	private MemberListAdapterNewViewHolder holder2;
	private Map<Integer, Boolean> map = new HashMap<Integer,Boolean>();
	private OnItemClickListener onItemClickListener;
	
	public MemberListNewAdapter(Context context, List<CertificateUserListEntity> data) {
		this.mContext = context;
		this.mData = data;
	}
	
	public List<CertificateUserListEntity> getData(){
		return mData;
	}
	
	/**
	 * Swaps the backing list without notifying the RecyclerView; the caller has to call a notify
	 * method afterwards for the rows to change.
	 */
	public void resetData(List<CertificateUserListEntity> data){
		this.mData = data;
	}
	
	/**
	 * Appends into the current list, which may be the same list the caller passed in, or into a
	 * new list when none is set. The data argument must not be null, and no notify is sent.
	 */
	public void addAll(List<CertificateUserListEntity> data){
		if (mData == null) {
			mData = new ArrayList<CertificateUserListEntity>();
		}
		mData.addAll(data);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public MemberListAdapterNewViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return new MemberListAdapterNewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.member_list_listview_item,parent,false));
	}

	@Override
	public void onBindViewHolder(final MemberListAdapterNewViewHolder holder,
			final int position) {
		final CertificateUserListEntity entity = mData.get(position);
		holder.numberTv.setText(mData.get(position).getStudentNo());
		holder.nameTv.setText(mData.get(position).getRealName());
		// The position is stored on the container and read back on click, so each rebind points
		// the new listener at the entity now shown.
		holder.mContainerLl.setTag(position);
		holder.mContainerLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int selectedPosition = (int)v.getTag();
				switch (v.getId()) {
				case R.id.ll_container_member_list:
					CertificateUserListEntity entity1 = mData.get(selectedPosition);
					// The entity's flag is flipped rather than the CheckBox itself;
					// notifyDataSetChanged rebinds every row, which redraws each box from
					// isChecked.
					entity1.setChecked(!entity1.isChecked());
					notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		});
		
		
		// Set on every bind so a recycled row never keeps another member's check state.
		holder.mCheckbox.setChecked(entity.isChecked());
		
		
		
		String url = mData.get(position).getImageUrl();
		
		// Example: a row bound to URL A is recycled for URL B before A finishes loading. The tag
		// is now B, so the callback for A fails the equals check and is ignored.
		if(StringUtil.isNotEmpty(url)){
			holder.mAvatar.setTag(url);
			NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.mAvatar, mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable drawable, String imageUrl, ImageView imageView) {
					if (drawable != null && imageUrl.equals(imageView.getTag())) {
						imageView.setImageDrawable(drawable);
					}
				}
				
			});
		}else{
			// Clearing the tag makes any load still pending for an earlier URL fail the
			// comparison, so the default avatar stays.
			holder.mAvatar.setTag(null);
			holder.mAvatar.setImageResource(R.mipmap.default_avatar_blue);
		}
		
		
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	public class MemberListAdapterNewViewHolder extends RecyclerView.ViewHolder{
		
		TextView nameTv;
		TextView numberTv;
		public CheckBox mCheckbox;
		private LinearLayout mContainerLl;
		private RoundedImageView mAvatar;
		
		public MemberListAdapterNewViewHolder(View itemView) {
			super(itemView);
				nameTv = (TextView) itemView.findViewById(R.id.tv_member_list_gv_name);
				numberTv = (TextView) itemView.findViewById(R.id.tv_member_list_gv_number);
				mCheckbox = (CheckBox) itemView.findViewById(R.id.checkbox_member_list);
				mContainerLl = (LinearLayout) itemView.findViewById(R.id.ll_container_member_list);
				mAvatar = (RoundedImageView) itemView.findViewById(R.id.roundiv_member_list_avatar);
		}
	}
	
	public interface OnItemClickListener{
		void onItemClickListener(List<CertificateUserListEntity> data,int selectedPosition,MemberListAdapterNewViewHolder holder);
	}
}
