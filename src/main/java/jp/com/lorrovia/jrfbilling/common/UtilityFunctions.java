package jp.com.lorrovia.jrfbilling.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import jp.com.lorrovia.jrfbilling.R;

/**
 * Static helpers shared by the screens: navigation, the progress dialog, simple dialogs, the
 * keyboard, input fields, the input rules, dates and country codes.
 */
public class UtilityFunctions {

    /** A date as the query filter writes it (yyyy/M/d); it reads the padded yyyy/MM/dd as well. */
    private static final String INPUT_DATE_FORMAT = "yyyy/M/d";

    private static Dialog progressDialog;

    /**
     * Shows fragment in R.id.container under Constants.CURRENT_FRAGMENT_TAG, by which
     * MainActivity finds the current screen. addToBackStack keeps the replaced screen for
     * popFragment. The last flag is passed by the callers but changes nothing here. A null
     * activity (a detached fragment) does nothing.
     */
    public static void changeFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, boolean flag) {
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, Constants.CURRENT_FRAGMENT_TAG);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public static AlertDialog.Builder getAlertBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /**
     * Shows one modal progress dialog over the activity. A second call while it is shown does
     * nothing.
     */
    public static void showProgressBar(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getOwnerActivity() == activity) {
            return;
        }
        stopProgressBar(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
        progressDialog = dialog;
    }

    /**
     * Closes the progress dialog if one is shown, whichever activity is passed, null included.
     */
    public static void stopProgressBar(FragmentActivity activity) {
        if (progressDialog == null) {
            return;
        }
        Activity owner = progressDialog.getOwnerActivity();
        if (progressDialog.isShowing() && owner != null && !owner.isDestroyed()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showDialog(FragmentActivity activity, String title, String message) {
        if (activity == null) {
            return;
        }
        getAlertBuilder(activity, title, message)
                .setPositiveButton(activity.getString(R.string.button_text_ok), (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    public static void wainingDialog(FragmentActivity activity, String message) {
        showDialog(activity, "", message);
    }

    public static void hideVirtualKeyboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(FragmentActivity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Masks the field. A numeric field (a PIN) stays numeric.
     */
    public static void setInputTypePassword(EditText editText) {
        if ((editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Sets the hint on the field's TextInputLayout when it has one that shows hints, otherwise on
     * the field itself.
     */
    public static void setPlaceHolder(EditText editText, String hint) {
        for (ViewParent parent = editText.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                if (((TextInputLayout) parent).isHintEnabled()) {
                    ((TextInputLayout) parent).setHint(hint);
                    return;
                }
                break;
            }
        }
        editText.setHint(hint);
    }

    /**
     * A password has at least 6 characters and no white space.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && !password.matches(".*\\s.*");
    }

    /**
     * A user id is an e-mail address or a phone number: 10 to 15 digits with an optional leading
     * "+".
     */
    public static boolean isUserIdValid(String userId) {
        return userId != null
                && (Patterns.EMAIL_ADDRESS.matcher(userId).matches() || userId.matches("\\+?[0-9]{10,15}"));
    }

    /**
     * A PIN is exactly four digits.
     */
    public static boolean isPINValid(String pin) {
        return pin != null && pin.matches("[0-9]{4}");
    }

    public static boolean isNumeric(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * An amount is a positive whole number written without a leading zero.
     */
    public static boolean isValidBalance(String amount) {
        return amount != null && amount.matches("[1-9][0-9]*");
    }

    /**
     * True when any character is outside ASCII, such as the full-width characters of a Japanese
     * input method.
     */
    public static boolean isContainDoubleByteCharacter(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 0x7F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both dates must be real dates in yyyy/MM/dd or yyyy/M/d, and the start may not be after
     * the end.
     */
    public static boolean isStartAndEndDateValid(String startDate, String endDate) {
        Date start = parseDate(startDate, INPUT_DATE_FORMAT);
        Date end = parseDate(endDate, INPUT_DATE_FORMAT);
        return start != null && end != null && !start.after(end);
    }

    /**
     * The default search range in Constants.DEFAULT_DATE_FORMAT: today for the end, and today
     * moved by Constants.DEFAULT_DATE_RANGE months for the start.
     */
    public static String getDate(boolean isEndDate) {
        Calendar calendar = Calendar.getInstance();
        if (!isEndDate) {
            calendar.add(Calendar.MONTH, Constants.DEFAULT_DATE_RANGE);
        }
        return new SimpleDateFormat(Constants.DEFAULT_DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * A server date (yyyy-MM-dd or yyyy/MM/dd, a time after it is ignored) in
     * Constants.DEFAULT_DATE_FORMAT; anything else is returned as it is, null as "".
     */
    public static String getDate(String serverDate) {
        if (serverDate == null) {
            return "";
        }
        Date date = parseDate(serverDate, Constants.ACCOUNT_EXPIRE_DATE_FORMAT);
        if (date == null) {
            date = parseDate(serverDate, Constants.DEFAULT_DATE_FORMAT);
        }
        if (date == null) {
            return serverDate;
        }
        return new SimpleDateFormat(Constants.DEFAULT_DATE_FORMAT, Locale.US).format(date);
    }

    public static String getDateTime() {
        return new SimpleDateFormat(Constants.DEFAULT_DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Parses the start of text strictly; null when it is not a date in that format.
     */
    private static Date parseDate(String text, String format) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setLenient(false);
        return dateFormat.parse(text.trim(), new ParsePosition(0));
    }

    public static String getCurrencySymbol(Locale locale) {
        return Currency.getInstance(locale).getSymbol(locale);
    }

    /**
     * The three-letter code of a two-letter country code, or the code as given when it is
     * unknown.
     */
    public static String getIso3CountryCode(String iso2CountryCode) {
        try {
            return new Locale("", iso2CountryCode).getISO3Country();
        } catch (MissingResourceException e) {
            return iso2CountryCode;
        }
    }

    /**
     * The flag emoji of a two-letter country code, built from regional indicator symbols; "" for
     * anything else.
     */
    public static String getFlagFromCountryCode(String iso2CountryCode) {
        if (iso2CountryCode == null || !iso2CountryCode.matches("[A-Za-z]{2}")) {
            return "";
        }
        String code = iso2CountryCode.toUpperCase(Locale.US);
        int first = 0x1F1E6 + code.charAt(0) - 'A';
        int second = 0x1F1E6 + code.charAt(1) - 'A';
        return new String(Character.toChars(first)) + new String(Character.toChars(second));
    }

    public static float dpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The terminal id: the phone's device id, or Settings.Secure.ANDROID_ID where that is refused
     * (API 29 and later) or missing. Never null.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(FragmentActivity activity) {
        if (activity == null) {
            return "";
        }
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            Log.i("getDeviceId", "" + e.getMessage());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }
}
