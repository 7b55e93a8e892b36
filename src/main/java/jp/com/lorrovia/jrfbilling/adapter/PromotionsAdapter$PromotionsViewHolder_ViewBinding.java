/*
 * Connects a promotion card's six views to a PromotionsAdapter.PromotionsViewHolder and releases
 * them on unbind. The constructor finds each view in the inflated card by id and assigns it to the
 * holder field of the same name. unbind sets those fields and the held target back to null. Any
 * change to the ids or view types in promotion_card has to be matched here.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class PromotionsAdapter$PromotionsViewHolder_ViewBinding implements Unbinder {
  private PromotionsAdapter.PromotionsViewHolder target;

  public PromotionsAdapter$PromotionsViewHolder_ViewBinding(
      PromotionsAdapter.PromotionsViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails here with a message naming the field.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'parentLayout'", LinearLayout.class);
    target.tvPromotionStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvPromotionStartDate'", TextView.class);
    target.tvPromotionEnd = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvPromotionEnd'", TextView.class);
    target.tvPromotionDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvPromotionDate'", TextView.class);
    target.tvPromotionTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPromotionTitle'", TextView.class);
    target.tvPromotionDetails = Utils.findRequiredViewAsType(source, R.id.tv_descriptions, "field 'tvPromotionDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionsAdapter.PromotionsViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.tvPromotionStartDate = null;
    target.tvPromotionEnd = null;
    target.tvPromotionDate = null;
    target.tvPromotionTitle = null;
    target.tvPromotionDetails = null;
  }
}
