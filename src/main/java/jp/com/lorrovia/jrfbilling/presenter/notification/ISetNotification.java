package jp.com.lorrovia.jrfbilling.presenter.notification;

/**
 * Row callbacks: cancel, or notify with the row's currency id and the action to take.
 */
public interface ISetNotification {
    void onItemCancel();
    void onItemNotify(int currencyId, int action);
}
