/*
 * Dialog that inflates a layout holding a text view and a rotating image view, loads the
 * rotation_loading image into the latter, and can be dismissed by the back key or a touch outside.
 * The three constructors only pass through to Dialog, and all view setup waits for onCreate.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.RotateBitmapView;
import net.ralrivel.project.wisdom.R;

public class InputLimitDialog extends Dialog {
    private TextView mMessageView;
    private RotateBitmapView mRotateView;
    
    public InputLimitDialog(@NonNull Context context) {
        super(context);
    }
    
    public InputLimitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected InputLimitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after the layout is set, so the lookups below must follow this
        // call.
        setContentView(R.layout.input_limit_dialog_view);
        
        mMessageView = (TextView)findViewById(R.id.loading_dialog_text);
        mRotateView = (RotateBitmapView)findViewById(R.id.loading_dialog_refresh);
        mRotateView.setImageResource(R.mipmap.rotation_loading);
        
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
}
