/*
 * Loads either the privacy policy or the terms and conditions from an API and shows the returned
 * HTML in a WebView. newInstance stores the choice as a boolean, and onCreate reads it back.
 * onCreateView sets the title, sets up the WebView, sends the request with this fragment as the
 * callback and shows a progress bar. onResponse loads the "contents" field into the WebView, and
 * either callback stops the progress bar.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyAndTermsFragment extends BaseFragment implements IResponseCallback {

    private WebView webView;
    /**
     * true selects the privacy policy title and request, and false selects the terms and
     * conditions.
     */
    private boolean isFromPrivacyPolicy;

    public PrivacyAndTermsFragment() {
        // Required empty public constructor
    }

    public static PrivacyAndTermsFragment newInstance(boolean isFromPrivacyPolicy) {
        PrivacyAndTermsFragment fragment = new PrivacyAndTermsFragment();
        Bundle args = new Bundle();
        // The key "contact_us" must match the key onCreate reads, or the flag falls back to false.
        args.putBoolean("contact_us", isFromPrivacyPolicy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the flag defaults to false, which means terms and conditions.
        if (getArguments() != null)
            isFromPrivacyPolicy = getArguments().getBoolean("contact_us", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy_and_terms,
                container, false);
        initializeView(view);
        // The content is requested each time the view is built, so a WebView rebuilt from the
        // back stack is filled again.
        APIManager.getInstance().invokePrivacyAndTermsAPI(this, isFromPrivacyPolicy);
        UtilityFunctions.showProgressBar(getActivity());
        return view;
    }

    private void initializeView(View view) {
        setTitleText("" + getString(isFromPrivacyPolicy ? R.string.label_text_privacy_policy : R.string.label_text_terms_amp_conditions));

        webView = view.findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        // UTF-8 is used as the default text encoding, JavaScript runs in the loaded page and zoom
        // is allowed.
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
    }

    private void loadHtmlPage(String htmlStr) {
        // The charset is given in the MIME type so that non-ASCII text in the HTML renders
        // correctly. loadDataWithBaseURL takes the HTML as it is, so '#' and '%' are not read as
        // URL escapes.
        if (htmlStr != null && webView != null)
            webView.loadDataWithBaseURL(null, htmlStr, "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public void onResponse(JSONObject response) {

        try {
            // A null response or a missing "contents" field gives an empty string, which loads a
            // blank page instead of throwing.
            String htmlData = (response == null || !response.has("contents")) ? "" : response.getString("contents");

            loadHtmlPage(htmlData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try block, so the progress bar closes even after a JSONException.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On error the progress bar is closed but no message is shown, and the WebView keeps
        // whatever it last held.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    /**
     * Divides the screen density by 2.4 and drops the fraction, so 480 dpi gives 200 and 320 dpi
     * gives 133. The density is also logged.
     */
    public static int screenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Log.i("ScreenSize", "" + metrics.densityDpi);
        return (int) (metrics.densityDpi / 2.4);
    }
}
