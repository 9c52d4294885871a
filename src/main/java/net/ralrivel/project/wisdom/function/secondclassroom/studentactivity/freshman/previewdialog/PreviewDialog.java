/*
 * Shows a list of image URLs as a full-screen, swipeable dialog that opens at a chosen index. The
 * constructor only stores the context, the list and the index, and onCreate builds the view, so
 * the list is first read when the dialog is shown. initView inflates the layout and sizes the
 * window. initAdapter then gives the list to a PreviewPagerAdapter and jumps to the start page,
 * and initOnClick makes the back button dismiss the dialog. The context must be an Activity,
 * because the adapter casts it to one.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.previewdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * 预览图片
 */
public class PreviewDialog extends Dialog {
    private Context mContext;
    private LinearLayout mLinearLayout;
    private ViewPagerFix mViewPager;
    private ImageView mBack;
    private List<String> mImageList;
    private int mShowIndex;

    public PreviewDialog(@NonNull Context context, List<String> imageList, int showIndex) {
        super(context);
        mContext = context;
        mImageList = imageList;
        mShowIndex = showIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_image_preview, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_preview);
        setContentView(view);
        //Dialog全屏设置
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus MATCH_PARENT on both axes lets the content cover the whole
        // screen instead of sitting in the default dialog frame.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager = (ViewPagerFix) view.findViewById(R.id.vp_dialog_preview);
        mBack = (ImageView) view.findViewById(R.id.btn_preview_dialog_back);
        initAdapter();

    }

    private void initAdapter() {
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(mContext, mImageList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mShowIndex);
        initOnClick();
    }

    private void initOnClick() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
