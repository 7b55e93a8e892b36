/*
 * Lets the user change their PIN. Three masked fields are checked locally in changePIN, and only
 * an entry that passes every check is sent through UpdatePINPresenter as an UpdatePIN. The
 * fragment implements the presenter's view callbacks: progress-bar toggling, error reporting for a
 * Volley failure, resetTextField to clear the fields, and getStatus on success, which returns to a
 * new SettingsFragment. The button and the keyboard action on the confirm field both start the
 * same check.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.UpdatePIN;
import jp.com.lorrovia.jrfbilling.presenter.updatePin.IUpdatePINContractor;
import jp.com.lorrovia.jrfbilling.presenter.updatePin.UpdatePINPresenter;

public class UpdatePINFragment extends BaseFragment implements IUpdatePINContractor.IUpdatePINView {

    private AppCompatEditText etOldPIN, etNewPIN, etConfirmNewPIN;
    private AppCompatButton btnConfirm;
    private UpdatePINPresenter updatePINPresenter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updatePINPresenter = new UpdatePINPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        // A back arrow is shown because this screen is pushed from the settings screen.
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_pin, container, false);
        setTitleText(getString(R.string.update_pin));
        initializeView(view);
        setOnClickedListener();
        return view;
    }
    
    private void initializeView(View view) {
        // Touching outside the fields, anywhere in the view with id parent, hides the keyboard.
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent), getActivity());
        etOldPIN = view.findViewById(R.id.et_old_pin);
        etNewPIN = view.findViewById(R.id.et_new_pin);
        etConfirmNewPIN = view.findViewById(R.id.et_confirm_new_pin);
        btnConfirm = view.findViewById(R.id.btn_confirm_pin);
        UtilityFunctions.setInputTypePassword(etOldPIN);
        UtilityFunctions.setInputTypePassword(etNewPIN);
        UtilityFunctions.setInputTypePassword(etConfirmNewPIN);
    }
    
    private void setOnClickedListener() {

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePIN();
            }
        });

        etConfirmNewPIN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires for the custom action id R.id.changed, or for IME_NULL, which a hardware
                // Enter key sends. Returning true consumes the event, so no default action
                // follows.
                if (i == R.id.changed || i == EditorInfo.IME_NULL) {
                    changePIN();
                    return true;
                }
                return false;
            }
        });

        UtilityFunctions.setPlaceHolder(etOldPIN, getString(R.string.error_old_password_empty_1001));
        UtilityFunctions.setPlaceHolder(etNewPIN, getString(R.string.error_new_password_empty_1001));
        UtilityFunctions.setPlaceHolder(etConfirmNewPIN, getString(R.string.error_con_new_password_empty_1001));
    }

    @Override
    public void attemptToUpdatePIN(UpdatePIN updatePIN) {
        updatePINPresenter.invokeUpdatePINApi(updatePIN);
    }

    @Override
    public void getStatus() {
        // Success leaves this screen through returnToMainMenu with a new SettingsFragment.
        returnToMainMenu(new SettingsFragment());
    }

    @Override
    public void failedToUpdatePIN(VolleyError error) {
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

    private void changePIN() {

        String oldPIN = etOldPIN.getText().toString();
        String newPIN = etNewPIN.getText().toString();
        String confirmNewPIN = etConfirmNewPIN.getText().toString();

        // focusView ends up as the last field that failed, because each later check overwrites it.
        // For example, with an empty old PIN and a mismatched confirmation, focus goes to the
        // confirm field.
        View focusView = null;
        boolean cancel = false;

        // The new PIN is tested twice, for emptiness and then by isPINValid; when both fail, the
        // second setError replaces the first message on the same field.
        if (TextUtils.isEmpty(newPIN)) {
            etNewPIN.setError(getString(R.string.error_new_pin_10002));
            focusView = etNewPIN;
            cancel = true;
        }

        if (!UtilityFunctions.isPINValid(newPIN)){
            etNewPIN.setError(getString(R.string.pin_error_message_error_code_70003));
            focusView = etNewPIN;
            cancel = true;
        }

        if (TextUtils.isEmpty(oldPIN)) {
            etOldPIN.setError(getString(R.string.error_old_pin_empty_10002));
            focusView = etOldPIN;
            cancel = true;
        }

        if (!UtilityFunctions.isPINValid(oldPIN)) {
            etOldPIN.setError(getString(R.string.pin_error_message_error_code_70003));
            focusView = etOldPIN;
            cancel = true;
        }

        // The strings are compared exactly. An empty confirmation against a non-empty new PIN
        // fails here, while a matching confirmation passes even if the PIN itself failed the
        // checks above.
        if (!newPIN.equals(confirmNewPIN)) {
            etConfirmNewPIN.setError(getString(R.string.error_con_new_pin_empty_10002));
            focusView = etConfirmNewPIN;
            cancel = true;
        }

        // Every failing branch sets both cancel and focusView, so focusView is never null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            attemptToUpdatePIN(new UpdatePIN(oldPIN, newPIN, confirmNewPIN));
        }
    }

    @Override
    public void resetTextField() {
        etOldPIN.setText("");
        etNewPIN.setText("");
        etConfirmNewPIN.setText("");
    }

    @Override
    public void onBottomItemClicked(int tabPosition){
        // Bottom-bar taps are reported with the settings tab as the current position, since this
        // screen belongs to that tab.
        onBottomClicked(Constants.POSITION_SETTINGS, tabPosition);
    }
}
