/*
 * Shows the summary of a finished money transfer from a Remittance passed in the arguments.
 * onCreate reads it, onCreateView fills the receiver name, amount, ISO3 country code and flag, and
 * the button returns to the main menu with a fresh send-remittance screen. Without the argument,
 * the text views keep their layout text. Unlike the login screen, the toolbar, back arrow and
 * bottom bar are shown in onStart.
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
import jp.com.lorrovia.jrfbilling.model.Remittance;

public class MoneyTransferCompletionFragment extends BaseFragment {

    private Button btnReturnToMainMenu;

    private TextView receiverInfo;

    private TextView txtTransferAmount;

    private TextView receiverCountry;

    private TextView flag;

    private Remittance remittance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The caller must store the Remittance under this same key; any other argument layout
            // leaves it null.
            remittance = (Remittance) getArguments().getSerializable(Constants.BUNDLE_KEY_RECEIVER_INFO);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBackArrow(true);
        controlledBottomBar(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_money_transfer_completion, container, false);
        initializeView(rootView);
        setListeners();
        return rootView;
    }

    /*===========================================================================
                        Initialization
    ===========================================================================*/
    private void initializeView(View rootView) {
        receiverInfo = (TextView) rootView.findViewById(R.id.tv_receiver);
        txtTransferAmount = (TextView) rootView.findViewById(R.id.tv_transfer_amount);
        receiverCountry = (TextView) rootView.findViewById(R.id.tv_country_code);
        flag = (TextView) rootView.findViewById(R.id.tv_flag);
        btnReturnToMainMenu = (Button) rootView.findViewById(R.id.button_return_main_menu);
        // Relies on onCreate having already read the remittance, which the fragment lifecycle
        // guarantees before onCreateView.
        setReceiverInfo();
    }

    private void setReceiverInfo() {
        if (remittance == null) {
            return;
        }

        // Each value goes through string concatenation, so a null name or country text appears as
        // "null" rather than failing.
        receiverInfo.setText("" + remittance.getReceiverName());
        // The amount is prefixed with the currency symbol that getCurrencySymbol returns for
        // Locale.JAPAN, whatever the receiver's country.
        txtTransferAmount.setText(UtilityFunctions.getCurrencySymbol(Locale.JAPAN) + remittance.getTransferAmount());
        receiverCountry.setText("" + UtilityFunctions.getIso3CountryCode(remittance.getCountryIsoCode()));
        flag.setText("" + UtilityFunctions.getFlagFromCountryCode(remittance.getCountryIsoCode()));
    }

    /*===========================================================================
                       Listener Setup
        ===========================================================================*/
    private void setListeners() {
        btnReturnToMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnToMainMenu, inherited from BaseFragment, receives a new send-remittance
                // screen, the same default screen a login without a notification opens.
                returnToMainMenu(new SendRemittanceFragment());
            }
        });
    }

}
