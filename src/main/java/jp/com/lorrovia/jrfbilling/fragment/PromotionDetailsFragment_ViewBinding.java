/*
 * Binds the promotion-detail ImageView. The constructor finds the required view by id in source
 * and assigns it to the target fragment, and unbind clears both the field and the stored target.
 * Calling unbind a second time throws IllegalStateException.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

public class PromotionDetailsFragment_ViewBinding implements Unbinder {
  private PromotionDetailsFragment target;

  public PromotionDetailsFragment_ViewBinding(PromotionDetailsFragment target, View source) {
    this.target = target;

    target.ivPromotionDetails = Utils.findRequiredViewAsType(source, R.id.iv_promotion_details, "field 'ivPromotionDetails'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionDetailsFragment target = this.target;
    // target is set to null by the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPromotionDetails = null;
  }
}
