/*
 * Receives the MessageSpan posted with what 200 by the movement methods and collects the source of
 * every ImageSpan among its spans. It opens them all together through an implicit intent whose
 * action is the app's package name plus ".imagegallery". The sources travel as the "images" string
 * list.
 */
package net.ralrivel.project.wisdom.widget.texthtml;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.style.ImageSpan;

import java.util.ArrayList;

public class LinkMovementMethodHandler extends Handler {
    private Activity mActivity;

    public LinkMovementMethodHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {

            // Non-image spans in the array are skipped; if none are ImageSpans, no activity is
            // started.
            Object[] objs = (Object[]) ((MessageSpan) msg.obj).getObj();
            ArrayList<String> urls = new ArrayList<String>();
            for (Object o : objs) {
                if (o instanceof ImageSpan) {
                    // urls collects every image source, so one gallery opens with all of them.
                    urls.add(((ImageSpan) o).getSource());
                }
            }
            if (!urls.isEmpty()) {
                Intent intent = new Intent(mActivity.getApplicationInfo().packageName + ".imagegallery");
                intent.putStringArrayListExtra("images", urls);
                try {
                    // If no activity handles the action, startActivity throws; the exception is
                    // printed and the tap has no further effect.
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
