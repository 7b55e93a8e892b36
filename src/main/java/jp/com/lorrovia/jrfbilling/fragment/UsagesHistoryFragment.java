/*
 * Fetches one transaction search from the server and shows the results as pages of rows, with tabs
 * that rerun the search for payments or deposits. onCreate picks the search (from the arguments or
 * a default) and starts the request, or restores the last list after recreation. onCreateView
 * builds the views and a PaginationController seeded with that list. onResponse parses the reply
 * into Transaction objects and hands them to the controller, which calls back onPageChanged to
 * refill the RecyclerView. The fields search and transactions are shared by all of these: search
 * drives the request and heading, and transactions is what gets paged and saved.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.UsageHistoryAdapter;
import jp.com.lorrovia.jrfbilling.callback.IPaginationCallback;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.PaginationController;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.Transaction;
import jp.com.lorrovia.jrfbilling.model.TransactionSearch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the transaction history for one search as pages of rows, with a payment tab and a deposit
 * tab, for the transaction types in Constants: money transfer, bill payment and deposit.
 */
public class UsagesHistoryFragment extends BaseFragment implements IResponseCallback, IPaginationCallback {

    private RecyclerView mRecyclerView;
    private UsageHistoryAdapter mAdapter;
    private Button queryFilter, btnPrevious, btnNext;
    private TextView tvUsesHistory, tvPageOne, tvPageTwo, tvNoDataFound, tvNumberOfRecords;
    private LinearLayoutManager manager;
    /**
     * search is the one currently shown; remitSearch, paymentSearch and depositSerch are only
     * filled by the setDefaultSearch(TransactionSearch) overload.
     */
    private TransactionSearch search, remitSearch, paymentSearch, depositSerch;
    /**
     * transactions is the list being paged and the one written to the saved state; the three
     * per-type lists are only filled by setTransactionsAccordingToType.
     */
    private ArrayList<Transaction> transactions, remitTransactions, paymentTransactions, depositTransactions;
    private PaginationController mPaginationController;
    /**
     * Starts false so that the first onTabSelected event is swallowed; once true, every tab
     * selection starts a new search.
     */
    private boolean isSelected = false;
    /**
     * Overwritten in onCreate with the type of the chosen search, then used by onStart to pick the
     * tab.
     */
    private int transactionType = Constants.TYPE_DEFAULT;
    private TabLayout tabLayout;

    /**
     * The search travels as a Serializable under BUNDLE_KEY_TRANSACTION_HISTORY, and onCreate
     * reads it back with the same key.
     */
    public static UsagesHistoryFragment newInstance(TransactionSearch search) {
        UsagesHistoryFragment fragment = new UsagesHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.BUNDLE_KEY_TRANSACTION_HISTORY, search);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs before onCreateView, so search and transactions are set before the views and the
     * pagination controller are built from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            intializedTransactionArrayList();
            // Without arguments the screen falls back to a default search.
            if (getArguments() == null) {
                search = setDefaultSearch(Constants.TYPE_DEFAULT);
            } else {
                search = (TransactionSearch) getArguments().getSerializable(Constants.BUNDLE_KEY_TRANSACTION_HISTORY);
            }
            transactionType = search.getType();
            // A fresh start sends the request, and the progress bar stays up until onResponse or
            // onErrorResponse stops it; after recreation the saved list is reused and no request
            // is sent.
            if (savedInstanceState == null) {
                APIManager.getInstance().invokeTransactionSearchAPI(this, search);
                UtilityFunctions.showProgressBar(getActivity());
            } else {
                // The key must match the one written in onSaveInstanceState, or the restored list
                // is null.
                transactions = (ArrayList<Transaction>) savedInstanceState.getSerializable("save_instance_key_transaction_search");
            }
        } catch (Exception e) {
        }
    }

    private TransactionSearch setDefaultSearch(int transactionType) {
        TransactionSearch search = new TransactionSearch();
        search.setStatus(1);
        // Both dates are taken from today's date each time a default search is built.
        String start_date = UtilityFunctions.getDate(false);
        Log.i("StartDate: ", "" + start_date);
        search.setStartDate(start_date);
        String end_date = UtilityFunctions.getDate(true);
        Log.i("EndDate: ", "" + end_date);
        search.setEndDate(end_date);
        search.setType(transactionType);
        return search;
    }

    /**
     * Puts the given search in the slot for its type and builds default searches for the other
     * two; any type that is neither transfer nor payment lands in the deposit slot. A null search
     * leaves all three slots unchanged.
     */
    private void setDefaultSearch(TransactionSearch search) {
        if (search == null)
            return;
        if (search.getType() == Constants.TYPE_TRANSFER) {
            remitSearch = search;
            depositSerch = setDefaultSearch(Constants.TYPE_DEPOSIT);
            paymentSearch = setDefaultSearch(Constants.TYPE_PAYMENT);
        } else if (search.getType() == Constants.TYPE_PAYMENT) {
            paymentSearch = search;
            remitSearch = setDefaultSearch(Constants.TYPE_TRANSFER);
            depositSerch = setDefaultSearch(Constants.TYPE_DEPOSIT);
        } else {
            depositSerch = search;
            remitSearch = setDefaultSearch(Constants.TYPE_TRANSFER);
            paymentSearch = setDefaultSearch(Constants.TYPE_PAYMENT);
        }
    }

    private void intializedTransactionArrayList() {
        transactions = new ArrayList<>();
        remitTransactions = new ArrayList<>();
        paymentTransactions = new ArrayList<>();
        depositTransactions = new ArrayList<>();
    }


    /**
     * Replaces the contents of the per-type list for the given type, then feeds the same rows to
     * the pagination controller. The argument must be a different list object from the target
     * field, since clear() runs before addAll().
     */
    private void setTransactionsAccordingToType(int type, ArrayList<Transaction> transactions) {
        if (type == Constants.TYPE_TRANSFER) {
            this.remitTransactions.clear();
            this.remitTransactions.addAll(transactions);
        } else if (type == Constants.TYPE_PAYMENT) {
            this.paymentTransactions.clear();
            this.paymentTransactions.addAll(transactions);
        } else {
            this.depositTransactions.clear();
            this.depositTransactions.addAll(transactions);
        }
        // setDefault() is called after addItems() each time new rows arrive, here and in
        // initializeView and onResponse.
        mPaginationController.addItems(transactions);
        mPaginationController.setDefault();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("onSaveInstanceState", "Called");
        // Only the current list is saved; the search itself is rebuilt from the fragment arguments
        // in onCreate.
        if (transactions != null) {
            outState.putSerializable("save_instance_key_transaction_search", transactions);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBackArrow(true);
        controlledBottomBar(true);
        controlledNotificationIcon(false);
        // onCreateView runs before onStart, so the tabs and the listener already exist here.
        selectTab(transactionType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initializeView finds the views that setListeners and
        // setUsesHistorHeading then use.
        View v = inflater.inflate(R.layout.fragment_usages_history, container, false);
        initializeView(v);
        setListeners();
        setUsesHistorHeading(search);
        return v;
    }

    public void initializeView(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // The listener is attached later in setListeners, so selections made while the tabs are
        // added here reach no listener.
        addTab();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_usages_history);
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new UsageHistoryAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        queryFilter = (Button) v.findViewById(R.id.button_query);
        tvUsesHistory = (TextView) v.findViewById(R.id.tv_uses_history);
        tvPageOne = (TextView) v.findViewById(R.id.tv_page_one);
        tvPageTwo = (TextView) v.findViewById(R.id.tv_page_two);
        tvNoDataFound = (TextView) v.findViewById(R.id.tv_no_data_found);
        tvNumberOfRecords = (TextView) v.findViewById(R.id.tv_number_of_records);
        btnPrevious = (Button) v.findViewById(R.id.btn_previous);
        btnNext = (Button) v.findViewById(R.id.btn_next);
        // The controller owns the paging buttons and page labels and reports each page back
        // through onPageChanged on this fragment.
        mPaginationController = new PaginationController(getActivity(), this, btnPrevious, btnNext, tvPageOne, tvPageTwo, tvNumberOfRecords);
        // On a fresh start this list is still empty, so the first page is blank until onResponse
        // supplies rows.
        mPaginationController.addItems(transactions);
        mPaginationController.setDefault();
    }

    private void addTab() {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.text_payment)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.text_deposit)));
    }

    /**
     * Replaces the current search with a default one for the type, so dates or status chosen in
     * the query filter are dropped when the tab changes.
     */
    private void searchTransaction(int type) {
        search = setDefaultSearch(type);
        APIManager.getInstance().invokeTransactionSearchAPI(this, search);
        UtilityFunctions.showProgressBar(getActivity());
        // The heading is updated at once, before the response arrives.
        setUsesHistorHeading(search);
    }

    /**
     * Transfers and payments both map to the payment tab, and anything else maps to deposit. The flag is
     * set after select() so the first event this causes is skipped by the listener.
     */
    private void selectTab(int type) {
        if (type == Constants.TYPE_TRANSFER) {
            tabLayout.getTabAt(0).select();
        } else if (type == Constants.TYPE_PAYMENT) {
            tabLayout.getTabAt(0).select();
        } else {
            tabLayout.getTabAt(1).select();
        }
        isSelected = true;
    }

    private void setListeners() {
        tabLayout.addOnTabSelectedListener(listener);
        queryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen gets the current search so it can start from the values now
                // shown.
                QueryFilterFragment fragment = QueryFilterFragment.newInstance(search);
                UtilityFunctions.changeFragment(getActivity(), fragment, true, true);
            }
        });

        tvPageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each paging control only forwards to the controller, which decides the page and
                // calls onPageChanged.
                mPaginationController.pageOneClicked();
            }
        });

        tvPageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaginationController.pageTwoClicked();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaginationController.btnNextClicked();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPaginationController.btnPreviousClicked();
            }
        });
    }

    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.i("onTabSelected", "called");
            // While the flag is false the event only arms the flag, so the first selection after
            // creation does not trigger a second request on top of the one sent by onCreate.
            if (!isSelected) {
                isSelected = true;
            } else {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        // Tab 0 searches payments and tab 1 deposits, mirroring selectTab.
                        searchTransaction(Constants.TYPE_PAYMENT);
                        break;

                    case 1:
                        searchTransaction(Constants.TYPE_DEPOSIT);
                        break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Builds "<type> <between label> <start date> <and label> <end date>" from string resources
     * and the search; for a deposit search this reads text_deposit, then
     * label_text_history_between, the start date, label_text_and and the end date, each separated
     * by a space. A null search leaves the heading empty.
     */
    private void setUsesHistorHeading(TransactionSearch transactionSearch) {
        String heading = "";
        if (transactionSearch != null) {
            heading = "";
            // Only a deposit gets the deposit heading. Payments and transfers both read as payment.
            if (transactionSearch.getType() == Constants.TYPE_DEPOSIT) {
                heading = getString(R.string.text_deposit);
            } else if (transactionSearch.getType() == Constants.TYPE_PAYMENT) {
                heading = getString(R.string.text_payment);
            } else {
                heading = getString(R.string.text_payment);
            }
            heading += " " + getString(R.string.label_text_history_between) + " ";
            heading += "" + transactionSearch.getStartDate() + " " + getString(R.string.label_text_and) + " " + transactionSearch.getEndDate();
        }
        tvUsesHistory.setText("" + heading);
    }


    @Override
    public void onResponse(JSONObject jsonObject) {
        // A null reply still stops the progress bar so the screen does not stay blocked.
        if (jsonObject == null) {
            UtilityFunctions.stopProgressBar(getActivity());
            return;
        }
        try {
            // Only a reply whose status equals "ok" in any letter case replaces the list; any
            // other reply keeps the rows already shown.
            if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("ok")) {
                // getJSONArray throws if transaction_list is missing, and the catch below leaves
                // the old list in place.
                JSONArray transactionJSONArray = jsonObject.getJSONArray("transaction_list");
                transactions = getTransactionList(transactionJSONArray);
                mPaginationController.addItems(transactions);
                mPaginationController.setDefault();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the progress bar stops whether parsing worked or not.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    /**
     * Never returns null: a null array gives an empty list. Each element becomes exactly one
     * Transaction, typed by the first key found in the order deposit, money_transfer,
     * bill_payment.
     */
    private ArrayList<Transaction> getTransactionList(JSONArray transactionJSONArray) {
        ArrayList<Transaction> transactions = new ArrayList<>();
        if (transactionJSONArray == null)
            return transactions;
        try {
            // If a JSONException stops the loop, the rows parsed before it are still returned.
            if (transactionJSONArray.length() > 0) {
                for (int i = 0; i < transactionJSONArray.length(); i++) {
                    JSONObject jsonObject = transactionJSONArray.getJSONObject(i);
                    Transaction transaction = new Transaction();
                    // Each nested field is set only when present, so missing keys leave the
                    // Transaction's defaults.
                    if (jsonObject != null && jsonObject.has("deposit")) {
                        JSONObject depositJSONObject = jsonObject.getJSONObject("deposit");
                        if (depositJSONObject.has("transaction_id")) {
                            transaction.setTransactionId(depositJSONObject.getLong("transaction_id"));
                        }
                        if (depositJSONObject.has("deposit_datetime")) {
                            transaction.setDateTime(depositJSONObject.getString("deposit_datetime"));
                        }
                        if (depositJSONObject.has("deposit_amount")) {
                            // Amounts come in as strings and are parsed with BigDecimal, so a
                            // value such as "1500.50" keeps its exact decimal digits.
                            transaction.setAmount(new BigDecimal(depositJSONObject.getString("deposit_amount")));
                        }
                        if (depositJSONObject.has("deposit_commission")) {
                            // Only deposits carry a fee; transfers and bill payments never set one
                            // here.
                            transaction.setFees(new BigDecimal(depositJSONObject.getString("deposit_commission")));
                        }
                        transaction.setTransactionType(Constants.TYPE_DEPOSIT);
                    } else if (jsonObject != null && jsonObject.has("money_transfer")) {
                        JSONObject remittanceJSONObject = jsonObject.getJSONObject("money_transfer");
                        if (remittanceJSONObject.has("transaction_id")) {
                            transaction.setTransactionId(remittanceJSONObject.getLong("transaction_id"));
                        }
                        if (remittanceJSONObject.has("receiver_name")) {
                            transaction.setReceiverName(remittanceJSONObject.getString("receiver_name"));
                        }
                        if (remittanceJSONObject.has("transfer_amount")) {
                            transaction.setAmount(new BigDecimal(remittanceJSONObject.getString("transfer_amount")));
                        }
                        if (remittanceJSONObject.has("request_datetime")) {
                            transaction.setDateTime(remittanceJSONObject.getString("request_datetime"));
                        }
                        transaction.setTransactionType(Constants.TYPE_TRANSFER);
                    } else if (jsonObject != null && jsonObject.has("bill_payment")) {
                        JSONObject paymentJSONObject = jsonObject.getJSONObject("bill_payment");
                        if (paymentJSONObject.has("transaction_id")) {
                            transaction.setTransactionId(paymentJSONObject.getLong("transaction_id"));
                        }
                        if (paymentJSONObject.has("merchant_name")) {
                            transaction.setMerchantName(paymentJSONObject.getString("merchant_name"));
                        }
                        if (paymentJSONObject.has("bill_amount")) {
                           transaction.setAmount(new BigDecimal(paymentJSONObject.getString("bill_amount")));
                        }
                        if (paymentJSONObject.has("settlement_datetime")) {
                            transaction.setDateTime(paymentJSONObject.getString("settlement_datetime"));
                        }
                        transaction.setTransactionType(Constants.TYPE_PAYMENT);
                    }
                    // An element with none of the three keys is still added, as a Transaction with
                    // no fields set.
                    transactions.add(transaction);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transactions;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The progress bar is stopped first so the error dialog is not shown beneath it.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), volleyError);
    }

    @Override
    public void onPageChanged(ArrayList<Transaction> transactions) {
        // A new adapter is made for each page, so rows from an earlier page are not carried into
        // the one now shown.
        mAdapter = new UsageHistoryAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        if (transactions != null) {
            mAdapter.addItem(transactions);
        }
    }

}
