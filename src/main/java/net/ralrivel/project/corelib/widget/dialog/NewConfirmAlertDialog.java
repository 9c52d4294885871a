/*
 * Builds a confirm dialog with one or two buttons on a CMDialog, with configurable texts, text
 * colours, backgrounds and clickability. Setters only store values, and each show method inflates
 * a fresh copy of the same layout and applies them. Settings therefore take effect on the next
 * show call, not on a dialog already on screen. Colour and background fields use 0 to mean "keep
 * the layout's default", and colour fields hold colour resource ids that are resolved through the
 * Context at show time. The variants differ in which buttons are visible and in whether the cancel
 * button runs the CMDialog cancel action and dismisses by itself.
 */
package net.ralrivel.project.corelib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.R;
import net.ralrivel.project.corelib.widget.dialog.CMDialog.CancelAction;
import net.ralrivel.project.corelib.widget.dialog.CMDialog.DismissDialog;

public class NewConfirmAlertDialog {
    private CMDialog mDialog = null;
    private Context mContext = null;
    /**
     * Message view of the last inflated layout. It stays null until a show method runs, and
     * setMessage checks it to decide whether the screen needs updating.
     */
    private TextView mTv;
    private CharSequence mMessageView;
    private CharSequence mButton1;
    private CharSequence mButton2;
    
    /**
     * Both buttons are clickable by default. The show methods apply these flags with setClickable.
     */
    private boolean mButton1Clickable = true;
    private boolean mButton2Clickable = true;
    
    /**
     * A value of 0 means no background override, so the layout's own background stays.
     */
    private int  mButton1BackgroundId;
    private int  mButton2BackgroundId;
    
    /**
     * These are colour resource ids, not colour values. A value of 0 keeps the layout's text
     * colour.
     */
    private int mButton1TextColorId;
    private int mButton2TextColorId;
    private int mMessageTextColorId;
    
    /**
     * Drops only the Context reference. Every show method reads mContext to inflate and to resolve
     * colours, so call this after the last show.
     */
    public void clear() {
        this.mContext = null;
    }
    
    public CMDialog getDialog() {
        return mDialog;
    }
    
	public NewConfirmAlertDialog(Context context) {
		this.mContext = context;
		// Leaves the message and both button texts null until the setters or setMessage supply
		// them.
		mDialog=new CMDialog(mContext, R.style.common_dialog_style);
	}
	
	public NewConfirmAlertDialog(Context context,int resid) {
		this.mContext = context;
		this.mMessageView = mContext.getText(resid);
		// The default button texts come from the confirm and cancel string resources.
		mButton1=mContext.getText(R.string.confirm);
        mButton2=mContext.getText(R.string.cancel);
		mDialog=new CMDialog(mContext, R.style.common_dialog_style);
	}
	
	public NewConfirmAlertDialog(Context context,int resid,int confirm,int cancel) {
	        this.mContext = context;
	        this.mMessageView = mContext.getText(resid);
	        mButton1=mContext.getText(confirm);
	        mButton2=mContext.getText(cancel);
	        mDialog=new CMDialog(mContext, R.style.common_dialog_style);
    }
	
	public NewConfirmAlertDialog(Context context,CharSequence msg) {
		this.mContext = context;
        this.mMessageView = msg;
        mButton1=mContext.getText(R.string.confirm);
        mButton2=mContext.getText(R.string.cancel);
        
        mDialog=new CMDialog(mContext, R.style.common_dialog_style);
	}
	public NewConfirmAlertDialog(Context context,CharSequence comfirm,CharSequence cancel) {
		this.mContext = context;
		// No message is set, so it stays null until setMessage is called.
		this.mButton1=comfirm;
        this.mButton2=cancel;
        mDialog=new CMDialog(mContext, R.style.common_dialog_style);
	}
	public NewConfirmAlertDialog(Context context,CharSequence msg,CharSequence comfirm,CharSequence cancel) {
		this.mContext = context;
        this.mMessageView = msg;
        this.mButton1=comfirm;
        this.mButton2=cancel;
        mDialog=new CMDialog(mContext, R.style.common_dialog_style);
	}
	
	
	public void setType(){
        // TYPE_SYSTEM_ALERT lets the window appear outside this app's own windows. Android reads a
        // window's type when the window is added, so call this before any show method.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
	
    /**设置消息Text的颜色*/
	public void setMessageTextColor(int colorId){
	    // The value is treated as a colour resource id, because the show methods pass it to
	    // getColor.
	    mMessageTextColorId = colorId;
	}
	
	/**设置确认按钮text颜色*/
	public void setConfirmButtonTextColor(int color){
        // The value is treated as a colour resource id and resolved with getColor at show time. A
        // value of 0 leaves the layout colour.
        mButton1TextColorId = color;
    }
	
	/**设置取消按钮 text颜色*/
    public void setCancelButtonTextColor(int color){
        mButton2TextColorId = color;
    }
    
    /**设置按钮1的Text*/
    public void setButton1Txt(CharSequence txt) {
        // Only later show calls use this text, and a dialog already shown keeps its old text.
        this.mButton1 = txt;
    }
    
    /** 设置按钮2的文字*/
    public void setButton2Txt(CharSequence txt) {
        this.mButton2 = txt;
    }
    
    /**
     * @param resId  确认按钮背景  资源id
     */
    public void setConfirmButtonBackground(int resId){
        // The id is applied with setBackgroundResource at show time, and 0 leaves the layout
        // background.
        mButton1BackgroundId = resId;
    }
    
    /**
     * @param resId 取消按钮背景  资源id
     */
    public void setCancelButtonBackground(int resId){
        mButton2BackgroundId = resId;
    }
    
    /**
     *  设置确认按钮是否可点击
     */
    public void setConfirmButtonClickable(boolean clickable){
        // This is applied with setClickable, so false makes the button ignore taps while it still
        // looks enabled. The isCloseOnOkClick argument instead disables the button.
        mButton1Clickable = clickable;
    }
    
    /**
     * 设置取消按钮是否可点击
     */
    public void setCancelButtonClickable(boolean clickable){
        mButton2Clickable = clickable;
    }
	
	/**
	 * Hides the message view with GONE so that it takes no space, leaving only the two buttons.
	 * Both buttons get only the caller's listeners, so neither tap closes the dialog by itself.
	 */
	public void showNOMessageDialog(OnClickListener onOkListener,OnClickListener onCalListener){
	    View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setVisibility(View.GONE);
        Button btn=(Button) ll.findViewById(R.id.dialog_button1);
        btn.setText(mButton1);
        btn.setOnClickListener(onOkListener);
        // This must come after setOnClickListener, which makes the button clickable again.
        btn.setClickable(mButton1Clickable);
        if(mButton1TextColorId != 0){
            btn.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        } 
        if(mButton1BackgroundId != 0){
            btn.setBackgroundResource(mButton1BackgroundId);
        }
        
        Button btn2= (Button) ll.findViewById(R.id.dialog_button2);
        btn2.setText(mButton2);
        btn2.setOnClickListener(onCalListener);
        btn2.setClickable(mButton2Clickable);
        if(mButton2TextColorId != 0){
            btn2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(mButton2BackgroundId != 0){
            btn2.setBackgroundResource(mButton2BackgroundId);
        }
        // Sets horizontalWeight to 1.0 on the window's attributes and writes them back, before the
        // content is attached.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();//获得窗口的屬性
        params.horizontalWeight = 1.0f;
        mDialog.getWindow().setAttributes(params);//设置窗口的属性
        mDialog.setContentView(ll);
        mDialog.show();
	}
	
	public void showDialog(OnClickListener onOkListener,OnClickListener onCalListener){
        // Neither button closes the dialog by itself, so the caller's listeners must call
        // dismiss() when needed. No DismissDialog callback is registered in this variant.
        View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if(mMessageTextColorId != 0){
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        
        Button btn=(Button) ll.findViewById(R.id.dialog_button1);
        btn.setText(mButton1);
        btn.setOnClickListener(onOkListener);
        btn.setClickable(mButton1Clickable);
        if(mButton1TextColorId != 0){
            btn.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        } 
        if(mButton1BackgroundId != 0){
            btn.setBackgroundResource(mButton1BackgroundId);
        }
        
        Button btn2= (Button) ll.findViewById(R.id.dialog_button2);
        btn2.setText(mButton2);
        btn2.setOnClickListener(onCalListener);
        btn2.setClickable(mButton2Clickable);
        if(mButton2TextColorId != 0){
            btn2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(mButton2BackgroundId != 0){
            btn2.setBackgroundResource(mButton2BackgroundId);
        }
        mDialog.setContentView(ll);
        mDialog.show();
    }
	/***
	 * 取消按钮点击之后默认关闭对话框
	 * @param onOkListener    确认按钮的点击事件
	 */
    public void showDialog(OnClickListener onOkListener) {
        // The cancel button is wired internally: it runs the CMDialog cancel action, if
        // setCancelAction gave one, and then dismisses. The caller supplies only the confirm
        // listener.
        View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if(mMessageTextColorId != 0){
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        
        Button btn=(Button) ll.findViewById(R.id.dialog_button1);
        btn.setText(mButton1);
        btn.setOnClickListener(onOkListener);
        btn.setClickable( mButton1Clickable );
        
        if(mButton1TextColorId != 0){
            btn.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }  
        if(mButton1BackgroundId != 0){
            btn.setBackgroundResource(mButton1BackgroundId);
        }
        
        Button btn2= (Button) ll.findViewById(R.id.dialog_button2);
        btn2.setText(mButton2);
        // setOnClickListener below makes the button clickable again, so the repeated call after it
        // is the one that takes effect.
        btn2.setClickable( mButton2Clickable );
        if(mButton2TextColorId != 0){
            btn2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(mButton2BackgroundId != 0){
            btn2.setBackgroundResource(mButton2BackgroundId);
        }
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( mDialog.getCancelAction() != null) { 
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }

        });
        // Reapplied because the setOnClickListener call just above made the button clickable
        // again.
        btn2.setClickable( mButton2Clickable );
        // Registers a callback through which CMDialog can ask this wrapper to dismiss.
        mDialog.setDismiss(new DismissDialog() {
            
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(ll);
        mDialog.show();
    }
    
    public void showDialog(OnClickListener onOkListener, boolean isCloseOnOkClick) {
        View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if(mMessageTextColorId != 0){
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        Button btn = (Button) ll.findViewById(R.id.dialog_button1);
        btn.setText(mButton1);
        btn.setOnClickListener(onOkListener);
        btn.setClickable(mButton1Clickable);
        // False disables the confirm button, so it neither takes taps nor calls onOkListener. For
        // example, a false flag with a true mButton1Clickable still leaves the button unusable.
        btn.setEnabled(isCloseOnOkClick);
        if(mButton1TextColorId != 0){
            btn.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(mButton1BackgroundId != 0){
            btn.setBackgroundResource(mButton1BackgroundId);
        }
        
        Button btn2 = (Button) ll.findViewById(R.id.dialog_button2);
        btn2.setText(mButton2);
        if(mButton2TextColorId != 0){
            btn2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(mButton2BackgroundId != 0){
            btn2.setBackgroundResource(mButton2BackgroundId);
        }
        // Cancel handling matches showDialog(OnClickListener): it runs the cancel action if one is
        // set, then dismisses.
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( mDialog.getCancelAction() != null) { 
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }

        });
        // Placed after setOnClickListener so that a false flag is not undone by it.
        btn2.setClickable( mButton2Clickable );
        mDialog.setDismiss(new DismissDialog() {
            
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(ll);
        mDialog.show();
    }
    
    /**
     * 设置dialog 仅有右边的按钮
     */
    public void showSingleBtnDialog(){
        // Shows only the right-hand button with mButton2, which runs the cancel action, if one is
        // set, and dismisses. This variant takes no listener, so it has no confirm path.
        View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if(mMessageTextColorId != 0){
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        
        LinearLayout leftBtnllay = (LinearLayout)ll.findViewById(R.id.dialog_left_btn_llay);
        // Hiding the container rather than the button removes the whole left slot from the layout.
        leftBtnllay.setVisibility(View.GONE);
        
        Button btn2= (Button) ll.findViewById(R.id.dialog_button2);
        btn2.setText(mButton2);
        if(mButton2TextColorId != 0){
            btn2.setTextColor(mContext.getResources().getColor(mButton2TextColorId));
        }
        if(mButton2BackgroundId != 0){
            btn2.setBackgroundResource(mButton2BackgroundId);
        }
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( mDialog.getCancelAction() != null) { 
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }

        });
        btn2.setClickable( mButton2Clickable );
        mDialog.setDismiss(new DismissDialog() {
            
            @Override
            public void dismissDialog() {
                dismiss();
            }
        }); 
        mDialog.setContentView(ll);
        mDialog.show();
    }
    
    /**
     * 设置dialog 仅有左边的按钮
     * @param onOkListener
     * @param isCloseOnOkClick
     */
    public void showSingleSureBtnDialog(OnClickListener onOkListener, boolean isCloseOnOkClick) {
        // Shows only the left-hand confirm button. The button does not close the dialog by itself,
        // so onOkListener must call dismiss() when that is wanted.
        View ll = LayoutInflater.from(mContext).inflate(R.layout.new_confirm_alert_dialog_view, null);
        mTv = (TextView) ll.findViewById(R.id.dialog_text);
        mTv.setText(mMessageView);
        if(mMessageTextColorId != 0){
            mTv.setTextColor(mContext.getResources().getColor(mMessageTextColorId));
        }
        LinearLayout rightBtnllay = (LinearLayout)ll.findViewById(R.id.dialog_right_btn_llay);
        // Hiding the right container removes the cancel slot, so mButton2 and its settings are not
        // shown.
        rightBtnllay.setVisibility(View.GONE);
        
        Button btn = (Button) ll.findViewById(R.id.dialog_button1);
        btn.setText(mButton1);
        btn.setOnClickListener(onOkListener);
        btn.setClickable(mButton1Clickable);
        // False disables the only button, which leaves the dialog with nothing to tap.
        btn.setEnabled(isCloseOnOkClick);
        if(mButton1TextColorId != 0){
            btn.setTextColor(mContext.getResources().getColor(mButton1TextColorId));
        }
        if(mButton1BackgroundId != 0){
            btn.setBackgroundResource(mButton1BackgroundId);
        }

        mDialog.setDismiss(new DismissDialog() {
            
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        
        mDialog.setContentView(ll);
        mDialog.show();
    }
    
    public void dismiss() {
        // Dismisses only a dialog that is on screen, so repeated calls do nothing.
        if ( mDialog != null && mDialog.isShowing() ) {
            mDialog.dismiss();
        }
    }
    
    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }
    
    public void setCancelAction(CancelAction action) {
        mDialog.setCancelAction(action);
    }
    
    public void setMessage(String msg) {
        // The text is always stored for the next show. It reaches the screen at once only if a
        // show method has already inflated a message view.
        this.mMessageView = msg;
        if ( mTv != null ) {
            mTv.setText(msg);
        }
    } 
    
    public boolean isShowing() {
        // Reports false rather than failing when there is no dialog.
        if ( mDialog != null ) {
            return mDialog.isShowing();
        }
        
        return false;
    }
	
}
