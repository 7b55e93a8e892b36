/*
 * Lists currencies with exchange rates and lets the user turn rate notifications on or off for
 * each one. A presenter built in onCreate fetches the list once per fragment instance and returns
 * it through showExchangeRateCountryList. Tapping a row opens a confirmation dialog, with this
 * fragment passed as the ISetNotification callback. A confirmed choice is forwarded to the
 * presenter by currency id, and a cancel asks for the list again.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.NotificationAdapter;
import jp.com.lorrovia.jrfbilling.common.DialogUtil;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;
import jp.com.lorrovia.jrfbilling.presenter.notification.INotificationContractor;
import jp.com.lorrovia.jrfbilling.presenter.notification.ISetNotification;
import jp.com.lorrovia.jrfbilling.presenter.notification.NotificationPresenter;

public class NotificationsFragment extends BaseFragment implements INotificationContractor.INotificationView, ISetNotification {

    public NotificationsFragment() {
    }

    @BindView(R.id.recyclerView_notifications)
    RecyclerView recyclerView;

    private NotificationAdapter notificationAdapter;
    private NotificationPresenter notificationPresenter;

    /**
     * Reads the row's ExchangeRate from the view tag. A status equal to "true" in any letter case
     * counts as already selected and opens the stop dialog with false. Any other value opens the
     * set dialog with true, so the flag is the state the user is asked to switch to.
     */
    private View.OnClickListener listener = v -> {
        ExchangeRate exchangeRate = (ExchangeRate) v.getTag();
        if (exchangeRate.getSelectedStatus().equalsIgnoreCase("true")) {
            Log.i("checkNotify1", "" + exchangeRate.getSelectedStatus());
            DialogUtil.showDialogForSetNotification(getActivity(), getString(R.string.stop_notification_dialogbox), false,exchangeRate.getCurrencyId(),NotificationsFragment.this);
        } else {
            Log.i("checkNotify0", "" + exchangeRate.getSelectedStatus());
            DialogUtil.showDialogForSetNotification(getActivity(), getString(R.string.set_notification_dialogbox), true,exchangeRate.getCurrencyId(),NotificationsFragment.this);
        }
    };

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationPresenter = new NotificationPresenter(this);
        // Requested here rather than on resume, so returning to this screen does not fetch again;
        // only a cancelled dialog triggers a new fetch.
        attemptToGetExchangeRateCountryList();
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        initialView(view);
        return view;
    }

    private void initialView(View view) {
        setBindView(view);
        setTitleText(getString(R.string.title_text_notification));
        recyclerView.setHasFixedSize(true);
        // This screen sets a vertical linear layout manager in code.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        notificationAdapter = new NotificationAdapter(getActivity());
        notificationAdapter.setmListener(listener);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // View bindings are released only when the fragment itself is destroyed.
        unBindView();
    }

    @Override
    public void attemptToGetExchangeRateCountryList() {
        notificationPresenter.invokeExchangeRateCountryListApi();
    }

    @Override
    public void showExchangeRateCountryList(List<ExchangeRate> exchangeRateCountryList) {
        Log.i("checkNotify", "" + exchangeRateCountryList.size());
        notificationAdapter.addNotificationItem(exchangeRateCountryList);
        // Empties the list object received here once addNotificationItem has returned.
        exchangeRateCountryList.clear();
    }

    @Override
    public void failedToGetExchangeRateCountry(VolleyError error) {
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

    @Override
    public void onItemNotify(int currencyId,int action) {
        // Passes the currency id and action from the dialog straight to the presenter's update
        // request.
        notificationPresenter.invokeNotifyCountrySelectionUpdate(currencyId,action);
    }

    @Override
    public void onItemCancel() {
        // A cancel reloads the whole list from the server.
        attemptToGetExchangeRateCountryList();
    }
}
