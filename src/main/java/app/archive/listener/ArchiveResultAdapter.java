/*
 * Receiving-side base for ArchiveResultListener whose four events do nothing, so a subclass
 * overrides only the events it needs.
 */
package app.archive.listener;

import android.os.RemoteException;

public class ArchiveResultAdapter extends ArchiveResultListener.Stub {

    @Override
    public void onFail() throws RemoteException {

    }

    @Override
    public void startGame() throws RemoteException {

    }

    @Override
    public void uploadSuccess() throws RemoteException {

    }

    @Override
    public void onDownloadSuc() throws RemoteException {

    }
}
