/*
 * Binds a list of teachers to rows that show name, summary and avatar, and reuses each row's
 * inflated views through a ViewHolder stored in the view tag. Avatars load through Picasso by way
 * of the static setTeacherAvatar, which other code can call without an adapter instance.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.RoundedImageView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.StudyCourseTeacherListEntity;

public class StudyTeacherAdapter extends BaseAdapter {

    private Context mContext;

    private List<StudyCourseTeacherListEntity> mDatas;

    public StudyTeacherAdapter(Context mContext, List<StudyCourseTeacherListEntity> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyCourseTeacherListEntity teacher = mDatas.get(position);

        ViewHolder holder;
        // A reused view must carry a ViewHolder tag; otherwise the row is inflated again.
        if ((convertView != null) && (((ViewHolder) convertView.getTag()) != null)) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.study_sub_introduce_item, null);

            holder.ivTeacherAvt = convertView.findViewById(R.id.iv_teacher_avatar);
            holder.tvStudyTeacherName = convertView.findViewById(R.id.tv_techer_name);
            holder.tvStudyTeacherContent = convertView.findViewById(R.id.teacher_content_txt);

            convertView.setTag(holder);
        }

        holder.tvStudyTeacherName.setText(teacher.getName());
        holder.tvStudyTeacherContent.setText(teacher.getSummary());
        String imagePath = teacher.getImagePath();
        // Non-empty paths load the remote image. With an empty path the default avatar is shown.
        if (StringUtil.isNotEmpty(imagePath)) {
            setTeacherAvatar(mContext,imagePath, holder.ivTeacherAvt);
        } else {
            setTeacherAvatar(mContext, imagePath, holder.ivTeacherAvt);
        }

        return convertView;
    }

    class ViewHolder {
        RoundedImageView ivTeacherAvt;
        TextView tvStudyTeacherName;
        TextView tvStudyTeacherContent;
    }

    /**
     * A non-empty path loads from the network and shows the blue default avatar until it arrives
     * or if the load fails. An empty or null path loads that default avatar straight from
     * resources.
     */
    public static void setTeacherAvatar(Context mContext,String path, ImageView image) {
        if (StringUtil.isNotEmpty(path)) {
            Picasso.with(mContext).load(path).placeholder(R.mipmap.default_avatar_blue).into(image);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_avatar_blue).into(image);
        }
    }
    
    /**
     * Returns the live backing list. Callers that change it must call notifyDataSetChanged so the
     * list view redraws.
     */
    public List<StudyCourseTeacherListEntity> getDatas() {
		return mDatas;
	}
}
