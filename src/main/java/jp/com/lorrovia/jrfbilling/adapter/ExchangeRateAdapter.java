/*
 * Shows exchange rates as exchange_rate_card rows. Each row has a flag image loaded by Glide and
 * three text lines built from the rate's currency code, name and rate value. ButterKnife binds
 * each holder's views when the holder is created, and onBindViewHolder fills them from the item at
 * the bound position. addExchangeRates replaces the whole list and redraws every row.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;

public class ExchangeRateAdapter extends RecyclerView.Adapter<ExchangeRateAdapter.ExchangeRateViewHolder> {
    private Context context;
    /**
     * Created once in the constructor; callers' items are copied in, never kept by reference.
     */
    private List<ExchangeRate> exchangeRateList;

    public ExchangeRateAdapter(Context context) {
        this.context = context;
        this.exchangeRateList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ExchangeRateAdapter.ExchangeRateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exchange_rate_card, parent, false);
        return new ExchangeRateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExchangeRateViewHolder holder, final int position) {
        ExchangeRate exchangeRate = exchangeRateList.get(position);
        // Code and rate are joined by the empty_space string resource; for example, code USD and
        // rate 150 give USD, then that resource, then 150.
        holder.tvCurrencyRate.setText(exchangeRate.getCurrencyCode() + context.getString(R.string.empty_space) + exchangeRate.getCurrencyRate());
        holder.tvCurrencyCodeAndName.setText(exchangeRate.getCurrencyCode() + context.getString(R.string.empty_space) + exchangeRate.getCurrencyName());
        // Uses the currency_japan label in place of the item's code, followed by the same rate
        // value as the first line.
        holder.tvJpyVsCurrencyRate.setText(context.getString(R.string.currency_japan) + context.getString(R.string.empty_space) + exchangeRate.getCurrencyRate());
        // A transparent placeholder shows until the image arrives; skipMemoryCache(false) keeps
        // Glide's memory cache in use, and into() on a recycled view replaces any load still
        // pending for the row it showed before.
        Glide.with(context).load(exchangeRate.getCountryFlag()).placeholder(R.color.transparent).fitCenter().skipMemoryCache(false).into(holder.ivCountryFlag);
    }

    @Override
    public int getItemCount() {
        return exchangeRateList.size();
    }

    class ExchangeRateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_country_flag)
        ImageView ivCountryFlag;

        @BindView(R.id.tv_currency_rate)
        TextView tvCurrencyRate;

        @BindView(R.id.tv_currency_code_and_name)
        TextView tvCurrencyCodeAndName;

        @BindView(R.id.tv_jpy_currency_rate)
        TextView tvJpyVsCurrencyRate;

        private ExchangeRateViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null list is ignored and leaves the current rows; otherwise its items replace all rows.
     */
    public void addExchangeRates(List<ExchangeRate> exchangeRateList) {
        if (this.exchangeRateList != null && exchangeRateList != null) {
            this.exchangeRateList.clear();
            this.exchangeRateList.addAll(exchangeRateList);
            notifyDataSetChanged();
        }
    }
}
