/*
 * Shows the result of a finished transfer: recipient name and number, amount sent, new balance,
 * and the current time. newInstance packs the four values into arguments and onCreate reads them
 * back. initialView then builds the amount and balance lines as HTML font tags rendered through
 * Html.fromHtml, with the yen sign in dark red and the figures in black. Unlike the earlier
 * screens, onStart passes false to controlledBackArrow, and the back button instead opens a fresh
 * SendRemittanceFragment.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import java.math.BigDecimal;
import java.math.BigInteger;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;

public class SendMoneyReceiptFragment extends BaseFragment {
    private AppCompatButton backBtn;
    private AppCompatTextView sendAmountTv;
    private AppCompatTextView newBalanceTv;
    private AppCompatTextView recipientNameTv;
    private AppCompatTextView recipientNumberTv;
    private AppCompatTextView transitionTime;
    private String recipientName;
    private String recipientNumber;
    private BigDecimal sendAmount;
    private BigInteger newBalance;
    public static final String BUNDLE_KEY_RECIPIENT_NAME = "recipient_name";
    public static final String BUNDLE_KEY_RECIPIENT_NUMBER = "recipient_number";
    public static final String BUNDLE_KEY_SEND_AMOUNT = "amount";
    public static final String BUNDLE_KEY_NEW_BALANCE = "new_balance";

    /**
     * BigDecimal and BigInteger are Serializable, so they go in with putSerializable and come back
     * in onCreate by casting to the same types.
     */
    public static SendMoneyReceiptFragment newInstance(String recipientName, String recipientNumber, BigDecimal sendAmount, BigInteger newBalance) {
        SendMoneyReceiptFragment fragment = new SendMoneyReceiptFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_RECIPIENT_NAME, recipientName);
        args.putString(BUNDLE_KEY_RECIPIENT_NUMBER, recipientNumber);
        args.putSerializable(BUNDLE_KEY_SEND_AMOUNT, sendAmount);
        args.putSerializable(BUNDLE_KEY_NEW_BALANCE, newBalance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(false);
        controlledNotificationIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                recipientName = getArguments().getString(BUNDLE_KEY_RECIPIENT_NAME);
                recipientNumber = getArguments().getString(BUNDLE_KEY_RECIPIENT_NUMBER);
                // The casts must match the types stored in newInstance; if either throws, the
                // catch leaves that field and any later ones null.
                sendAmount = (BigDecimal) getArguments().getSerializable(BUNDLE_KEY_SEND_AMOUNT);
                newBalance = (BigInteger) getArguments().getSerializable(BUNDLE_KEY_NEW_BALANCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_money_receipt, container, false);
        initialView(view);
        setListeners();
        return view;
    }

    private void initialView(View view) {
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.fragment_send_money_receipt_parent_layout), getActivity());
        setTitleText(getString(R.string.send_money_receipt_title_text));
        backBtn = view.findViewById(R.id.send_money_back_btn);
        recipientNameTv = view.findViewById(R.id.recipient_name_tv);
        recipientNumberTv = view.findViewById(R.id.recipient_id_tv);
        sendAmountTv = view.findViewById(R.id.transfer_amount_tv);
        newBalanceTv = view.findViewById(R.id.new_blance_tv);
        transitionTime = view.findViewById(R.id.transfer_time_tv);
        // Both figures use the same black color and get the same red yen prefix, which keeps the
        // two lines looking alike.
        String sendAmountStr = getColoredSpanned(sendAmount.toString(),ResourcesCompat.getColor(getResources(),R.color.Black, null));
        String newBalanceStr = getColoredSpanned(newBalance.toString(),ResourcesCompat.getColor(getResources(),R.color.Black, null));
        String yenSymbolStr = getColoredSpanned("\u00A5",ResourcesCompat.getColor(getResources(),R.color.dark_red, null));
        recipientNameTv.setText(recipientName);
        recipientNumberTv.setText(getString(R.string.send_money_ac_number_text) + " " + recipientNumber);
        sendAmountTv.setText(Html.fromHtml(yenSymbolStr+" "+sendAmountStr));
        newBalanceTv.setText(Html.fromHtml(yenSymbolStr+" "+newBalanceStr));
        // The time comes from UtilityFunctions.getDateTime when the view is built, so recreating
        // the view shows a new time.
        transitionTime.setText(UtilityFunctions.getDateTime());
    }

    private String getColoredSpanned(String text, int color) {
        // Wraps the text in a font tag for Html.fromHtml, with the int from
        // ResourcesCompat.getColor written in decimal; for example, opaque black 0xFF000000
        // becomes color=-16777216.
        return "<font color=" + color + ">" + text + "</font>";
    }

    private void setListeners() {
        backBtn.setOnClickListener(v -> {
            // Builds a new instance on each tap and opens it through changeFragment with the same
            // flags the other screens use.
            SendRemittanceFragment remittanceFragment = new SendRemittanceFragment();
            UtilityFunctions.changeFragment(getActivity(), remittanceFragment, true, false);
        });
    }
}
