/*
 * Shows a summary of a money transfer (recipient, amount and balance after sending) and asks for a
 * PIN before it is submitted. The arguments from newInstance are unpacked in onCreate, which also
 * creates a SendMoneyPresenter with this fragment as its view, and onCreateView builds the display
 * from those values. Submit hands the PIN to the presenter. The view-interface methods here show
 * or hide progress, open the receipt on setTransitionInfo and show an error on
 * failedToSendMoneyConfirm. The deny button asks for confirmation in a dialog whose onConfirm
 * replaces this screen with SendRemittanceFragment.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.math.BigInteger;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.DialogUtil;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.ISendMoneyContractor;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.SendMoneyPresenter;

public class SendMoneyConfirmationFragment extends BaseFragment implements ISendMoneyContractor.ISendMoneyConfirmView, ISendMoneyContractor.ISendMoneyCancelConfirm {
    public static final String BUNDLE_KEY_RECIPIENT_NAME = "recipient_name", BUNDLE_KEY_RECIPIENT_NUMBER = "recipient_number";
    public static final String BUNDLE_KEY_CURRENT_BALANCE = "current_balance", BUNDLE_KEY_SEND_AMOUNT = "amount";
    private AppCompatButton submitBtn, dunyBtn;
    private AppCompatTextView pinLabelTv, errorMessageTv, newBalanceTv, recipientNameEt, recipientNumberEt, sendAmountEt;
    private AppCompatEditText pinEt;
    private SendMoneyPresenter sendMoneyPresenter;
    private String recipientName, recipientNumber;
    /**
     * sendAmount comes from an int argument, so it never has a fraction; currentBalance arrives as
     * a serialized BigDecimal.
     */
    private BigDecimal sendAmount, currentBalance;

    /**
     * The amount travels as a whole int and the balance as a BigDecimal; initialView later
     * subtracts one from the other.
     */
    public static SendMoneyConfirmationFragment newInstance(
            String reName, String reNumber, int sAmount, BigDecimal cBalance) {
        SendMoneyConfirmationFragment fragment = new SendMoneyConfirmationFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_RECIPIENT_NAME, reName);
        args.putString(BUNDLE_KEY_RECIPIENT_NUMBER, reNumber);
        args.putInt(BUNDLE_KEY_SEND_AMOUNT, sAmount);
        args.putSerializable(BUNDLE_KEY_CURRENT_BALANCE, cBalance);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendMoneyPresenter = new SendMoneyPresenter(this);
        try {
            if (getArguments() != null) {
                recipientName = getArguments().getString(BUNDLE_KEY_RECIPIENT_NAME);
                recipientNumber = getArguments().getString(BUNDLE_KEY_RECIPIENT_NUMBER);
                // Bundle.getInt returns 0 for a missing key, so a missing amount becomes
                // BigDecimal zero rather than null.
                sendAmount = BigDecimal.valueOf(getArguments().getInt(BUNDLE_KEY_SEND_AMOUNT));
                currentBalance = (BigDecimal) getArguments().getSerializable(BUNDLE_KEY_CURRENT_BALANCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_send_money_confirmation, container, false);
        // initialView runs first because setListeners attaches handlers to the views it finds.
        initialView(view);
        setListeners();
        return view;
    }

    private void initialView(View view) {
        hideSoftKeyboardByTouchingOutSideEditField(
                view.findViewById(R.id.fragment_send_money_confirmation_parent_layout), getActivity());
        submitBtn = view.findViewById(R.id.send_money_submit_btn);
        dunyBtn = view.findViewById(R.id.send_money_deny_btn);
        pinEt = view.findViewById(R.id.pin_et);
        pinLabelTv = view.findViewById(R.id.pin_label_tv);
        errorMessageTv = view.findViewById(R.id.error_msg_tv);
        recipientNumberEt = view.findViewById(R.id.mobile_no_et);
        recipientNameEt = view.findViewById(R.id.recipient_name_et);
        sendAmountEt = view.findViewById(R.id.amount_et);
        newBalanceTv = view.findViewById(R.id.new_balance_tv);

        recipientNameEt.setText(recipientName);
        recipientNumberEt.setText(recipientNumber);

        // Needs both values set in onCreate. For example, a balance of 10000.50 minus 3000 gives
        // 7000.50, shown as 7000 because toBigInteger drops the fraction, while the amount is
        // shown through toString as 3000.
        BigDecimal balance = currentBalance.subtract(sendAmount);
        // Each part is wrapped in a font tag and rendered with Html.fromHtml, so one TextView
        // shows the yen sign in dark red and the number in black.
        String sAmount = getColoredSpanned(sendAmount.toString(),
                ResourcesCompat.getColor(getResources(),
                        R.color.Black, null));
        String bAfter = getColoredSpanned(balance.toBigInteger().toString(),
                ResourcesCompat.getColor(getResources(),
                        R.color.Black, null));
        String yen = getColoredSpanned("\u00a5",
                ResourcesCompat.getColor(getResources(),
                        R.color.dark_red, null));
        sendAmountEt.setText(Html.fromHtml(yen + " " + sAmount));
        newBalanceTv.setText(Html.fromHtml(yen + " " + bAfter));

        pinEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed character clears the earlier PIN message; emptying the field leaves
                // the message as it was.
                if (s.length() != 0)
                    errorMessageTv.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The color is the resource's ARGB int written in decimal, so a color of 0xFF000000 would
     * appear in the tag as -16777216.
     */
    private String getColoredSpanned(String text, int color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    private void setListeners() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PIN is trimmed and only an empty result is rejected here; its length and
                // digits are not checked before it reaches the presenter.
                String pin = pinEt.getText().toString().trim();
                if (TextUtils.isEmpty(pin)) {
                    errorMessageTv.setText("Please insert 4 digit PIN");
                } else {
                    attemptToSendMoneyConfirm(pin);
                }
            }
        });
        dunyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This fragment is passed as the ISendMoneyCancelConfirm, so onConfirm runs when
                // the user confirms the cancellation.
                DialogUtil.showDialogCancelSendMoneyConfirmation(getActivity(),
                        "Do want really Cancel the send money process",
                        SendMoneyConfirmationFragment.this);
            }
        });
    }

    @Override
    public void attemptToSendMoneyConfirm(String pin) {
        SendMoney confirm = new SendMoney();
        confirm.setReceiverName(recipientName);
        confirm.setReceiverId(recipientNumber);
        confirm.setSendingAmount(sendAmount);
        sendMoneyPresenter.invokeSendMoneyApi(confirm, pin);
    }

    @Override
    public void setTransitionInfo(BigDecimal balance) {
        // The new balance is cut to a whole number for the receipt (6999.99 becomes 6999); the
        // receipt also gets the same recipient and amount.
        BigInteger receiptBalance = balance.toBigInteger();
        SendMoneyReceiptFragment fragment = SendMoneyReceiptFragment.newInstance(recipientName,
                recipientNumber, sendAmount, receiptBalance);
        UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
    }

    @Override
    public void failedToSendMoneyConfirm(VolleyError error) {
        // Stops the progress bar and shows the error; the typed PIN stays in the field for another
        // try.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void showProgressBar() {
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onConfirm() {
        // Opens SendRemittanceFragment without any arguments, so the summary values on this screen
        // are not carried over.
        SendRemittanceFragment fragment = new SendRemittanceFragment();
        UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
    }
}
