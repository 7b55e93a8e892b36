package jp.com.lorrovia.jrfbilling.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

/**
 * Web view client of the registration screen. Pages of the registration host stay in the web
 * view; any other link (another host, mailto:, tel:) is handed to the system. The progress bar
 * that the screen shows is stopped once a page has finished or failed to load.
 */
public class WebViewClientImpl extends WebViewClient {

    private Activity activity;

    public WebViewClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        String registrationHost = Uri.parse(Constants.USER_REGISTRATION).getHost();
        if (registrationHost != null && registrationHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            return false;
        }
        if (activity != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("WebViewClientImpl", "No app for " + url);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        UtilityFunctions.stopProgressBar(getFragmentActivity());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        UtilityFunctions.stopProgressBar(getFragmentActivity());
    }

    private FragmentActivity getFragmentActivity() {
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }
}
