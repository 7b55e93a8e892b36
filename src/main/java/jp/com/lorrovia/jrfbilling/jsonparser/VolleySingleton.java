/*
 * Keeps one RequestQueue for the process: getInstance creates the holder under the class lock, and
 * the queue itself is made on the first addToRequestQueue, using the application context.
 */
package jp.com.lorrovia.jrfbilling.jsonparser;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import jp.com.lorrovia.jrfbilling.activity.JrfApplication;

/**
 * Holds the one Volley request queue of the app, made on first use on the application context.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
    }

    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    /**
     * Creating the queue starts its worker threads, so none run until the first request is added.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(JrfApplication.getAppContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
