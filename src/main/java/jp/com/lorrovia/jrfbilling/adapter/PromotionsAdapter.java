/*
 * Shows promotions as cards in a RecyclerView and opens a detail screen on tap. addPromotionList
 * swaps in a new list. onBindViewHolder writes the end-date line, title and country into a card
 * and attaches a click handler that wraps that card's promotion in a PromotionDetailsFragment. The
 * context passed to the constructor is used both for inflating and for the fragment change, so it
 * has to be a FragmentActivity.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.fragment.PromotionDetailsFragment;
import jp.com.lorrovia.jrfbilling.model.Promotions;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.PromotionsViewHolder> {
   private Context context;
   private List<Promotions> promotionsList;

    public PromotionsAdapter(Context context) {
        this.context = context;
        this.promotionsList = new ArrayList<>();

    }

    @Override
    public PromotionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.promotion_card, parent, false);
        return new PromotionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromotionsViewHolder holder, int position) {

        final Promotions promotions = promotionsList.get(position);
        // The date line is the localized end label, a space, and then the end date as
        // UtilityFunctions.getDate renders it.
        holder.tvPromotionDate.setText(context.getString(R.string.label_text_promotion_end) +" "+UtilityFunctions.getDate(promotions.getEndDate()));
        holder.tvPromotionTitle.setText(promotions.getPromotionsTitle());
        // The details line shows the promotion's country.
        holder.tvPromotionDetails.setText(promotions.getPromotionCountry());

        // The lambda captures the promotion for this position, so a rebound holder gets a new
        // handler for its new item.
        holder.parentLayout.setOnClickListener(view -> {
            PromotionDetailsFragment promotionDetailsFragment = PromotionDetailsFragment.newInstance(promotions);
            // The cast throws ClassCastException at tap time if the adapter was built with a
            // context that is not a FragmentActivity.
            UtilityFunctions.changeFragment((FragmentActivity) context,promotionDetailsFragment,true,false);
        });



    }

    @Override
    public int getItemCount() {
        return promotionsList.size();
    }

    /**
     * Clears and refills the list, then redraws every card. A null argument is ignored and keeps
     * the current cards.
     */
    public void addPromotionList(List<Promotions> promotionsList){
        if (this.promotionsList!=null && promotionsList!=null){
            this.promotionsList.clear();
            this.promotionsList.addAll(promotionsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    class PromotionsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_parent)
        LinearLayout parentLayout;
        @BindView(R.id.tv_start_date)
        TextView tvPromotionStartDate;
        @BindView(R.id.tv_end_date)
        TextView tvPromotionEnd;
        @BindView(R.id.tv_date)
        TextView tvPromotionDate;
        @BindView(R.id.tv_title)
        TextView tvPromotionTitle;
        @BindView(R.id.tv_descriptions)
        TextView tvPromotionDetails;

        private PromotionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
