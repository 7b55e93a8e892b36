/*
 * Callback that receives the tab position of a clicked bottom bar item.
 */
package jp.com.lorrovia.jrfbilling.callback;

public interface IBottombarPositionChangedController {
    void onBottomItemClicked(int tabPosition);
}
