package jp.com.lorrovia.jrfbilling.presenter.notification;

/**
 * Row callbacks: cancel, or notify with the row position and its currency id.
 */
public interface ISetNotification {
    void onItemCancel();
    void onItemNotify(int position, int currencyId);
}
