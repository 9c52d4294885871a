/*
 * Feeds a list-type view with the attachments of an activity plan. Each row shows a name and
 * either a thumbnail or a file-type icon, and taps on a row go to an optional listener by
 * position. getView reuses tagged views, stores the row position on the clickable container, and
 * derives a file type from the extension of the entity's file path. Image types load a thumbnail
 * from the entity's file URL through the async image loader. Other known types show the icon from
 * FileTypeEnum, and unknown types show the default image. The adapter is its own click handler and
 * reads the position back from the view tag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 活动方案列表数据适配器类
 */
public class StudentActivityDetailPlanListAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<ActiveAnnexEntity> mDatas;
	
	private Context mContext;
	
	/**
	 * This may stay null, in which case taps on a row do nothing.
	 */
	private OnItemClickListener mOnItemClickListener;
	
	public interface OnItemClickListener{
		void onItemClick(int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener = onItemClickListener;
	}
	
	public StudentActivityDetailPlanListAdapter(Context mContext,List<ActiveAnnexEntity> mDatas){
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
		final ActiveAnnexEntity entity = mDatas.get(position);
		ViewHolder holder;
		// A view without a ViewHolder tag is treated as absent, and a new one is inflated.
		if(contentView == null || (ViewHolder)contentView.getTag() == null){
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = mInflater.inflate(R.layout.student_activity_detail_plan_list_item, null);
			holder.itemContainer = (RelativeLayout)contentView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_container);
			holder.itemAttachmentTypeImg = (ImageView)contentView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_type_img);
			holder.itemAttachmentName = (TextView)contentView.findViewById(R.id.student_activity_detail_plan_list_item_attachment_name);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}
		
		// The position tag is rewritten on every bind so a reused view reports the row it now
		// shows, not the one it showed before.
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		
		holder.itemAttachmentName.setText(entity.getName());
		final String imgUrl = entity.getFileUrl();
		// The type comes from filePath, while the thumbnail comes from fileUrl; a type of 0 means
		// no recognised extension.
		final int fileType = getFileType(entity.getFilePath());
		//图片类型
		if(fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Png.getValue()){
			if(StringUtil.isNotEmpty(imgUrl)){
				// The URL tag lets the callback ignore a load that finished after the view was
				// rebound to another attachment.
				holder.itemAttachmentTypeImg.setTag(imgUrl);
				NewAsyncImageLoader.getInstance()
				.loadDrawable(WisdomApplication.getInstance(),imgUrl,
						holder.itemAttachmentTypeImg, mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable drawable, String imageUrl,
													ImageView imageView) {
								if(drawable != null && imageUrl.equals(imageView.getTag())){
									// Loaded thumbnails are stretched to fill the view, while
									// placeholders and icons stay centred without being scaled up.
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									imageView.setImageDrawable(drawable);
								}
							}
						});
			}else{
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
			}
		}else{
			// Clearing the tag makes any pending thumbnail callback for this view fail its tag
			// check, since equals(null) is false, so an old image cannot replace the icon.
			holder.itemAttachmentTypeImg.setTag(null);
			if(fileType != 0){
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// fileType is non-zero here only when parseFromLabel matched an enum, so parse
				// receives a value taken from the enum. An icon id of 0 falls back to the default
				// image.
				int imgId = FileTypeEnum.parse(fileType).getImgId();
				holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img:imgId);
			}else{
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
			}
		}
		return contentView;
	}
	
	@Override
	public void onClick(View v) {
		// The tag holds the Integer position set in getView, and the switch passes only taps on
		// the container id to the listener.
		int position = (Integer)v.getTag();
		switch (v.getId()) {
		case R.id.student_activity_detail_plan_list_item_attachment_container:
			if(mOnItemClickListener != null){
				mOnItemClickListener.onItemClick(position);
			}
			break;
		default:
			break;
		}
	}
	
	public List<ActiveAnnexEntity> getDatas(){
		return this.mDatas;
	}
	
	/**
	 * 获取附件类型
	 * @param filePath 附件地址
	 * @return
	 */
	private int getFileType(String filePath){
		if(StringUtil.isEmpty(filePath)){
			return 0;
		}
		// Takes everything after the last dot. With no dot, lastIndexOf gives -1, so the whole
		// path is used. For "docs/plan.pdf" the dot is at index 9, giving "pdf".
		String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
		// A path that ends in a dot gives an empty extension and type 0.
		if(StringUtil.isEmpty(extension)){
			return 0;
		}else{
			FileTypeEnum typeEnum = FileTypeEnum.parseFromLabel(extension);
			// An extension that parseFromLabel does not match also gives 0, the value getView
			// treats as unknown.
			if(typeEnum == null){
				return 0;
			}else{
				return typeEnum.getValue();
			}
		}
	}
	
	class ViewHolder{
		
		RelativeLayout itemContainer;
		ImageView itemAttachmentTypeImg;
		TextView itemAttachmentName;
		
	}

}
