/*
 * Checks which text ErrorHandler falls back to for a server error whose body is plain text rather
 * than JSON.
 */
package jp.com.lorrovia.jrfbilling.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {

    @Test
    public void plainTextRefusalWithAnUnlistedStatusShowsTheUnknownErrorText() {
        Context context = RuntimeEnvironment.getApplication();
        // The body "Conflict" is not JSON and the status is 409. The test expects getErrorMessgae
        // to return the unknown-error string for this combination, so adding handling for 409
        // changes this outcome.
        ServerError conflict = new ServerError(new NetworkResponse(409, "Conflict".getBytes(), false, 0, new ArrayList<>()));
        assertEquals(context.getString(R.string.error_message_unknown_error), ErrorHandler.getErrorMessgae(context, conflict));
    }
}
