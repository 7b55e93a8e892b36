/*
 * Binds the announcement fragment's list view and empty-message view from a layout root, and
 * clears them again. The constructor looks up each required view by id and type. unbind nulls both
 * fields and may run only once.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class AnnouncementFragment_ViewBinding implements Unbinder {
    private AnnouncementFragment target;

    public AnnouncementFragment_ViewBinding(AnnouncementFragment target, View source) {
        this.target = target;

        // Each lookup names the field in its message, so a layout missing either id fails at bind
        // time with that field named.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_announcement, "field 'recyclerView'", RecyclerView.class);
        target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tv_list_null, "field 'tvNoDataFound'", TextView.class);
    }

    @Override
    public void unbind() {
        AnnouncementFragment target = this.target;
        // A second unbind throws instead of passing silently, because the stored target is cleared
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvNoDataFound = null;
    }
}
