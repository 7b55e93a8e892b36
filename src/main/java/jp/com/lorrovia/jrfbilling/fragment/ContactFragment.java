/*
 * Lists contact entries fetched from the server and lets the user email or call one, in a mode
 * chosen by the contact_us argument. onCreate starts the request, and onResponse parses the reply
 * for that mode and pushes it into ContactAdapter. Each row's tag holds its Contact, which the
 * shared click listener stores in the contact field. Email rows open a mail chooser at once, while
 * call rows need CALL_PHONE and a confirmation dialog. If the permission must be requested, the
 * grant is recorded and onResume makes the call; the tapped contact survives recreation through
 * saved state.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.adapter.ContactAdapter;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.Contact;

import org.json.JSONObject;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.SEND_SMS;

public class ContactFragment extends BaseFragment implements IResponseCallback {

    private static final String MAIL_TO = "mailto:";
    private static final String TEL = "tel:";
    /**
     * Saves only the tapped contact's email or phone string; on restore a fresh Contact is built
     * with just that value set.
     */
    private static final String BUNDLE_KEY_CONTACT = "contact";

    /**
     * True lists email addresses and opens mail; false lists phone numbers and calls. It stays
     * false when no arguments are set.
     */
    private boolean isEmailUs;
    private RecyclerView mRecyclerView;
    private ContactAdapter mAdapter;
    private LinearLayoutManager manager;
    private ArrayList<Contact> mContacts;
    /**
     * Set by a granted permission result and consumed once in onResume.
     */
    private boolean isPermissionGrant = false;
    private Contact contact;

    public static ContactFragment newInstance(boolean isEmailUs) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putBoolean("contact_us", isEmailUs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isEmailUs = getArguments().getBoolean("contact_us", false);
        }
        // Starts empty, so the adapter has a list before the reply arrives.
        mContacts = new ArrayList<>();
        // The tapped row outlives a recreation while the permission dialog is shown, so the
        // call can still be made once the permission is granted.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_CONTACT)) {
            contact = new Contact();
            contact.setEmailOrPhone(savedInstanceState.getString(BUNDLE_KEY_CONTACT));
        }
        // Runs on every creation, recreation included, so the list is fetched again each time.
        APIManager.getInstance().invokeContactUsInfoAPI(ContactFragment.this);
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (contact != null) {
            outState.putString(BUNDLE_KEY_CONTACT, contact.getEmailOrPhone());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        setTitleText("" + (isEmailUs ? getString(R.string.label_text_email_us) : getString(R.string.label_text_call_us)));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);

        manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ContactAdapter(getActivity(), isEmailUs);
        mRecyclerView.setAdapter(mAdapter);
        // Hands over the current list, which is the empty one from onCreate until a reply replaces
        // it.
        mAdapter.addContacts(mContacts);

        // All rows share one listener, which identifies the row by its view tag.
        mAdapter.setmListener(listener);

    }

    private void makeCall(String phoneNo) {
        if (getActivity() != null && (phoneNo != null && !TextUtils.isEmpty(phoneNo))) {
            // ACTION_CALL places the call without the dialer's own confirmation. That is why it
            // needs CALL_PHONE and why the confirmation dialog comes first on the normal path.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(TEL + phoneNo.trim()));
            getActivity().startActivity(Intent.createChooser(intent, ""));
        }
    }

    private void showConfirmDialog() {
        Log.i("Logout", "Called");
        UtilityFunctions.getAlertBuilder(getActivity()
                , "", getString(R.string.text_make_call_confirm_message))
                .setPositiveButton(getString(R.string.button_text_ok), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the contact field at the moment OK is pressed; the row
                                // listener set it.
                                makeCall(contact.getEmailOrPhone());
                            }
                        }).setNegativeButton(getString(R.string.button_text_cancel), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    private void sendMail(String mailTo) {
        if (getActivity() != null && (mailTo != null && !TextUtils.isEmpty(mailTo))) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // The mailto URI carries no address. With ACTION_SENDTO it narrows the handlers to
            // mail apps, and the recipient goes in EXTRA_EMAIL as a one-element array.
            intent.setData(Uri.parse(MAIL_TO));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.trim()});
            getActivity().startActivity(Intent.createChooser(intent, getString(R.string.mail_chooser_title)));
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag carries its Contact. Storing it in the field lets the dialog, the
            // permission path and saved state all use it.
            contact = (Contact) v.getTag();
            Log.i("Contact", "" + String.valueOf(contact) == null ? "Null" : contact.toString());
            if (isEmailUs) {
                sendMail(contact.getEmailOrPhone());
            } else {
                // When the permission is missing, hasPhoneCallPermission requests it and returns
                // false. The dialog is then skipped, and a granted call goes through onResume
                // instead.
                if (hasPhoneCallPermission()) {
                    showConfirmDialog();
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("onRequestPR", "called");
        switch (requestCode) {
            case Constants.REQUEST_PHONE_CALL:
            // Both request codes share one handler. Each request asks for a single permission, so
            // only the first result is checked.
            case Constants.REQUEST_SEND_MESSAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The grant is only recorded here; onResume, which runs after the permission
                    // dialog closes, acts on it.
                    isPermissionGrant = true;
                }
                return;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // After a grant, call mode dials straight away without the confirmation dialog.
        if (isPermissionGrant) {
            if (isEmailUs) {
                sendMail(contact.getEmailOrPhone());
            } else {
                makeCall(contact.getEmailOrPhone());
            }
            // Reset so that later resumes don't repeat the action.
            isPermissionGrant = false;
        }

    }

    public boolean hasPhoneCallPermission() {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{CALL_PHONE},
                        Constants.REQUEST_PHONE_CALL);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same pattern as hasPhoneCallPermission, for SEND_SMS with its own request code.
     */
    public boolean hasSendSMSPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{SEND_SMS},
                        Constants.REQUEST_SEND_MESSAGE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        // In email mode a reply without the email list key leaves mContacts as it was; call mode
        // always parses.
        if (isEmailUs) {
            if (response != null) {
                if (response.has("contact_us_email_list"))
                    mContacts = JsonUtil.parseEamilUsInfo(response);
            }
        } else {
            mContacts = JsonUtil.parseCallUsInfo(response);
        }
        // The adapter gets the parsed list, and the progress bar started in onCreate is stopped.
        mAdapter.addContacts(mContacts);
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }
}
