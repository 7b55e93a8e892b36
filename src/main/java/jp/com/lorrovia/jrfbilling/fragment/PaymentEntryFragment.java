/*
 * Shows the logged-in customer's prepaid balance and opens the QR scanner from either of two
 * buttons. The customer is taken from AuthenticationManager in onCreate, and onCreateView then
 * finds the views, attaches the click listeners and writes the balance, in that order. Both
 * buttons call openScanner, which asks for the camera permission when it is missing and returns
 * without opening anything. A grant sets isPermissionGrant in onRequestPermissionsResult, and
 * onResume, which runs after the permission dialog closes, opens the scanner and clears the flag.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

/**
 * Activities Handled here:
 * 1. Shows the prepaid balance of the customer.
 * 2. User able to use qr code scanner from this page.
 */

public class PaymentEntryFragment extends BaseFragment {

    private TextView tvPrepaidBalance;
    private ImageButton btnScan;
    private Button btnPayNow;
    /**
     * Key that newInstance uses in the arguments bundle and onSaveInstanceState uses in the saved
     * state.
     */
    private static final String CUSTOMER_INFO = "customer_info";
    private Customer customer;
    /**
     * Set only by a granted camera request and cleared by onResume right after it opens the
     * scanner, so a later resume does not reopen it.
     */
    private boolean isPermissionGrant = false;

    public PaymentEntryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the customer as a Serializable in the arguments under CUSTOMER_INFO.
     */
    public static PaymentEntryFragment newInstance(Customer customer) {
        PaymentEntryFragment fragment = new PaymentEntryFragment();
        Bundle args = new Bundle();
        args.putSerializable(CUSTOMER_INFO, customer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("onCreate", "called");
        // The customer comes from the AuthenticationManager singleton each time the fragment is
        // created; when it is null, setPrepaidBalance leaves the balance text untouched.
        customer = AuthenticationManager.getInstance().getCustomerInfo();
    }


    @Override
    public void onStart() {
        super.onStart();
        // On this screen the toolbar, bottom bar and back arrow are shown and the notification
        // icon is hidden.
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("onSaveInstanceState", "called");
        outState.putSerializable(CUSTOMER_INFO, customer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_entry,
                null);
        // The views must be looked up before the listeners are attached and the balance is
        // written, because both of those use the fields that initializeView sets.
        initializeView(view);
        setListeners();
        setPrepaidBalance();
        return view;
    }

    private void initializeView(View view) {
        try {

            tvPrepaidBalance = view.findViewById(R.id.tv_prepaid_balance);
            btnScan = view.findViewById(R.id.buttonScan);

            btnPayNow = view.findViewById(R.id.btn_pay_now);

        } catch (Exception e) {
            Log.e("InitializeView-ERROR:", " " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("onRequestPR", "called");
        // Only the camera request code is handled. A cancelled request gives an empty
        // grantResults, so the flag stays false.
        if (requestCode == Constants.REQUEST_OPEN_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The scanner is not opened here; onResume does it once the fragment is active
                // again.
                isPermissionGrant = true;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isPermissionGrant) {
            openScanner();
            isPermissionGrant = false;
        }
    }

    private void setPrepaidBalance() {
        if (customer == null) return;
        // The balance is cut to a whole number with toBigInteger and then parsed back as a double,
        // so 12345.67 becomes "12345" and then 12345.0. A null balance gives "0", which shows as
        // "JPY 0".
        double prepaidValue = Double.parseDouble(customer.getCustomerBalance() != null ? customer.getCustomerBalance().toBigInteger().toString() : "0");

        // Digits are grouped in threes, so 1234567 is formatted as "1,234,567" and the label reads
        // "JPY 1,234,567".
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        String output = myFormatter.format(prepaidValue);
        tvPrepaidBalance.setText("JPY " + output);
    }

    /**
     * Both buttons lead to the same openScanner path, including its permission check.
     */
    private void setListeners() {
        // on Clicked get qr code scan feature.
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        // on Clicked pay now, also open the qr code scanner.
        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
    }

    private void openScanner() {
        // Returns when the fragment is not attached, because the permission check and the fragment
        // change both need the activity.
        if (getActivity() == null) return;
        // When the permission is missing, mayRequestOpenCamera starts the request and returns
        // false. The scanner then opens from onResume after a grant.
        if (!mayRequestOpenCamera()) return;

        ScannerFragment scannerFragment = ScannerFragment.newInstance(false);
        UtilityFunctions.changeFragment(getActivity(), scannerFragment, true, false);
    }

    private boolean mayRequestOpenCamera() {
        // Runtime permissions exist only from API 23 (M). On older versions the camera permission
        // is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) return true;

        // Requesting through the fragment sends the result to this fragment's
        // onRequestPermissionsResult, where the request code is matched.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_OPEN_CAMERA);
        return false;
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Passes the tapped tab to the shared handler, together with this screen's
        // POSITION_PAYMENT.
        onBottomClicked(Constants.POSITION_PAYMENT, tabPosition);
    }


}
