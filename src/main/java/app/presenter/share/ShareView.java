package app.presenter.share;

import base.mvp.view.BaseView;

/**
 * Marker type: adds nothing beyond BaseView, used only for typing.
 */
public abstract interface ShareView
  extends BaseView
{}
