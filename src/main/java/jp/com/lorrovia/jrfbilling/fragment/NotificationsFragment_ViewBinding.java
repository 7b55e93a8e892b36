package jp.com.lorrovia.jrfbilling.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

/**
 * Assigns recyclerView from the inflated view. findRequiredViewAsType throws if the id is missing
 * or the view is not a RecyclerView.
 */
public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_notifications, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
