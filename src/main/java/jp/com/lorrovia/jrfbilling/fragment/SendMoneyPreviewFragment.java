/*
 * Second step of sending money: shows the recipient's name and number, takes an amount, and
 * validates it before opening SendMoneyConfirmationFragment. The balance for the funds check comes
 * from AuthenticationManager's cached customer on first creation. After recreation it comes from
 * saved state, and onSaveInstanceState and onCreate share BUNDLE_KEY_CUSTOMER_BALANCE for this.
 * MAXIMUM_TRANSFER_AMOUNT is applied both to the input field through setMaxValue and again in the
 * Next handler. A text watcher clears the error as soon as the amount field holds any text.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.EditTextNumeric;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Remittance;

public class SendMoneyPreviewFragment extends BaseFragment {
    private AppCompatButton nxtBtn;
    private AppCompatTextView errorTv;
    private AppCompatTextView recipientNumberEt;
    private AppCompatTextView recipientNameEt;
    private EditTextNumeric amountEt;
    private BigDecimal balance;
    private  EditTextNumeric txtTransferAmount;
    /**
     * Upper limit for one transfer, used both as the input cap and in the range check on Next.
     */
    private final int MAXIMUM_TRANSFER_AMOUNT = 10000000;
    private Remittance mRemittance;
    private String recipientName;
    private String recipientNumber;
    public static final String BUNDLE_KEY_RECIPIENT_NAME = "recipient_name";
    public static final String BUNDLE_KEY_RECIPIENT_NUMBER = "recipient_number";

    /**
     * Keys here must match the ones onCreate reads back.
     */
    public static SendMoneyPreviewFragment newInstance(String recipientName, String recipientNumber) {
        SendMoneyPreviewFragment fragment = new SendMoneyPreviewFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_RECIPIENT_NAME, recipientName);
        args.putString(BUNDLE_KEY_RECIPIENT_NUMBER, recipientNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                recipientName = getArguments().getString(BUNDLE_KEY_RECIPIENT_NAME);
                recipientNumber = getArguments().getString(BUNDLE_KEY_RECIPIENT_NUMBER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On first creation the balance comes from the cached customer info. On recreation it is
        // rebuilt from the string stored under BUNDLE_KEY_CUSTOMER_BALANCE.
        try {
            if (savedInstanceState == null) {
                balance = AuthenticationManager.getInstance().getCustomerInfo().getCustomerBalance();
            } else {
                // If nothing was saved under the key, the BigDecimal constructor throws on the
                // null string and the catch leaves balance null.
                balance = new BigDecimal(savedInstanceState.getString(Constants.BUNDLE_KEY_CUSTOMER_BALANCE));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads the balance back from this string when the fragment is recreated.
        if (balance != null) {
            // toPlainString avoids exponent notation, so a value such as 1E+3 is stored as "1000"
            // and parses back to an equal BigDecimal.
            outState.putString(Constants.BUNDLE_KEY_CUSTOMER_BALANCE, balance.toPlainString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_money_preview, container, false);

        initialView(view);
        setListeners();
        return view;
    }

    private void initialView(View view) {
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.fragment_send_money_perview_parent_layout), getActivity());
        nxtBtn = view.findViewById(R.id.send_money_next_btn);
        errorTv = view.findViewById(R.id.error_tv);
        recipientNumberEt = view.findViewById(R.id.mobile_no_et);
        recipientNameEt = view.findViewById(R.id.recipient_name_et);
        amountEt = view.findViewById(R.id.amount_et);
        // Caps the field at the same MAXIMUM_TRANSFER_AMOUNT that the Next handler checks.
        amountEt.setMaxValue(getActivity(), MAXIMUM_TRANSFER_AMOUNT);
        recipientNameEt.setText(recipientName);
        recipientNumberEt.setText(recipientNumber);
        amountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared only when text is present; deleting back to empty keeps any
                // message already shown.
                if (s.length()!= 0){
                    errorTv.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setListeners() {
        nxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the values initialView put into these views from the arguments.
                String recipientName = recipientNameEt.getText().toString().trim();
                String recipientPhoneNumber = recipientNumberEt.getText().toString().trim();
                String amount = amountEt.getText().toString().trim();
                // Checks run in this order and stop at the first failure: empty, numeric or
                // double-byte (before parseInt reads it), range, balance, then isValidBalance.
                if (TextUtils.isEmpty(amount)) {
                    errorTv.setText(getString(R.string.error_message_error_code_10012));
                } else if (!UtilityFunctions.isNumeric(amount) || UtilityFunctions.isContainDoubleByteCharacter(amount)) {
                    errorTv.setText(getString(R.string.error_message_error_code_10013));
                } else if (Integer.parseInt(amount) <= 0 || Integer.parseInt(amount) > MAXIMUM_TRANSFER_AMOUNT) {
                    errorTv.setText(getString(R.string.error_message_error_code_10080));
                } else if (new BigDecimal(amount).compareTo(balance) == 1) {
                    errorTv.setText(getString(R.string.error_sufficient_funds_1014));
                }else if (!UtilityFunctions.isValidBalance(amount)){
                    // This message is a literal string, not a string resource like the others.
                    errorTv.setText("Please insert valid amount.");
                }else {
                    // The amount is passed as an int, and the balance is passed along for the next
                    // screen.
                    SendMoneyConfirmationFragment sendMoneyConfirmationFragment = SendMoneyConfirmationFragment.newInstance(recipientName, recipientPhoneNumber, Integer.parseInt(amount), balance);
                    UtilityFunctions.changeFragment(getActivity(), sendMoneyConfirmationFragment, true, false);
                }
            }
        });
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        onBottomClicked(Constants.POSITION_SEND_REMITTANCE, tabPosition);
    }
}
