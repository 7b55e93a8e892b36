/*
 * Builds the settings screen: onCreate takes the signed-in customer from AuthenticationManager,
 * and onCreateView inflates the layout, fills the user-detail title and expiry line from that
 * customer, then wires each row. Every row opens its own fragment through
 * UtilityFunctions.changeFragment with the same flags, and the logout button hands off to the
 * hosting MainActivity. onStart sets the shared toolbar, bottom bar, back arrow and notification
 * icon each time the screen becomes visible, so these are restored after returning from any
 * fragment it opened.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

/**
 * This fragment include settings detail like user detail, change password, change PIN,
 * Email, CallUS, PrivacyPolicy, TermsAndCondition, Bio-metrics, MyQR and log out
 */

public class SettingsFragment extends BaseFragment {

    private Button btnLogOut;
    private LinearLayout layoutDetails, layoutChangePassword, layoutChangePIN, layoutBioMatrix, layoutMyQR,
            layoutEmailUs, layoutCallUs, layoutTermsAndConditions, layoutPrivacyPolicy,
            layoutAnnouncement, layoutNotifications, layoutPromotions;
    private TextView tvDetails, tvExpiryDate;
    /**
     * Signed-in customer, read once in onCreate; it must be set before onCreateView, which reads
     * its last name and expiry date without a null check.
     */
    private Customer customer;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer = AuthenticationManager.getInstance().getCustomerInfo();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // These are applied on every start rather than once, since pushed screens such as
        // UpdatePINFragment turn the back arrow on; here it is turned off because settings is
        // shown with the bottom bar as a top-level tab.
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(false);
        controlledNotificationIcon(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Views must be looked up first, because setListeners attaches listeners to the fields
        // that initializeView assigns.
        initializeView(view);
        setListeners();
        return view;
    }

    private void initializeView(View view) {
        setTitleText(getString(R.string.label_text_settings));

        layoutDetails = view.findViewById(R.id.layout_detail);
        layoutChangePassword = view.findViewById(R.id.layout_changed_password);
        layoutChangePIN = view.findViewById(R.id.layout_changed_pin);
        layoutEmailUs = view.findViewById(R.id.layout_email_us);
        layoutCallUs = view.findViewById(R.id.layout_call_us);
        layoutPrivacyPolicy = view.findViewById(R.id.layout_privacy_policy);
        layoutTermsAndConditions = view.findViewById(R.id.layout_terms_condition);
        layoutBioMatrix = view.findViewById(R.id.layout_bio_matrix);
        layoutMyQR = view.findViewById(R.id.layout_my_qr);
        layoutAnnouncement = view.findViewById(R.id.layout_announcement);
        layoutNotifications = view.findViewById(R.id.layout_notifications);
        layoutPromotions = view.findViewById(R.id.layout_promotions);

        btnLogOut = view.findViewById(R.id.btn_log_out);

        tvDetails = view.findViewById(R.id.tv_details);
        tvExpiryDate = view.findViewById(R.id.tv_expiry_date);

        // The title is the customer's last name, an apostrophe-s, a space and the localized
        // user-detail label, so a last name X gives "X's " followed by the label.
        String userDetail = customer.getCustomerLastName() + "'s " + getString(R.string.label_text_user_detail);
        tvDetails.setText(userDetail);

        // format is a static method of android.text.format.DateFormat; the pattern gives a
        // four-digit year and two-digit month and day joined by hyphens, placed after the
        // localized expire label and a space.
        DateFormat dateFormat = new DateFormat();
        String formatExpiredDate = getString(R.string.text_expire_date) + " " + dateFormat.format("yyyy-MM-dd",
                customer.getAccountExpireDate());
        tvExpiryDate.setText(formatExpiredDate);
    }

    private void setListeners() {
        // Each row builds a fresh fragment on every click and pushes it with
        // changeFragment(activity, fragment, true, false); the splash screen passes false as the
        // third argument when it replaces itself with login.
        layoutDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailFragment fragment = new UserDetailFragment();
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordFragment fragment = ChangePasswordFragment.newInstance();
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutEmailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContactFragment serves both contact rows: true here selects the email variant,
                // and the call row below passes false.
                ContactFragment fragment = ContactFragment.newInstance(true);
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactFragment fragment = ContactFragment.newInstance(false);
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrivacyAndTermsFragment likewise covers both documents: true for the privacy
                // policy, false for the terms and conditions.
                PrivacyAndTermsFragment fragment = PrivacyAndTermsFragment.newInstance(true);
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyAndTermsFragment fragment = PrivacyAndTermsFragment.newInstance(false);
                UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
            }
        });

        layoutChangePIN.setOnClickListener(v -> {
            UpdatePINFragment fragment = new UpdatePINFragment();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        layoutMyQR.setOnClickListener(v -> {
            MyQRFragment fragment = new MyQRFragment();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        layoutBioMatrix.setOnClickListener(v -> {
            BioMatrixEnableFragment fragment = new BioMatrixEnableFragment();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        layoutAnnouncement.setOnClickListener(v -> {
            AnnouncementFragment fragment = AnnouncementFragment.newInstance();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        layoutNotifications.setOnClickListener(v -> {
            NotificationsFragment fragment = NotificationsFragment.newInstance();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        layoutPromotions.setOnClickListener(v -> {
            PromotionsFragment fragment = PromotionsFragment.newInstance();
            UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
        });

        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment has left its activity, when getActivity
                // returns null; the cast then assumes the host is MainActivity, which owns the
                // logout flow.
                if (getActivity() == null) return;
                MainActivity activity = (MainActivity) getActivity();
                activity.logout();
            }
        });
    }
}
