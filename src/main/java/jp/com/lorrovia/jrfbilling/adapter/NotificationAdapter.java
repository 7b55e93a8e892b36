/*
 * Lists exchange-rate countries as notifications_card rows, each with a flag, a country name and a
 * switch. The switch's state comes from the item's selected status. Clicks on any switch go to the
 * one listener set by setmListener, which can read the row's ExchangeRate from the switch's tag.
 * addNotificationItem replaces all rows and redraws them.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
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

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private List<ExchangeRate> exchangeRateCountryList;

    /**
     * Read during each bind, so setting it after rows are shown reaches only rows bound
     * afterwards.
     */
    private View.OnClickListener mListener;

    public void setmListener(final View.OnClickListener pListener) {
        this.mListener = pListener;
    }

    public NotificationAdapter(Context context) {
        this.context = context;
        this.exchangeRateCountryList = new ArrayList<>();
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notifications_card, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder viewHolder, int position) {
        ExchangeRate exchangeRateCountry = exchangeRateCountryList.get(position);
        viewHolder.tvCurrencyName.setText(exchangeRateCountry.getCountryName());
        Glide.with(context).load(exchangeRateCountry.getCountryFlag()).placeholder(R.color.transparent).fitCenter().skipMemoryCache(false).into(viewHolder.ivCountryFlag);
        // Boolean.parseBoolean gives true only for the text true in any case, so null or any other
        // status shows the switch off.
        viewHolder.notificationSwitch.setChecked(Boolean.parseBoolean(exchangeRateCountry.getSelectedStatus()));
        viewHolder.notificationSwitch.setTag(exchangeRateCountryList.get(position));
        // This is a click listener, not a change listener, so the setChecked call above does not
        // fire it during binding.
        viewHolder.notificationSwitch.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return exchangeRateCountryList.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_notification_country_flag)
        ImageView ivCountryFlag;

        @BindView(R.id.tv_notification_country_name)
        TextView tvCurrencyName;

        @BindView(R.id.switch_notification)
        Switch notificationSwitch;

        private NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null list is ignored; an empty one removes all rows.
     */
    public void addNotificationItem(List<ExchangeRate> countryList) {
        if (this.exchangeRateCountryList != null && countryList != null) {
            this.exchangeRateCountryList.clear();
            this.exchangeRateCountryList.addAll(countryList);
            notifyDataSetChanged();
        }
    }
}
