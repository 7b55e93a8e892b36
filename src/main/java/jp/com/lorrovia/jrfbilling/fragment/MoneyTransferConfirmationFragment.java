/*
 * Shows the remittance chosen on the previous screen in read-only fields, asks for a PIN, and
 * sends the transfer. One callback object receives the replies to two requests: the transaction-id
 * request started in onCreate and the transfer request started by confirmTransfer. The isConfirm
 * flag is false until the PIN passes its check, and it tells onResponse which of the two replies
 * it is handling. A successful transfer reply updates the stored customer balance and opens the
 * completion screen with the same Remittance. The Deny button asks for confirmation before popping
 * back.
 */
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import jp.com.lorrovia.jrfbilling.model.MoneyTransferModel;
import jp.com.lorrovia.jrfbilling.model.Remittance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is money transfer confirmation fragment view
 * 
 */
public class MoneyTransferConfirmationFragment extends BaseFragment implements IResponseCallback {

    private TextView etReceiverInfo, tvCountry, tvFlag;
    private Button btnConfirm, btnDeny;
    private EditText etTransferAmount, etPin;
    /**
     * Read from the arguments under BUNDLE_KEY_RECEIVER_INFO. It stays null when there are no
     * arguments, and initializeView then leaves every field at its layout default.
     */
    private Remittance mRemittance;
    private String amount;
    /**
     * Filled by onResponse from the transaction_id of the first reply and sent by confirmTransfer.
     * It holds the default 0 until that reply stores a value.
     */
    private long transactionId;
    /**
     * Set to true by confirmTransfer just before the transfer request and never set back to false,
     * so every reply after that point goes down the transfer branch of onResponse.
     */
    private boolean isConfirm = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (getArguments() != null) {
                // Any exception here, including a wrong type under the key, is caught without
                // action and leaves mRemittance null.
                this.mRemittance = (Remittance) getArguments().getSerializable(Constants.BUNDLE_KEY_RECEIVER_INFO);
            }

        } catch (Exception e){
        }
        // The transaction id is requested as the screen opens; onResponse stores it while
        // isConfirm is still false.
        APIManager.getInstance().invokeOTPMoneyTransferAPI(this, AuthenticationManager.getInstance().getCustomerInfo());

    }

    @Override
    public void onStart() {

        super.onStart();
        // Runs on every start, so the toolbar, bottom bar and back arrow are shown again whenever
        // the screen returns to the front.
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_money_tranfer_confirmation, container, false);
        initializeView(view);
        setListeners();
        return view;
    }

    /**
     * It is use to initialize the views
     */
    private void initializeView(View view) {
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent),
                getActivity());

        etReceiverInfo = (TextView) view.findViewById(R.id.tv_receiver_name);
        etTransferAmount = (EditText) view.findViewById(R.id.et_transfer_amount);
        tvCountry = (TextView) view.findViewById(R.id.tv_country_code);
        tvFlag = (TextView) view.findViewById(R.id.tv_flag);
        etPin = (EditText) view.findViewById(R.id.et_pin);

        btnConfirm = (Button) view.findViewById(R.id.button_money_transfer_confirm);
        btnDeny = (Button) view.findViewById(R.id.button_money_transfer_deny);

        UtilityFunctions.setInputTypePassword(etPin);

        // Without a remittance, the receiver, amount and country fields keep their layout
        // defaults.
        if (mRemittance != null) {
            etReceiverInfo.setText("" + mRemittance.getReceiverName());
            etReceiverInfo.setEnabled(false);
            etReceiverInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));

            // The display drops the fraction instead of rounding it. For example, "1500.75"
            // becomes BigDecimal 1500.75, then toBigInteger gives 1500, which is shown.
            etTransferAmount.setText("" + new BigDecimal(mRemittance.getTransferAmount()).toBigInteger().toString());
            etTransferAmount.setEnabled(false);

            // The country label and the flag are both derived from the same ISO country code on
            // the remittance.
            tvCountry.setText("" + UtilityFunctions.getIso3CountryCode(mRemittance.getCountryIsoCode()));
            tvCountry.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));

            tvFlag.setText( UtilityFunctions.getFlagFromCountryCode(mRemittance.getCountryIsoCode()));
        }

    }

    /**
     * Used to set listeners
     */
    private void setListeners() {

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmTransfer();
            }
        });
        btnDeny.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelConfirmationDialog();
            }
        });

        UtilityFunctions.setPlaceHolder(etPin, getString(R.string.label_text_pin_code));
    }

    /**
     * @method : showCancelConfirmationDialog
     * @purpose : it is used to show a dialog to ask user to confirm if he/ she
     *          wants to cancel the transfer if so, the app will go back to
     *          the previous screen
     */
    public void showCancelConfirmationDialog() {
        // A dialog needs a host activity, so a detached fragment returns without showing anything.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertBuilder = UtilityFunctions.getAlertBuilder(getActivity(), "",
                getString(R.string.cancel_transaction_confirm_message));

        alertBuilder.setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK pops this fragment, which returns the user to the amount entry screen, and
                // then closes the dialog.
                popFragment();
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.create().show();

    }

    /**
     * @method : gotoTransferComplete
     * @description : This method will alter the money tranfer completion screen
     *              and pass the receiver information to next screens
     */
    private void gotoTransferComplete() {

        // The completion screen receives the same Remittance object, whose amount was set on the
        // previous screen, under the same bundle key.
        Fragment mFragment = new MoneyTransferCompletionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.BUNDLE_KEY_RECEIVER_INFO, mRemittance);
        mFragment.setArguments(bundle);

        UtilityFunctions.changeFragment(getActivity(), mFragment, true, false);
    }

    /**
     * Called to confirm Transfer
     */
    private void confirmTransfer() {

        String err = null;
        String pin = etPin.getText().toString();
        etPin.setError(null);
        boolean cancel = false;
        View focusView = null;

        // An empty PIN or one with double-byte characters shows error 10010 on the field, moves
        // focus there and sends no request.
        if (TextUtils.isEmpty(pin) || UtilityFunctions.isContainDoubleByteCharacter(pin)) {

            err = getString(R.string.error_message_error_code_10010);
            etPin.setError("" + err);
            Log.e("OneTimePasswordView", "" + err);
            focusView = etPin;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Set before the request is sent so that its reply is handled by the transfer branch
            // of onResponse.
            isConfirm = true;
            MoneyTransferModel moneyTransferModel = new MoneyTransferModel();
            // The full string amount is sent, not the truncated display. For example, "1500.75" is
            // sent as 1500.75.
            BigDecimal bdAmount = new BigDecimal(mRemittance.getTransferAmount());
            moneyTransferModel.setAmount(bdAmount);
            // Sends the id that the reply to the request made in onCreate stored.
            moneyTransferModel.setTransactionId(this.transactionId);
            moneyTransferModel.setPinCode(pin);
            moneyTransferModel.setReceiver(mRemittance);
            APIManager.getInstance().invokeMoneyTransferAPI(this, moneyTransferModel);
            // The progress bar is stopped by onResponse or onErrorResponse, whichever reply comes
            // back.
            UtilityFunctions.showProgressBar(getActivity());
        }
    }

    /**
     * Only a status of "ok" (any case) moves on; another status of the transfer reply shows its
     * message. A missing status or a null response just stops the progress bar.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response != null) {
                if (response.has("status")) {
                    String status = response.getString("status");
                    Log.i("Status", "" + status);
                    if (status.equalsIgnoreCase("ok")) {
                        // TransferComplete
                        if (isConfirm) {
                            double balance = 0;
                            String customerId = "";
                            if (response.has("balance")) {
                                // The balance is read twice: as a double only for the log line,
                                // and as a string turned into a BigDecimal so the stored customer
                                // balance keeps its exact decimal value.
                                balance = response.getDouble("balance");
                                AuthenticationManager.getInstance().getCustomerInfo()
                                        .setCustomerBalance(new BigDecimal(response.getString("balance")));
                            }
                            if (response.has("customer_id")) {
                                customerId = response.getString("customer_id");

                            }
                            Log.i("Balance: ", "" + balance);
                            Log.i("CustomerId: ", "" + customerId);
                            gotoTransferComplete();
                        } else { // check transaction id
                            if (response.has("transaction_id")) {
                                // Keeps the id so that a later confirmTransfer can send it.
                                this.transactionId = response.getLong("transaction_id");

                            }

                        }
                    } else if (isConfirm && getActivity() != null) {
                        ErrorHandler.showDialog(getActivity(), response.optString("message", getString(R.string.error_message_unknown_error)));
                    }
                }
            }

        } catch (JSONException error) {
            error.printStackTrace();
            Log.e("JSONException", "" + error.getMessage());
        }
        // Runs on every path, including JSON errors and the transaction-id reply, even though no
        // progress bar was shown for that request.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors from both requests end up here, and unlike onResponse there is no isConfirm
        // check, so a failed transaction-id request also shows a dialog.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Bottom bar taps are reported with POSITION_SEND_REMITTANCE as this screen's section.
        onBottomClicked(Constants.POSITION_SEND_REMITTANCE, tabPosition);
    }

}
