/*
 * Two checks on the custom numeric field, built directly with the application context. A text
 * attribute from the layout must survive construction, and a minimum value must not block typing a
 * number digit by digit.
 */
package jp.com.lorrovia.jrfbilling.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric field of the transfer amount, with its limits. */
@RunWith(RobolectricTestRunner.class)
public class EditTextNumericTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textGivenInTheLayoutIsKept() {
        // Robolectric builds the attribute set a layout would pass, with the text attribute set to
        // "500".
        EditTextNumeric field = new EditTextNumeric(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "500").build());
        assertEquals("500", field.getText().toString());
    }

    @Test
    public void aValueWhoseFirstDigitIsBelowTheMinimumCanBeTyped() {
        EditTextNumeric field = new EditTextNumeric(context);
        // With a minimum of 10, the first digit alone gives 1, which is below the minimum. The
        // field must still accept it, so that appending 5 reaches 15.
        field.setMinValue(10);
        field.append("1");
        field.append("5");
        assertEquals(15, field.getValue());
    }
}
