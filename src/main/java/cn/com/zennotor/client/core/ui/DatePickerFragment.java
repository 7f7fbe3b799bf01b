/*
 * Shows a platform DatePickerDialog seeded with a stored year, month and day, and passes the
 * picked date to an OnDatePickerListener together with its epoch milliseconds. The no-arg
 * constructor seeds today's date, newInstance overwrites the three fields, onCreateDialog builds
 * the dialog from them, and onDateSet relays the user's choice.
 */
package cn.com.zennotor.client.core.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择器弹窗
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    OnDatePickerListener onDatePickerListener;
    DatePickerDialog datePickerDialog;

    int year;
    int month;
    /**
     * Month follows Calendar.MONTH and is zero-based, so March is 2.
     */
    int day;

    public DatePickerFragment(){
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static DatePickerFragment newInstance(int year, int month, int day) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.year = year;
        datePickerFragment.month = month;
        datePickerFragment.day = day;
        return datePickerFragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // 重建后（如旋转屏幕）监听器已丢失，由实现了监听的Activity接管；日期由对话框自己恢复
        if (onDatePickerListener == null && getActivity() instanceof OnDatePickerListener) {
            onDatePickerListener = (OnDatePickerListener) getActivity();
        }
        // The fragment itself is the dialog's OnDateSetListener, so the confirmed date arrives in
        // onDateSet below.
        datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if(onDatePickerListener != null){
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the millis keep the current time of day taken
            // from getInstance.
            calendar.set(year, monthOfYear, dayOfMonth);
            onDatePickerListener.onDateSet(this, year, monthOfYear, dayOfMonth, calendar.getTimeInMillis());
        }
    }

    /**
     * 更新日期
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth){
        // Works only after onCreateDialog has built the dialog; before that the field is null.
        datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
    }

    public void setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
        this.onDatePickerListener = onDatePickerListener;
    }

    public interface OnDatePickerListener {
        void onDateSet(DatePickerFragment datePickerFragment, int year,
                       int monthOfYear, int dayOfMonth, long millis);
    }
}
