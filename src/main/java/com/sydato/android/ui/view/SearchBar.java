/*
 * An EditText that reports its current text to a Listener in three ways: the keyboard's search
 * action, the Enter key (which also hides the soft keyboard), and a pause in typing detected by
 * DelayedTextWatcher. The back key is caught before the input method sees it and passed to the
 * listener. Every constructor calls init, so all three paths are in place however the view is
 * inflated.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class SearchBar extends EditText {

    public interface Listener {
        void onSearch(CharSequence text);
        void onBackPressed();
    }

    /**
     * Passed to DelayedTextWatcher as its delay before a typed change is reported.
     */
    private static final int DELAY_TIME_SEARCH = 700;
    private Listener listener;

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only key down with a listener present is intercepted, and returning true consumes the
        // event. Without a listener, back gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private void init() {
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (listener != null){
                        listener.onSearch(SearchBar.this.getText());
                    }
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (listener != null) {
                        listener.onSearch(SearchBar.this.getText());
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        addTextChangeListener();
    }

    private void addTextChangeListener() {
        addTextChangedListener(new DelayedTextWatcher(DELAY_TIME_SEARCH) {

            @Override
            public void afterTextChangedDelayed(Editable s) {
                // The callback reads the view's current text, not s.
                if (listener != null && s != null) {
                    listener.onSearch(SearchBar.this.getText());
                }
            }
        });
    }

}
