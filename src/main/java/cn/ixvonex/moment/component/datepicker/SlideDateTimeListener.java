package cn.ixvonex.moment.component.datepicker;

import java.util.Date;

/**
 * A simple listener for {@link SlideDateTimePicker} events
 */
public abstract class SlideDateTimeListener {

    /**
     * Called when the user sets a date in the picker
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * Called when the user cancels the picker
     */
    public void onDateTimeCancel() {
    }
}
