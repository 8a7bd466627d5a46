/*
 * Callback told which Archive was selected.
 */
package app.archive.listener;

import app.download.task.Archive;

public interface ItemSelectListener {

    void onSelect(Archive archive);
}
