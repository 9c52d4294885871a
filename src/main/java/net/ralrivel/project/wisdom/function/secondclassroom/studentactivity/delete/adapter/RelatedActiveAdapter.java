/*
 * Lists activities related to the current one. Each row shows the activity name, its start-to-end
 * time span, a signup count with the numbers highlighted, and a cover image with rounded corners
 * loaded through Glide.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.RelatedActiveEntity;

public class RelatedActiveAdapter extends BaseQuickAdapter<RelatedActiveEntity, BaseViewHolder> {
    public RelatedActiveAdapter(@LayoutRes int layoutResId, @Nullable List<RelatedActiveEntity> data) {
        super(layoutResId, data);
    }

    public RelatedActiveAdapter(@Nullable List<RelatedActiveEntity> data) {
        super(data);
    }

    public RelatedActiveAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, RelatedActiveEntity item) {
        // The count text is built as HTML so that only the numbers are colored. For example,
        // memberNum 12 and maxMemberNum 30 render "已报名 12 / 30", with "12 / 30" in the font color.
        helper.setText(R.id.tv_related_active_title,item.getActivityTaskName())
                .setText(R.id.tv_related_active_time,item.getStartTime()+" ~ "+item.getEndTime())
                .setText(R.id.tv_related_active_nums, Html.fromHtml("已报名 <font color='#019bf5'>" + item.getMemberNum() + " / " + item.getMaxMemberNum() + "</font>"));
        ImageView imageView = (ImageView) helper.getView(R.id.iv_related_active);
        // The rounded-corner transformation is applied to the bitmap before it is cross-faded into
        // the view, and each rebind replaces the earlier request for that view.
        Glide.with(mContext).load(item.getImageUrl()).bitmapTransform(new RoundedCornersTransformation(mContext,15,15)).crossFade().into(imageView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
