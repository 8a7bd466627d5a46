/*
 * Combines pager callbacks and Refreshable with hiding the loading state, refreshing the share and
 * showing an UpdateBean share result.
 */
package app.presenter.share;

import app.floating.callback.Refreshable;

import app.main.base.bean.version.update.UpdateBean;
import base.mvp.view.PagerListener;

public abstract interface SharePresenter
  extends PagerListener, Refreshable
{
  public abstract void hideLoading();
  
  public abstract void refreshShare();
  
  public abstract void showShareResult(UpdateBean paramUpdateBean);
}
