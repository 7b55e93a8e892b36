/*
 * Splits a list of transactions into pages of five and drives a pager with two number labels and
 * Previous and Next buttons, handing each page's slice to an IPaginationCallback. Callers pass the
 * full list to addItems, then call setDefault, which counts pages, delivers page 0 and sets up the
 * labels and buttons. The click methods then move selectedPosition and deliver the new page. The
 * two labels form a sliding window over consecutive page numbers, and pageOneClicked and
 * pageTwoClicked read their target page back from the label text.
 */
package jp.com.lorrovia.jrfbilling.common;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IPaginationCallback;
import jp.com.lorrovia.jrfbilling.model.Transaction;

public class PaginationController {

    /**
     * Internal copy of the items. addItems replaces its contents, not the reference, so later
     * changes to the list passed in do not affect paging.
     */
    private ArrayList<Transaction> transactions;
    private Button btnPrevious, btnNext;
    /**
     * Holds one 1-based number per page; only its size is read, as the page count.
     */
    private ArrayList<Integer> numberOfPages;
    /**
     * Zero-based index of the page most recently delivered to the callback.
     */
    private int selectedPosition = 0;
    private TextView tvPageOne, tvPageTwo, tvNumberOfRecords, tvNoDataFound;
    private IPaginationCallback mCallback;
    private Context context;

    public PaginationController(Context context, IPaginationCallback callback) {
        this.context = context;
        mCallback = callback;
        transactions = new ArrayList<>();
        numberOfPages = new ArrayList<>();
    }

    public PaginationController(Context context, IPaginationCallback callback, Button btnPrevious,
                                Button btnNext, TextView tvPageOne, TextView tvPageTwo) {

        this(context, callback);
        this.btnPrevious = btnPrevious;
        this.btnNext = btnNext;
        this.tvPageOne = tvPageOne;
        this.tvPageTwo = tvPageTwo;

    }

    public PaginationController(Context context, IPaginationCallback callback, Button btnPrevious,
                                Button btnNext, TextView tvPageOne, TextView tvPageTwo, TextView tvNumberOfRecords) {

        // Each delivered page writes the record line to tvNumberOfRecords, which only this
        // constructor and the eight-argument one set.
        this(context, callback, btnPrevious, btnNext, tvPageOne, tvPageTwo);
        this.tvNumberOfRecords = tvNumberOfRecords;

    }
    public PaginationController(Context context, IPaginationCallback callback, Button btnPrevious,
                         Button btnNext, TextView tvPageOne, TextView tvPageTwo, TextView tvNumberOfRecords, TextView tvNoDataFound) {

        this(context, callback, btnPrevious, btnNext, tvPageOne, tvPageTwo, tvNumberOfRecords);
        this.tvNoDataFound = tvNoDataFound;

    }

    /**
     * A null list is ignored and the previous items stay. A new list takes effect only after
     * setDefault recounts the pages.
     */
    public void addItems(ArrayList<Transaction> mTransactions) {
        if (transactions == null || mTransactions == null) {
            return;
        }

        transactions.clear();
        transactions.addAll(mTransactions);
    }

    public void setDefault() {
        // countPages must run first, because loadData picks its last-page branch from
        // numberOfPages and countPages also resets selectedPosition to 0.
        countPages();
        mCallback.onPageChanged(loadData(0));
        controlingPagination();
    }

    private void countPages() {
        numberOfPages.clear();
        int count = 0;
        selectedPosition = 0;
        // Adds one page for each started block of five. For example, 12 items give indices 0, 5
        // and 10, so three pages; an empty list gives none.
        for (int index = 0; index < transactions.size(); index += 5) {
            count += 1;
            numberOfPages.add(count);
        }
    }

    private ArrayList<Transaction> loadData(int pageNumber) {

        int first = 0, last = 0;

        // Page 0 is handled first, so a single-page list, where 0 is also the last index, takes at
        // most five items.
        if (pageNumber == 0) {

            if (transactions.size() >= 5) {
                first = 0;
                last = 5;
            } else {
                first = 0;
                last = transactions.size();
            }

        } else if (pageNumber == (numberOfPages.size() - 1)) {

            // The last page runs to the end of the list; page index 2 of 12 items covers indices
            // 10 and 11.
            first = (pageNumber * 5);
            last = transactions.size();

        } else {

            // Middle pages always hold five full items, since only the last page can be short.
            first = pageNumber * 5;
            last = first + 5;

        }

        return addTransaction(first, last);
    }

    private ArrayList<Transaction> addTransaction(int first, int last) {
        ArrayList<Transaction> mList;

        // The slice is copied into a new list, so the callback never holds a view into the
        // internal list, and its end is clamped to the list size.
        mList = new ArrayList<Transaction>(transactions.subList(first,
                (transactions.size() >= last) ? last
                        : transactions.size()));
        setRecordMessage(first, last);
        return mList;
    }

    //region Active Inactive Button & Page Numbers
    private void setRecordMessage(int first, int last) {

        // first is zero-based and last is exclusive, so the second page of 12 items reads
        // "Showing 6 to 10 of 12 entries", and an empty list "Showing 0 to 0 of 0 entries".
        tvNumberOfRecords.setText((
                "Showing " + Math.min(first + 1, last) + " to " +
                        last + " of " + transactions.size() + " entries"));

    }

    private void activeButtonNext() {
        btnNext.setClickable(true);
        btnNext.setTextColor(ContextCompat.getColor(context, R.color.blue));
    }

    private void inactiveButtonNext() {
        btnNext.setClickable(false);
        btnNext.setTextColor(ContextCompat.getColor(context, R.color.Gray));
    }

    private void activeButtonPrevious() {
        btnPrevious.setClickable(true);
        btnPrevious.setTextColor(ContextCompat.getColor(context, R.color.blue));
    }

    private void inactiveButtonPrevious() {
        btnPrevious.setClickable(false);
        btnPrevious.setTextColor(ContextCompat.getColor(context, R.color.Gray));
    }

    private void activePageTwo() {
        tvPageTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.button_active_boarder));
        tvPageTwo.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void inactivePageTwo() {
        tvPageTwo.setBackground(ContextCompat.getDrawable(context, R.drawable.button_inactive_boarder));
        tvPageTwo.setTextColor(ContextCompat.getColor(context, R.color.Gray));
    }

    private void activePageOne() {
        tvPageOne.setBackground(ContextCompat.getDrawable(context, R.drawable.button_active_boarder));
        tvPageOne.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    private void inactivePageOne() {
        tvPageOne.setBackground(ContextCompat.getDrawable(context, R.drawable.button_inactive_boarder));
        tvPageOne.setTextColor(ContextCompat.getColor(context, R.color.Gray));
    }
    //endregion

    private void controlingPagination() {
        if (transactions != null && transactions.size() > 0) {
            if (numberOfPages != null && numberOfPages.size() > 0) {
                // A single page shows one inactive label and disables both buttons. Two or more
                // pages show labels 1 and 2 with the first highlighted and only Next enabled,
                // because setDefault has just reset selectedPosition to 0.
                if (numberOfPages.size() == 1) {
                    tvPageOne.setVisibility(View.VISIBLE);
                    tvPageOne.setText((selectedPosition + 1) + "");
                    tvPageTwo.setVisibility(View.GONE);
                    tvPageOne.setClickable(false);

                    inactivePageOne();
                    inactiveButtonNext();
                    inactiveButtonPrevious();
                } else {
                    tvPageOne.setClickable(true);
                    tvPageTwo.setClickable(true);
                    tvPageOne.setVisibility(View.VISIBLE);
                    tvPageTwo.setVisibility(View.VISIBLE);
                    tvPageOne.setText((selectedPosition + 1) + "");
                    tvPageTwo.setText((selectedPosition + 2) + "");

                    activePageOne();
                    inactivePageTwo();
                    activeButtonNext();
                    inactiveButtonPrevious();
                }
            }

        } else {
            // With no items, both labels are hidden and both buttons are disabled.
            tvPageOne.setVisibility(View.GONE);
            tvPageTwo.setVisibility(View.GONE);

            inactiveButtonNext();
            inactiveButtonPrevious();
        }
    }

    public void pageOneClicked() {
        try {
            // The target page comes from the label's text, so the labels must always hold 1-based
            // page numbers. A label that does not parse leaves selectedPosition unchanged and
            // delivers nothing.
            selectedPosition = Integer.parseInt(tvPageOne.getText().toString()) - 1;
            activePageOne();
            inactivePageTwo();
            // Previous is enabled only when the first label shows a page after page 1; Next stays
            // enabled because the second label always holds a later page.
            if (numberOfPages.size() > 2 && selectedPosition > 0) {
                activeButtonNext();
                activeButtonPrevious();
            } else {
                activeButtonNext();
                inactiveButtonPrevious();
            }
            mCallback.onPageChanged(loadData(selectedPosition));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void pageTwoClicked() {
        try {
            selectedPosition =
                    Integer.parseInt(tvPageTwo.getText().toString()) - 1;
            inactivePageOne();
            activePageTwo();
            // Next is disabled when the second label holds the last page, for example page 3 of 3.
            if (numberOfPages.size() == 2 || selectedPosition == (numberOfPages.size() - 1)) {
                inactiveButtonNext();
                activeButtonPrevious();
            } else {
                activeButtonNext();
                activeButtonPrevious();
            }
            mCallback.onPageChanged(loadData(selectedPosition));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void btnNextClicked() {
        // On the last page already, only the button states are refreshed and nothing is delivered.
        if ((selectedPosition + 1) >= numberOfPages.size()) {
            inactiveButtonNext();
            activeButtonPrevious();
        } else {
            activeButtonNext();
            activeButtonPrevious();
            // The index is incremented before loading. With three pages at page 1, Next delivers
            // page 2 and shows labels 1 and 2 with the second active. A second Next delivers page
            // 3, shows labels 2 and 3, and disables Next.
            mCallback.onPageChanged(loadData(++selectedPosition));
            activePageTwo();
            tvPageTwo.setText(selectedPosition + 1 + "");
            inactivePageOne();
            tvPageOne.setText(selectedPosition + "");
            if ((selectedPosition + 1) == numberOfPages.size()) {
                inactiveButtonNext();
                activeButtonPrevious();
            }
        }
    }

    public void btnPreviousClicked() {
        // On the first page already, only the button states are refreshed.
        if (selectedPosition <= 0) {
            activeButtonNext();
            inactiveButtonPrevious();
        } else {
            activeButtonNext();
            activeButtonPrevious();
            // Mirrors Next, moving the window so the new page sits on the first label. From page 3
            // of 3, Previous delivers page 2 and shows labels 2 and 3 with the first active.
            mCallback.onPageChanged(loadData(--selectedPosition));
            activePageOne();
            tvPageOne.setText(selectedPosition + 1 + "");
            inactivePageTwo();
            tvPageTwo.setText(selectedPosition + 2 + "");
            if (selectedPosition == 0) {
                activeButtonNext();
                inactiveButtonPrevious();
            }
        }
    }
}
