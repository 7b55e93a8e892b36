/*
 * Shows a QR code for the signed-in customer so that others can scan it to send money. onStart
 * hides the notification icon while showing the toolbar, bottom bar and back arrow.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.manager.BarcodeManager;

public class MyQRFragment extends BaseFragment {

    private AppCompatImageView qrCodeIv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_q_r, container, false);
        initialView(view);
        return view;
    }

    private void initialView(View view){
        try {
            setTitleText(getString(R.string.my_qr_title_text));
            qrCodeIv = view.findViewById(R.id.iv_qr_code);
            String email = AuthenticationManager.getInstance().getCustomerInfo().getCustomerEmail();
            // Without an email the image view stays empty. Any exception during generation is
            // printed, and the screen then shows no code.
            if(email != null){
                 // The encoded text is the email prefixed with SEND_MONEY_QR_PREFIX; the 500 dp size is
                 // converted to pixels for the current screen density.
                 Bitmap qrCode = BarcodeManager.generateBarcode(Constants.SEND_MONEY_QR_PREFIX + email,(int) UtilityFunctions.dpToPixel(500.0F, getContext()));
                qrCodeIv.setImageBitmap(qrCode);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
