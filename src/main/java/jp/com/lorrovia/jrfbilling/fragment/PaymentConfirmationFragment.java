package jp.com.lorrovia.jrfbilling.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Bill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a bill decoded from a scanned QR string, asks for a PIN and sends the payment. API results
 * arrive through IResponseCallback.
 */
public class PaymentConfirmationFragment extends BaseFragment implements IResponseCallback {

    private Button btnConfirm, btnCancel;
    private EditText etReceiverInfo, etPaymentAmount, etPaymentNote, etPin;
    private boolean isConfirm = false;
    private Bill bill;
    private String scanResult;
    private long transactionId;

    public static PaymentConfirmationFragment newInstance(String scanResult, long transactionId) {
        PaymentConfirmationFragment fragment = new PaymentConfirmationFragment();
        Bundle args = new Bundle();
        args.putString(Constants.BUNDLE_KEY_SCAN_RESULT, scanResult);
        // The "transaction_id" key is written out here and in onCreate; the two must match.
        args.putLong("transaction_id", transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                scanResult = getArguments().getString(Constants.BUNDLE_KEY_SCAN_RESULT);
                Log.i("BundleArgs", "seelog: " + scanResult);
                // getBill returns null for a null or empty scan result or one with fewer than four
                // fields. setTransactionId then throws, and the catch below leaves bill null.
                bill = getBill(scanResult);
                transactionId = getArguments().getLong("transaction_id");
                bill.setTransactionId(transactionId);
            }
        } catch (Exception e) {
            // Any failure above leaves bill null, and confirmBill then refuses the payment.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBackArrow(true);
        controlledBottomBar(true);
        controlledNotificationIcon(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_confirmation, null);
        initializeView(view);
        setListeners();

        return view;
    }

    private void initializeView(View view) {
        try {
            hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent), getActivity());

            etReceiverInfo = (EditText) view.findViewById(R.id.txtReceiverInfo);
            etPaymentAmount = (EditText) view.findViewById(R.id.txtPaymentAmount);
            etPaymentNote = (EditText) view.findViewById(R.id.txt_note);
            etPin = (EditText) view.findViewById(R.id.txt_pin);
            btnConfirm = (Button) view.findViewById(R.id.btn_payment_confirm);
            btnCancel = (Button) view.findViewById(R.id.btn_payment_deny);

            UtilityFunctions.setInputTypePassword(etPin);
            // When no bill was decoded, the fields stay empty and editable.
            if (bill != null) {
                etReceiverInfo.setText(bill.getMerchantName());
                etReceiverInfo.setEnabled(false);
                // Only the integer part of the amount is shown; toBigInteger truncates, so 1500.75
                // shows "1500". This text, not the bill amount, is what the complete screen
                // receives.
                etPaymentAmount.setText(bill.getAmount() != null ? bill.getAmount().toBigInteger().toString() : "0");
                etPaymentAmount.setEnabled(false);
                etPaymentNote.setText(bill.getBillNote());
                etPaymentNote.setEnabled(false);
            }

        } catch (Exception e) {

        }
    }

    private void setListeners() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBill();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelConfirmationDialog();
            }
        });

        UtilityFunctions.setPlaceHolder(etPin, getString(R.string.label_text_pin_code));
    }

    /**
     * This method shows dialog with cancel confirmation message
     */
    public void showCancelConfirmationDialog() {
        // The dialog needs an attached activity, so nothing happens when the fragment is detached.
        if (getActivity() == null) return;
        AlertDialog.Builder alertBuilder = UtilityFunctions.getAlertBuilder(getActivity(), "", getString(R.string.cancel_transaction_confirm_message));
        alertBuilder.setPositiveButton(getString(R.string.button_text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK drops this transaction and replaces the screen with a new
                        // PaymentEntryFragment.
                        UtilityFunctions.changeFragment(getActivity(), new PaymentEntryFragment(), false, false);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.button_text_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertBuilder.create().show();
    }

    /**
     * Navigates to the payment complete screen with the receiver and amount.
     */
    private void gotoPaymentCompleted() {
        // Destination fragment.
        Fragment fragment = new PaymentCompleteFragment();

        Bundle args = new Bundle();
        // Values come from the display fields, so the amount is the truncated integer text.
        args.putString(Constants.BUNDLE_KEY_RECEIVER_INFO, etReceiverInfo.getText().toString());
        args.putString(Constants.BUNDLE_KEY_PAYMENT_AMOUNT, etPaymentAmount.getText().toString());
        fragment.setArguments(args);

        UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
    }

    /**
     * @param qrCode
     * @return get bill info from QR Code result
     */
    private Bill getBill(String qrCode) {
        // Splits on '&' outside of double-quoted values
        // Expected input is merchantId&staffId&merchantName&amount with an optional &note, where
        // each field may be in double quotes. An '&' inside quotes does not split, because the
        // lookahead requires an even number of quotes after it. For example,
        // "M1"&"S2"&"Shop"&"1500"&"a&b" gives the note a&b.
        if (qrCode != null && !TextUtils.isEmpty(qrCode)) {
            String[] arrValue = qrCode.split(Constants.BILL_GENERATING_PATTERN);
            Bill bill = new Bill();
            // Fewer than four fields returns null, like an empty scan. Six or more fields are
            // ignored past the amount, and the note becomes " ".
            if (arrValue.length >= 4) {
                bill.setMerchanId(removeDoubleQuote(arrValue[0]));
                bill.setMerchantStaffId(removeDoubleQuote(arrValue[1]));
                bill.setMerchantName(removeDoubleQuote(arrValue[2]));
                // A non-numeric amount throws NumberFormatException here, and onCreate's catch
                // absorbs it, leaving bill null.
                bill.setAmount(new BigDecimal(removeDoubleQuote(arrValue[3])));
                bill.setBillNote(arrValue.length == 5 ? removeDoubleQuote(arrValue[4]) : " ");
                return bill;
            }
        }
        return null;
    }

    /**
     * This function have been used to remove a double quote in string
     */
    private String removeDoubleQuote(String str) {
        // Removes only one quote at the start and one at the end; inner quotes stay, so "a"b"
        // becomes a"b.
        return str.replaceAll(Constants.DOUBLE_QUOTE_PATTERN, "");
    }

    private void confirmBill() {
        // Reset errors.
        String pin = etPin.getText().toString();
        etPin.setError(null);
        boolean cancel = false;
        View focusView = null;

        // check for invalid pin code, if the user entered one.
        if (TextUtils.isEmpty(pin) || UtilityFunctions.isContainDoubleByteCharacter(pin)) {
            // An empty PIN and one with double-byte characters get the same error message.
            etPin.setError("" + getString(R.string.error_message_error_code_10010));
            Log.e("OneTimePasswordView", "" + getString(R.string.error_message_error_code_10010));
            focusView = etPin;
            cancel = true;
        }

        if (cancel) {
            // there was an error; don't invoke the API and focus the
            // form field with an error.
            focusView.requestFocus();

        } else if (bill == null) {
            // The scanned text was empty or could not be read as a bill.
            ErrorHandler.showDialog(getActivity(), getString(R.string.error_message_error_code_10005));
        } else {
            // pin code field is valid, invoke API.
            // Show a progress spinner, and invoke confirm pay bill API
            isConfirm = true;
            bill.setPinCode(pin);
            APIManager.getInstance().invokePaymentAPI(PaymentConfirmationFragment.this, bill);
            // Both onResponse and onErrorResponse stop this spinner.
            UtilityFunctions.showProgressBar(getActivity());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("PaymentConFragment", "seelog: " + response.toString());

        try {
            // A response is handled as a payment result only after a confirm was sent; isConfirm
            // is never reset.
            if (isConfirm) {
                //check status on response got or not
                String status = response.getString("status");
                // Any status other than ok stays on this screen and shows the reply's message.
                if (status.equalsIgnoreCase("ok")) {
                    //Check balance object is present or not
                    if (response.has("balance")) {

                        //Getting balance tag data object and assign that value to Current Balance.
                        String remainingBalance = response.getString("balance");
                        AuthenticationManager.getInstance().getCustomerInfo().setCustomerBalance(new BigDecimal(remainingBalance));
                    }
                    // Navigation happens only on an ok status, after the stored balance has been
                    // updated.
                    gotoPaymentCompleted();
                } else if (getActivity() != null) {
                    ErrorHandler.showDialog(getActivity(), response.optString("message", getString(R.string.error_message_unknown_error)));
                }
            } else {
                if (response != null && response.has("status")) {
                    String status = response.getString("status");
                    Log.i("Status: ", "" + status);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after either branch and after a JSON parse error.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        onBottomClicked(Constants.POSITION_PAYMENT, tabPosition);
    }
}
