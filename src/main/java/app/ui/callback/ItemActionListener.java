package app.ui.callback;

import android.view.View;

/**
 * Notified when an item (a list row, a tab) is clicked, with its view, position and data.
 */
public interface ItemActionListener<T> {

    void onItemClick(View view, int position, T item);
}
