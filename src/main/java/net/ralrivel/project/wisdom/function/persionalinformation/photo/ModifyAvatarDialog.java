/*
 * Builds a three-row chooser in code instead of from a layout: album, camera and cancel, stacked
 * in a white panel. Clicks are routed by comparing the tapped view with the stored rows.
 * Subclasses supply the album and camera actions, and only cancel dismisses the dialog here.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.photo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 修改头像的选择框："从相册选择"、"拍照"、"取消"。调用方实现 doGoToImg 与 doGoToPhone
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

    private TextView mAlbumTv;
    private TextView mPhotoTv;
    private TextView mCancelTv;

    public ModifyAvatarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mAlbumTv = addItem(root, "从相册选择");
        mPhotoTv = addItem(root, "拍照");
        mCancelTv = addItem(root, "取消");
        setContentView(root);
        // Width is four fifths of the screen: on a 1080-pixel-wide screen, 1080*4/5 gives 864.
        // Height wraps the three rows.
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addItem(LinearLayout root, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        // Each row is 50dp converted to pixels, for example 150 px at density 3.0. The int cast
        // drops any fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        // Choosing album or camera leaves the dialog open, and the subclass method decides whether
        // to dismiss it.
        if (v == mAlbumTv) {
            doGoToImg();
        } else if (v == mPhotoTv) {
            doGoToPhone();
        } else if (v == mCancelTv) {
            dismiss();
        }
    }

    /** 从相册选择 */
    public abstract void doGoToImg();

    /** 拍照 */
    public abstract void doGoToPhone();
}
