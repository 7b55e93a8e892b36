/*
 * Wraps Volley's JsonObjectRequest so that callers pass a URL, and for one POST variant a JSON
 * body, and then get the outcome through the IResponseCallback given at construction. Each method
 * builds one request and routes its success and error listeners to that callback. It then sets a
 * retry policy and adds the request to the queue from VolleySingleton.getInstance(). The method
 * therefore returns before any network work happens, and the callback fires later.
 */
package jp.com.lorrovia.jrfbilling.jsonparser;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;

import org.json.JSONObject;

public class JsonParser {



    private IResponseCallback mCallback;

    public JsonParser(IResponseCallback callback) {
        mCallback = callback;
    }


    /**
     * The lock is this JsonParser instance and covers only building and enqueueing the request.
     * The request runs after the method returns, so the lock does not order responses, and
     * APIManager creates a new instance per call anyway.
     */
    public synchronized void postMethod(String url, JSONObject json) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("postMethod", "JSON Response: " + response.toString());
                        mCallback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("postMethod", "Error Response: " + error.toString());
                mCallback.onErrorResponse(error);
                error.printStackTrace();
            }
        }) {

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Overriding getHeaders replaces Volley's default empty header map. Only this
                // body-carrying POST adds these two headers; the bodyless POST and the GET send
                // none of their own.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

            // Runs before the body is parsed: it logs the status code and the raw bytes, decoded
            // with the platform default charset, then leaves parsing to JsonObjectRequest. A reply
            // that is not a JSON object therefore still ends in the error listener.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    Log.i("postMethod: ", "StatusCode: " + response.statusCode);
                    Log.i("postMethod: ", "Data: " + new String(response.data));
                }
                return super.parseNetworkResponse(response);
            }

        };
        // With zero retries, a timeout or network failure reaches mCallback.onErrorResponse after
        // the first attempt and nothing is resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public synchronized void postMethod(String url) {
        // Same flow as the other POST, but the body is null, so Volley sends a POST with no
        // content and without the two extra headers.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("postMethod", "JSON Response: " + response.toString());
                        mCallback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("postMethod", "Error Response: " + error.toString());
                mCallback.onErrorResponse(error);
                error.printStackTrace();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    public synchronized void getMethod(String url) {
        // A null URL is dropped before any request exists, and mCallback is never called for it,
        // so a caller waiting on the callback gets no answer.
        if (url == null) {

            return;
        }
        // Failures reach mCallback.onErrorResponse, as they do for postMethod.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        mCallback.onResponse(response);


                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onErrorResponse(error);
                    }
                });

        // maxNumRetries is 1 here, so a failed GET is sent once more before the error reaches
        // mCallback, whereas both POST methods use 0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
