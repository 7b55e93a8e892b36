/*
 * Fills the five view fields of NotificationDetailsFragment by id from an inflated layout and sets
 * them back to null on unbind.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class NotificationDetailsFragment_ViewBinding implements Unbinder {
  private NotificationDetailsFragment target;

  public NotificationDetailsFragment_ViewBinding(NotificationDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so the layout must contain all five views.
    target.ivNotificationImg = Utils.findRequiredViewAsType(source, R.id.iv_notification_img, "field 'ivNotificationImg'", AppCompatImageView.class);
    target.ivNotificationDummyImg = Utils.findRequiredViewAsType(source, R.id.iv_notification_dummy_img, "field 'ivNotificationDummyImg'", AppCompatTextView.class);
    target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'tvNotificationTitle'", AppCompatTextView.class);
    target.tvNotificationDateTime = Utils.findRequiredViewAsType(source, R.id.tv_notification_date_time, "field 'tvNotificationDateTime'", AppCompatTextView.class);
    target.tvNotificationDetails = Utils.findRequiredViewAsType(source, R.id.tv_notification_details, "field 'tvNotificationDetails'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are, so a second
    // unbind call throws instead of clearing twice.
    NotificationDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotificationImg = null;
    target.ivNotificationDummyImg = null;
    target.tvNotificationTitle = null;
    target.tvNotificationDateTime = null;
    target.tvNotificationDetails = null;
  }
}
