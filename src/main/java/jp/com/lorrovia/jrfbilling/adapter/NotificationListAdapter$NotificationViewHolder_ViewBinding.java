/*
 * Connects a notification row's views to a NotificationListAdapter.NotificationViewHolder and
 * later releases them. The constructor looks up six views in the inflated row by id and stores
 * each one in the matching holder field. unbind clears the same fields and drops the held target.
 * ButterKnife.bind in the holder's constructor reaches this class, so any change to
 * item_notification_layout must keep these ids and view types.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class NotificationListAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationListAdapter.NotificationViewHolder target;

  public NotificationListAdapter$NotificationViewHolder_ViewBinding(
      NotificationListAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, with a message naming the field, if the id is missing or the view
    // is of another class. The dummy image slot is a text view, not an image view.
    target.ivNotification = Utils.findRequiredViewAsType(source, R.id.notification_img_iv, "field 'ivNotification'", AppCompatImageView.class);
    target.ivDummyNotification = Utils.findRequiredViewAsType(source, R.id.notification_dummy_img_iv, "field 'ivDummyNotification'", AppCompatTextView.class);
    target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title_tv, "field 'tvNotificationTitle'", AppCompatTextView.class);
    target.tvNotificationDetails = Utils.findRequiredViewAsType(source, R.id.notification_details_tv, "field 'tvNotificationDetails'", AppCompatTextView.class);
    target.tvNotificationDate = Utils.findRequiredViewAsType(source, R.id.notification_date_time_tv, "field 'tvNotificationDate'", AppCompatTextView.class);
    target.layoutNotificationItem = Utils.findRequiredViewAsType(source, R.id.notification_item_layout, "field 'layoutNotificationItem'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    NotificationListAdapter.NotificationViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind call fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotification = null;
    target.ivDummyNotification = null;
    target.tvNotificationTitle = null;
    target.tvNotificationDetails = null;
    target.tvNotificationDate = null;
    target.layoutNotificationItem = null;
  }
}
