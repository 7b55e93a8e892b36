/*
 * Shows the receiver and amount of a finished payment from its arguments and offers a button back
 * to the main menu. The view fields are looked up in initializeView, and setListeners must run
 * after it because it uses the button found there.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;

public class PaymentCompleteFragment extends BaseFragment {

    private Button btnMainMenu;

    private TextView txtReceiverInfo, txtPaymentAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_complete, null);
        initializeView(view);
        setListeners();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBackArrow(true);
        controlledBottomBar(true);
        controlledNotificationIcon(false);
    }

    private void initializeView(View view) {
        // Any exception here, such as one from missing arguments, is swallowed, and the fields
        // assigned before it keep their values.
        try {
            // Get the reference to the text view
            txtReceiverInfo = (TextView) view.findViewById(R.id.txtReceiverInfo);
            txtReceiverInfo.setText(getArguments().getString(Constants.BUNDLE_KEY_RECEIVER_INFO));
            txtPaymentAmount = (TextView) view.findViewById(R.id.txtPaymentAmount);
            // The amount string is shown after the symbol UtilityFunctions gives for Locale.JAPAN.
            // PaymentConfirmationFragment passes the integer part of the bill amount, so an amount
            // of 1500.75 shows as 1500 after the symbol.
            txtPaymentAmount.setText(UtilityFunctions.getCurrencySymbol(Locale.JAPAN) + getArguments().getString(Constants.BUNDLE_KEY_PAYMENT_AMOUNT));
            btnMainMenu = (Button) view.findViewById(R.id.button_return_main_menu);
        } catch (Exception e) {

        }
    }

    private void setListeners() {
        btnMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainMenu(new PaymentHomeFragment());
            }
        });
    }

}
