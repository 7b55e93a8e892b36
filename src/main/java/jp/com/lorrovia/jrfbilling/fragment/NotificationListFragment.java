/*
 * Lists notifications in a RecyclerView and opens the detail screen for the tapped row. A
 * presenter built in onCreate, with this fragment as its view, fetches the list every time the
 * fragment resumes. Results come back through showNotificationList, failedToGetNotification and
 * the progress-bar methods. The adapter is created with each new view and gets the click listener,
 * which reads the row's model from the view tag.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.NotificationListAdapter;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.NotificationModel;
import jp.com.lorrovia.jrfbilling.presenter.notificationList.INotificationListContractor;
import jp.com.lorrovia.jrfbilling.presenter.notificationList.NotificationListPresenter;

public class NotificationListFragment extends BaseFragment implements INotificationListContractor.INotificationListView {
    @BindView(R.id.recyclerView_notification_list)
    RecyclerView recyclerView;

    @BindView(R.id.tv_list_null)
    TextView tvNoDataFound;

    private NotificationListAdapter notificationListAdapter;
    private NotificationListPresenter notificationListPresenter;

    /**
     * The clicked row's tag must hold a NotificationModel; that model is handed to
     * NotificationDetailsFragment.newInstance, which puts it in the new fragment's arguments.
     */
    private View.OnClickListener listener = v -> {
        NotificationModel notificationModel = (NotificationModel) v.getTag();
        // Destination fragment.
        UtilityFunctions.changeFragment(getActivity(), NotificationDetailsFragment.newInstance(notificationModel), true, true);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reused by every later fetch.
        notificationListPresenter = new NotificationListPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen fetches the list again.
        attemptToGetNotificationList();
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        setBindView(view);
        setTitleText(getString(R.string.notification_list_title_text));
        recyclerView.setHasFixedSize(true);
        // A fresh adapter is made for each inflated view, and the click listener is set on it
        // before it is attached to the list.
        notificationListAdapter = new NotificationListAdapter(getActivity());
        notificationListAdapter.setmListener(listener);
        recyclerView.setAdapter(notificationListAdapter);
        return view;
    }

    @Override
    public void attemptToGetNotificationList() {
        notificationListPresenter.invokeNotifyListAPI();
    }

    @Override
    public void showNotificationList(List<NotificationModel> list) {
        // A reply that arrives after the screen was left, when the bindings are released, shows
        // nothing.
        if (recyclerView == null) {
            return;
        }
        // An empty result hides the list and shows the no-data message. A non-empty result goes
        // to the adapter and shows the list again in place of the message.
        if (list.size() != 0) {
            notificationListAdapter.addNotificationItem(list);
            recyclerView.setVisibility(View.VISIBLE);
            // Hidden again here in case an earlier empty reply had shown it.
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            tvNoDataFound.setText(R.string.label_text_no_notification_item_found);
        }
    }

    @Override
    public void failedToGetNotification(VolleyError error) {
        // An error only shows a dialog; the list and the no-data message keep their current
        // visibility.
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
}
