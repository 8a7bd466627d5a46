package app.permission;

import app.buildinfo.OnCheckPermissionResultListener;

/**
 * Result of a runtime permission request (PermissionBean): callers override
 * onCheckPermissionSuccess; a refusal does nothing unless overridden.
 */
public abstract class PermissionCallback extends OnCheckPermissionResultListener.Stub {

    @Override
    public void onCheckPermissionFail() {
    }
}
