/*
 * Shows a list of announcements. The presenter is made in onCreate, and each time the view is
 * built the fragment binds its views, sets the title, and asks the presenter for the list. The
 * view-interface methods handle the reply: showAnnouncementList fills the adapter or, for an empty
 * list, hides the list and shows a no-data message. failedToGetAnnouncements shows an error
 * dialog, and the progress methods show and stop a shared progress indicator. onStart turns on the
 * toolbar, bottom bar and back arrow.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.AnnouncementAdapter;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.Announcement;
import jp.com.lorrovia.jrfbilling.presenter.announcement.AnnouncementPresenter;
import jp.com.lorrovia.jrfbilling.presenter.announcement.IAnnouncementContractor;

public class AnnouncementFragment extends BaseFragment implements IAnnouncementContractor.IAnnouncementView {

    @BindView(R.id.recyclerView_announcement)
    RecyclerView recyclerView;
    @BindView(R.id.tv_list_null)
    TextView tvNoDataFound;

    private AnnouncementAdapter announcementAdapter;
    private AnnouncementPresenter announcementPresenter;

    /**
     * Takes no arguments, so every instance starts the same and loads its data itself.
     */
    public static AnnouncementFragment newInstance() {
        return new AnnouncementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made once per fragment instance, with this fragment as its view, so it
        // outlives view rebuilds.
        announcementPresenter = new AnnouncementPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the bars are shown again whenever the fragment comes back to the
        // foreground.
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        initialView(view);
        return view;
    }

    private void initialView(View view) {
        setBindView(view);
        setTitleText(getString(R.string.label_text_announcement));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayout);
        // The adapter starts empty; showAnnouncementList passes results to it later. The fetch
        // runs each time the view is built, so a view rebuilt from the back stack is filled again.
        announcementAdapter = new AnnouncementAdapter(getActivity());
        recyclerView.setAdapter(announcementAdapter);
        attemptToGetAnnouncements();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released in onDestroy, not when the view is destroyed, so the view fields
        // stay set while the fragment sits on the back stack.
        unBindView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void attemptToGetAnnouncements() {
        announcementPresenter.invokeAnnouncementListApi();
    }

    @Override
    public void showAnnouncementList(List<Announcement> announcementList) {
        Log.i("checkAnnouncementList", "" + announcementList.size());
        // A reply that arrives after the screen was left, when the bindings are released, shows
        // nothing.
        if (recyclerView == null) {
            return;
        }
        // A non-empty list goes to the adapter without touching visibility. An empty one hides the
        // list and shows the no-announcement text in its place.
        if (announcementList.size() != 0)
            announcementAdapter.addAnnouncementList(announcementList);
        else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            tvNoDataFound.setText(R.string.label_text_no_announcement_found);
        }
    }

    @Override
    public void failedToGetAnnouncements(VolleyError error) {
        // Failed requests go to the shared error dialog, which gets the VolleyError and the
        // current activity.
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void showProgressBar() {
        // Show and hide both go through the activity, so the indicator belongs to the host screen
        // rather than to this fragment's layout.
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());

    }
}
