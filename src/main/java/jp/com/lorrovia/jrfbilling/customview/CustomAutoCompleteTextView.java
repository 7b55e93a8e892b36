/*
 * Extends the autocomplete text field so that one registered listener hears three events: the back
 * key released before the input method handles it, the Next editor action, and focus changes. The
 * first two report the field's current text.
 */
package jp.com.lorrovia.jrfbilling.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private EditTextImeBackListener mOnImeBack;

    public CustomAutoCompleteTextView(Context context) {
        super(context);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release (ACTION_UP) reports, so one back press calls the listener once rather
        // than once for down and once for up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) mOnImeBack.onImeBack(getText().toString());
        }
        // The event then goes to the view's normal key dispatch in place of the default pre-IME
        // handling, and that result is returned.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mOnImeBack != null) mOnImeBack.hasFocus(focused);
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        // Next is reported through onImeBack as well, after the default editor action has already
        // run.
        if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            if (mOnImeBack != null) mOnImeBack.onImeBack(getText().toString());
        }
    }

    /**
     * Only one listener is kept. A new call replaces it, and null stops all callbacks.
     */
    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface EditTextImeBackListener {
        void onImeBack(String text);
        void hasFocus(boolean hasFocus);
    }
}
