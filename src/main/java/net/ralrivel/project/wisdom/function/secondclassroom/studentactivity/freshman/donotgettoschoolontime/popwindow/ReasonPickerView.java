/*
 * A picker wheel whose selected-row text color can be set from a color resource.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.freshman.donotgettoschoolontime.popwindow;

import android.content.Context;
import android.util.AttributeSet;

import com.lansarix.pickerview.picker.common.view.PickerView;

/**
 * 无法报到原因的滚轮，选中行颜色由颜色资源设置
 */
public class ReasonPickerView extends PickerView {

    public ReasonPickerView(Context context) {
        super(context);
    }

    public ReasonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param colorResId 选中行文字的颜色资源
     */
    public void setTextColor(int colorResId) {
        // The argument is looked up as a resource id and the resolved color is passed on, so a raw
        // color value must not be given.
        setSelectedTextColor(getResources().getColor(colorResId));
    }
}
