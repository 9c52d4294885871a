/*
 * Shows a RecyclerView list of certificate users in which entries with isAddBtn() true become an
 * add-button row and all other entries become user rows with name, student number, avatar and a
 * delete button. Each delete or add button gets the adapter as its click listener and its bound
 * position as its tag, and onClick uses that position to forward the entity to
 * OnItemClickListener. The entity list is held by reference, so the caller's list and this adapter
 * share every insertion. addData and addDataList insert at the front without calling any notify
 * method, so the RecyclerView sees the change only once the caller notifies it.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.CertificateUserListEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AwardSettingUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	
    /**
     * Type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM_VIEW_TYPE_USER = 1;
    private static final int ITEM_VIEW_TYPE_ADD_BUTTON = 2;
    
	private List<CertificateUserListEntity> mDataList;
	
	private Context mContext;
	
	/**
	 * Set once in the constructor; decides whether every bound user row shows its delete button.
	 */
	private boolean mIsEditable;
	
	private OnItemClickListener mOnItemClickListener;
	
	/**
	 * Receives the entity behind a pressed delete button, or a bare call for the add button.
	 */
	public interface OnItemClickListener{
		void onDelete(CertificateUserListEntity item);
		void onAdd();
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		mOnItemClickListener = onItemClickListener;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 if (viewType == ITEM_VIEW_TYPE_USER) {
			 View view = LayoutInflater.from(mContext).inflate(R.layout.award_setting_user_list_item, parent, false);
			 return new UserViewHolder(view);
		 } else{
			 View view = LayoutInflater.from(mContext).inflate(R.layout.award_setting_add_btn_list_item, parent, false);
			 return new AddBtnViewHolder(view);
		 }
	}
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CertificateUserListEntity item = mDataList.get(position);
		if(getItemViewType(position) == ITEM_VIEW_TYPE_USER){
			UserViewHolder holder = (UserViewHolder) viewHolder;
			holder.itemRealNameTv.setText(item.getRealName());
			holder.itemStudentNoTv.setText(String.valueOf(item.getStudentNo()));
			holder.itemDeleteIBtn.setOnClickListener(this);
			// The tag is rewritten on every bind, so a recycled holder's button reports its
			// current position to onClick rather than a stale one.
			holder.itemDeleteIBtn.setTag(position);
			// GONE rather than INVISIBLE, so the button takes no space in read-only lists.
			holder.itemDeleteIBtn.setVisibility(mIsEditable ? View.VISIBLE : View.GONE);
			
			String picurl = item.getImageUrl();
            // The URL tag lets the callback below ignore an image that arrives after this holder
            // was rebound to a different user.
            holder.itemAvatar.setTag(picurl);
            holder.itemAvatar.setTag(picurl);
            NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), picurl, holder.itemAvatar,
                    mContext.getResources().getDrawable(R.mipmap.default_avatar_blue), new NewAsyncImageLoader.ImageCallback() {              
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView im) {
                    // The load applies only if it succeeded and the view still carries the same
                    // URL tag.
                    if (imageDrawable != null && imageUrl.equals(im.getTag())) {
                    	im.setImageDrawable(imageDrawable);
                    }
                }
            });
		}
		if(getItemViewType(position) == ITEM_VIEW_TYPE_ADD_BUTTON){
			AddBtnViewHolder holder = (AddBtnViewHolder) viewHolder;
			 holder.itemAddIBtn.setOnClickListener(this);
			 holder.itemAddIBtn.setTag(position);
		}
	}
    
	@Override
	public int getItemViewType(int position) {
	    // The type depends only on the entity's isAddBtn flag; for example [userA, userB,
	    // addEntry] yields types 1, 1, 2.
	    CertificateUserListEntity bean = mDataList.get(position);
        int viewType = ITEM_VIEW_TYPE_USER;
        if(bean.isAddBtn()){
        	viewType = ITEM_VIEW_TYPE_ADD_BUTTON;
        }
        return viewType;
	}
	
	/**
	 * 适配器构造方法
	 * @param context 上下文对象
	 * @param datalist 初始化数据源
	 * @param isEditable 列表项中的删除按钮组件是否显示的标志
	 */
	public AwardSettingUserListAdapter(Context context, List<CertificateUserListEntity> datalist, boolean isEditable) {
		this.mContext = context;
		this.mDataList = datalist;
		this.mIsEditable = isEditable;
	}
    
    public class UserViewHolder extends RecyclerView.ViewHolder {
    	RoundedImageView itemAvatar;//头像
    	ImageButton itemDeleteIBtn;//删除按钮
    	TextView itemRealNameTv;//姓名
    	TextView itemStudentNoTv;//学号
    	public UserViewHolder(View itemView) {
    		super(itemView);
    		itemAvatar = (RoundedImageView) itemView.findViewById(R.id.award_setting_user_list_item_avatar);
    		itemDeleteIBtn = (ImageButton) itemView.findViewById(R.id.award_setting_user_list_item_delete_ibtn);
    		itemRealNameTv = (TextView) itemView.findViewById(R.id.award_setting_user_list_item_real_name_tv);
    		itemStudentNoTv = (TextView) itemView.findViewById(R.id.award_setting_user_list_item_student_no_tv);
    	}
    }
    
    public class AddBtnViewHolder extends RecyclerView.ViewHolder {
    	ImageButton itemAddIBtn;
    	public AddBtnViewHolder(View itemView) {
    		super(itemView);
    		itemAddIBtn = (ImageButton) itemView.findViewById(R.id.award_setting_add_btn_list_item_add_ibtn);
    	}
    }

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return mDataList == null ? 0 : mDataList.size();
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
		// Inserts only when the list already has entries; for example [addEntry] becomes [info,
		// addEntry], while an empty or null list stays unchanged.
		if(mDataList != null && !mDataList.isEmpty()){
			mDataList.add(0, info);
		}
	}
	
	public void addDataList(List<CertificateUserListEntity> list){
		if(list == null || list.isEmpty()){
			return;
		}
		// Same rule as addData: the whole batch goes in front of the existing entries, keeping
		// their order.
		if(mDataList != null && !mDataList.isEmpty()){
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
	
	@Override  
    public long getItemId(int position) {  
        // The id is the position, so ids shift whenever entries are inserted at the front.
        return position;  
    }  
}
