package net.ralrivel.project.wisdom.widget.texthtml;

import android.widget.TextView;

/**
 * 点击 TextView 中的 span 时发给 LinkMovementMethodHandler 的消息内容
 */
public class MessageSpan {

    private Object obj;

    private TextView view;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }
}
