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
public class ExchangeRatesFragment_ViewBinding implements Unbinder {
  private ExchangeRatesFragment target;

  public ExchangeRatesFragment_ViewBinding(ExchangeRatesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_exchangeRates, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExchangeRatesFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
