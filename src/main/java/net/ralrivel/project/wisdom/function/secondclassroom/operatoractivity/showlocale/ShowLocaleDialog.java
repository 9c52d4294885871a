/*
 * Dialog that offers an album choice, a camera choice and cancel, with its layout inflated in
 * onCreate. The three views are found and given this dialog as their click listener only in
 * onCreate, so every click goes through onClick by view id. The album and camera choices call
 * doGoToImg and doGoToPhone, whose bodies are empty here, so a subclass that overrides them
 * supplies the action. Neither of them dismisses the dialog; only cancel does.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.showlocale;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivel.project.wisdom.R;

/**
 * description:选择相册或拍照的dialog
 */
public class ShowLocaleDialog extends Dialog implements View.OnClickListener {
    private TextView mImg;
    private TextView mPhone;
    private Button mCancel;
    /**
     * Both constructors set this from the given context, so onCreate can always inflate with it.
     */
    private LayoutInflater factory;


    /**
     * @param context        context
     * @param themeResId theme resource id
     */
    public ShowLocaleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.factory = LayoutInflater.from(context);
    }

    /**
     * @param context context
     */
    public ShowLocaleDialog(Context context) {
        super(context);
        this.factory = LayoutInflater.from(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.factory.inflate(
                R.layout.show_locale_choose_dialog, null));
        mImg = (TextView) this.findViewById(R.id.show_locale_dialog_item_img);
        mPhone = (TextView) this.findViewById(R.id.bt_show_locale_camera_dialog_item);
        mCancel = (Button) this.findViewById(R.id.show_locale_dialog_item_cancel);
        mImg.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three known ids act. Clicks on any other view fall to default and are ignored.
        switch (v.getId()) {
            case R.id.show_locale_dialog_item_img:
                doGoToImg();
                break;
            case R.id.bt_show_locale_camera_dialog_item:
                doGoToPhone();
                break;
            case R.id.show_locale_dialog_item_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 相册 相机胶卷
     */
    public void doGoToImg() {

    }

    /**
     * 相机 拍照
     */
    public void doGoToPhone() {

    }

}
