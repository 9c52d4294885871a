/*
 * Shows a fixed preview layout and loads no other data. The header title is the "taskName" extra,
 * or the generic preview title when that extra is missing or empty.
 */
package net.ralrivel.project.wisdom.function.course;

import android.os.Bundle;
import android.view.View;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 电子文本、网页无法打开时的预览页，只带 "taskName"
 */
public class DocumentPreviewActivity extends SubFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String taskName = getIntent().getStringExtra("taskName");
        setContentView(R.layout.activity_document_preview);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(StringUtil.isNotEmpty(taskName) ? taskName : getString(R.string.preview_file_title));
    }
}
