/*
 * Bottom comment dialog. bindView lays the window out above the keyboard, fills and focuses the
 * input, then reports each edit and the final send to one TransferListener. setInitialText only
 * takes effect before bindView runs, because bindView reads it once. The listener is read on each
 * edit and send, so it may be set later, and a null listener simply goes unnotified.
 */
package app.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ralrivia.toca.R;

import app.archive.listener.TransferListener;
import app.buildinfo.dialog.BaseDialog;
import app.common.lib.utils.InputMethodUtils;
import app.modules.base.utils.ToastManager;

/**
 * 存档详情底部的评论输入框：输入时同步到页面底部的输入条，点发送交给监听者。
 */
public class ArchiveDetailBottomDialog extends BaseDialog {
    public EditText inputView;
    public TransferListener listener;
    public CharSequence initialText;

    public ArchiveDetailBottomDialog(Activity activity) {
        super(activity);
    }

    /**
     * While typing: onTextChanged(text, selectionStart, selectionEnd). On send: onMessage(text).
     */
    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * Text the input starts with, the cursor placed at its end.
     */
    public void setInitialText(CharSequence initialText) {
        this.initialText = initialText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_archive_detail_bottom;
    }

    @Override
    public void bindView(View v) {
        // Full width at the bottom, with the keyboard shown right away.
        Window window = getWindow();
        // With this flag set, the window's field could not use the input method; clearing it lets
        // the keyboard attach to the input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE opens the keyboard with the dialog; ADJUST_RESIZE shrinks the window so
        // the bottom input stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputView = v.findViewById(R.id.dlg_archive_detail_bottom_input);
        if (initialText != null) {
            inputView.setText(initialText);
            inputView.setSelection(inputView.length());
        }
        inputView.requestFocus();
        // The watcher is added after setText, so the initial text is not reported as an edit.
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Selection start and end are equal when nothing is selected, and then give
                    // the cursor position.
                    listener.onTextChanged(s.toString(), inputView.getSelectionStart(), inputView.getSelectionEnd());
                }
            }
        });

        v.findViewById(R.id.dlg_archive_detail_bottom_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = inputView.getText().toString();
                // Same rule as the page's input bar: only a zero-length text is rejected.
                if (TextUtils.isEmpty(message)) {
                    ToastManager.getInstance().showToast(R.string.toast_archive_detail_input_empty);
                    return;
                }
                // The keyboard is hidden before dismiss, while the input still has a window token
                // to hide it for.
                InputMethodUtils.instance.hideSoftInput(inputView);
                dismiss();
                // The listener hears the message only after the dialog is gone.
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        });
    }
}
