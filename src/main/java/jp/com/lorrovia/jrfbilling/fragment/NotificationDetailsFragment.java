/*
 * Shows one notification received through its arguments: newInstance stores the model as a
 * Serializable, onCreate reads it back, and onCreateView binds the views and fills them from it.
 * The order matters because initializeView reads both the bound view fields and the model, so it
 * can only work after onCreate and setBindView have run. The image is loaded from the model's URL
 * through Glide, or a text placeholder view is shown in its place when there is no URL.
 * onDestroyView releases the view bindings.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.NotificationModel;

public class NotificationDetailsFragment extends BaseFragment {

    /**
     * Set in onCreate from the arguments; it stays null when the fragment was created without
     * arguments.
     */
    private NotificationModel notificationModel;

    @BindView(R.id.iv_notification_img)
    AppCompatImageView ivNotificationImg;

    /**
     * Although named as an image, this is a text view, and it is made visible only when the model
     * has no image URL.
     */
    @BindView(R.id.iv_notification_dummy_img)
    AppCompatTextView ivNotificationDummyImg;

    @BindView(R.id.tv_notification_title)
    AppCompatTextView tvNotificationTitle;

    @BindView(R.id.tv_notification_date_time)
    AppCompatTextView tvNotificationDateTime;

    @BindView(R.id.tv_notification_details)
    AppCompatTextView tvNotificationDetails;

    private static final String ARG_PARAM_NOTIFICATION = "notification_model";

    public NotificationDetailsFragment() {
        // Required empty public constructor
    }

    public static NotificationDetailsFragment newInstance(NotificationModel notificationModel) {
        NotificationDetailsFragment fragment = new NotificationDetailsFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_NOTIFICATION, notificationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            notificationModel = (NotificationModel) getArguments().getSerializable(ARG_PARAM_NOTIFICATION);
        }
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
        final View view = inflater.inflate(R.layout.fragment_notification_details, container, false);
        // Binding must come first, because until it runs the view fields are null and
        // initializeView would fail on them.
        setBindView(view);
        setTitleText(getString(R.string.notification_details_title_text));
        initializeView();
        return view;
    }

    private void initializeView() {
        tvNotificationTitle.setText(notificationModel.getTile());
        tvNotificationDateTime.setText(notificationModel.getNotificationDate());
        tvNotificationDetails.setText(notificationModel.getDetails());

        // Only a null URL takes the placeholder branch; any other value, even an empty one, goes
        // to Glide, which shows the round gray drawable while loading.
        if (notificationModel.getImgURL() != null) {
            Glide.with(getActivity()).load(notificationModel.getImgURL())
                    .placeholder(R.drawable.round_shape_gray)
                    .fitCenter()
                    .skipMemoryCache(false)
                    .into(ivNotificationImg);
        } else {
            //show dummy image
            ivNotificationImg.setVisibility(View.GONE);
            ivNotificationDummyImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so the fragment holds no views once its layout is gone.
        unBindView();
    }
}
