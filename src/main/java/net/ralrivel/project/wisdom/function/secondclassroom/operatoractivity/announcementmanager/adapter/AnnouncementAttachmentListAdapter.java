/*
 * Shows attachments as image thumbnails in a list adapter, and the last row is always drawn as an
 * add button. getView builds rows through a ViewHolder kept in each row's tag. It stamps each row
 * container with its position and makes the adapter its click handler. onClick reads that position
 * back and passes it to the registered listener, together with the entity's isAddBtn flag. addData
 * and addDataList insert at the front, so the trailing entry stays last, and they act only when
 * the list already holds at least one entry.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.corelib.utils.ImageUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.AttachmentEntity;

/**
 * 公告附件列表Adapter
 *
 */
public class AnnouncementAttachmentListAdapter extends BaseAdapter implements View.OnClickListener{

	/**
     * item点击监听器
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives row taps; isAddBtn is read from the tapped entity, not worked out from the row's
     * place in the list.
     */
    public interface OnItemClickListener{
        /**
         * @param position
         * @param isAddBtn 是否为添加按钮
         */
        public void onItemClick(int position,boolean isAddBtn);
    }

	private Context mContext;
    
    private List<AttachmentEntity> mDatas;
    
    public AnnouncementAttachmentListAdapter(Context context,List<AttachmentEntity> datas){
    	this.mContext = context;
    	this.mDatas = datas;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener){
    	mOnItemClickListener = listener;
    }
    
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mDatas == null ? 0 : mDatas.size();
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
		AttachmentEntity attachmentEntity = mDatas.get(position);
		ViewHolder viewHolder = null;
        // A new row is built when there is no recycled view or the recycled view carries no
        // ViewHolder; on the reuse path, the assignment inside the condition also fetches the
        // holder.
        if(convertView == null || (viewHolder = (ViewHolder)convertView.getTag()) == null){
            viewHolder = new ViewHolder();
        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.announcement_attachment_choose_list_item,null);
            viewHolder.itemContainer = (LinearLayout) convertView.findViewById(R.id.announcement_attachment_list_item_container);
            viewHolder.itemAttachmentImg = (ImageView) convertView.findViewById(R.id.announcement_attachment_list_item_attachment_iv);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // The listener and position tag are reset on every bind; without this, a recycled row
        // would report the position it was first drawn for.
        viewHolder.itemContainer.setOnClickListener(this);
        viewHolder.itemContainer.setTag(position);
        
        String imageNameWithPath = attachmentEntity.getLocalFilePath();
        viewHolder.itemAttachmentImg.setTag(imageNameWithPath);
        // The last position is always drawn as the add button, whatever its entity holds; with
        // three entries, index 2 shows the add icon and indexes 0 and 1 show thumbnails.
        if(position == getCount() -1){
        	//添加按钮item
        	viewHolder.itemAttachmentImg.setTag(null);
        	viewHolder.itemAttachmentImg.setImageResource(R.mipmap.add_file);
        }else{
        	//正常附件item
        	viewHolder.itemAttachmentImg.setTag(imageNameWithPath);
        	// Only a non-empty path is decoded. An empty or undecodable one shows the default image.
        	if(StringUtil.isNotEmpty(imageNameWithPath)){
        		Bitmap bitmap = ImageUtils.getSmallBitmap(imageNameWithPath);
                if(bitmap != null){
                	viewHolder.itemAttachmentImg.setImageBitmap(bitmap);
                }else{
                	viewHolder.itemAttachmentImg.setImageResource(R.mipmap.default_list_img);
                }
        	}else{
        		viewHolder.itemAttachmentImg.setImageResource(R.mipmap.default_list_img);
        	}
        }
    
		return convertView;
	}
	
	
	class ViewHolder{
		LinearLayout itemContainer;
		ImageView itemAttachmentImg;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView, unboxed here; only row containers are registered
		// with this handler.
		int position = (int)v.getTag();
		switch(v.getId()){
		  case R.id.announcement_attachment_list_item_container:
			  if(mOnItemClickListener != null){
				  AttachmentEntity attachmentEntity = mDatas.get(position);
				  mOnItemClickListener.onItemClick(position,attachmentEntity.isAddBtn());
			  }
		  break;
		}
	}
	
	/**
	 * 添加一条附件信息
	 * @param attachmentEntity
	 */
	public void addData(AttachmentEntity attachmentEntity){
		// Inserting at index 0 keeps the trailing entry at the end; a null or empty backing list
		// is left unchanged, so nothing is added until the list holds that entry.
		if(attachmentEntity == null){return;}
		if(mDatas == null || mDatas.isEmpty()){
			return;
		}
		mDatas.add(0, attachmentEntity);
		
	}
	
	/**
	 * 添加附件信息集合
	 * @param datas
	 */
	public void addDataList(List<AttachmentEntity> datas){
		if(datas == null || datas.isEmpty()){
			return;
		}
		if(mDatas == null || mDatas.isEmpty()){
			return;
		}
		// Inserts the whole batch ahead of the existing entries in its given order, e.g. [A, B]
		// into [X, add] gives [A, B, X, add].
		mDatas.addAll(0, datas);
	}


    /**
     * Returns the backing list itself, so changes made through it are what the adapter draws.
     */
    public List<AttachmentEntity> getDatas() {
        return mDatas;
    }
}
