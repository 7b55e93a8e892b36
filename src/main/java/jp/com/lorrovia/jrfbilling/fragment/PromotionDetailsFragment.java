/*
 * Shows the detail image of one promotion and opens its link when the image is tapped. The
 * promotion arrives serialized in the arguments from newInstance and is read back in onCreate.
 * onCreateView binds the views, sets the title, loads the image with Glide and attaches the click
 * handler. The bindings are released in onDestroy.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.Promotions;

/**
 * In this fragment show the details of one promotion.
 */
public class PromotionDetailsFragment extends BaseFragment {

    /**
     * Package-private so that the generated PromotionDetailsFragment_ViewBinding in the same
     * package can assign it.
     */
    @BindView(R.id.iv_promotion_details)
    ImageView ivPromotionDetails;
    private Promotions promotions;

    public PromotionDetailsFragment() {
        // Required empty public constructor
    }

    public static PromotionDetailsFragment newInstance(Promotions promotions) {
        PromotionDetailsFragment fragment = new PromotionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("promotion_details", promotions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            promotions = (Promotions) getArguments().getSerializable("promotion_details");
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
        View view = inflater.inflate(R.layout.fragment_promotion_details, container, false);
        initialView(view);
        setOnClick();
        return view;
    }

    private void initialView(View view) {
        // Binding must come first, because ivPromotionDetails is null until setBindView runs.
        setBindView(view);
        setTitleText(getString(R.string.title_text_promotion));
        // with Glide library set the image on ImageView.
        Glide.with(getActivity()).load(promotions.getDescriptionImage()).placeholder(R.color.transparent)
                .fitCenter().skipMemoryCache(false).into(ivPromotionDetails);
    }

    private void setOnClick() {
        // Open the promotion URL on image click
        ivPromotionDetails.setOnClickListener(view -> loadURL(promotions.getPromoDetailsURL()));
    }

    private void loadURL(String webUrl) {
        // Does nothing when the fragment is detached or the URL is null or empty.
        if (getActivity() == null || webUrl == null || TextUtils.isEmpty(webUrl)) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webUrl));
        // The chooser asks the user to pick a browser each time, with the title taken from
        // label_text_choose_browser.
        startActivity(Intent.createChooser(intent, getActivity().getString(R.string.label_text_choose_browser)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings through the BaseFragment helper.
        unBindView();
    }
}
