/*
 * Shows activity scene photos, loading each ThumbViewInfoEntity's URL through Glide into a single
 * ImageView per row.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;

public class ActiveSceneAdapter extends BaseQuickAdapter<ThumbViewInfoEntity, BaseViewHolder> {
    public ActiveSceneAdapter(@LayoutRes int layoutResId, @Nullable List<ThumbViewInfoEntity> data) {
        super(layoutResId, data);
    }

    public ActiveSceneAdapter(@Nullable List<ThumbViewInfoEntity> data) {
        super(data);
    }

    public ActiveSceneAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, ThumbViewInfoEntity item) {
        ImageView imageView = (ImageView)helper.getView(R.id.iv_active_scene);
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle,
        // and crossFade fades the picture in. Rebinding a recycled row starts a new load into the
        // same view, and Glide replaces any earlier request for that view.
        Glide.with(mContext).load(item.getUrl()).crossFade().into(imageView);
    }
}
