/*
 * Builds and shows a DatePickerDialog tied to one TextView. The starting date is parsed from the
 * view's text, and the chosen date is written back in the same yyyy-MM-dd pattern, so opening the
 * dialog again starts from the last choice.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.datepickerdialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：以输入框中的日期（"yyyy-MM-dd"，无法解析时用今天）为初始值，选定后写回输入框
 */
public class DateTimePickDialogUtil {

    private final Activity activity;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // Text in any other pattern throws ParseException, and the calendar keeps the current
            // date.
            calendar.setTime(format.parse(inputDate.getText().toString()));
        } catch (ParseException e) {
            // 没有可用的日期时从今天开始
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it goes in unchanged. The time
                // of day stays at now, but the format leaves it out.
                picked.set(year, monthOfYear, dayOfMonth);
                inputDate.setText(format.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        // The dialog is returned already showing, so the caller can keep or dismiss it.
        return dialog;
    }
}
