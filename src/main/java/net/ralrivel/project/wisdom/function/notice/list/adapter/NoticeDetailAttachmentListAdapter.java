/*
 * Binds notice attachments to the rows of an AdapterView list, showing the name, a formatted size
 * and an icon chosen from the url's file extension. JPEG, JPG and PNG attachments load the url
 * itself asynchronously as a preview. Other known types show their own icon, and unknown types
 * show the default image. Row taps go to this adapter as the single click listener, which reads
 * the row's position from a tag and passes it to an optional OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.notice.list.adapter;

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

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

/**
 * 公告详情附件列表适配器类
 */
public class NoticeDetailAttachmentListAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * May be null; getCount then reports 0, so getItem and getView are never asked for a row.
	 */
	private List<NoticeAttachEntity> mDatas;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * 构造方法
	 * @param context
	 * @param datas
	 */
	public NoticeDetailAttachmentListAdapter(Context context, List<NoticeAttachEntity> datas) {
		this.mContext = context;
		this.mDatas = datas;
	}

	/**
	 * 设置项点击监听
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		return (mDatas == null ? 0 : mDatas.size());
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NoticeAttachEntity entity = mDatas.get(position);
		// A recycled view that carries no ViewHolder tag is discarded, and a freshly inflated row
		// is used instead.
		if(convertView == null || (ViewHolder) convertView.getTag() == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.notice_detail_attachment_list_item, null);
			
			holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.notice_detail_attachment_list_item_attachment_container);
			holder.itemAttachmentTypeImg = (ImageView) convertView.findViewById(R.id.notice_detail_attachment_list_item_attachment_type_img);
			holder.itemAttachmentName = (TextView) convertView.findViewById(R.id.notice_detail_attachment_list_item_attachment_name);
			holder.itemAttachmentSize = (TextView) convertView.findViewById(R.id.notice_detail_attachment_list_item_attachment_size);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The position is stored again on every bind because recycled rows move between positions;
		// onClick reads it back from the tag.
		holder.itemContainer.setOnClickListener(this);
		holder.itemContainer.setTag(position);
		
		holder.itemAttachmentName.setText(entity.getAttachName());
		holder.itemAttachmentSize.setText(FileSizeUtil.FormetFileSize(entity.getAttachSize()));
		// The type is derived from the url's extension here, not from a field of the entity.
		int fileTypeVal = getFileType(entity.getUrl());
		String url = entity.getUrl();
		// The tag is cleared first, so an image that finishes late for this view's previous
		// binding fails the url check and is dropped.
		holder.itemAttachmentTypeImg.setTag(null);
		if(fileTypeVal == FileTypeEnum.Jpeg.getValue() || fileTypeVal == FileTypeEnum.Jpg.getValue() 
                || fileTypeVal == FileTypeEnum.Png.getValue()) {
			// 图片
			if(StringUtil.isNotEmpty(url)) {
				holder.itemAttachmentTypeImg.setTag(url); // 将url设为Tag，异步下载图片后根据url判断是否还是显示的这个组件
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), url, holder.itemAttachmentTypeImg,
                		mContext.getResources().getDrawable(R.mipmap.default_img),
                		new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String url, ImageView imageView) {
                        // FIT_XY is applied only once an image actually arrives; until then the
                        // placeholder keeps whatever scale type the view already had.
                        if(imageDrawable != null && url.equals(imageView.getTag())) {
                        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        	imageView.setImageDrawable(imageDrawable);
                        }
                    }
		               });
			}else {
				// An image type with an empty url gets the placeholder, centred inside the view.
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
			}
		}else {
			// For 0 (no or unknown extension) default_img is shown, so a recycled row does not keep
			// its previous image and scale type.
			if(fileTypeVal != 0) {
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				FileTypeEnum fileType = FileTypeEnum.parse(fileTypeVal);
				// Two cases fall back to default_img: a value that has no enum entry, and a type
				// whose icon id is 0.
				int fileImgId = (fileType != null ? fileType.getImgId() : 0); 
				holder.itemAttachmentTypeImg.setImageResource((fileImgId == 0 ? R.mipmap.default_img : fileImgId));
			}else {
				holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
			}
		}
		
		return convertView;
	}

	
	/**
	 * 根据文件url获取文件类型枚举值
	 * @param url
	 * @return
	 */
	private int getFileType(String url) {
		if(StringUtil.isEmpty(url)) {
			return 0;
		}
		// lastIndexOf returns -1 when the url has no dot, so substring(0) yields the whole url as
		// the label; "a/b.png" gives "png", and "a/file." gives "", which returns 0.
		String fileLabel = url.substring(url.lastIndexOf(".") + 1);
		if(StringUtil.isEmpty(fileLabel)) {
			// 没有后缀的作为未定义文件
			return 0;
		}
		
		FileTypeEnum fileType = FileTypeEnum.parseFromLabel(fileLabel);
		if(fileType == null) {
			// 对于系统规则外的后缀作为未定义文件
			return 0;
		}
		
		return fileType.getValue();
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the position stored in getView; only the row container is registered with
		// this listener.
		int position = (Integer) v.getTag();
		if(v.getId() == R.id.notice_detail_attachment_list_item_attachment_container) {
			if(mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(position);
			}
		}
	}
	
	/**
	 * 获取数据源
	 * @return
	 */
	public List<NoticeAttachEntity> getDatas() {
		return this.mDatas;
	}
	
	@Override
	public long getItemId(int position) {
		// The row position also serves as the item id.
		return position;
	}

	class ViewHolder {
		RelativeLayout itemContainer; // 条目点击区域
		ImageView itemAttachmentTypeImg; // 附件类型图片
		TextView itemAttachmentName; // 附件名称
		TextView itemAttachmentSize; // 附件大小
	}
	
	/**
	 * 描述：定义一次点击意图回调
	 */
	public interface OnItemClickListener {
		void onItemClick(int cuurentPos);
	}

}
