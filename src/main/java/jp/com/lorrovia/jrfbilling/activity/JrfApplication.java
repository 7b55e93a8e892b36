/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach the application context; getInstance returns null until onCreate has run.
 */
package jp.com.lorrovia.jrfbilling.activity;

import android.app.Application;
import android.content.Context;

public class JrfApplication extends Application {

    private static JrfApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static JrfApplication getInstance() {
        return mInstance;
    }


    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }
}
