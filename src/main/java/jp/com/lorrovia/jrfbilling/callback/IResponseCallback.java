/*
 * Callback pair for a Volley request: one method receives the JSON object, the other the
 * VolleyError.
 */
package jp.com.lorrovia.jrfbilling.callback;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IResponseCallback {
    abstract  void onResponse(JSONObject response);
    abstract void onErrorResponse(VolleyError error);
}
