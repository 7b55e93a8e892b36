/*
 * Fills RecyclerView rows from Transaction objects: a date with its fractional seconds cut off, a
 * label chosen by transaction type, a yen amount, and a fee line for deposits. Transactions arrive
 * either as a whole list that replaces the current rows or one at a time, appended at the end.
 * Each change redraws all rows. Amounts pass through getFormatedAmount, which groups digits by
 * threes and drops any fraction. The holder finds its views by id itself rather than through a
 * binding class.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.Transaction;

/**
 * Shows transaction rows with yen amounts. A fee line appears only for a deposit.
 */
public class UsageHistoryAdapter extends RecyclerView.Adapter<UsageHistoryAdapter.UsageHistoryVHolder> {

    private Context context;
    private ArrayList<Transaction> mTransactions;

    public UsageHistoryAdapter(Context context) {
        this.context = context;
        this.mTransactions= new ArrayList<>();
    }

    @Override
    public UsageHistoryVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.usage_history_row, parent, false);
        return new UsageHistoryVHolder(view);
    }

    @Override
    public void onBindViewHolder(UsageHistoryVHolder holder, int position) {

        final Transaction transaction = mTransactions.get(position);
        holder.tvDate.setText(getDate(transaction.getDateTime()));
        holder.tvType.setText(getTransactionType(transaction));
        // A null amount shows as the currency symbol followed by 0.
        holder.tvAmount.setText(UtilityFunctions.getCurrencySymbol(Locale.JAPAN) +
                (transaction.getAmount() != null ? getFormatedAmount(transaction.getAmount()): "0"));
        // type 3 is a deposit, the only type that carries a fee
        if (transaction.getTransactionType() == Constants.TYPE_DEPOSIT) {
            holder.tvFees.setVisibility(View.VISIBLE);
            holder.tvFees.setText("Deposit Fee  " + UtilityFunctions.getCurrencySymbol(Locale.JAPAN) +
                    (transaction.getFees() != null ? getFormatedAmount(transaction.getFees()) : "0"));
        }else{
            // Hiding the fee view here matters because a recycled row may have shown a deposit
            // before.
            holder.tvFees.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mTransactions.size();
    }

    public static class UsageHistoryVHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvType;
        TextView tvAmount;
        TextView tvFees;
        LinearLayout rowLayout;

        public UsageHistoryVHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvType = itemView.findViewById(R.id.tv_type);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvFees = itemView.findViewById(R.id.tv_fees);
            rowLayout = itemView.findViewById(R.id.row);
        }
    }

    // Drops the fractional-seconds part of the timestamp, if present
    private String getDate(String timeString) {
        // Null or empty input yields a single space rather than an empty string.
        if (TextUtils.isEmpty(timeString)) return " ";
        String[] time = timeString.split("\\.");

        // Only exactly one dot is treated as a fraction: 10:15:30.250 becomes 10:15:30. A string
        // with no dot, or with two or more dots, is returned unchanged.
        if (time.length == 2) {
            return time[0];
        } else {
            return timeString;
        }
    }


    private String getTransactionType(Transaction transaction) {

        // Any type not mapped below shows an empty label.
        int type = transaction.getTransactionType();

        switch (type) {
            case Constants.TYPE_TRANSFER:
                // Transfers show the receiver's name and payments the merchant's name, so these
                // two labels come from the data rather than being fixed text.
                return transaction.getReceiverName();
            case Constants.TYPE_PAYMENT:
                return transaction.getMerchantName();
            case Constants.TYPE_RECEIVE:
                return "Bill Receive";
            case Constants.TYPE_DEPOSIT:
                return context.getString(R.string.text_deposit);
        }

        return "";
    }

    /**
     * Replaces the rows with a copy of the given items; a null argument leaves them unchanged.
     */
    public void addItem(ArrayList<Transaction> transactionItem){
        if (this.mTransactions!=null && transactionItem!=null){
            this.mTransactions.clear();
            this.mTransactions.addAll(transactionItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one transaction at the end and redraws every row; a null item is ignored.
     */
    public void addItem(Transaction transactionItem){
        if (this.mTransactions!=null && transactionItem!=null){
            this.mTransactions.add(transactionItem);
            notifyDataSetChanged();
        }
    }
    private String getFormatedAmount(BigDecimal amount) {
        String strAmount = null;
        try {

            DecimalFormatSymbols formatTypeLargeNumber = new DecimalFormatSymbols(Locale.ENGLISH);
            formatTypeLargeNumber.setDecimalSeparator(',');
            // The pattern has no fraction digits, so DecimalFormat rounds half-even to a whole
            // number. For example, 1234567 gives 1,234,567 and 1234.5 gives 1,234. The comma
            // between groups is the grouping separator.
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###",
                    formatTypeLargeNumber);

            Log.i("FormatedAmount: ", decimalFormat.format(amount) + "");


            return decimalFormat.format(amount);
        } catch (Exception ex) {
            // If formatting throws, this fallback truncates toward zero with no grouping, so
            // 1234.9 would read 1234.
            strAmount = amount.toBigInteger().toString();
        }
        return strAmount;
    }
}
