package at.valsavel.arbeiterkammer.zeitspeicher.ui.event;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog opened on the given date; the chosen day goes to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    private Date date;
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return new DatePickerDialog(getActivity(), onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
