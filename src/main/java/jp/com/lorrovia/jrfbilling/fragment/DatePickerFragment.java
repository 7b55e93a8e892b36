/*
 * Shows a date picker dialog, optionally preset from a year/month/day string, and hands the chosen
 * date back through an IPickerCallback as a string in the same slash-separated form. The callback
 * and the preset date live in static fields that newInstance sets, so newInstance has to run
 * before the dialog is created, and only the two-argument form replaces the preset date.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import jp.com.lorrovia.jrfbilling.callback.IPickerCallback;

/**
 * Fragment dialog containing datePicker.
 */

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Static, so every instance shares it and it outlives a single dialog; onDateSet reads it when
     * a date is picked.
     */
    private static IPickerCallback mPicker;
    private static String mSelectedDate;

    public static DatePickerFragment newInstance(IPickerCallback pickerData) {
        DatePickerFragment fragment = new DatePickerFragment();
        mPicker = pickerData;
        return fragment;
    }

    /**
     * selectedDate is expected as year/month/day with a one-based month; anything else leaves the
     * picker on today.
     */
    public static DatePickerFragment newInstance(IPickerCallback pickerData, String selectedDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        mPicker = pickerData;
        mSelectedDate = selectedDate;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Replaces today's values with the preset date before year, month and day are read below.
        setSelectedDate(c);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Generating DatePicker dialog, customized as per the android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 (M) up the dialog uses the platform Material light alert theme; older
            // versions fall through to the default theme.
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert,
                    this, year, month, day);
        } else {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

    }

    private void setSelectedDate(Calendar c) {
        // NumberFormatException may occur
        if (c != null && mSelectedDate != null) {
            try {
                // The month part is shifted down by one because Calendar months count from zero,
                // so a month part of 4 becomes Calendar month 3. A string without exactly three
                // parts changes nothing. A non-numeric part throws NumberFormatException before
                // c.set runs, so the calendar keeps today's date.
                String[] dateArray = mSelectedDate.split("/");
                if (dateArray.length == 3) {
                    int year = Integer.parseInt(dateArray[0]);
                    int month = Integer.parseInt(dateArray[1]) - 1;
                    int day = Integer.parseInt(dateArray[2]);
                    c.set(year, month, day);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so one is added back to match the format
        // setSelectedDate parses. No zero padding is added, so month 3 gives "3", not "03".
        String selectedDate = "" + year + "/"
                + (month + 1) + "/"
                + day;
        mPicker.pickDateOrTime(selectedDate);
    }
}
