/*
 * CameraPhotoView subtype that declares no members of its own.
 */
package app.presenter.praise;

import base.mvp.view.CameraPhotoView;

public abstract interface PraiseView
  extends CameraPhotoView
{}
