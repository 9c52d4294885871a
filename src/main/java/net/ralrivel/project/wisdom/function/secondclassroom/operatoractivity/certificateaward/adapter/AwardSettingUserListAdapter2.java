/*
 * Serves the same certificate-user rows as the RecyclerView version, but as a BaseAdapter for a
 * ListView-style widget. getView picks a builder by isAddBtn(): user rows show name, student
 * number, avatar and an optional delete button, and the add entry shows only an add button. Both
 * builders reuse convertView through a holder kept in the view's tag. They register this adapter
 * as the click listener, with the position as the button tag, so onClick can map a press back to
 * an entity and forward it to OnItemClickListener. The entity list is shared by reference with the
 * caller, and the add methods insert at the front without notifying the view.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardSettingUserListAdapter2 extends BaseAdapter implements View.OnClickListener {
	
    /**
     * ListView-style adapters need type codes in the range 0 up to getViewTypeCount() minus 1,
     * hence 0 and 1 here.
     */
    private static final int ITEM_VIEW_TYPE_USER = 0;
    private static final int ITEM_VIEW_TYPE_ADD_BUTTON = 1;
    
	private List<CertificateUserListEntity> mDataList;
	
	private Context mContext;
	
	private boolean mIsEditable;
	
	private OnItemClickListener mOnItemClickListener;
	
	public interface OnItemClickListener{
		void onDelete(CertificateUserListEntity item);
		void onAdd();
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}
	
	public  AwardSettingUserListAdapter2(Context context, List<CertificateUserListEntity> datalist, boolean isEditable) {
		this.mContext = context;
		this.mDataList = datalist;
		this.mIsEditable = isEditable;

	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct codes getItemViewType can return.
		return 2;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getItemViewType(int position) {
	    CertificateUserListEntity bean = mDataList.get(position);
		// isAddBtn entries become the button row; every other entry is a user row.
		return bean.isAddBtn() ? ITEM_VIEW_TYPE_ADD_BUTTON : ITEM_VIEW_TYPE_USER;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CertificateUserListEntity bean = mDataList.get(position);
		if(getItemViewType(position) == ITEM_VIEW_TYPE_USER){
			return getUserConvertView(convertView, bean, position);
		}else {
			return getAddBtnConvertView(convertView, position);
		}
	}

	/**
	 * Reuses convertView when its tag holds a holder and otherwise inflates a fresh row, storing
	 * the holder in the row's tag for later reuse.
	 */
	private View getUserConvertView(View convertView, CertificateUserListEntity item, int position){
		ViewHolder holder = null;
		if(convertView != null){
			holder = (ViewHolder)convertView.getTag();
		}
		if(convertView == null || holder == null){
			holder = new ViewHolder();
			// "layout_inflater" is the system-service key for LayoutInflater; inflating with a
			// null parent leaves the layout params to the list.
			convertView = ((LayoutInflater)mContext.getSystemService("layout_inflater")).inflate(R.layout.award_setting_user_list_item, null);
			holder.itemAvatar = (RoundedImageView) convertView.findViewById(R.id.award_setting_user_list_item_avatar);
			holder.itemDeleteIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_user_list_item_delete_ibtn);
			holder.itemRealNameTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_real_name_tv);
			holder.itemStudentNoTv = (TextView) convertView.findViewById(R.id.award_setting_user_list_item_student_no_tv);
			convertView.setTag(holder);
		}

		holder.itemRealNameTv.setText(item.getRealName());
		holder.itemStudentNoTv.setText(String.valueOf(item.getStudentNo()));
		holder.itemDeleteIBtn.setOnClickListener(this);
		// Rewritten on every call, so a recycled row reports its current position when clicked.
		holder.itemDeleteIBtn.setTag(position);
		holder.itemDeleteIBtn.setVisibility(mIsEditable ? View.VISIBLE : View.GONE);

		String picurl = item.getImageUrl();
		holder.itemAvatar.setTag(picurl);//因为是listview 为防止因为view的重用机制而导致加载异步加载图片出现图片错位可使用此方法
		holder.itemAvatar.setTag(picurl);
		NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), picurl, holder.itemAvatar,
				mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView im) {
						// Applies the image only if the row still carries the URL it asked for.
						if (imageDrawable != null && imageUrl.equals(im.getTag())) {
							im.setImageDrawable(imageDrawable);
						}
					}
				});

		return convertView;
	}

	/**
	 * Same reuse pattern as the user row, with a holder that has only the add button.
	 */
	private View getAddBtnConvertView(View convertView, int position){
		AddBtnViewHolder holder = null;
		if(convertView != null){
			holder = (AddBtnViewHolder)convertView.getTag();
		}
		if(convertView == null || holder == null){
			holder = new AddBtnViewHolder();
			convertView = ((LayoutInflater)mContext.getSystemService("layout_inflater")).inflate(R.layout.award_setting_add_btn_list_item, null);
			holder.itemAddIBtn = (ImageButton) convertView.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn);
			convertView.setTag(holder);
		}

		holder.itemAddIBtn.setOnClickListener(this);
		// Set on every call, so the tag always holds this row's current position.
		holder.itemAddIBtn.setTag(position);
		return convertView;
	}

	class ViewHolder{
		RoundedImageView itemAvatar;//头像
		ImageButton itemDeleteIBtn;//删除按钮
		TextView itemRealNameTv;//姓名
		TextView itemStudentNoTv;//学号
	}

	class AddBtnViewHolder {
		ImageButton itemAddIBtn;
	}

	@Override  
    public long getItemId(int position) {  
        // The id is the position, so ids shift after insertions at the front.
        return position;  
    }

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.award_setting_user_list_item_delete_ibtn){
			//删除操作
			int position = (Integer) view.getTag();
			CertificateUserListEntity item = mDataList.get(position);
			if(mOnItemClickListener != null){
				mOnItemClickListener.onDelete(item);
			}
		}
		if(view.getId() == R.id.award_setting_add_btn_list_item_add_ibtn){
			//添加操作
			if(mOnItemClickListener != null){
				mOnItemClickListener.onAdd();
			}
		}
	}

	public void addData(CertificateUserListEntity info){
		if(info == null){
			return;
		}
		// Null or empty lists are left unchanged; otherwise info becomes index 0 and every
		// existing entry moves down by one.
		if(mDataList != null && !mDataList.isEmpty()){
			mDataList.add(0, info);
		}
	}

	public void addDataList(List<CertificateUserListEntity> list){
		if(list == null || list.isEmpty()){
			return;
		}
		if(mDataList != null && !mDataList.isEmpty()){
			// Same rule as addData, with the whole batch placed in front in its own order.
			mDataList.addAll(0, list);
		}
	}

	/**
	 * 取得整个具体数据源对象
	 * @return 返回值为具体数据源对象
	 */
	public List<CertificateUserListEntity> getDataList(){
		return mDataList;
	}

}
