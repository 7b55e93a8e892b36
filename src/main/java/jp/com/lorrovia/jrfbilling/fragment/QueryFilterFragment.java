/*
 * Lets the user choose a transaction type and a start and end date, then opens the usage history
 * filtered by them. A TransactionSearch given to newInstance is read back in onCreate and prefills
 * the form once onCreateView has looked up the views; listeners are attached only after that
 * lookup. Tapping a date field opens a DatePickerFragment with this fragment as its callback, and
 * the shared isStartClicked flag tells pickDateOrTime which field gets the chosen date. OK checks
 * the range and opens the history with a new search; Cancel pops this fragment.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IPickerCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.TransactionSearch;

public class QueryFilterFragment extends BaseFragment implements IPickerCallback {

    private RadioButton rdDeposite, rdPayment, rdTransfer;
    private Button btnOK, btnCancel;
    private EditText mStartDate, mEndDate;
    private TransactionSearch mSearch;
    /**
     * isStartClicked records which date field was tapped last and is read in pickDateOrTime; it
     * starts false, so a date picked before the start field is ever tapped goes to the end field.
     */
    private boolean isStartClicked = false, isStartFirstFocus = false, isEndFirstFocus = false;

    /**
     * The search is stored as a Serializable under "transaction_search", the key onCreate reads; a
     * null search leaves the form as the layout defines it, because setDefaultValue skips null.
     */
    public static QueryFilterFragment newInstance(TransactionSearch search) {
        QueryFilterFragment fragment = new QueryFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("transaction_search", search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Run in onStart so the toolbar, back arrow and bottom bar are shown again, and the
        // notification icon hidden, each time this screen becomes visible.
        controlledToolbar(true);
        controlledBackArrow(true);
        controlledBottomBar(true);
        controlledNotificationIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearch = (TransactionSearch) getArguments().getSerializable("transaction_search");
        }
    }

    /**
     * Must run after initiliazeView, since it writes into the views found there.
     */
    private void setDefaultValue() {
        if (mSearch != null) {
            mStartDate.setText(mSearch.getStartDate());
            mEndDate.setText(mSearch.getEndDate());
            getSelectedRadioButton(mSearch.getType());
        }
    }

    // Any type other than deposit or payment checks transfer
    private void getSelectedRadioButton(int type) {
        if (type == Constants.TYPE_DEPOSIT) {
            rdDeposite.setChecked(true);
        } else if (type == Constants.TYPE_PAYMENT) {
            rdPayment.setChecked(true);
        } else {
            // So a search saved with TYPE_DEFAULT reopens with transfer checked, and pressing OK
            // then sends TYPE_TRANSFER instead of the default.
            rdTransfer.setChecked(true);
        }
    }

    private RadioButton.OnClickListener radioButtonClicked = new RadioButton.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean checked = ((RadioButton) v).isChecked();
            switch (v.getId()) {
                case R.id.rd_deposite:
                    break;
                case R.id.rd_payment:
                    break;
                case R.id.rd_transfer:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query_filter, container, false);
        // Order matters: the views are found first, then filled from mSearch, then given
        // listeners, and each step uses the fields the one before it set.
        initiliazeView(view);
        setDefaultValue();
        setListeners();
        return view;
    }

    /**
     * Assigns the view fields that setDefaultValue, setListeners, getType and the click handlers
     * use, so it has to run before any of them.
     */
    public void initiliazeView(View view) {
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent), getActivity());
        mStartDate = (EditText) view.findViewById(R.id.start_date);
        mEndDate = (EditText) view.findViewById(R.id.end_date);
        rdDeposite = (RadioButton) view.findViewById(R.id.rd_deposite);
        rdPayment = (RadioButton) view.findViewById(R.id.rd_payment);
        rdTransfer = (RadioButton) view.findViewById(R.id.rd_transfer);
        btnOK = (Button) view.findViewById(R.id.button_query_ok);
        btnCancel = (Button) view.findViewById(R.id.button_query_cancel);
    }

    private void setListeners() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHistory();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });
        mStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens because the date comes back later through
                // pickDateOrTime, which needs to know that the start field asked; the field's
                // current text is handed to the picker.
                isStartClicked = true;
                pickDate(mStartDate.getText().toString());
            }
        });
        mEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartClicked = false;
                pickDate(mEndDate.getText().toString());
            }
        });
        UtilityFunctions.setPlaceHolder(mStartDate, getString(R.string.error_message_error_code_30010));
        UtilityFunctions.setPlaceHolder(mEndDate, getString(R.string.error_message_error_code_30012));
        rdDeposite.setOnClickListener(radioButtonClicked);
        rdPayment.setOnClickListener(radioButtonClicked);
        rdTransfer.setOnClickListener(radioButtonClicked);
    }

    /**
     * The dialog gets this fragment as its IPickerCallback and is shown through the activity's
     * fragment manager; its result arrives through pickDateOrTime, not as a return value.
     */
    private void pickDate(String date) {
        DatePickerFragment dialog = DatePickerFragment.newInstance(this, date);
        dialog.show(getActivity().getSupportFragmentManager(), "Pick Date");
    }

    /**
     * Works on the raw text of both fields. If UtilityFunctions.isStartAndEndDateValid rejects the
     * pair, error 30014 is logged and shown and the user stays here. Otherwise it builds a new
     * TransactionSearch instead of editing mSearch, with status always 1.
     */
    private void searchHistory() {
        String startDate = mStartDate.getText().toString();
        String endDate = mEndDate.getText().toString();
        if (!UtilityFunctions.isStartAndEndDateValid(startDate, endDate)) {
            Log.e("DateRange: ", "" + getActivity().getString(R.string.error_message_error_code_30014));
            ErrorHandler.showDialog(getActivity(), getActivity().getString(R.string.error_message_error_code_30014));
            return;
        }
        TransactionSearch search = new TransactionSearch();
        search.setType(getType());
        search.setStatus(1);
        search.setStartDate(startDate);
        search.setEndDate(endDate);
        UsagesHistoryFragment fragment = UsagesHistoryFragment.newInstance(search);
        UtilityFunctions.changeFragment(getActivity(), fragment, true, false);
    }

    /**
     * Returns the type of the first checked button, in the order deposit, payment, transfer, and
     * TYPE_DEFAULT only when none of the three is checked.
     */
    private int getType() {
        if (rdDeposite.isChecked()) {
            return Constants.TYPE_DEPOSIT;
        } else if (rdPayment.isChecked()) {
            return Constants.TYPE_PAYMENT;
        } else if (rdTransfer.isChecked()) {
            return Constants.TYPE_TRANSFER;
        } else {
            return Constants.TYPE_DEFAULT;
        }
    }

    @Override
    public void pickDateOrTime(String date) {
        if (isStartClicked)
            mStartDate.setText(date);
        else
            mEndDate.setText(date);
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Tells the base class that this screen belongs to the transaction-history tab, so the
        // tapped tab is compared with that position.
        onBottomClicked(Constants.POSITION_TRANSACTION_HISTORY, tabPosition);
    }
}
