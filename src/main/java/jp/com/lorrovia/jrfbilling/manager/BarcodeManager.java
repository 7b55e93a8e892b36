/*
 * Wraps ZXing for two separate jobs: starting a camera scan through its Android intent
 * integration, and drawing a QR code into a Bitmap. The two static methods share no state and can
 * be called in any order.
 */
package jp.com.lorrovia.jrfbilling.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;

public class BarcodeManager {

    /**
     * Only launches the scanner and returns nothing; the scan result is delivered later to the
     * activity's onActivityResult.
     */
    public static void ScanBarcode(Activity activity)  {
        Log.i("QRCodeScanner: ", "Called");
        IntentIntegrator scanIntegrator = new IntentIntegrator(activity);
        scanIntegrator.initiateScan();
    }


    public static Bitmap generateBarcode(final String content,
                                         final int size) throws WriterException {
        Log.i("QRCodeGenerator: ", "Called");
        BitMatrix bitMatrix;
        try {
            // Asks for a size-by-size QR code with no encoding hints. A WriterException reaches
            // the caller, while an IllegalArgumentException is logged and turned into a null
            // return.
            bitMatrix = new MultiFormatWriter().encode(
                    content,
                    BarcodeFormat.QR_CODE, size,
                    size, null);
        } catch (IllegalArgumentException iae) {
            Log.e("QRCode-Generate-ERROR:", " " + iae.getMessage());
            return null;
        }

        // The row-major buffer is sized from the returned matrix rather than from size, so it
        // always matches the bitmap; cell (x=1, y=2) in a 3-wide matrix lands at index 2*3+1 = 7.
        int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
        for (int y = 0; y < bitMatrix.getHeight(); y++) {
            final int offset = y * bitMatrix.getWidth();
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                // opaque black for set modules, opaque white otherwise
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        return bitmap;
    }
}
