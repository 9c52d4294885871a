/*
 * Builds a Toast centred on the screen rather than placed at the platform's default position.
 */
package net.ralrivel.project.wisdom.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的 Toast
 */
public class CommonToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Zero x and y offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
