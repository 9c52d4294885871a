/*
 * Plain Dialog subclass that only passes the context to the framework Dialog constructor.
 */
package net.ralrivel.project.wisdom.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 四个按钮的确认对话框
 */
public class FourBtnConfirmDialog extends Dialog {

    public FourBtnConfirmDialog(Context context) {
        super(context);
    }
}
