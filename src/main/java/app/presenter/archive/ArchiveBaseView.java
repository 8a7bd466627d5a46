/*
 * Marker view type that adds nothing to PagerListener.
 */
package app.presenter.archive;

import base.mvp.view.PagerListener;

public interface ArchiveBaseView extends PagerListener {
}
