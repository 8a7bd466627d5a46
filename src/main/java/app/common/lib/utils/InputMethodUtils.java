package app.common.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class InputMethodUtils {

    public static final InputMethodUtils instance = new InputMethodUtils();

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Keyboard helpers for input fields: showing also gives the field focus.
     */
    public static class FocusHelper {

        public static void hideSoftInput(View view) {
            instance.hideSoftInput(view);
        }

        public static void hideKeyboard(EditText editText) {
            hideSoftInput(editText);
        }

        /**
         * Focuses the field, then asks for the keyboard once the field is laid out, so this also
         * works while the page is still being built.
         */
        public static void showKeyboard(final EditText editText) {
            editText.requestFocus();
            editText.post(new Runnable() {
                @Override
                public void run() {
                    instance.showSoftInput(editText);
                }
            });
        }
    }
}
