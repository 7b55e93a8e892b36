/*
 * Declares a marker interface with no methods.
 */
package jp.com.lorrovia.jrfbilling.presenter.notificationList;

public interface ISetNotificationItem {
}
