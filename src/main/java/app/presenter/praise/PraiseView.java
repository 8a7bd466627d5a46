package app.presenter.praise;

import base.mvp.view.BaseView;

/**
 * Marker type: adds nothing beyond BaseView, used only for typing.
 */
public abstract interface PraiseView
  extends BaseView
{}
