/*
 * Binds and releases the four views of an exchange-rate row. The constructor finds the flag image
 * and the three text views in the row's root by id and stores them in the holder's fields, and
 * unbind sets those fields back to null. Build the binding before calling unbind, and call unbind
 * once per binding, or it throws.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.com.lorrovia.jrfbilling.R;

/**
 * {@link ExchangeRateAdapter} ViewHolder data binding class
 */
public class ExchangeRateAdapter$ExchangeRateViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose view fields this binding fills; unbind sets it to null, and a second unbind
     * detects that null.
     */
    private ExchangeRateAdapter.ExchangeRateViewHolder target;

    /**
     * Constructor
     *
     * @param target ExchangeRateViewHolder
     * @param source source View
     */
    public ExchangeRateAdapter$ExchangeRateViewHolder_ViewBinding(ExchangeRateAdapter.ExchangeRateViewHolder target,
                                                                  View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws, naming the quoted field, if the id is absent or the
        // view has another type, so a layout mismatch fails here instead of surfacing later as a
        // null.
        target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_country_flag, "field 'ivCountryFlag'",
                ImageView.class);
        target.tvCurrencyRate = Utils.findRequiredViewAsType(source, R.id.tv_currency_rate, "field 'tvCurrencyRate'",
                TextView.class);
        target.tvCurrencyCodeAndName = Utils.findRequiredViewAsType(source, R.id.tv_currency_code_and_name, "field 'tvCurrencyCodeAndName'",
                TextView.class);
        target.tvJpyVsCurrencyRate = Utils.findRequiredViewAsType(source, R.id.tv_jpy_currency_rate, "field 'tvJpyVsCurrencyRate'",
                TextView.class);
    }

    /**
     * Unbind Views
     */
    @Override
    @CallSuper
    public void unbind() {
        ExchangeRateAdapter.ExchangeRateViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is cleared before the fields, so any later call takes the exception
            // branch.
            this.target = null;
            target.ivCountryFlag = null;
            target.tvCurrencyRate = null;
            target.tvCurrencyCodeAndName = null;
            target.tvJpyVsCurrencyRate = null;
        }
    }
}
