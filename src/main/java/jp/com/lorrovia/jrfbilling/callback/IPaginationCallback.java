package jp.com.lorrovia.jrfbilling.callback;

import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.model.Transaction;

/**
 * Callback for a change of the shown transaction page
 * */
public interface IPaginationCallback {
    void onPageChanged(ArrayList<Transaction> transactionList);
}
