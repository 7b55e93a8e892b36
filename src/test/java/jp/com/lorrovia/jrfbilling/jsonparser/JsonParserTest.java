/*
 * Checks that a GET sent through JsonParser to a path the backend stub does not serve calls the
 * error callback. The callback's VolleyError carries a 404 status.
 */
package jp.com.lorrovia.jrfbilling.jsonparser;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.ApiUrls;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void aFailedGetReachesTheCallback() {
        Backend.start();
        // A one-element array lets the anonymous callback record the error, since a captured local
        // must be effectively final.
        VolleyError[] failure = new VolleyError[1];
        new JsonParser(new IResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                failure[0] = error;
            }
        }).getMethod(ApiUrls.API_URL_BASE + "api/missing.html");
        // Volley delivers the response on the main thread, so waitFor must idle the main looper
        // for the callback to run.
        Backend.waitFor(() -> failure[0] != null);
        assertEquals(404, failure[0].networkResponse.statusCode);
    }
}
