/*
 * Runs a continuous barcode scan and sends the decoded text down one of two flows, chosen by the
 * flag given to newInstance. In the send-money flow, text containing
 * Constants.SEND_MONEY_QR_PREFIX is split on "//" and its second piece opens SendMoneyFragment.
 * Otherwise the text must be a ciphertext and a transaction id separated by a comma. The id is
 * sent to APIManager to fetch an encryption key, and onResponse decrypts the saved ciphertext with
 * that key and opens PaymentConfirmationFragment. lastText and scanResult are shared by the scan
 * callback, the key response and the error dialog, whose OK button clears both.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.CryptoLibrary;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerFragment extends BaseFragment implements IResponseCallback {
    /**
     * The last accepted scan text. A result equal to it is ignored, so the continuous decoder does
     * not act on the same code again and again.
     */
    private String lastText;
    private BeepManager beepManager;
    public static final String BUNDLE_KEY_FROM_SOURCE = "from_send_money";
    /**
     * The comma-split pieces of the last payment code. Element 0 is decrypted in onResponse, so it
     * must still hold the ciphertext when the key response arrives.
     */
    private String[] scanResult;
    private boolean isFromSendMoney;
    /**
     * Parsed from the second piece of the payment code, then passed both to the key request and to
     * PaymentConfirmationFragment.
     */
    private long transactionId;
    private DecoratedBarcodeView barcodeView;
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // lastText is cleared only by the error dialog's OK button, so a code that just failed
            // is ignored until that button is pressed or a different code is read.
            if (result.getText() == null || result.getText().equals(lastText)) {
                //Handling on same tac.
                Log.e("ScannResult", "" + getString(R.string.error_message_error_code_10005));
                return;
            }
            lastText = result.getText();
            if (TextUtils.isEmpty(lastText))
                return;
            if (isFromSendMoney) {
                if (lastText.contains(Constants.SEND_MONEY_QR_PREFIX)) {
                    // For example, text of the form X//abc splits into X and abc, and abc goes to
                    // SendMoneyFragment; text with the prefix but no "//" gives one piece and
                    // shows the reading error.
                    String[] queryValues = lastText.split("//");
                    if (queryValues.length > 1) {
                        SendMoneyFragment sendMoneyFragment = SendMoneyFragment.newInstance(queryValues[1]);
                        UtilityFunctions.changeFragment(getActivity(), sendMoneyFragment, false, false);
                    } else {
                        showDialog(getString(R.string.text_tac_reading_error));
                    }
                } else {
                    showDialog(getString(R.string.text_tac_reading_error));
                }
            } else {
                Log.i("ScannResult", "" + lastText);
                // For example, "abc,42" gives ciphertext "abc" and id "42"; "a,b,c" fails the
                // length check, and so does "abc," because split drops trailing empty strings.
                scanResult = lastText.split(",");
                if (scanResult.length == 2) {
                    Log.i("EncryptTxt: ", "" + scanResult[0]);
                    Log.i("TransactionID: ", "" + scanResult[1]);
                    try {
                        // An id that is not a number shows the reading error and stops before any
                        // request is made.
                        transactionId = Long.parseLong(scanResult[1]);
                    } catch (NumberFormatException e) {
                        showDialog(getString(R.string.text_tac_reading_error));
                        return;
                    }
                    // Only a non-negative id starts the key request. For a negative one nothing
                    // more happens, and because lastText is still set, the same code is ignored
                    // when scanned again.
                    if (transactionId >= 0) {
                        APIManager.getInstance().invokeGetEncryptionKeyAPI(ScannerFragment.this, transactionId);
                        // The progress bar shown here is stopped in onResponse or in
                        // onErrorResponse.
                        UtilityFunctions.showProgressBar(getActivity());
                    }
                } else {
                    Log.e("ScannResult", "" + getString(R.string.text_tac_reading_error));
                    showDialog(getString(R.string.text_tac_reading_error));
                }
            }
        }

        @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override public void onBottomItemClicked(int tabPosition) {
        onBottomClicked(Constants.POSITION_PAYMENT, tabPosition);
    }

    /**
     * The flag picks the send-money flow in the scan callback; onCreate reads it back and leaves
     * it false when there are no arguments.
     */
    public static ScannerFragment newInstance(boolean isFromSendMoney) {
        ScannerFragment fragment = new ScannerFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_FROM_SOURCE, isFromSendMoney);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                isFromSendMoney = getArguments().getBoolean(BUNDLE_KEY_FROM_SOURCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
        controlledNotificationIcon(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        barcodeView = (DecoratedBarcodeView) view.findViewById(R.id.barcode_scanner);
        // Results keep going to callback for as long as the view runs; scanning starts and stops
        // with onResume and onPause.
        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(getString(R.string.label_text_place_transaction_code));
        beepManager = new BeepManager(getActivity());
    }

    /**
     * Shows nothing when the fragment has no activity. Because the dialog cannot be cancelled, OK
     * is the only way out, and it clears scanResult and lastText so any code can be scanned again,
     * including the one that failed.
     */
    private void showDialog(String message) {
        final AlertDialog.Builder builder;
        if (getActivity() != null) {
            // The Material alert theme exists only from Lollipop (API 21) on, so older devices get
            // the default dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }
            builder.setTitle(R.string.dialog_title_error);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    scanResult = null;
                    lastText = "";
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // barcodeView is assigned in onCreateView, which runs before onResume.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * Handles the key response for the request the scan callback started. The key is read from
     * "encrypt_key"; a null response or a missing field leaves it empty. A non-empty key decrypts
     * scanResult[0] through CryptoLibrary.decryptSimple with a fixed third argument. A non-empty
     * result opens PaymentConfirmationFragment with transactionId, and an empty one shows error
     * 10005.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            String encryptKey = "";
            if (response != null && response.has("encrypt_key")) {
                encryptKey = response.getString("encrypt_key");
            }
            if (!TextUtils.isEmpty(encryptKey)) {
                String decryptedData = new CryptoLibrary()
                        .decryptSimple(scanResult[0], encryptKey, "gqKVTIwwD6OvxmkD");
                Log.i("DecryptText: ", "" + decryptedData);
                if (!TextUtils.isEmpty(decryptedData) && decryptedData != null) {
                    PaymentConfirmationFragment fragment = PaymentConfirmationFragment.newInstance(decryptedData, transactionId);
                    UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
                } else {
                    Log.e("DecodeError: ", "" + getString(R.string.error_message_error_code_10005));
                    UtilityFunctions.stopProgressBar(getActivity());
                    showDialog(getString(R.string.error_message_error_code_10005));
                }
            } else {
                // Without a key the code cannot be read; the dialog's OK lets it be scanned again.
                showDialog(getString(R.string.error_message_error_code_10005));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeyException
                | InvalidAlgorithmParameterException | NoSuchPaddingException
                | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            showDialog(getString(R.string.error_message_error_code_10005));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after each branch and after each caught exception, so the progress bar started
        // before the key request is stopped even when the success path has already changed
        // fragment.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed key request stops the progress bar and passes the VolleyError to ErrorHandler;
        // this path does not clear lastText or scanResult.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }
}
