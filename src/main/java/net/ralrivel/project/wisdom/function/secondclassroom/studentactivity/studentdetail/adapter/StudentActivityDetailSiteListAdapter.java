/*
 * Shows on-site images in an AdapterView using the classic BaseAdapter getView pattern, one image
 * per ActiveSceneImageEntity loaded with Glide. Row views are reused through a ViewHolder stored
 * as the tag of convertView. Each row's container carries its position as a tag, and the adapter's
 * own onClick turns a tap into a call to OnItemClickListener with the matching entity. The
 * placeholder image depends on the entity's resource type.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;

/**
 * 
 * 功能：现场列表适配器类
 *
 */
public class StudentActivityDetailSiteListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
    private List<ActiveSceneImageEntity> mDatas;

	public StudentActivityDetailSiteListAdapter(Context context, List<ActiveSceneImageEntity> data) {
		mContext = context;
        mDatas = data;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
        ActiveSceneImageEntity entity = mDatas.get(position);
		ViewHolder schoolExaminationViewHolder = null;
		// A recycled row is reused only if it carries a holder tag; otherwise a new row is
		// inflated and its child views are looked up once and cached in the holder.
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			schoolExaminationViewHolder = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.student_activity_detail_site_list_item, null);
			schoolExaminationViewHolder = new ViewHolder();
			schoolExaminationViewHolder.itemContainer = (LinearLayout) convertView.findViewById(R.id.student_activity_detail_site_list_item_container);
			schoolExaminationViewHolder.itemAttachmentIv = (ImageView) convertView.findViewById(R.id.student_activity_detail_site_list_item_attachment_iv);
			convertView.setTag(schoolExaminationViewHolder);
		}

		// The position goes on the container rather than on convertView, whose tag already holds
		// the ViewHolder, and it is rewritten every time the view is reused.
		schoolExaminationViewHolder.itemContainer.setOnClickListener(this);
		schoolExaminationViewHolder.itemContainer.setTag(position);
        String attachmentPath = entity.getImageUrl();
        int resid = R.mipmap.activity_default;
        // A resource type of 2 swaps the default placeholder for a different mipmap, and all other
        // values keep activity_default.
        if(entity.getResType().intValue() == 2){
            resid = R.mipmap.res_app_showlocal_history_bg;
        }

        Glide.with(mContext)
                .load(attachmentPath)
                .placeholder(resid)
                .into(schoolExaminationViewHolder.itemAttachmentIv);

		return convertView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.student_activity_detail_site_list_item_container:
			// The position is read back from the container tag set in getView and looked up in
			// mDatas when the tap happens.
			int position = (int) view.getTag();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mDatas.get(position));
			}
			break;

		default:
			break;
		}
		
	}


	class ViewHolder {
		LinearLayout itemContainer;
		ImageView itemAttachmentIv;
	}


	public List<ActiveSceneImageEntity> getDatas() {
		return mDatas;
	}
	
	public interface OnItemClickListener {
		void onItemClick(ActiveSceneImageEntity entity);
	}
}
