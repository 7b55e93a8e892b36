/*
 * Binds and releases the four views of an announcement row. The constructor finds each required
 * view in the row's root by id and stores it in the matching holder field, and unbind later sets
 * those fields back to null. Build the binding before calling unbind, and call unbind once per
 * binding: a second call finds the target already cleared and throws.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

/**
 * {@link AnnouncementAdapter} ViewHolder data binding class
 */
public class AnnouncementAdapter$AnnouncementViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose view fields this binding fills; unbind sets it to null, and a null here is how
     * a repeat unbind is detected.
     */
    private AnnouncementAdapter.AnnouncementViewHolder target;

    /**
     * Constructor
     *
     * @param target AnnouncementViewHolder
     * @param source source View
     */
    public AnnouncementAdapter$AnnouncementViewHolder_ViewBinding(AnnouncementAdapter.AnnouncementViewHolder target,
                                                                  View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws, naming the quoted field, if the id is absent from
        // the row or the view has another type, so a layout mismatch fails at bind time instead of
        // leaving a null field.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'parentLayout'",
                LinearLayout.class);
        target.tvAnnouncementDate= Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvAnnouncementDate'",
                TextView.class);
        target.tvAnnouncementTitle= Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvAnnouncementTitle'",
                TextView.class);
        target.tvAnnouncementDetails= Utils.findRequiredViewAsType(source, R.id.tv_descriptions, "field 'tvAnnouncementDetails'",
                TextView.class);
    }
    /**
     * Unbind Views
     */
    @Override
    @CallSuper
    public void unbind() {
        AnnouncementAdapter.AnnouncementViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared before the fields, so any later unbind takes the
            // exception branch above.
            this.target = null;
            target.parentLayout = null;
            target.tvAnnouncementDate= null;
            target.tvAnnouncementTitle= null;
            target.tvAnnouncementDetails= null;
        }
    }
}
