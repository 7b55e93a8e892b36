/*
 * Feeds an autocomplete field with remittance receivers, each row showing a name, a three-letter
 * country code and flag text from autocomplete_layout. Filtering matches the typed text against
 * receiver names as a case-insensitive substring. It scans mTemp, a copy of the receivers taken at
 * construction, so each pass searches the full starting set even after earlier passes have
 * replaced the adapter's rows. Matches are published by clearing the adapter and adding them, and
 * picking a suggestion puts the receiver's name in the field.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.Remittance;

public class MoneyTransferReceiverAdapter extends ArrayAdapter<Remittance> {
    private Context context;
    /**
     * mReceivers is the same list object passed to the superclass, so getView reads whatever rows
     * the adapter currently holds, while mTemp stays the fixed search source.
     */
    private List<Remittance> mReceivers, mTemp, suggestions;

    public MoneyTransferReceiverAdapter(Context context, List<Remittance> receivers) {
        super(context, R.layout.autocomplete_layout, receivers);

        this.context = context;
        this.mReceivers = receivers;
        mTemp = new ArrayList<>();
        mTemp.addAll(receivers);
        suggestions = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row view is reused as is; the view lookups below still run on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.autocomplete_layout, parent, false);

        Remittance remittance = mReceivers.get(position);

        TextView tvReceiverName = convertView.findViewById(R.id.tv_receiver_name);
        TextView tvCountryCode = convertView.findViewById(R.id.tv_country_code);
        TextView tvFlag = convertView.findViewById(R.id.tv_flag);

        tvReceiverName.setText("" + remittance.getReceiverName());
        // The same country ISO code feeds both the three-letter code and the flag text.
        tvCountryCode.setText("" + UtilityFunctions.getIso3CountryCode(remittance.getCountryIsoCode()));
        tvFlag.setText(UtilityFunctions.getFlagFromCountryCode(remittance.getCountryIsoCode()));

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new filter is made per call, and each filtering pass fills a list of its own.
        return new ReceiverFilter();
    }

    private class ReceiverFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The autocomplete writes this string into the field when a suggestion is chosen.
            Remittance remittance = (Remittance) resultValue;
            return remittance.getReceiverName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with a count of 0, which publishResults
            // ignores, so the current rows stay.
            if (constraint != null) {
                // A new list, so this pass on the worker thread leaves the rows that the last pass
                // handed to publishResults as they are.
                List<Remittance> suggestions = new ArrayList<>();

                // Both sides are lower-cased before contains, so typing ta matches a receiver
                // named Tanaka.
                for (Remittance remittance : mTemp)
                    if (remittance.getReceiverName().toLowerCase().contains(constraint.toString().toLowerCase()))
                        suggestions.add(remittance);

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else
                return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Remittance> values = (ArrayList<Remittance>) results.values;
            // When nothing matches, the previous rows stay on screen instead of being cleared.
            if (results != null && results.count > 0) {
                // clear and add change the adapter's backing list, which is the list getView reads
                // through mReceivers.
                clear();
                for (Remittance remittance : values)
                    add(remittance);

                notifyDataSetChanged();
            }
        }
    }
}
