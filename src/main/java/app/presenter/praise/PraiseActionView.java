/*
 * CameraPhotoView extended with a single updatePraise callback.
 */
package app.presenter.praise;

import base.mvp.view.CameraPhotoView;

public abstract interface PraiseActionView
  extends CameraPhotoView
{
  public abstract void updatePraise();
}
