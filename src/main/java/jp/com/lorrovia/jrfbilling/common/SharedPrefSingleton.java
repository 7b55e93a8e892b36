package jp.com.lorrovia.jrfbilling.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import jp.com.lorrovia.jrfbilling.activity.JrfApplication;

/**
 * Values kept on the device between launches: the terminal id, the FCM token, and the e-mail and
 * password (user key) of the one user who enabled biometric login. String getters return "" when
 * nothing is stored.
 */
public class SharedPrefSingleton {
    private static final String PREF_NAME = "jrf_billing_pref";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_KEY = "user_key";
    private static final String KEY_SAME_USER = "same_user";

    private static SharedPrefSingleton mInstance;
    private SharedPreferences mPreferences;

    private SharedPrefSingleton(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPrefSingleton(JrfApplication.getAppContext());
        }
        return mInstance;
    }

    public void saveTerminalId(String terminalId) {
        mPreferences.edit().putString(Constants.TERMINAL_ID, terminalId).apply();
    }

    public String getTerminalID() {
        return mPreferences.getString(Constants.TERMINAL_ID, "");
    }

    /**
     * Nothing in the app stores a token yet, so this is "" until one is written under FCM_TOKEN.
     */
    public String getFcmToken() {
        return mPreferences.getString(Constants.FCM_TOKEN, "");
    }

    public String getUserEmail() {
        return mPreferences.getString(KEY_USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        mPreferences.edit().putString(KEY_USER_EMAIL, userEmail).apply();
    }

    public String getUserKey() {
        return mPreferences.getString(KEY_USER_KEY, "");
    }

    public void setUserKey(String userKey) {
        mPreferences.edit().putString(KEY_USER_KEY, userKey).apply();
    }

    public void removeUserKey() {
        mPreferences.edit().remove(KEY_USER_KEY).apply();
    }

    /**
     * Biometric login is on exactly while both the user's e-mail and key are stored: enabling
     * stores them, disabling removes the key.
     */
    public boolean isBioMatrixEnable() {
        return !TextUtils.isEmpty(getUserEmail()) && !TextUtils.isEmpty(getUserKey());
    }

    /**
     * Whether the signed-in user is the one who enabled biometric login.
     */
    public void setUserIdentity(boolean isSameUser) {
        mPreferences.edit().putBoolean(KEY_SAME_USER, isSameUser).apply();
    }

    public boolean isSameUser() {
        return mPreferences.getBoolean(KEY_SAME_USER, false);
    }
}
