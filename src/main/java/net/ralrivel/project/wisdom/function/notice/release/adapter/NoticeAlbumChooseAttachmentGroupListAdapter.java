/*
 * Adds no behaviour of its own: rows, binding and the item layout all come from the
 * second-classroom album group adapter, so both album pickers look and act the same.
 */
package net.ralrivel.project.wisdom.function.notice.release.adapter;

import android.content.Context;

import java.util.List;

import net.ralrivel.project.wisdom.entity.AttachImageEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage.adapter.AlbumChooseAttachmentGroupListAdapter;

/**
 * 通知选图片页的相册分组列表适配器，与第二课堂的相册分组列表相同
 */
public class NoticeAlbumChooseAttachmentGroupListAdapter extends AlbumChooseAttachmentGroupListAdapter {

    /**
     * Arguments pass through to the superclass unchanged.
     */
    public NoticeAlbumChooseAttachmentGroupListAdapter(Context context, List<AttachImageEntity> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

}
