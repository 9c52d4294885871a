// Stand-in for the week-calendar library: a row of days from today to the end date (at most a
// week); days of the select list are marked, a tapped day becomes the selected day.
package com.loonggg.weekcalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomWeekCalendarView extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    private static final int MAX_DAYS = 7;

    private OnDateClickListener onDateClickListener;
    private String dateFormat = "yyyy-MM-dd";
    private Date endDate;
    private List<String> selectDateList = new ArrayList<String>();
    private Date selectedDay = today();

    public CustomWeekCalendarView(Context context) {
        super(context);
        init();
    }

    public CustomWeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        render();
    }

    private static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private String format(Date date) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    /** 日期与外部交换时的格式，如 yyyyMMdd */
    public void setCurrentSelectedDayDateFormat(String format) {
        dateFormat = format;
        render();
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        render();
    }

    /** 带标记的日期（按当前格式） */
    public void setSelectDateList(List<String> dates) {
        selectDateList = dates == null ? new ArrayList<String>() : new ArrayList<String>(dates);
        render();
    }

    public String getCurrentSelectedDay() {
        return format(selectedDay);
    }

    private void render() {
        removeAllViews();
        Calendar day = Calendar.getInstance();
        day.setTime(today());
        for (int i = 0; i < MAX_DAYS; i++) {
            final Date date = day.getTime();
            if (endDate != null && date.after(endDate) && i > 0) {
                break;
            }
            String text = day.get(Calendar.DAY_OF_MONTH) + (selectDateList.contains(format(date)) ? "•" : "");
            TextView cell = new TextView(getContext());
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(date.equals(selectedDay) ? Color.RED : Color.BLACK);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay = date;
                    render();
                    if (onDateClickListener != null) {
                        onDateClickListener.onDateClick(format(date));
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
