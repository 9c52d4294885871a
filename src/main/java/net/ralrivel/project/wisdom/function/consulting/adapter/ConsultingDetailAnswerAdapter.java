/*
 * Shows the answers to a consulting question, one row per answer entity, with avatar, name, a role
 * badge, answer text, agree count and creation time. The list is handed in once through the
 * constructor and this class never replaces it, so the caller must notify the adapter itself after
 * changing it. Each getView call inflates a fresh row and builds a new holder instead of reusing
 * convertView.
 */
package net.ralrivel.project.wisdom.function.consulting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ConsultingListDetailAnswerEntity;

/**
 * @description 列表适配器
 */
public class ConsultingDetailAnswerAdapter extends BaseAdapter {

    private Context mContext; // 上下文
    private List<ConsultingListDetailAnswerEntity> mData; // 结果集

    public ConsultingDetailAnswerAdapter(Context mContext, List<ConsultingListDetailAnswerEntity> mData) {
        this.mContext = mContext;
        // Stores the caller's list reference; a null list yields zero rows from getCount.
        this.mData = mData;
    }


    @Override
    public int getCount() {
        return (mData != null && mData.size() > 0) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is overwritten unconditionally, so every row shown costs one layout
        // inflation and six view lookups.
        DetailAnswerViewHolder holder = new DetailAnswerViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consulting_detail_answer, parent, false);
        holder.mHeader = (ImageView) convertView.findViewById(R.id.iv_item_consulting_detail_header);
        holder.mName = (TextView) convertView.findViewById(R.id.tv_item_consulting_detail_name);
        holder.mContent = (TextView) convertView.findViewById(R.id.tv_item_consulting_detail_content);
        holder.mAgreeNum = (TextView) convertView.findViewById(R.id.tv_item_consulting_detail_agree);
        holder.mTime = (TextView) convertView.findViewById(R.id.tv_item_consulting_detail_time);
        holder.mDuty = (TextView) convertView.findViewById(R.id.tv_item_consulting_detail_duty);

        ConsultingListDetailAnswerEntity consultingListDetailAnswerEntity = mData.get(position);

        // When a URL is present, Glide loads it asynchronously, crops it to a circle and falls
        // back to the default blue avatar if the load fails. Without a URL, the same default is
        // set directly.
        if (consultingListDetailAnswerEntity.getImageUrl() != null) {
            Glide.with(mContext)
                    .load(consultingListDetailAnswerEntity.getImageUrl())
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .error(R.mipmap.default_avatar_blue)
                    .into(holder.mHeader);
        } else {
            holder.mHeader.setImageResource(R.mipmap.default_avatar_blue);
        }

        // Replier type 1 labels the answer as coming from the asker (提问者) and type 2 as coming
        // from a teacher (老师). Any other value hides the badge with GONE, so it takes no layout
        // space.
        if (1 == consultingListDetailAnswerEntity.getReplierType()) {
            holder.mDuty.setVisibility(View.VISIBLE);
            holder.mDuty.setText("提问者");
        } else if (2 == consultingListDetailAnswerEntity.getReplierType()) {
            holder.mDuty.setVisibility(View.VISIBLE);
            holder.mDuty.setText("老师");
        } else {
            holder.mDuty.setVisibility(View.GONE);
        }

        holder.mName.setText(consultingListDetailAnswerEntity.getRealName());
        holder.mContent.setText(consultingListDetailAnswerEntity.getContent());
        // The praise count is turned into text with a suffix, so 12 is shown as "12赞同".
        holder.mAgreeNum.setText(String.valueOf(consultingListDetailAnswerEntity.getPraiseNum()) + "赞同");
        holder.mTime.setText(consultingListDetailAnswerEntity.getCreateTime());

        return convertView;
    }

    class DetailAnswerViewHolder {
        ImageView mHeader;
        TextView mName;
        TextView mContent;
        TextView mAgreeNum;
        TextView mTime;
        TextView mDuty;
    }
}
