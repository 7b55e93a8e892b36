/*
 * Binds the promotion list views. The constructor finds the RecyclerView and the empty-list
 * TextView by id in source and assigns them to the target fragment, and unbind sets both fields
 * and the stored target to null. A second unbind throws IllegalStateException.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class PromotionsFragment_ViewBinding implements Unbinder {
  private PromotionsFragment target;

  public PromotionsFragment_ViewBinding(PromotionsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is missing or has another type. The quoted
    // field name appears in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_promotion, "field 'recyclerView'", RecyclerView.class);
    target.tvNoDataFound = Utils.findRequiredViewAsType(source, R.id.tv_list_null, "field 'tvNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionsFragment target = this.target;
    // The first unbind clears target, so calling unbind again ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvNoDataFound = null;
  }
}
