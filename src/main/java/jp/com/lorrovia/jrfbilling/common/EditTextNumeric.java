package jp.com.lorrovia.jrfbilling.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text for numeric input with optional min/max value limits.
 *
 */
public class EditTextNumeric extends AppCompatEditText {
    /**
     * A null limit means none. The limits stay null until a setter runs, so text that the parent
     * constructor sets from the layout is kept.
     */
    private Context mContext;
    protected Integer max_value;
    protected Integer min_value;

    /**
     * Only this constructor forces numeric input. The XML constructors take the input type from
     * attributes.
     */
    public EditTextNumeric(Context context) {
        super(context);
        // only digits
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public EditTextNumeric(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextNumeric(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence sequence, int start, int before, int count) {

        // If the value is above the limit, the text reverts to what preceded the edit. With max
        // 100, typing "5" after "10" gives "105", which becomes "10", and so does "510".
        if (max_value != null) {
            try {
                long input = Long.parseLong(getText().toString());
                if (input > max_value) {
                    // setText triggers this method again
                    int iend = getSelectionStart();
                    setText(String.valueOf(sequence.subSequence(0, start)) + sequence.subSequence(start + count, sequence.length()));
                    // puts cursor at the end or where it was
                    setSelection(iend >= getText().toString().length() ?
                            getText().toString().length() : iend);
                }
            } catch (NumberFormatException nfe) {
                // Empty, non-numeric or out-of-long-range text lands here. Super is then called
                // again at the end.
                super.onTextChanged(sequence, start, before, count);
            }
        }

        if (min_value != null) {
            try {
                int input = Integer.parseInt(getText().toString());
                // If the value is below the limit and negative, so that more digits only lower it,
                // it is replaced by the limit itself. With min 5, "-3" becomes "5", while "1" stays
                // so that "15" can be typed. This is checked on every keystroke.
                if (input < min_value && input < 0) {
                    // setText triggers this method again
                    int iend = getSelectionStart();
                    setText(String.valueOf(min_value));
                    // puts cursor at the end or where it was
                    setSelection(iend >= getText().toString().length() ?
                            getText().toString().length() : iend);
                }
            } catch (NumberFormatException nfe) {
                super.onTextChanged(sequence, start, before, count);
            }
        }
        super.onTextChanged(sequence, start, before, count);
    }

    public void setMaxLength(int lenght) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(lenght)});
    }

    public void setMaxValue(Context context, int value) {
        mContext = context;
        max_value = value;
    }

    public void setMinValue(int value) {
        min_value = value;
    }

    /**
     * Empty or unparsable text returns 0, the same as a typed 0.
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText().toString());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
}
