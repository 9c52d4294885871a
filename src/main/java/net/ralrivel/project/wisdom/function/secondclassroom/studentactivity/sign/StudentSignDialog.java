/*
 * A sign-in result dialog that reuses SignfinishDialog, with setTitle forwarding to the base
 * class's setTitleText.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign;

import android.content.Context;

import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.SignfinishDialog;

/**
 * 学生签到结果对话框：标题、提示文字和确认按钮
 */
public class StudentSignDialog extends SignfinishDialog {

    public StudentSignDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }
}
