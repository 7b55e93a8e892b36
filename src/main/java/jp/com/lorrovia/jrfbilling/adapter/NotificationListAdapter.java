/*
 * Feeds a RecyclerView with notification rows. Callers hand a full list to addNotificationItem,
 * which replaces the adapter's own list and redraws. onBindViewHolder then fills each recycled row
 * from the model at its position. Each row layout carries its model as a tag and the one listener
 * set through setmListener, so a single click handler can tell which notification was tapped by
 * reading the tag.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.NotificationModel;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {
    private Context context;
    private List<NotificationModel> notificationList;
    /**
     * Shared by every row. Rows bound before setmListener is called keep the earlier listener, or
     * none, until they are bound again.
     */
    private View.OnClickListener mListener;

    public void setmListener(View.OnClickListener mListener){
        this.mListener =mListener;
    }
    public NotificationListAdapter(Context context) {
        this.context = context;
        this.notificationList = new ArrayList<>();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.item_notification_layout, parent, false);
        return new NotificationViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationModel notificationModel = notificationList.get(position);
        holder.tvNotificationTitle.setText(notificationModel.getTile());
        // A null URL switches the row to the text placeholder. Both branches set both visibilities
        // because a recycled holder may still show the other state.
        if (notificationModel.getImgURL()!=null){
            holder.ivNotification.setVisibility(View.VISIBLE);
            holder.ivDummyNotification.setVisibility(View.GONE);
            // Glide shows the gray round shape while loading and scales the image to fit inside
            // the view.
            Glide.with(context).load(notificationModel.getImgURL())
                    .placeholder(R.drawable.round_shape_gray)
                            .fitCenter()
                            .skipMemoryCache(false)
                             .into(holder.ivNotification);
        }else {
            holder.ivNotification.setVisibility(View.GONE);
            holder.ivDummyNotification.setVisibility(View.VISIBLE);
        }
        holder.tvNotificationDetails.setText(notificationModel.getDetails());
        holder.tvNotificationDate.setText(notificationModel.getNotificationDate());
        // The click handler gets the model back from this tag, since the listener itself is shared
        // and knows nothing of the position.
        holder.layoutNotificationItem.setTag(notificationList.get(position));
        holder.layoutNotificationItem.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Replaces rather than appends: the old items are cleared and the new ones copied in. A null
     * argument leaves the current rows as they are, and an empty list empties the screen.
     */
    public void addNotificationItem(List<NotificationModel> notificationList) {
        if (this.notificationList != null && notificationList != null) {
            this.notificationList.clear();
            this.notificationList.addAll(notificationList);
            notifyDataSetChanged();
        }
    }

    /**
     * The binding class assigns these fields by name, so renaming one here means changing it there
     * too.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notification_item_layout)
        ConstraintLayout layoutNotificationItem;
        @BindView(R.id.notification_img_iv)
        AppCompatImageView ivNotification;
        @BindView(R.id.notification_dummy_img_iv)
        AppCompatTextView ivDummyNotification;
        @BindView(R.id.notification_title_tv)
        AppCompatTextView tvNotificationTitle;
        @BindView(R.id.notification_details_tv)
        AppCompatTextView tvNotificationDetails;
        @BindView(R.id.notification_date_time_tv)
        AppCompatTextView tvNotificationDate;

        private NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
