/*
 * Checks that the biometric and send-money presenters report a reply whose status is "ng" as a
 * failure to their views. The fake views append a word to the shared builder for each call they
 * record. The final string therefore shows which callbacks ran and in what order.
 */
package jp.com.lorrovia.jrfbilling.presenter;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.BioMatrixPresenter;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.IBioMatrixContractor;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.ISendMoneyContractor;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.SendMoneyPresenter;

/** A reply whose status is not ok reaches the view as a failure, with the progress bar hidden. */
@RunWith(RobolectricTestRunner.class)
public class RefusedStatusTest {
    /** What the view was told, in order. */
    private final StringBuilder told = new StringBuilder();

    private static JSONObject refused() throws Exception {
        // Only the status is set, with a value other than ok, so no other fields reach the
        // presenters.
        return new JSONObject().put("status", "ng");
    }

    @Test
    public void refusedBiometricVerification() throws Exception {
        new BioMatrixPresenter(new IBioMatrixContractor.IBioMatrixVerificationView() {
            public void showProgressBar() {
            }

            public void hideProgressBar() {
                told.append("hide ");
            }

            public void getVerificationResult() {
                told.append("verified ");
            }

            public void failedBioMatrixVerification(VolleyError error) {
                told.append("failed ");
            }
        }).onResponse(refused());
        // The failure is reported first and the progress bar is hidden after it. "verified" must
        // not appear.
        assertEquals("failed hide ", told.toString());
    }

    @Test
    public void refusedRecipientLookupAndTransfer() throws Exception {
        // The recipient-lookup view records only its failure; its progress calls leave no trace.
        new SendMoneyPresenter(new ISendMoneyContractor.ISendMoneyView() {
            public void attemptToRecipientInfo(String recipientId) {
            }

            public void showProgressBar() {
            }

            public void hideProgressBar() {
            }

            public void setRecipientInfo(SendMoney sendMoney) {
            }

            public void failedToRecipientInfo(VolleyError error) {
                told.append("lookup failed ");
            }
        }).onResponse(refused());
        // The same presenter class, built with the confirm view, routes the refusal to the
        // transfer failure instead.
        new SendMoneyPresenter(new ISendMoneyContractor.ISendMoneyConfirmView() {
            public void attemptToSendMoneyConfirm(String pin) {
            }

            public void showProgressBar() {
            }

            public void hideProgressBar() {
            }

            public void setTransitionInfo(BigDecimal balance) {
            }

            public void failedToSendMoneyConfirm(VolleyError error) {
                told.append("transfer failed");
            }
        }).onResponse(refused());
        // Both failures appear in order, each once, with no success callback.
        assertEquals("lookup failed transfer failed", told.toString());
    }
}
