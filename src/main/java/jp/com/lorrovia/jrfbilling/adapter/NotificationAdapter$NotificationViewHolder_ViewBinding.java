/*
 * Binds and releases the three views of a notification row: the constructor finds the flag image,
 * the name text and the switch by id in the row's root and stores them in the holder, and unbind
 * sets them back to null. Call unbind at most once per binding, or it throws.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

/**
 * {@link NotificationAdapter} ViewHolder data binding class
 */
public class NotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose view fields this binding fills; a null here marks the binding as already
     * unbound.
     */
    private NotificationAdapter.NotificationViewHolder target;

    /**
     * Constructor
     *
     * @param target NotificationViewHolder
     * @param source source View
     */
    public NotificationAdapter$NotificationViewHolder_ViewBinding(NotificationAdapter.NotificationViewHolder target,
                                                                  View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws, naming the quoted field, when the id is missing or
        // the view has another type.
        target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_notification_country_flag, "field 'ivCountryFlag'",
                ImageView.class);
        target.tvCurrencyName = Utils.findRequiredViewAsType(source, R.id.tv_notification_country_name, "field 'tvCurrencyName'",
                TextView.class);
        target.notificationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'notificationSwitch'",
                Switch.class);
    }

    /**
     * Unbind Views
     */
    @Override
    @CallSuper
    public void unbind() {
        NotificationAdapter.NotificationViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the reference first makes any later unbind take the exception branch.
            this.target = null;
            target.ivCountryFlag = null;
            target.tvCurrencyName = null;
            target.notificationSwitch = null;
        }
    }
}
