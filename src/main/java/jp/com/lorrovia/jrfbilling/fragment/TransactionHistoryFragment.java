/*
 * Shows the customer's prepaid balance and a button into the usage history. The balance is first
 * drawn from the customer cached in AuthenticationManager. onStart then requests fresh account
 * info through APIManager with this fragment as callback. onResponse parses the reply, stores the
 * new customer back in AuthenticationManager and redraws the balance, and either callback stops
 * the progress bar started in onStart.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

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

/**
 * This fragment shows the prepaid balance and opens the transaction history.
 * It shows a push notification when one is passed in the arguments.
 */
public class TransactionHistoryFragment extends BaseFragment implements
		IResponseCallback {

	private TextView tvPrepaidBalance;
	private Button btnTransactionHistory;
	private Customer customer;
	
	/**
	 * These argument keys are shared by newInstance and initializeView. The image URL key is
	 * written as the literal "image_url" in both places, so the two must change together.
	 */
	private final static String NOTIFICATION_TITLE = "title";
	private final static String NOTIFICATION_BODY = "body";
	
	public static TransactionHistoryFragment newInstance(String title, String body, String imageUrl) {
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        
        Bundle args = new Bundle();
		args.putString(NOTIFICATION_TITLE, title);
		args.putString(NOTIFICATION_BODY, body);
		args.putString("image_url", imageUrl);
		fragment.setArguments(args);
		return fragment;
    }
	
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
		// Unlike the settings screen, this one shows the notification icon.
		controlledNotificationIcon(true);
		// The request is sent on every start, so the balance refreshes each time the screen
		// returns; the progress bar shown next is stopped by onResponse or onErrorResponse.
		APIManager.getInstance().invokeAccountInfoAPI(this, AuthenticationManager.getInstance().getCustomerInfo());
		UtilityFunctions.showProgressBar(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
		initializeView(view);
		setListeners();
		return view;
	}

	private void initializeView(View view) {
		setTitleText(getString(R.string.label_transaction_history));
		tvPrepaidBalance = view.findViewById(R.id.tv_prepaid_balance);
		btnTransactionHistory = view.findViewById(R.id.btn_transaction_history);

		setCustomerNameAndBalance();

		// Only instances built through newInstance carry arguments, so only they open the
		// notification dialog. A plain constructor shows none. The arguments are cleared once it
		// is shown, so a view rebuilt from the back stack or after a rotation opens no copy.
		if (getArguments() != null && !getArguments().isEmpty()) {
			String notificationTitle = getArguments().getString(NOTIFICATION_TITLE);
			String notificationBody = getArguments().getString(NOTIFICATION_BODY);
			String imageUrl = getArguments().getString("image_url");
			FragmentManager fm = requireActivity().getSupportFragmentManager();
			PushNotificationFragment notificationFragment = PushNotificationFragment.newInstance(notificationTitle, notificationBody, imageUrl);
			notificationFragment.show(fm, "notification_Fragment");
			getArguments().clear();
		}
	}

	private void setListeners() {
		
		btnTransactionHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap pushes a new UsagesHistoryFragment, with the same changeFragment flags
				// the settings rows use.
				UsagesHistoryFragment fragment = new UsagesHistoryFragment();
				UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
			}
		});
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
		    String status = response.getString("status");
		    Log.i("Status: ", "" + status);
		    // Only an "ok" status replaces the cached customer; any other status redraws the old
		    // one. A missing status key throws JSONException, which is logged, and the progress
		    // bar still stops after the catch.
		    if (status.equalsIgnoreCase("ok")) 
		    {
			    	customer = JsonUtil.parseCustomerFullInfo(response);
			    	AuthenticationManager.getInstance().setCustomerInfo(customer);
			} 
		    setCustomerNameAndBalance();
		} 
		catch (JSONException e) 
		{
		    Log.e("JSONException-ERROR:", " " + e.getMessage());
		    e.printStackTrace();
		} 
		UtilityFunctions.stopProgressBar(getActivity());		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		UtilityFunctions.stopProgressBar(getActivity());
		ErrorHandler.showDialog(getActivity(), error);
	}

	private void setCustomerNameAndBalance() {
		// getActivity is checked because onResponse may arrive after the fragment has left its
		// activity.
		if (customer != null && getActivity() != null) {
			// toBigInteger cuts the balance to its whole part before formatting, and a null
			// balance becomes 0. So 1234567.89 shows as "JPY 1,234,567", and null shows as "JPY
			// 0".
			double customerBalance = Double.parseDouble(customer.getCustomerBalance() != null ?
					customer.getCustomerBalance().toBigInteger().toString() : "0");
			DecimalFormat formatter = new DecimalFormat("#,###,###");
			tvPrepaidBalance.setText("JPY " + formatter.format(customerBalance));
		}
	}

}
