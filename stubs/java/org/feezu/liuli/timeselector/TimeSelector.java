/*
 * Stand-in for TimeSelector (org.feezu.liuli), which no registry serves: a small working
 * replacement with only the members the app calls. It offers the platform's date picker, and in
 * YMDHM mode a time picker after it, within the start and end times, and hands the choice to
 * the handler as "yyyy-MM-dd HH:mm".
 */
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.feezu.liuli.timeselector.Utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps one Calendar, selected, across calls: show clamps it into start to end and opens the date
 * dialog bounded to those days, so a later show starts from the last choice. YMD delivers the day
 * at 00:00; YMDHM first asks for the time on a 24-hour picker.
 */
public class TimeSelector {

    public enum MODE {
        YMD, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;

    /** start and end are "yyyy-MM-dd HH:mm". */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        start.setTime(DateUtil.parse(startDate, FORMAT));
        end.setTime(DateUtil.parse(endDate, FORMAT));
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        if (selected.before(start)) selected.setTime(start.getTime());
        if (selected.after(end)) selected.setTime(end.getTime());
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                selected.set(year, month, day);
                if (mode == MODE.YMD) {
                    selected.set(Calendar.HOUR_OF_DAY, 0);
                    selected.set(Calendar.MINUTE, 0);
                    deliver();
                    return;
                }
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        selected.set(Calendar.HOUR_OF_DAY, hour);
                        selected.set(Calendar.MINUTE, minute);
                        deliver();
                    }
                }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private void deliver() {
        handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selected.getTime()));
    }
}
