/*
 * Shows the id, email address and mobile number of the customer held by AuthenticationManager, and
 * titles the screen with that customer's last name.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

public class UserDetailFragment extends BaseFragment {

    /**
     * Filled once in onCreateView and never updated afterwards.
     */
    private TextView tvCustomerId, tvEmailId, tvMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the shared chrome each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_detail, container, false);
        initializeView(v);
        // Runs after initializeView, because it writes into the text views found there.
        setCustomerInfo();
        return v;
    }

    private void initializeView(View v) {
        // Without a stored customer the title is left as it is, like the fields below.
        if (AuthenticationManager.getInstance().getCustomerInfo() != null)
            setTitleText(AuthenticationManager.getInstance().getCustomerInfo().getCustomerLastName() + "'s " + getString(R.string.label_text_user_detail));
        tvCustomerId = (TextView) v.findViewById(R.id.tv_customer_id);
        tvEmailId = (TextView) v.findViewById(R.id.tv_email_id);
        tvMobile = (TextView) v.findViewById(R.id.tv_mobile_number);
    }

    private void setCustomerInfo() {
        Customer customer = AuthenticationManager.getInstance().getCustomerInfo();
        // With no stored customer the three fields keep their layout text.
        if (customer == null)
            return;
        // Concatenating with "" turns each value into text, so a null getter shows the word
        // "null".
        tvCustomerId.setText("" + customer.getCustomerId());
        tvEmailId.setText("" + customer.getCustomerEmail());
        tvMobile.setText("" + customer.getCustomerMobile());
    }
}
