/*
 * Shows announcements in a RecyclerView, one announcement_card row each, and opens an
 * announcement's link in a browser chooser when its row is tapped. The list starts empty, and
 * addAnnouncementList replaces it wholesale and redraws every row. ButterKnife binds each holder's
 * views when the holder is built, and onBindViewHolder reads the item at the bound position to
 * fill them.
 */
package jp.com.lorrovia.jrfbilling.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.Announcement;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementViewHolder> {
    private Context context;
    /**
     * Created once in the constructor and never reassigned; callers' items are copied into it, so
     * later edits to a caller's list show only after the next addAnnouncementList.
     */
    private List<Announcement> announcementList;

    public AnnouncementAdapter(Context context) {
        this.context = context;
        this.announcementList = new ArrayList<>();
    }

    @NonNull
    @Override
    public AnnouncementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.announcement_card, parent, false);
        return new AnnouncementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnouncementViewHolder holder, int position) {
        Announcement announcement = announcementList.get(position);
        // The start date is formatted by UtilityFunctions.getDate before it is shown.
        holder.tvAnnouncementDate.setText(UtilityFunctions.getDate(announcement.getAnnouncementStartDate()));
        holder.tvAnnouncementTitle.setText(announcement.getAnnouncementTitle());
        holder.tvAnnouncementDetails.setText(announcement.getDescriptions());
        // The lambda captures this position's announcement, so a recycled holder gets a new
        // listener for its new item on every bind.
        holder.parentLayout.setOnClickListener(view -> loadURL(announcement.getAnnouncementURL()));
    }

    @Override
    public int getItemCount() {
        return announcementList.size();
    }

    class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_parent)
        LinearLayout parentLayout;

        @BindView(R.id.tv_date)
        TextView tvAnnouncementDate;

        @BindView(R.id.tv_title)
        TextView tvAnnouncementTitle;

        @BindView(R.id.tv_descriptions)
        TextView tvAnnouncementDetails;

        private AnnouncementViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void loadURL(String url) {
        // A tap does nothing when the context is missing or the URL is null or empty.
        if (context != null && url != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The chooser asks the user which app should open the link on every tap instead of
            // going straight to a default app.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.label_text_choose_browser)));
        }
    }

    /**
     * A null list is ignored and leaves the current rows; an empty list removes them all.
     */
    public void addAnnouncementList(List<Announcement> announcementList){
        if (this.announcementList != null && announcementList != null) {
            this.announcementList.clear();
            this.announcementList.addAll(announcementList);
            notifyDataSetChanged();
        }
    }
}
