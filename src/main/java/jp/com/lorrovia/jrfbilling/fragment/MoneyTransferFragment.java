/*
 * Lets the user pick a saved receiver and enter an amount, checks both, and then opens the
 * confirmation screen. onCreate requests the receiver list, or restores it and the balance from
 * saved state. onResponse parses the reply into mReceivers and feeds the auto-complete adapter,
 * and mRemittance holds the current pick. A pick is made by tapping a suggestion or by matching
 * typed text to a name when the keyboard closes or the IME back key is pressed. A pick swaps the
 * text box for a summary layout, and tapping that layout swaps them back. attempToMoneyTransfer
 * checks the amount against the cap and the balance, requires a pick that is still shown, and
 * writes the amount into the Remittance before passing it on.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.MoneyTransferReceiverAdapter;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.EditTextNumeric;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.customview.CustomAutoCompleteTextView;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.model.Remittance;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mone Transfer will be done from here mReceivers - hold all the receivers of
 * current user balance - current balance of user MAXIMUM_TRANSFER_AMOUNT - hard
 * coded maximum amount which a user can transfer
 * 
 */
public class MoneyTransferFragment extends BaseFragment implements IResponseCallback {
    private LinearLayout mAutoLayout;
    private CustomAutoCompleteTextView receiverInfo;
    private EditTextNumeric txtTransferAmount;
    private Button btnOK, btnCancel;
    private TextView tvReceiverName, tvCountryName, tvFlag;
    /**
     * The current pick. It becomes null when typed text matches no receiver name.
     */
    private Remittance mRemittance;
    /**
     * Null until the list reply arrives or the list is restored from saved state.
     */
    private ArrayList<Remittance> mReceivers;
    /**
     * The upper bound for a transfer. It comes from the customer info on a fresh start, or from
     * the saved plain string on recreation.
     */
    private BigDecimal balance;
    /**
     * Used twice: as the input limit of the amount field and as the upper bound in
     * attempToMoneyTransfer.
     */
    private final int MAXIMUM_TRANSFER_AMOUNT = 10000000;
    private View parentView;
    /**
     * Holds the last value passed to the auto-complete's hasFocus callback. When it is false as
     * the keyboard closes, the typed text is matched once and the flag is set back to true.
     */
    private boolean hasAutoComFocus = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On a fresh start, or a recreation before the receiver list arrived, the list is
            // fetched and the balance is read from the customer info; otherwise both come from
            // the saved bundle instead of a new request.
            if (savedInstanceState == null || savedInstanceState.getSerializable("receiver") == null) {
                Customer customer = AuthenticationManager.getInstance().getCustomerInfo();
                APIManager.getInstance().invokeRemittanceAPI(this, customer);
                // Stopped by onResponse or onErrorResponse.
                UtilityFunctions.showProgressBar(getActivity());
                // The balance is taken from the customer info now, without waiting for the list
                // reply.
                this.balance = customer.getCustomerBalance();
            } else {
                this.mReceivers = (ArrayList<Remittance>) savedInstanceState.getSerializable("receiver");
                // Parses the plain string written by onSaveInstanceState, for example "25000.50".
                this.balance = new BigDecimal(savedInstanceState.getString(Constants.BUNDLE_KEY_CUSTOMER_BALANCE));
            }

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the list lets a recreated fragment skip the network request.
        outState.putSerializable("receiver", this.mReceivers);
        // toPlainString keeps the value parseable without exponent notation, for example "10000"
        // rather than "1E+4".
        outState.putString(Constants.BUNDLE_KEY_CUSTOMER_BALANCE, balance.toPlainString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_transfer, null);
        initializeView(view);
        setListeners();
        // After a restore, this fills the adapter at once. On a fresh start the list is still
        // null, so the call returns early and onResponse fills the adapter later.
        populateAutoCompleteText(this.mReceivers);

        return view;
    }

    /**
     * initial views
     */
    private void initializeView(View view) {
        this.parentView = view.findViewById(R.id.parent);
        hideSoftKeyboardByTouchingOutSideEditField(this.parentView, getActivity());
        this.receiverInfo = (CustomAutoCompleteTextView) view.findViewById(R.id.select_receiver);

        this.mAutoLayout = (LinearLayout) view.findViewById(R.id.autocomplete_layout);
        txtTransferAmount = (EditTextNumeric) view.findViewById(R.id.txt_transfer_amount);
        txtTransferAmount.setMaxValue(getActivity(), MAXIMUM_TRANSFER_AMOUNT);
        btnOK = (Button) view.findViewById(R.id.button_money_transfer_ok);
        btnCancel = (Button) view.findViewById(R.id.button_money_transfer_cancel);
        tvReceiverName = (TextView) view.findViewById(R.id.tv_receiver_name);
        tvCountryName = (TextView) view.findViewById(R.id.tv_country_code);
        tvFlag = (TextView) view.findViewById(R.id.tv_flag);

    }

    /** used for auto complete layout */
    private void setAutoLayoutVisibility(boolean value) {
        // true shows the picked receiver's summary and hides the text box. false shows the text
        // box again and opens the suggestion list.
        if (value) {
            this.mAutoLayout.setVisibility(View.VISIBLE);
            this.receiverInfo.setVisibility(View.GONE);

        } else {
            this.mAutoLayout.setVisibility(View.GONE);
            this.receiverInfo.setVisibility(View.VISIBLE);
            this.receiverInfo.showDropDown();
        }
    }

    /**
     * {@link #populateAutoCompleteText(ArrayList)} called from onCreateView()
     * and onResponse() of current fragment
     */
    private void populateAutoCompleteText(ArrayList<Remittance> remittances) {
        // Returns early while the list is not loaded yet or the fragment is detached.
        if (remittances == null || getActivity() == null) {
            return;
        }
        MoneyTransferReceiverAdapter adapter = new MoneyTransferReceiverAdapter(this.getActivity(), remittances);
        this.receiverInfo.setThreshold(0);
        this.receiverInfo.setAdapter(adapter);
    }

    /**
     * {@link #setReceiverInfo(jp.com.lorrovia.jrfbilling.model.Remittance)} called
     * from onItemClick() and with the result of {@link #getRemittance(String)}
     */
    private void setReceiverInfo(Remittance remittance) {
        // A null pick leaves the text box showing, so the visibility check in
        // attempToMoneyTransfer still rejects the receiver.
        if (remittance == null) {
            return;
        }
        setAutoLayoutVisibility(true);
        this.tvReceiverName.setText("" + remittance.getReceiverName());
        this.tvCountryName.setText("" + UtilityFunctions.getIso3CountryCode(remittance.getCountryIsoCode()));
        this.tvFlag.setText(UtilityFunctions.getFlagFromCountryCode(remittance.getCountryIsoCode()));
    }

    /**
     * Controll the click to a button {@link #setListeners()}
     */
    private void setListeners() {

        receiverInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // A tapped suggestion is taken directly from the adapter, so no name matching is
                // needed.
                mRemittance = (Remittance) parent.getItemAtPosition(position);

                Log.i("onItemClick", "called" + mRemittance.toString());
                setReceiverInfo(mRemittance);

            }
        });

        this.receiverInfo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                receiverInfo.showDropDown();
                // Returning false lets the text view still handle the touch normally, such as
                // placing the cursor and taking focus.
                return false;
            }
        });
        mAutoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back to editing keeps the old mRemittance. Because the summary is now
                // GONE, attempToMoneyTransfer rejects the receiver until it is picked again.
                setAutoLayoutVisibility(false);
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                attempToMoneyTransfer();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        this.receiverInfo.setOnEditTextImeBackListener(new CustomAutoCompleteTextView.EditTextImeBackListener() {

            @Override
            public void onImeBack(String text) {
                // The IME back key matches the typed text by name and resets the focus flag so
                // that the layout listener does not match it a second time.
                mRemittance = getRemittance(text);
                setReceiverInfo(mRemittance);
                hasAutoComFocus = true;
            }

            @Override
            public void hasFocus(boolean value) {
                hasAutoComFocus = value;
            }
        });

        UtilityFunctions.setPlaceHolder(receiverInfo, getString(R.string.error_message_error_code_10011));
        UtilityFunctions.setPlaceHolder(txtTransferAmount, getString(R.string.error_message_error_code_10012));
        // Runs on every layout pass of the window and is used to notice the keyboard closing.
        this.parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                parentView.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentView.getRootView().getHeight();

                // height hidden from the visible frame, taken as the keypad
                int keypadHeight = screenHeight - (r.bottom - r.top);

                if (keypadHeight > 500) {
                    // keyboard is opened
                    Log.i("Keybard", "showing");
                } else {
                    // keyboard is closed
                    Log.i("Keybard", "hedden");
                    // Matching only when the flag is false means each loss of focus causes at most
                    // one lookup, not one on every layout pass.
                    if (!hasAutoComFocus) {
                        mRemittance = getRemittance(receiverInfo.getText().toString());
                        setReceiverInfo(mRemittance);
                        hasAutoComFocus = true;
                    }

                }
            }
        });
    }

    /**
     * @method : gotoTransferConfirmation
     * @description : This method will alter money tranfer confirmation screen
     *              and pass the receiver information to next screen
     */
    private void gotoTransferConfirmation() {
        Fragment fragment = new MoneyTransferConfirmationFragment();
        Bundle bundle = new Bundle();
        // Passes the Remittance, with its amount already set, under the key that the confirmation
        // screen reads.
        bundle.putSerializable(Constants.BUNDLE_KEY_RECEIVER_INFO, mRemittance);
        fragment.setArguments(bundle);
        UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
    }

    /**
     * {@link #attempToMoneyTransfer()} will perform if already lots check
     * first, then call gotoTransferConfirmation() for next
     */
    private void attempToMoneyTransfer() {
        try {
            String err = null;
            receiverInfo.setError(null);
            txtTransferAmount.setError(null);
            String receiver = receiverInfo.getText().toString();
            String amount = txtTransferAmount.getText().toString();

            boolean cancel = false;
            View focusView = null;

            // Check for a valid amount ( //Checking Length and Invalid
            // characters)

            if (!TextUtils.isEmpty(amount)) {

                // parseInt throws for non-digit text or for values beyond int range, and the catch
                // at the end then only focuses the field without error text. Example: "0" and
                // "10000001" both fail the range check and show error 10015.
                if (Integer.parseInt(amount) > 0 && Integer.parseInt(amount) <= MAXIMUM_TRANSFER_AMOUNT) {
                    // This check is reached only after parseInt has succeeded.
                    if (!UtilityFunctions.isNumeric(amount)
                            || UtilityFunctions.isContainDoubleByteCharacter(amount)) {

                        err = getString(R.string.error_message_error_code_10013);
                        txtTransferAmount.setError(err);
                        Log.e("txtTransferView", "" + err);
                        focusView = txtTransferAmount;
                        cancel = true;
                    } else {
                        // check for sufficient Fund code logic goes here
                        BigDecimal transferAmnt = new BigDecimal(amount);

                        // compareTo returns 1 only when the amount is larger than the balance, so
                        // an amount equal to the balance passes. With a balance of 5000, "5000"
                        // passes and "5001" fails.
                        if (transferAmnt.compareTo(balance) == 1) {

                            err = getString(R.string.error_sufficient_funds_1014);
                            txtTransferAmount.setError(err);
                            Log.e("txtTransferView", "" + err);
                            focusView = txtTransferAmount;
                            cancel = true;
                        } else {
                            Log.i("Balance", "" + balance);
                        }
                    }
                } else {
                    err = getString(R.string.error_message_error_code_10015);
                    txtTransferAmount.setError(err);
                    Log.e("txtTransferView", "" + err);
                    focusView = txtTransferAmount;
                    cancel = true;
                }

            } else {
                err = getString(R.string.error_message_error_code_10012);
                txtTransferAmount.setError(err);
                Log.e("txtTransferView", "" + err);
                focusView = txtTransferAmount;
                cancel = true;
            }

            // The receiver is checked even when the amount failed, so both errors can show at
            // once. A receiver counts only if a pick exists and its summary is visible.
            if ((mRemittance == null) || (mAutoLayout.getVisibility() == View.GONE)) {
                err = getString(R.string.error_message_error_code_10011);
                Log.e("ReceiverView", "" + err);
                receiverInfo.setError(err);
                focusView = receiverInfo;
                cancel = true;
            } else {
                // The amount string is stored even when the amount check failed. It is only used
                // after every check passes and the next screen opens.
                mRemittance.setTransferAmount(amount);
            }

            if (cancel) {
                // Focus goes to the field that failed last, which is the receiver when both fail.
                focusView.requestFocus();
            } else {
                Log.i("Receiver", "" + receiver);
                Log.i("Amount", "" + amount);
                gotoTransferConfirmation();
            }

        } catch (NumberFormatException ex) {
            txtTransferAmount.requestFocus();
        }
    }

    /**
     * @method : getRemittance
     */
    private Remittance getRemittance(String receiver) {
        // Scans the list in order and compares the trimmed text without case, so " alice " matches
        // "Alice". The first match wins among duplicate names. The result is null when the list is
        // null or empty, or when nothing matches.
        Remittance mRemittance = null;
        if (this.mReceivers != null && this.mReceivers.size() > 0) {

            for (Remittance remittance : this.mReceivers) {
                if (remittance.getReceiverName().equalsIgnoreCase(receiver.trim())) {
                    mRemittance = remittance;
                    Log.i("Receiver: ", "" + mRemittance.getReceiverName());
                    break;
                }

            }
        }
        return mRemittance;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The list is replaced before parsing. A JSON error partway through leaves a partial list,
        // and the adapter is not updated because that call comes after the loop.
        this.mReceivers = new ArrayList<Remittance>();
        try {
            if (response != null) {
                if (response.has("remittance_receivers")) {
                    JSONArray remittanceArray = response.getJSONArray("remittance_receivers");
                    for (int i = 0; i < remittanceArray.length(); i++) {
                        JSONObject remittanceObject = remittanceArray.getJSONObject(i);
                        // Each array element wraps the receiver fields inside a nested "receiver"
                        // object.
                        remittanceObject = remittanceObject.getJSONObject("receiver");
                        Remittance mRemittance = new Remittance();
                        mRemittance.setReceiverId(JsonUtil.getParseString(remittanceObject, "receiver_id"));
                        mRemittance.setReceiverName(JsonUtil.getParseString(remittanceObject, "receiver_name"));
                        mRemittance.setReceiverCountry(JsonUtil.getParseString(remittanceObject, "receiver_country"));
                        mRemittance.setCountryIsoCode(
                                JsonUtil.getParseString(remittanceObject, "receiver_country_iso_code"));
                        this.mReceivers.add(mRemittance);
                    }
                    populateAutoCompleteText(mReceivers);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("JSONException-ERROR", "" + e.getMessage());
        }
        // Stops the progress bar started in onCreate on every path, including JSON errors.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Bottom bar taps are reported with POSITION_SEND_REMITTANCE as this screen's section.
        onBottomClicked(Constants.POSITION_SEND_REMITTANCE, tabPosition);
    }
}
