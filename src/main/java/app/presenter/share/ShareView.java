/*
 * CameraPhotoView subtype that adds no methods of its own.
 */
package app.presenter.share;

import base.mvp.view.CameraPhotoView;

public abstract interface ShareView
  extends CameraPhotoView
{}
