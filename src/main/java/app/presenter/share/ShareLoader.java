/*
 * ListView of ResourceLink items that declares no members of its own.
 */
package app.presenter.share;

import app.download.model.ResourceLink;

import base.mvp.view.ListView;

public abstract interface ShareLoader
  extends ListView<ResourceLink>
{}
