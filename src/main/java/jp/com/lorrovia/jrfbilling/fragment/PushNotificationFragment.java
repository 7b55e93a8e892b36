/*
 * Shows a push notification as a full-screen dialog with a title, a body and an optional image.
 * newInstance puts the three strings into the arguments, and onCreate reads them back.
 * onCreateView inflates the layout and fills it through initializeView, and onStart stretches the
 * dialog window to fill the screen. The close button is wired to dismiss the dialog.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import java.util.Objects;

import jp.com.lorrovia.jrfbilling.R;

/**
 * Show Push notification.
 */
public class PushNotificationFragment extends DialogFragment {

    /**
     * ivNotificationDummyImg is a text view that is shown in place of the image when no image URL
     * is given.
     */
    AppCompatTextView tvNotificationTitle, tvNotificationDetails, ivNotificationDummyImg;
    AppCompatImageView ivNotificationImg;
    AppCompatImageView btnCloseDialog;
    /**
     * Set in onCreate from the arguments. Each of them stays null when its key is missing.
     */
    private String notificationTitle, notificationBody, notificationImageURL;

    public static PushNotificationFragment newInstance(String notificationTitle, String notificationBody, String notificationImageURL) {
        PushNotificationFragment fragment = new PushNotificationFragment();
        Bundle args = new Bundle();
        args.putString("title", notificationTitle);
        args.putString("body", notificationBody);
        args.putString("image_url", notificationImageURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // The dialog window exists by onStart, so its size can be set to match the parent in both
        // directions.
        super.onStart();
        // Make the dialog fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            notificationTitle = getArguments().getString("title");
            notificationBody = getArguments().getString("body");
            notificationImageURL = getArguments().getString("image_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_push_notification,
                container, false);
        // requireNonNull throws NullPointerException at once when the fragment has no dialog.
        Objects.requireNonNull(getDialog()).setCancelable(false);

        initializeView(view);


        return view;
    }

    private void initializeView(View view) {
        tvNotificationTitle = view.findViewById(R.id.tv_push_notification_title);
        tvNotificationDetails = view.findViewById(R.id.tv_push_notification_details);

        ivNotificationImg = view.findViewById(R.id.iv_push_notification_img);
        ivNotificationDummyImg = view.findViewById(R.id.iv_notification_dummy_img);
        btnCloseDialog = view.findViewById(R.id.close_dialog_btn);

        // check is image url exist or not. If exist show otherwise show dummy image. set image with glide library.
        if (notificationImageURL != null) {
            // The gray rounded shape is shown while the image loads.
            Glide.with(getActivity()).load(notificationImageURL).placeholder(R.drawable.round_shape_gray)
                    .fitCenter().skipMemoryCache(false).into(ivNotificationImg);
        } else {
            ivNotificationImg.setVisibility(View.GONE);
            ivNotificationDummyImg.setVisibility(View.VISIBLE);
        }

        tvNotificationTitle.setText(notificationTitle);
        tvNotificationDetails.setText(notificationBody);

        // The close button dismisses the dialog, and requireNonNull guards the dialog lookup.
        btnCloseDialog.setOnClickListener((v) -> Objects.requireNonNull(getDialog()).dismiss());

    }
}
