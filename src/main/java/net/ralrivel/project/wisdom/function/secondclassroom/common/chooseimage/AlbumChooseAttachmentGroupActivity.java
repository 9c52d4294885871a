/*
 * Reuses the notice album group screen and only renames the incoming selected-image extra.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.common.chooseimage;

import android.os.Bundle;

/**
 * 第二课堂选图片的相册分组页，与通知的相册分组页相同：已选图片由 "selectedImageList" 传入，
 * 以结果码 1001 带 "imagePaths" 返回
 */
public class AlbumChooseAttachmentGroupActivity extends net.ralrivel.project.wisdom.function.notice.release.AlbumChooseAttachmentGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The copy is made before super.onCreate so the list is already under the parent's key
        // when the parent starts.
        getIntent().putExtra("selectedImgs", getIntent().getStringArrayListExtra("selectedImageList"));
        super.onCreate(savedInstanceState);
    }
}
