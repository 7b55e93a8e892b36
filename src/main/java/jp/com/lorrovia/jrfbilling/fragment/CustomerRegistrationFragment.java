/*
 * Shows the user registration web page in a WebView with JavaScript on and page navigation handled
 * by WebViewClientImpl. It exposes the WebView's back history so a caller can step back through
 * pages.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.common.WebViewClientImpl;

public class CustomerRegistrationFragment extends BaseFragment {

    private WebView webView;
    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        // Unlike the other settings screens, this one hides the bottom bar.
        controlledBottomBar(false);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_registration, container, false);
        initialView(view);
        return view;
    }

    private void initialView(View view) {
        setTitleText(getString(R.string.jrf_user_registration_title_text));
        webView = (WebView) view.findViewById(R.id.web_view);
        // setInitialScale takes a percentage, so the value from screenSize sets the page's
        // starting zoom.
        int screenSize = PrivacyAndTermsFragment.screenSize(getContext());
        webView.setInitialScale(screenSize);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(Constants.USER_REGISTRATION);
    }

    /**
     * Both history methods use webView, which exists only once onCreateView has run.
     */
    public boolean canGoBack(){
        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }

}
