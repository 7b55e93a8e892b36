/*
 * Turns failed Volley requests into user-facing text and shows that text in a full-screen error
 * dialog. getErrorMessgae first checks whether the failure is a lost connection. Otherwise it
 * parses the response body as JSON and passes its "code", its "message" and the HTTP status to one
 * of the two getErrorMessage overloads. Each overload looks up a string resource and falls back to
 * the text it was given. showDialog(Context, VolleyError) runs that chain, and its OK button can
 * switch to LoginFragment when the shown text contains either of two resource texts.
 * showDialog(Context, String) shows a given text with a plain OK; every member is static and no
 * state is kept between calls.
 */
package jp.com.lorrovia.jrfbilling.common;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;

import org.json.JSONObject;

/**
 * Holds only static helpers with no fields, so each call rebuilds its strings and its dialog from
 * the Context passed in.
 */
public class ErrorHandler {

    //region Error Message
    public static String getErrorMessgae(Context context, VolleyError error) {
        // Starts from the unknown-error text, so any path that assigns nothing else returns it,
        // including a null error and an error with no networkResponse.
        String message = context.getString(R.string.error_message_unknown_error);
        // The error's class alone decides this, without reading a body. A null error is not an
        // instance of either class, so it falls to the else branch, where the null checks keep the
        // default. Timeouts, server errors and parse errors are other VolleyError types and also
        // go down the response-body path.
        boolean networkConnectionError = isNetworkProblem(error);

        if (networkConnectionError) {
            // A connection failure uses the resource numbered 40011, the same text the code switch
            // gives when the server itself sends that code.
            message = context.getString(R.string.error_message_error_code_40011);
        } else {
            try {
                // Only an error that carries an HTTP response is parsed; without one, the
                // unknown-error text set above stays in place.
                if (error != null && error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    Log.i("StatusCode: ", "" + statusCode);

                    // The raw bytes are decoded with the platform default charset and must form a
                    // JSON object. A missing body, or one that is not an object, throws and jumps
                    // to the catch block.
                    String response = new String(error.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(response);

                    String jMessage;

                    // A body without a "message" key gets the unknown-error text, which then
                    // becomes the fallback if neither the code nor the status selects a resource.
                    if (jsonObject.has("message")) {
                        jMessage = jsonObject.getString("message");
                    } else {
                        jMessage = context.getString(R.string.error_message_unknown_error);
                    }

                    Log.i("Description: ", "" + jMessage);

                    // Starts empty so that a body without a "code" key is sent down the
                    // status-based path below.
                    String jCode = "";

                    if (jsonObject.has("code")) {
                        jCode = jsonObject.getString("code");
                    }
                    Log.i("ErrorCode: ", "" + jCode);

                    // A non-empty code takes precedence over the status: the code switch picks the
                    // text and ignores the status. An empty or absent code goes to the status
                    // switch instead, so a 404 without a code yields the 40007 text, and a 409
                    // without a code yields the body's "message".
                    if (jCode != null && !jCode.isEmpty())
                        message = getErrorMessage(context, statusCode, jCode, jMessage);
                    else
                        message = getErrorMessage(context, statusCode, jMessage);
                }
            } catch (Exception ex) {
                // Reached for a body that is not JSON, or for any other failure while reading it.
                // The fallback text is the unknown-error text, so a status outside the switch, such
                // as a 409 with a plain-text body, still shows a message.
                Log.e("ErrorMessage", ex.getMessage());

                // The status is still readable after a parse failure, so a 503 with a non-JSON
                // body still yields the 40010 text.
                if (error != null && error.networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    message = getErrorMessage(context, statusCode, context.getString(R.string.error_message_unknown_error));
                } else {
                    message = context.getString(R.string.error_message_unknown_error);
                }
            }
        }
        // The chosen text is logged at error level on every path, including the connection-failure
        // path.
        Log.e("ErrorMessage", message);
        return message;
    }

    /**
     * Maps an HTTP status to a fixed resource text for the eight statuses listed, discarding
     * jMessage for those. Any other status, such as 409 or 422, returns jMessage unchanged, so the
     * text the caller passed in decides what is shown.
     */
    public static String getErrorMessage(Context context, int statusCode, String jMessage) {
        String message = jMessage;

        switch (statusCode) {
            case 400:
                message = context.getString(R.string.error_message_bad_request);
                break;

            case 401:
                // 401, 403, 404 and 408 reuse the texts of server codes 40005 to 40008, so the
                // wording is the same whether the server sends the code or only the status.
                message = context.getString(R.string.error_message_error_code_40005);
                break;

            case 403:
                message = context.getString(R.string.error_message_error_code_40006);
                break;

            case 404:
                message = context.getString(R.string.error_message_error_code_40007);
                break;

            case 408:
                message = context.getString(R.string.error_message_error_code_40008);
                break;

            case 500:
                // 500 and 502 both map to the 40009 text, while 503 alone maps to 40010.
                message = context.getString(R.string.error_message_error_code_40009);
                break;

            case 502:
                message = context.getString(R.string.error_message_error_code_40009);
                break;

            case 503:
                message = context.getString(R.string.error_message_error_code_40010);
                break;
        }

        return message;
    }

    /**
     * Maps a server error code string to its resource text; only jCode selects the case, and the
     * status is not read. jCode must not be null, because a switch on a null String throws
     * NullPointerException, which getErrorMessgae guards against. A code that matches no case
     * returns jMessage, which is either the server's own message or the unknown-error text.
     */
    public static String getErrorMessage(Context context, int statusCode, String jCode, String jMessage) {
        String message = jMessage;

        switch (jCode) {
            // Each case pairs an ErrorCode constant with the resource of the same number, except
            // 40034 below. A string switch accepts only compile-time constant labels, and each
            // value may appear only once.
            case ErrorCode.ERROR_CODE_10001:
                message = context.getString(R.string.error_message_error_code_10001);
                break;

            case ErrorCode.ERROR_CODE_10002:
                message = context.getString(R.string.error_message_error_code_10002);
                break;

            case ErrorCode.ERROR_CODE_10003:
                message = context.getString(R.string.error_message_error_code_10003);
                break;

            case ErrorCode.ERROR_CODE_10004:
                message = context.getString(R.string.error_message_error_code_10004);
                break;

            case ErrorCode.ERROR_CODE_10005:
                message = context.getString(R.string.error_message_error_code_10005);
                break;

            case ErrorCode.ERROR_CODE_10006:
                message = context.getString(R.string.error_message_error_code_10006);
                break;

            case ErrorCode.ERROR_CODE_10007:
                message = context.getString(R.string.error_message_error_code_10007);
                break;

            case ErrorCode.ERROR_CODE_10008:
                message = context.getString(R.string.error_message_error_code_10008);
                break;

            case ErrorCode.ERROR_CODE_10009:
                message = context.getString(R.string.error_message_error_code_10009);
                break;

            case ErrorCode.ERROR_CODE_10010:
                message = context.getString(R.string.error_message_error_code_10010);
                break;

            case ErrorCode.ERROR_CODE_10011:
                message = context.getString(R.string.error_message_error_code_10011);
                break;

            case ErrorCode.ERROR_CODE_10012:
                message = context.getString(R.string.error_message_error_code_10012);
                break;

            case ErrorCode.ERROR_CODE_10013:
                message = context.getString(R.string.error_message_error_code_10013);
                break;

            case ErrorCode.ERROR_CODE_10014:
                message = context.getString(R.string.error_message_error_code_10014);
                break;

            case ErrorCode.ERROR_CODE_10015:
                message = context.getString(R.string.error_message_error_code_10015);
                break;

            case ErrorCode.ERROR_CODE_10016:
                message = context.getString(R.string.error_message_error_code_10016);
                break;

            case ErrorCode.ERROR_CODE_10017:
                message = context.getString(R.string.error_message_error_code_10017);
                break;

            case ErrorCode.ERROR_CODE_10018:
                message = context.getString(R.string.error_message_error_code_10018);
                break;

            case ErrorCode.ERROR_CODE_10019:
                message = context.getString(R.string.error_message_error_code_10019);
                break;

            case ErrorCode.ERROR_CODE_10020:
                message = context.getString(R.string.error_message_error_code_10020);
                break;

            case ErrorCode.ERROR_CODE_10021:
                message = context.getString(R.string.error_message_error_code_10021);
                break;

            case ErrorCode.ERROR_CODE_10022:
                message = context.getString(R.string.error_message_error_code_10022);
                break;

            case ErrorCode.ERROR_CODE_10023:
                message = context.getString(R.string.error_message_error_code_10023);
                break;

            case ErrorCode.ERROR_CODE_10024:
                message = context.getString(R.string.error_message_error_code_10024);
                break;

            case ErrorCode.ERROR_CODE_10025:
                message = context.getString(R.string.error_message_error_code_10025);
                break;

            case ErrorCode.ERROR_CODE_10026:
                message = context.getString(R.string.error_message_error_code_10026);
                break;

            case ErrorCode.ERROR_CODE_10030:
                message = context.getString(R.string.error_message_error_code_10030);
                break;

            case ErrorCode.ERROR_CODE_10031:
                message = context.getString(R.string.error_message_error_code_10031);
                break;

            case ErrorCode.ERROR_CODE_10032:
                message = context.getString(R.string.error_message_error_code_10032);
                break;

            case ErrorCode.ERROR_CODE_10033:
                message = context.getString(R.string.error_message_error_code_10033);
                break;

            case ErrorCode.ERROR_CODE_10034:
                message = context.getString(R.string.error_message_error_code_10034);
                break;

            // 30034 sits among the 1xxxx cases rather than in the 3xxxx block. Case order does not
            // affect which branch a string switch takes, so the grouping comments only aid
            // reading.
            case ErrorCode.ERROR_CODE_30034:
                message = context.getString(R.string.error_message_error_code_30034);
                break;

            //for 4xxxx
            case ErrorCode.ERROR_CODE_40001:
                message = context.getString(R.string.error_message_error_code_40001);
                break;

            case ErrorCode.ERROR_CODE_40002:
                message = context.getString(R.string.error_message_error_code_40002);
                break;

            case ErrorCode.ERROR_CODE_40003:
                message = context.getString(R.string.error_message_error_code_40003);
                break;

            case ErrorCode.ERROR_CODE_40004:
                message = context.getString(R.string.error_message_error_code_40004);
                break;

            case ErrorCode.ERROR_CODE_40005:
                message = context.getString(R.string.error_message_error_code_40005);
                break;

            case ErrorCode.ERROR_CODE_40006:
                message = context.getString(R.string.error_message_error_code_40006);
                break;

            case ErrorCode.ERROR_CODE_40007:
                message = context.getString(R.string.error_message_error_code_40007);
                break;

            case ErrorCode.ERROR_CODE_40008:
                message = context.getString(R.string.error_message_error_code_40008);
                break;

            case ErrorCode.ERROR_CODE_40009:
                message = context.getString(R.string.error_message_error_code_40009);
                break;

            case ErrorCode.ERROR_CODE_40010:
                message = context.getString(R.string.error_message_error_code_40010);
                break;

            case ErrorCode.ERROR_CODE_40011:
                message = context.getString(R.string.error_message_error_code_40011);
                break;

            case ErrorCode.ERROR_CODE_40012:
                message = context.getString(R.string.error_message_error_code_40012);
                break;

            case ErrorCode.ERROR_CODE_40013:
                message = context.getString(R.string.error_message_error_code_40013);
                break;

            case ErrorCode.ERROR_CODE_40014:
                message = context.getString(R.string.error_message_error_code_40014);
                break;

            case ErrorCode.ERROR_CODE_40015:
                message = context.getString(R.string.error_message_error_code_40015);
                break;

            case ErrorCode.ERROR_CODE_40016:
                message = context.getString(R.string.error_message_error_code_40016);
                break;

            case ErrorCode.ERROR_CODE_40017:
                message = context.getString(R.string.error_message_error_code_40017);
                break;

            case ErrorCode.ERROR_CODE_40018:
                message = context.getString(R.string.error_message_error_code_40018);
                break;

            case ErrorCode.ERROR_CODE_40019:
                message = context.getString(R.string.error_message_error_code_40019);
                break;

            case ErrorCode.ERROR_CODE_40034:
                // Code 40034 returns the 30034 resource, so the two codes show identical wording.
                message = context.getString(R.string.error_message_error_code_30034);
                break;

            //for 5xxxx
            case ErrorCode.ERROR_CODE_50013:
                message = context.getString(R.string.error_message_error_code_50013);
                break;

            case ErrorCode.ERROR_CODE_50014:
                message = context.getString(R.string.error_message_error_code_50014);
                break;

            case ErrorCode.ERROR_CODE_50015:
                message = context.getString(R.string.error_message_error_code_50015);
                break;

            case ErrorCode.ERROR_CODE_50043:
                message = context.getString(R.string.error_message_error_code_50043);
                break;

            case ErrorCode.ERROR_CODE_50044:
                message = context.getString(R.string.error_message_error_code_50044);
                break;

            case ErrorCode.ERROR_CODE_50049:
                message = context.getString(R.string.error_message_error_code_50049);
                break;

            case ErrorCode.ERROR_CODE_50050:
                message = context.getString(R.string.error_message_error_code_50050);
                break;

            case ErrorCode.ERROR_CODE_50060:
                message = context.getString(R.string.error_message_error_code_50060);
                break;

            case ErrorCode.ERROR_CODE_50061:
                message = context.getString(R.string.error_message_error_code_50061);
                break;

            case ErrorCode.ERROR_CODE_50062:
                message = context.getString(R.string.error_message_error_code_50062);
                break;

            //for 3xxxx
            case ErrorCode.ERROR_CODE_30001:
                message = context.getString(R.string.error_message_error_code_30001);
                break;

            case ErrorCode.ERROR_CODE_30002:
                message = context.getString(R.string.error_message_error_code_30002);
                break;

            case ErrorCode.ERROR_CODE_30003:
                message = context.getString(R.string.error_message_error_code_30003);
                break;

            case ErrorCode.ERROR_CODE_30004:
                message = context.getString(R.string.error_message_error_code_30004);
                break;

            case ErrorCode.ERROR_CODE_30005:
                message = context.getString(R.string.error_message_error_code_30005);
                break;

            case ErrorCode.ERROR_CODE_30006:
                message = context.getString(R.string.error_message_error_code_30006);
                break;

            case ErrorCode.ERROR_CODE_30007:
                message = context.getString(R.string.error_message_error_code_30007);
                break;

            case ErrorCode.ERROR_CODE_30008:
                message = context.getString(R.string.error_message_error_code_30008);
                break;

            case ErrorCode.ERROR_CODE_30009:
                message = context.getString(R.string.error_message_error_code_30009);
                break;

            case ErrorCode.ERROR_CODE_30010:
                message = context.getString(R.string.error_message_error_code_30010);
                break;

            case ErrorCode.ERROR_CODE_30011:
                message = context.getString(R.string.error_message_error_code_30011);
                break;

            case ErrorCode.ERROR_CODE_30012:
                message = context.getString(R.string.error_message_error_code_30012);
                break;

            case ErrorCode.ERROR_CODE_30013:
                message = context.getString(R.string.error_message_error_code_30013);
                break;

            case ErrorCode.ERROR_CODE_30014:
                message = context.getString(R.string.error_message_error_code_30014);
                break;

            case ErrorCode.ERROR_CODE_30015:
                message = context.getString(R.string.error_message_error_code_30015);
                break;

            case ErrorCode.ERROR_CODE_30016:
                message = context.getString(R.string.error_message_error_code_30016);
                break;

            case ErrorCode.ERROR_CODE_30017:
                message = context.getString(R.string.error_message_error_code_30017);
                break;

            case ErrorCode.ERROR_CODE_30018:
                message = context.getString(R.string.error_message_error_code_30018);
                break;

            case ErrorCode.ERROR_CODE_30019:
                message = context.getString(R.string.error_message_error_code_30019);
                break;

            case ErrorCode.ERROR_CODE_30020:
                message = context.getString(R.string.error_message_error_code_30020);
                break;

            case ErrorCode.ERROR_CODE_30021:
                message = context.getString(R.string.error_message_error_code_30021);
                break;

            case ErrorCode.ERROR_CODE_30022:
                message = context.getString(R.string.error_message_error_code_30022);
                break;

            case ErrorCode.ERROR_CODE_30023:
                message = context.getString(R.string.error_message_error_code_30023);
                break;

            case ErrorCode.ERROR_CODE_30024:
                message = context.getString(R.string.error_message_error_code_30024);
                break;

            case ErrorCode.ERROR_CODE_30025:
                message = context.getString(R.string.error_message_error_code_30025);
                break;

            case ErrorCode.ERROR_CODE_30026:
                message = context.getString(R.string.error_message_error_code_30026);
                break;

            case ErrorCode.ERROR_CODE_30027:
                message = context.getString(R.string.error_message_error_code_30027);
                break;

            case ErrorCode.ERROR_CODE_30028:
                message = context.getString(R.string.error_message_error_code_30028);
                break;

            case ErrorCode.ERROR_CODE_30029:
                message = context.getString(R.string.error_message_error_code_30029);
                break;

            case ErrorCode.ERROR_CODE_30030:
                message = context.getString(R.string.error_message_error_code_30030);
                break;

            case ErrorCode.ERROR_CODE_30031:
                message = context.getString(R.string.error_message_error_code_30031);
                break;

            case ErrorCode.ERROR_CODE_30032:
                message = context.getString(R.string.error_message_error_code_30032);
                break;

            case ErrorCode.ERROR_CODE_30033:
                message = context.getString(R.string.error_message_error_code_30033);
                break;

            case ErrorCode.ERROR_CODE_30035:
                message = context.getString(R.string.error_message_error_code_30035);
                break;

            case ErrorCode.ERROR_CODE_30036:
                message = context.getString(R.string.error_message_error_code_30036);
                break;

            case ErrorCode.ERROR_CODE_30037:
                message = context.getString(R.string.error_message_error_code_30037);
                break;

            case ErrorCode.ERROR_CODE_30038:
                message = context.getString(R.string.error_message_error_code_30038);
                break;

            case ErrorCode.ERROR_CODE_30039:
                message = context.getString(R.string.error_message_error_code_30039);
                break;

            case ErrorCode.ERROR_CODE_30040:
                message = context.getString(R.string.error_message_error_code_30040);
                break;

            case ErrorCode.ERROR_CODE_30041:
                message = context.getString(R.string.error_message_error_code_30041);
                break;

            case ErrorCode.ERROR_CODE_30042:
                message = context.getString(R.string.error_message_error_code_30042);
                break;

            case ErrorCode.ERROR_CODE_30043:
                message = context.getString(R.string.error_message_error_code_30043);
                break;

            case ErrorCode.ERROR_CODE_30044:
                message = context.getString(R.string.error_message_error_code_30044);
                break;

            case ErrorCode.ERROR_CODE_30045:
                message = context.getString(R.string.error_message_error_code_30045);
                break;

            case ErrorCode.ERROR_CODE_30046:
                message = context.getString(R.string.error_message_error_code_30046);
                break;

            case ErrorCode.ERROR_CODE_30047:
                message = context.getString(R.string.error_message_error_code_30047);
                break;

            case ErrorCode.ERROR_CODE_30048:
                message = context.getString(R.string.error_message_error_code_30048);
                break;

            case ErrorCode.ERROR_CODE_30049:
                message = context.getString(R.string.error_message_error_code_30049);
                break;

            case ErrorCode.ERROR_CODE_30052:
                message = context.getString(R.string.error_message_error_code_30052);
                break;

            case ErrorCode.ERROR_CODE_30057:
                message = context.getString(R.string.error_message_error_code_30057);
                break;

            // A code with no case keeps jMessage, so a code the server sends that is not listed
            // here shows the server's text rather than a resource.
            default:
                break;
        }

        return message;
    }

    /**
     * True for NetworkError and NoConnectionError instances; any other VolleyError, or null,
     * returns false.
     */
    private static boolean isNetworkProblem(VolleyError error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    //endregion

    public static void showDialog(final Context context, VolleyError error) {
        // With no Context there is nothing to inflate or show, so the call returns quietly.
        if (context == null) {
            return;
        }

        // Resolves the text before the view is built, so the OK listener compares against the
        // exact string that is displayed.
        String errorMessage = getErrorMessgae(context, error);

        Log.i("Error-MSG:", " " + errorMessage);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the AlertDialog hosts the view. The layout must
        // contain tv_show_error and btn_error_ok; otherwise the lookups return null and the
        // setText or setOnClickListener calls below throw.
        View errorDialogView = inflater.inflate(R.layout.error_pop_up, null);
        final TextView tvErrorMessage = (TextView) errorDialogView.findViewById(R.id.tv_show_error);
        final TextView btnOk = (TextView) errorDialogView.findViewById(R.id.btn_error_ok);

        // The dialog's window is available once create() has run, which is why the layout
        // parameters are read from the window on the next lines.
        final Dialog dialog = new AlertDialog.Builder(context).setView(errorDialogView).create();

        // Copies the window's current attributes and changes only width and height, so the dialog
        // fills the screen while keeping its other window settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        tvErrorMessage.setText(errorMessage);

        // Not cancelable, so back presses and taps outside do nothing; the OK button is the only
        // way to close it.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(lp);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses contains rather than equals, so a server message that embeds the 40003 or
                // 40014 text also leads to the login screen.
                if (errorMessage.contains(context.getString(R.string.error_message_error_code_40003)) ||
                        errorMessage.contains(context.getString(R.string.error_message_error_code_40014))) {
                    LoginFragment loginFragment = new LoginFragment();
                    // Casts the Context, so this path needs the caller to be a FragmentActivity.
                    // The fragment change runs before dismiss(), while the dialog is still
                    // showing.
                    UtilityFunctions.changeFragment((FragmentActivity) context, loginFragment, false, false);
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a ready-made text in the same full-screen, non-cancelable layout. Unlike the
     * VolleyError variant, OK here only dismisses and never changes fragments.
     */
    public static void showDialog(final Context context, String message) {
        // A null message is dropped as well, since there would be nothing to display.
        if(context == null || message == null) {
            return;
        }
        Log.i("Error-MSG:", " " + message);
        LayoutInflater inflater = LayoutInflater.from(context);
        View errorDialogView = inflater.inflate(R.layout.error_pop_up, null);
        final TextView tvErrorMessage = (TextView) errorDialogView.findViewById(R.id.tv_show_error);
        final TextView btnOk = (TextView) errorDialogView.findViewById(R.id.btn_error_ok);

        final Dialog dialog = new AlertDialog.Builder(context).setView(errorDialogView).create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        tvErrorMessage.setText(message);

        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(lp);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
