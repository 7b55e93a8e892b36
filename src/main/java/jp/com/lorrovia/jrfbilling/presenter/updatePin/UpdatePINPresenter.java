/*
 * Runs one PIN change. invokeUpdatePINApi shows the progress bar and passes this presenter to
 * APIManager as the callback, so the reply comes back through onResponse or onErrorResponse. On a
 * status of "ok", the view's fields are reset, the bar is hidden and getStatus is called, in that
 * order. Any other status, or a malformed reply, only hides the bar, while a Volley error hides it
 * and passes the error on to the view.
 */
package jp.com.lorrovia.jrfbilling.presenter.updatePin;

import android.util.Log;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.UpdatePIN;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePINPresenter implements IUpdatePINContractor.IUpdatePINPresenter, IResponseCallback {
    private IUpdatePINContractor.IUpdatePINView updatePINView;

    public UpdatePINPresenter(IUpdatePINContractor.IUpdatePINView updatePINView) {
        this.updatePINView = updatePINView;
    }

    @Override
    public void invokeUpdatePINApi(UpdatePIN updatePIN) {
        updatePINView.showProgressBar();
        // Passing this presenter makes its onResponse and onErrorResponse the receivers of the
        // result.
        APIManager.getInstance().invokeUpdatePINAPI(this, updatePIN);
    }

    @Override
    public void onResponse(JSONObject response) {
        // On a null reply nothing is called on the view, so the progress bar shown in
        // invokeUpdatePINApi stays as it was.
        if (response == null) {
            return;
        }
        try {
            // Only a "status" of "ok", in any case, counts as success. A reply without "status"
            // throws JSONException, which is caught below.
            if (response.getString("status").equalsIgnoreCase("ok")) {
                updatePINView.resetTextField();
                updatePINView.hideProgressBar();
                updatePINView.getStatus();
                return;
            }
        } catch (JSONException e) {
            Log.e("UPJSONExceptionError", "" + e.getMessage());
            e.printStackTrace();
        }
        // Reached for any status other than "ok" and after a JSONException. In these cases the
        // view gets no failure callback, only the hidden progress bar.
        updatePINView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        updatePINView.hideProgressBar();
        updatePINView.failedToUpdatePIN(error);
    }
}
