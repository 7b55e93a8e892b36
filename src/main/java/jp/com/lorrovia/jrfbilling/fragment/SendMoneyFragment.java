/*
 * Lets the user type or scan a recipient account ID, then hands it to SendMoneyPresenter for
 * lookup. newInstance stores an optional scanned value in the arguments. onCreate reads it back
 * and creates the presenter, and initialView prefills the input with it, so onCreate must run
 * before onCreateView. The Next button checks the trimmed input before attemptToRecipientInfo
 * calls the presenter. Results come back through the ISendMoneyView methods implemented here:
 * setRecipientInfo moves on to SendMoneyPreviewFragment only when the account has not expired, and
 * failedToRecipientInfo shows the Volley error.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.ISendMoneyContractor;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.SendMoneyPresenter;

public class SendMoneyFragment extends BaseFragment implements ISendMoneyContractor.ISendMoneyView {
    private AppCompatButton nextBtn;
    private AppCompatTextView errorMsgTv;
    private CardView qrScannerCard;
    private AppCompatEditText recipientAccountNumber;
    private SendMoneyPresenter sendMoneyPresenter;
    private String qrResult;
    public static final  String BUNDLE_KEY_QR_RESULT = "qr_result";

    /**
     * A null qrResult is stored as is; initialView then leaves the input empty.
     */
    public static SendMoneyFragment newInstance(String qrResult) {
        SendMoneyFragment sendMoneyFragment = new SendMoneyFragment();
        //set Fragment Argument
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_QR_RESULT, qrResult);
        sendMoneyFragment.setArguments(args);
        return sendMoneyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the view, so the presenter's results arrive through the
        // callbacks below.
        sendMoneyPresenter = new SendMoneyPresenter(this);
        try {
            if (getArguments() != null) {
                // qrResult stays null when there are no arguments, as when SendRemittanceFragment
                // creates this screen with the no-argument constructor.
                qrResult = getArguments().getString(BUNDLE_KEY_QR_RESULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_money, container, false);
        initialView(view);
        setListeners();
        return view;
    }

    private void initialView(View view) {
        setTitleText(getString(R.string.send_money_title_text));
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.fragment_send_money_parent_layout), getActivity());
        qrScannerCard = view.findViewById(R.id.qr_code_scanner_card);
        nextBtn = view.findViewById(R.id.send_money_next_btn);
        recipientAccountNumber = view.findViewById(R.id.mobile_no_input_et);
        errorMsgTv = view.findViewById(R.id.error_message_tv);
        if (qrResult != null){
            recipientAccountNumber.setText(qrResult);
        }
    }

    private void setListeners() {
        qrScannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces, such as "   ", becomes "" and gets the
                // empty-input message.
                String recipientId = recipientAccountNumber.getText().toString().trim();
                // Only the first failing check sets a message; a valid ID goes straight to the
                // lookup.
                if (TextUtils.isEmpty(recipientId)) {
                    errorMsgTv.setText(R.string.send_money_error_msg_text);
                } else if (!UtilityFunctions.isUserIdValid(recipientId)) {
                    errorMsgTv.setText(R.string.send_money_recipient_validation_msg);
                } else {
                    attemptToRecipientInfo(recipientId);
                }
            }
        });
    }

    private void openScanner() {
        if (getActivity() == null) {
            return;
        }
        // If permission is not yet granted, this tap only requests it and the scanner does not
        // open.
        if (mayRequestOpenCamera()){
            ScannerFragment scannerFragment = ScannerFragment.newInstance(true);
            UtilityFunctions.changeFragment(getActivity(), scannerFragment, true, false);
        }
    }

    private boolean mayRequestOpenCamera() {
        // Below API 23 (M), permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer comes back to onRequestPermissionsResult tagged with
        // Constants.REQUEST_OPEN_CAMERA.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_OPEN_CAMERA);
        return false;
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Passes this screen's tab constant along with the clicked tab to the base handler.
        onBottomClicked(Constants.POSITION_SEND_REMITTANCE, tabPosition);
    }

    @Override
    public void attemptToRecipientInfo(String recipientId) {
        sendMoneyPresenter.invokeRecipientInfoApi(recipientId);
    }

    @Override
    public void setRecipientInfo(final SendMoney sendMoney) {
        // Formatting the current time to yyyy-MM-dd and parsing it back drops the time of day, so
        // 14:30 becomes 00:00 of the same day.
        Date currentDate = null;
        try {
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            currentDate = new SimpleDateFormat("yyyy-MM-dd").parse(currentDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // after() is strict, so an expiry date equal to today's midnight counts as expired and
        // shows the dialog.
        if (sendMoney.getAccountExpireDate().after(currentDate)) {
            // Forwards the name and ID from the server response, not the text the user typed.
            SendMoneyPreviewFragment sendMoneyPreviewFragment = SendMoneyPreviewFragment.newInstance(sendMoney.getReceiverName(), sendMoney.getReceiverId());
            UtilityFunctions.changeFragment(getActivity(), sendMoneyPreviewFragment, true, false);
        } else {
            ErrorHandler.showDialog(getActivity(), getString(R.string.account_expire_error_message));
        }
    }

    @Override
    public void failedToRecipientInfo(VolleyError volleyError) {
        // The progress bar is stopped first so the error dialog is not shown under it.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), volleyError);
    }

    @Override
    public void showProgressBar() {
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());
    }
}
