/*
 * Entry screen of the remittance flow: shows the customer's prepaid balance and opens
 * SendMoneyFragment from the Send Now button. The balance is first drawn from
 * AuthenticationManager's cached customer. Every onStart requests fresh account info from
 * APIManager, with this fragment as the callback, and shows a progress bar. onResponse replaces
 * both the local and the cached customer when the status is ok and then redraws the balance.
 * onErrorResponse shows the Volley error, and both callbacks stop the progress bar.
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

public class SendRemittanceFragment extends BaseFragment implements IResponseCallback {

    private Button btnSendNow;
    private Customer customer;
    private TextView tvPrepaidBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customer = AuthenticationManager.getInstance().getCustomerInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(false);
        controlledNotificationIcon(true);
        // Because this runs in onStart, coming back to this screen, for example from the receipt,
        // fetches the account again.
        APIManager.getInstance().invokeAccountInfoAPI(this, AuthenticationManager.getInstance().getCustomerInfo());
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_remittance, container, false);
        initializeView(view);
        setListeners();
        return view;
    }

    private void initializeView(View view) {
        setTitleText(getString(R.string.send_money_title_text));
        tvPrepaidBalance = view.findViewById(R.id.tv_prepaid_balance);
        btnSendNow = view.findViewById(R.id.btn_send_now);
        setCustomerNameAndBalance();
    }

    private void setListeners() {
        btnSendNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMoneyFragment sendMoneyFragment = new SendMoneyFragment();
                UtilityFunctions.changeFragment(getActivity(), sendMoneyFragment, true, false);
            }
        });
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            Log.i("Status: ",""+status);
            // equalsIgnoreCase also accepts "OK". Any other status keeps the previous customer,
            // but the balance is still redrawn below.
            if (status.equalsIgnoreCase("ok")) {
                customer = JsonUtil.parseCustomerFullInfo(response);
                AuthenticationManager.getInstance().setCustomerInfo(customer);
            }
            setCustomerNameAndBalance();
        } catch (JSONException e) {
            Log.e("JSONException-ERROR:"," "+e.getMessage());
            e.printStackTrace();
        }
        // This sits outside the try, so the progress bar also stops after a JSONException.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    private void setCustomerNameAndBalance() {
        // Skips drawing when no customer is known or no activity is attached, for example when a
        // response arrives after the fragment has left.
        if (customer != null && getActivity() != null) {
            // toBigInteger drops the fraction, so 1234.9 shows as 1234; a null balance shows as 0.
            double prepaidValue = Double.parseDouble(customer.getCustomerBalance() != null ? customer.getCustomerBalance().toBigInteger().toString() : "0");
            // Groups digits by three, so 1234567 prints as "1,234,567" in a locale that uses comma
            // grouping.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            tvPrepaidBalance.setText("JPY " + formatter.format(prepaidValue));
            System.out.println(formatter.format(prepaidValue));
        }
    }
}
