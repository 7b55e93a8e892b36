/*
 * Callback that hands back a picked date or time as one string.
 */
package jp.com.lorrovia.jrfbilling.callback;

public interface IPickerCallback {
    void pickDateOrTime(String date);
}
