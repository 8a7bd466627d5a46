/*
 * A PagerPresenter typed to ArchiveBaseView that adds no members of its own.
 */
package app.archive.ui;

import app.presenter.archive.ArchiveBaseView;
import app.base.core.mvp.presenter.PagerPresenter;

public class ArchiveDefaultPresenter extends PagerPresenter<ArchiveBaseView> {

}
