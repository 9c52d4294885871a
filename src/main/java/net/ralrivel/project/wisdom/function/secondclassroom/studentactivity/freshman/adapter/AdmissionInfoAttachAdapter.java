/*
 * Adapter for an AdapterView that shows one row per SchoolMapEntity attachment: its name and an
 * icon chosen from the suffix of its file URL. getView reuses a row's ViewHolder from the view
 * tag, gets the suffix, and maps it to a FileTypeEnum value through getFileType. JPEG, JPG and PNG
 * files load the image itself; other types show their type icon. Each row's container carries its
 * position as a tag, and the adapter is that container's click listener, reading the tag and
 * passing it to the OnItemClickListener.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.adapter;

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
import net.ralrivel.project.wisdom.entity.SchoolMapEntity;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class AdmissionInfoAttachAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * The list is held by reference and not copied, so a caller that changes it must call
	 * notifyDataSetChanged. A null list gives zero rows.
	 */
	private List<SchoolMapEntity> mDatas;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	
	public AdmissionInfoAttachAdapter(Context context, List<SchoolMapEntity> datas){
		mContext = context;
		mDatas = datas;
	}
	
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
        final SchoolMapEntity entity = mDatas.get(position);
        // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag()) == null) {
        	holder = new ViewHolder();
        	convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admission_info_attachment_list_item, null);
        	holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.rl_admission_info_item_attachment_container);
        	holder.itemAttachmentTypeImg = (ImageView) convertView.findViewById(R.id.iv_admission_info_item_attachment_type_img);
        	holder.itemAttachmentName = (TextView) convertView.findViewById(R.id.tv_admission_info_item_attachment_name);
        	holder.itemAttachmentSize = (TextView) convertView.findViewById(R.id.tv_admission_info_item_attachment_size);
        	convertView.setTag(holder);
        }
    	holder.itemContainer.setOnClickListener(this);
        // The tag is rewritten on every bind, so a recycled container reports the row it currently
        // shows.
        holder.itemContainer.setTag(position);
        holder.itemAttachmentName.setText(entity.getEname());
		// The suffix is cut in two steps. This line keeps everything after the first dot, and
		// getFileType then keeps what follows the last dot. For "files/v1.2/plan.pdf" this gives
		// "2/plan.pdf" and then "pdf".
		final String attachSuffix = entity.getFileUrl() == null ? null : entity.getFileUrl().substring(entity.getFileUrl().indexOf(".") + 1);
		int fileType = getFileType(attachSuffix);
        final String imageurl = entity.getFileUrl();
        // The tag is cleared first, so a load still running for this recycled view fails the URL
        // check in imageLoaded. It then cannot overwrite the icon set below.
        holder.itemAttachmentTypeImg.setTag(null);
        if(fileType == FileTypeEnum.Jpeg.getValue() || fileType == FileTypeEnum.Jpg.getValue() || fileType == FileTypeEnum.Png.getValue()) {
            if(StringUtil.isNotEmpty(imageurl)) {
                holder.itemAttachmentTypeImg.setTag(imageurl);
                NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), imageurl, holder.itemAttachmentTypeImg, 
                    mContext.getResources().getDrawable(R.mipmap.default_img), new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView mImageView) {
                        // The tag check drops a result for a URL the view no longer shows, as
                        // happens when the row was recycled before the load finished.
                        if (imageDrawable != null && imageUrl.equals(mImageView.getTag())) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mImageView.setImageDrawable(imageDrawable);
                        } 
                    } 
                }); 
            } else {
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        } else {
        	// Type 0 means the suffix was empty or unrecognised, and the image view shows
        	// default_img.
        	if (fileType != 0) {
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FileTypeEnum fte = FileTypeEnum.parse(fileType);
                // A value FileTypeEnum cannot parse, or a type whose icon id is 0, falls back to
                // default_img.
                int imgId = fte != null ? fte.getImgId() : 0;
                holder.itemAttachmentTypeImg.setImageResource(imgId == 0 ? R.mipmap.default_img : imgId);
            } else {
                holder.itemAttachmentTypeImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.itemAttachmentTypeImg.setImageResource(R.mipmap.default_img);
            }
        }
        return convertView;
	}
	
    /**
     * 获取附件一级分类
     */
    private int getFileType(String attachFileName) {
        // A null or empty input, or one ending in a dot, gives 0. Input with no dot is taken
        // whole, because lastIndexOf returns -1 and the substring starts at 0. A label
        // FileTypeEnum does not know also gives 0.
        if (StringUtil.isEmpty(attachFileName)) {
            return 0;
        }

        String attachSuffix = attachFileName.substring(attachFileName.lastIndexOf(".") + 1);

        if (StringUtil.isEmpty(attachSuffix)) {
            return 0;
        }

        FileTypeEnum fte = FileTypeEnum.parseFromLabel(attachSuffix);
        return fte == null ? 0 : fte.getValue();
    }




    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView. Any other view given this listener needs such a
        // tag, or the unboxing fails.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
        case R.id.rl_admission_info_item_attachment_container:
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            break;
        default:
            break;
        }
    }
    
    class ViewHolder {
    	RelativeLayout itemContainer;
    	ImageView itemAttachmentTypeImg;
    	TextView itemAttachmentName;
    	TextView itemAttachmentSize;
    }
    
   /**
    * Returns the list the adapter shows, not a copy, so changes made through it appear after the
    * next notifyDataSetChanged.
    */
   public List<SchoolMapEntity> getDatas(){
       return mDatas;
    }
   
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
