/*
 * Fetches the customer's account info every time the screen starts, then shows the prepaid balance
 * and turns off Pay now when the account has expired. onStart sends the request with this fragment
 * as the callback and shows a progress bar. onResponse or onErrorResponse closes the progress bar
 * again. A reply with status "ok" replaces the customer and stores it in AuthenticationManager,
 * which is where PaymentEntryFragment, opened by Pay now, reads it from.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.Date;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activities Handled here:
 * 1. Fetches the account info and shows the prepaid balance.
 * 2. Pay now moves on to the payment entry page.
 */

public class PaymentHomeFragment extends BaseFragment implements IResponseCallback {
    private TextView tvPrepaidBalance;
    private Button btnPayNow;
    /**
     * Stays null until the first "ok" reply. It outlives the view, so a rebuilt view can show the
     * last fetched balance at once.
     */
    private Customer customer;

    public PaymentHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(false);
        controlledNotificationIcon(true);
        // Fetch customer balance details api.
        APIManager.getInstance().invokeAccountInfoAPI(this, AuthenticationManager.getInstance().getCustomerInfo());
        // Show progress while loading
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pryment_home, container,
                false);
        initializeView(view);
        setListeners();
        return view;
    }

    private void initializeView(View view) {
        setTitleText(getString(R.string.label_text_make_payment));
        tvPrepaidBalance = view.findViewById(R.id.tv_prepaid_balance);

        btnPayNow = view.findViewById(R.id.btn_pay_now);

        // The first time the view is built, customer is still null and nothing is written. The
        // balance appears when onResponse calls this method again.
        setCustomerNameAndBalance();
    }

    private void setListeners() {
        // if click on Pay_now( Move on to payment page).
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built without arguments. The entry screen reads the customer from
                // AuthenticationManager, which onResponse keeps up to date.
                PaymentEntryFragment entryFragment = new PaymentEntryFragment();
                UtilityFunctions.changeFragment(getActivity(), entryFragment, true, false);
            }
        });
    }

    @Override
    public void onResponse(JSONObject customerInfo) {
        try {
            // getString throws JSONException when "status" is missing. The catch below only logs
            // it, and the progress bar is still stopped after the try block.
            String status = customerInfo.getString("status");
            Log.i("Status: ", "" + status);
            // The status check ignores case. Any other status keeps the earlier customer, which is
            // redrawn and checked for expiry all the same.
            if (status.equalsIgnoreCase("ok")) {
                customer = JsonUtil.parseCustomerFullInfo(customerInfo);
                // keep the customer info
                AuthenticationManager.getInstance().setCustomerInfo(customer);
            }
            setCustomerNameAndBalance();
            // check AccountExpire Date
            checkExpireDate();
        } catch (JSONException e) {
            Log.e("JSONException-ERROR:", " " + e.getMessage());
            e.printStackTrace();
        }
        // Placed after the try block so it runs on success and after a parse failure alike.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    private void setCustomerNameAndBalance() {
        // Also skipped once the fragment is detached, for example when a reply comes in after the
        // user has left the screen.
        if (customer == null || getActivity() == null) return;

        // Same conversion as on the entry screen: 9876.5 is cut to 9876 and shown as "JPY 9,876".
        double prepaidValue = Double.parseDouble(customer.getCustomerBalance() != null ? customer.getCustomerBalance().toBigInteger().toString() : "0");

        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        String output = myFormatter.format(prepaidValue);
        tvPrepaidBalance.setText("JPY " + output);
    }

    // customer AccountBalance Detail check Expire Date
    public void checkExpireDate() {
        if (customer == null) return;
        // The account counts as expired when its expiry date is earlier than the current time.
        // Nothing in this class turns the button back on.
        if (customer.getAccountExpireDate().before(new Date())) {
            btnPayNow.setEnabled(false);
            btnPayNow.setBackgroundResource(R.drawable.round_shape_gray);
        }
    }
}
