/*
 * The constructor builds the whole window in code: a white ListView over the given strings,
 * restyled row by row, placed in a full-width pop-up that an outside touch can close. Subclasses
 * only supply the strings. Callers set the listener and call showPopupWindow, which toggles
 * between showing and dismissing.
 */
package net.ralrivel.project.wisdom.function.note.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 在锚点控件下方弹出的文字列表，点击一行回调其位置并关闭
 */
public class ListStringPopupWindow extends PopupWindow {

    public interface OnChildClickListener {
        void onItemClick(int position);
    }

    private OnChildClickListener mOnChildClickListener;

    public ListStringPopupWindow(final Activity activity, List<String> items) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base ArrayAdapter handles inflation, recycling and text. Every row, recycled
                // or new, then has the layout's TextView restyled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                view.setTextColor(Color.parseColor("#333333"));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into the items list passed to the constructor, so
                // callers map it back to their own data.
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.onItemClick(position);
                }
                // The window is dismissed even when no listener is set.
                dismiss();
            }
        });
        setContentView(listView);
        // MATCH_PARENT width makes the list span the full width whatever the anchor's size.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** 显示在 anchor 正下方 */
    public void showPopupWindow(View anchor) {
        // A second call while the window is open closes it, so one button can both open and close
        // the list.
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }
}
