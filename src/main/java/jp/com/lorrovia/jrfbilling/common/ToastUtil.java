package jp.com.lorrovia.jrfbilling.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows a short toast; a null context (a detached fragment) shows nothing.
     */
    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
