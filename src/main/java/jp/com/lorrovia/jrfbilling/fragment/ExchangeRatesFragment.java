/*
 * Lists exchange rates in a RecyclerView, acting as the view side of a presenter pair. It asks
 * ExchangeRatePresenter for data, and the presenter answers through the IExchangeRateView methods
 * below. The presenter is made in onCreate and the adapter in onCreateView, both before onStart,
 * so the list request issued on each start has somewhere to deliver its results. Progress and
 * error display are handed to UtilityFunctions and ErrorHandler, working against the hosting
 * activity. A refresh item in the options menu asks the presenter to check for updated rates.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.ExchangeRateAdapter;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;
import jp.com.lorrovia.jrfbilling.presenter.exchange_rate.ExchangeRatePresenter;
import jp.com.lorrovia.jrfbilling.presenter.exchange_rate.IExchangeRateContractor;

/**
 * Fragment to display Exchange Rates
 */
public class ExchangeRatesFragment extends BaseFragment implements IExchangeRateContractor.IExchangeRateView {
    /**
     * Filled by setBindView in initialView; it stays null until onCreateView has run.
     */
    @BindView(R.id.recyclerView_exchangeRates)
    RecyclerView recyclerView;
    private ExchangeRatePresenter exchangeRatePresenter;
    private ExchangeRateAdapter exchangeRateAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this gives the presenter the view callbacks it reports results, progress and
        // errors to.
        exchangeRatePresenter = new ExchangeRatePresenter(this);
        
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the toolbar and bottom bar and hides the back arrow. This runs on every start, so
        // returning to this screen restores that layout.
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(false);
        // Runs on every start, so the list is requested again whenever the fragment becomes
        // visible, not just once.
        this.attemptToGetExchangeRateList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exchange_rates, container, false);
        initialView(view);
        return view;
    }

    /**
     * Initial View
     *
     * @param view
     */
    private void initialView(final View view) {
        // Must come first, because it binds recyclerView, which the following lines dereference.
        setBindView(view);
        setTitleText(getString(R.string.title_text_exchange_rate));
        // Item changes do not alter the RecyclerView's own size, so it can skip re-measuring
        // itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lnl = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lnl);
        exchangeRateAdapter = new ExchangeRateAdapter(getActivity());
        // Without this the framework never calls onCreateOptionsMenu, and the refresh item would
        // not appear.
        this.setHasOptionsMenu(true);
        recyclerView.setAdapter(exchangeRateAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in initialView.
        unBindView();
    }

    @Override
    public void attemptToGetExchangeRateList() {
        exchangeRatePresenter.invokeExchangeRateListApi();
    }

    @Override
    public void showExchangeRateList(List<ExchangeRate> exchangeRateList) {
        // Passes the rates to the adapter, then empties the list the presenter handed in.
        exchangeRateAdapter.addExchangeRates(exchangeRateList);
        exchangeRateList.clear();
    }

    @Override
    public void failedToGetExchangeRates(VolleyError error) {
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

    // Create menu option with a refresh button
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exchange_rate_refresh) {
            // Refresh goes through checkUpdateExchangeRate rather than the plain list request used
            // in onStart. Returning true marks the item as handled, so the superclass is not
            // consulted.
            exchangeRatePresenter.checkUpdateExchangeRate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
