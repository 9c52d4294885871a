/*
 * Fills one list row per ActiveNoticeEntity, showing its title, name and content.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveNoticeEntity;

public class ActiveNoticeAdapter extends BaseQuickAdapter<ActiveNoticeEntity, BaseViewHolder> {
    /**
     * Each constructor forwards to the base adapter unchanged; the data list may be null, and the
     * row layout comes from layoutResId where one is given.
     */
    public ActiveNoticeAdapter(@LayoutRes int layoutResId, @Nullable List<ActiveNoticeEntity> data) {
        super(layoutResId, data);
    }

    public ActiveNoticeAdapter(@Nullable List<ActiveNoticeEntity> data) {
        super(data);
    }

    public ActiveNoticeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder helper, ActiveNoticeEntity item) {
        // Each setText returns the same holder, which lets the three calls chain. The view with
        // the time id is filled from the entity's content, not from a time field.
        helper.setText(R.id.tv_active_notice_title, item.getTitle()).setText(R.id
                .tv_active_notice_name, item.getName()).setText(R.id.tv_active_notice_time, item
                .getContent());
    }
}
