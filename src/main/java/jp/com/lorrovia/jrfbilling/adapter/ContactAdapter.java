/*
 * Lists contacts as contact_row rows, each with an address, an email or phone value, and an icon.
 * The icon is the email icon or the call icon, chosen by the isEmailUs flag fixed at construction.
 * Taps on any icon go to the one listener set through setmListener. Each row's Contact is stored
 * as its icon's tag, so that listener can tell which contact was tapped. Rows are only ever
 * appended, through addContacts.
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

import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.Contact;

/**
 * RecyclerView adapter for contact rows
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    /**
     * Shared by every row and read at bind time, so rows bound before setmListener is called keep
     * whatever was set then, null included.
     */
    private View.OnClickListener mListener;

    public void setmListener(final View.OnClickListener pListener) {
        this.mListener = pListener;
    }

    private ArrayList<Contact> contacts;
    private Context context;
    /**
     * Picks the same icon for every row in this adapter.
     */
    private boolean isEmailUs;

    public ContactAdapter(Context context, boolean isEmailUs) {
        this.context = context;
        this.isEmailUs = isEmailUs;
        this.contacts = new ArrayList<>();
    }


    /**
     * ViewHolder class for the controllers in Row
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress, tvNumber;
        ImageView ivContactIcon;

        public ContactViewHolder(View view) {
            super(view);
            tvAddress = view.findViewById(R.id.tv_address);
            tvNumber = view.findViewById(R.id.tv_number);
            ivContactIcon = view.findViewById(R.id.iv_contact_icon);

        }


    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_row, parent, false);
        return new ContactViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        // binding the data with the viewholder views
        holder.tvAddress.setText("" + contact.getAddress());
        holder.tvNumber.setText(contact.getEmailOrPhone());


        if (isEmailUs) {
            holder.ivContactIcon.setImageResource(R.drawable.setting_email_page_icon);
        } else {
            holder.ivContactIcon.setImageResource(R.drawable.setting_call_page_icon);

        }
        // Tag and listener are reset on each bind, so a recycled icon never reports the contact of
        // the row it showed before.
        holder.ivContactIcon.setTag(contacts.get(position));
        holder.ivContactIcon.setOnClickListener(mListener);

    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Appends without clearing, so passing the same contacts twice shows each one twice; a null
     * list is ignored.
     */
    public void addContacts(ArrayList<Contact> contacts) {
        if (this.contacts != null && contacts != null) {
            this.contacts.addAll(contacts);
            notifyDataSetChanged();
        }
    }


}
