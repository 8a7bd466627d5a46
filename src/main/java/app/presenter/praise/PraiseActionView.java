package app.presenter.praise;

import base.mvp.view.BaseView;

/**
 * Base view with a single hook to redraw praise state.
 */
public abstract interface PraiseActionView
  extends BaseView
{
  public abstract void updatePraise();
}
