/*
 * Lists promotions in a RecyclerView and shows a message instead when the list is empty. onCreate
 * builds a PromotionsPresenter with this fragment as its IPromotionsView, and every onResume asks
 * it for the list again. The view methods of that interface then show the list, an error dialog or
 * the progress bar. Views are bound with ButterKnife in initialView and released in onDestroy.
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
import jp.com.lorrovia.jrfbilling.adapter.PromotionsAdapter;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.Promotions;
import jp.com.lorrovia.jrfbilling.presenter.promotions.IPromotionsContractor;
import jp.com.lorrovia.jrfbilling.presenter.promotions.PromotionsPresenter;

/**
 * In this fragment show all promotion information.
 */
public class PromotionsFragment extends BaseFragment implements IPromotionsContractor.IPromotionsView {

    /**
     * Assigned by PromotionsFragment_ViewBinding, which needs package access, and set back to null
     * when the bindings are released.
     */
    @BindView(R.id.recyclerView_promotion)
    RecyclerView recyclerView;

    @BindView(R.id.tv_list_null)
    TextView tvNoDataFound;

    /**
     * Created once per fragment instance in onCreate and kept across view rebuilds.
     */
    private PromotionsPresenter promotionPresenter;
    /**
     * Created in initialView, so a rebuilt view gets a new adapter.
     */
    private PromotionsAdapter promotionAdapter;

    public PromotionsFragment() {
        // Required empty public constructor
    }

    public static PromotionsFragment newInstance() {
        return new PromotionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this fragment as the view lets the presenter call back into showPromotionList,
        // failedToGetPromotions and the progress methods.
        promotionPresenter = new PromotionsPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_promotions, container,
                false);
        initialView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the list is refreshed each time the screen comes back into
        // view.
        attemptToGetPromotions();
    }

    private void initialView(View view) {
        // Must run before the RecyclerView is set up, because the bound fields are null until
        // then.
        setBindView(view);
        setTitleText(getString(R.string.tilte_text_promotions));

        // call adaptor for show list on recyclerview.
        recyclerView.setHasFixedSize(true);
        // A vertical list, with the adapter attached before any data has arrived.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        promotionAdapter = new PromotionsAdapter(getActivity());
        recyclerView.setAdapter(promotionAdapter);
    }

    @Override
    public void attemptToGetPromotions() {
        promotionPresenter.invokePromotionListApi();
    }

    @Override
    public void showPromotionList(List<Promotions> promotions) {
        // The size is logged before the null check below.
        Log.i("checkPromotion", "" + promotions.size());
        // A reply that arrives after the screen was left, when the bindings are released, shows
        // nothing.
        if (recyclerView == null) {
            return;
        }
        // An empty list hides the RecyclerView and shows the no-promotions message instead. A
        // non-empty list is handed to the adapter and shown in place of the message.
        if (promotions.size() != 0) {
            // The list is handed to the adapter before the RecyclerView is made visible and the
            // message is hidden.
            promotionAdapter.addPromotionList(promotions);
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
            tvNoDataFound.setText(R.string.label_text_no_promotions_found);
        }
    }

    @Override
    public void failedToGetPromotions(VolleyError error) {
        // Failures are shown as a dialog built by ErrorHandler from the VolleyError.
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void showProgressBar() {
        // Both progress methods pass the host activity to UtilityFunctions.
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());
    }
}
