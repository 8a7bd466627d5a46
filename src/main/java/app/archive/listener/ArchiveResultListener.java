/*
 * Defines a Binder interface for four argument-free result events and the plumbing that carries
 * them between processes. Stub.asInterface turns an IBinder into a listener: the local Stub
 * subclass when it lives in this process, otherwise a Proxy. The Proxy writes the interface token
 * into a Parcel and sends a numbered transaction. Stub.onTransact checks that token, runs the
 * matching method and writes an empty exception header, which the Proxy reads back. A process-wide
 * default implementation can take calls the remote side does not handle.
 */
package app.archive.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ArchiveResultListener extends IInterface {

    /**
     * Receiving side: the constructor registers this object under DESCRIPTOR so asInterface can
     * return it directly to callers in the same process.
     */
    public abstract class Stub extends Binder implements ArchiveResultListener {
        /**
         * Both sides must use exactly this token or enforceInterface rejects the call; the Proxy
         * methods repeat it as a literal, so a change here must be made there too.
         */
        public static final String DESCRIPTOR = "com.ralrivia.tool.interfaces.archive.OnArchiveResultListener";
        /**
         * Codes shared by Proxy and onTransact; they must stay distinct and clear of Binder's
         * reserved INTERFACE_TRANSACTION, and renumbering breaks a peer built with the old values.
         */
        public static final int TRANSACTION_onDownloadSuc = 3;
        public static final int TRANSACTION_onFail = 4;
        public static final int TRANSACTION_startGame = 2;
        public static final int TRANSACTION_uploadSuccess = 1;

        public static class Proxy implements ArchiveResultListener {
            /**
             * Process-wide fallback used when transact returns false; it can be set only once,
             * through Stub.setDefaultImpl.
             */
            public static ArchiveResultListener sDefaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.ralrivia.tool.interfaces.archive.OnArchiveResultListener";
            }

            /**
             * Each Proxy method obtains two Parcels, writes the token and makes a synchronous call
             * (flags 0); it then reads the reply header, so an exception thrown by the remote
             * method is rethrown here.
             */
            public void onDownloadSuc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralrivia.tool.interfaces.archive.OnArchiveResultListener");
                    // transact returns false when the remote side does not handle the code; the
                    // default implementation, if set, then runs locally and the reply is skipped,
                    // otherwise execution falls through to readException.
                    if (!this.remote.transact(Stub.TRANSACTION_onDownloadSuc, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onDownloadSuc();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFail() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralrivia.tool.interfaces.archive.OnArchiveResultListener");
                    if (!this.remote.transact(Stub.TRANSACTION_onFail, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().onFail();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralrivia.tool.interfaces.archive.OnArchiveResultListener");
                    if (!this.remote.transact(Stub.TRANSACTION_startGame, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startGame();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void uploadSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralrivia.tool.interfaces.archive.OnArchiveResultListener");
                    if (!this.remote.transact(Stub.TRANSACTION_uploadSuccess, data, reply, 0)) {
                        if (Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().uploadSuccess();
                            return;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder belongs to this
         * process and implements the interface. Otherwise it wraps the binder in a new Proxy.
         */
        public static ArchiveResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ArchiveResultListener)) {
                return new Proxy(iBinder);
            }
            return (ArchiveResultListener) queryLocalInterface;
        }

        public static ArchiveResultListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * First call with null returns false and leaves the slot empty; once a value is stored,
         * any further call throws, even with null.
         */
        public static boolean setDefaultImpl(ArchiveResultListener archiveResultListener) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (archiveResultListener == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = archiveResultListener;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor. Codes 1 to 4 check the token, run
         * the method and write an empty exception header, and any other code goes to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_uploadSuccess:
                        // enforceInterface throws SecurityException when the caller wrote a
                        // different token, so the method never runs for a mismatched peer.
                        data.enforceInterface(DESCRIPTOR);
                        uploadSuccess();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_startGame:
                        data.enforceInterface(DESCRIPTOR);
                        startGame();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onDownloadSuc:
                        data.enforceInterface(DESCRIPTOR);
                        onDownloadSuc();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_onFail:
                        data.enforceInterface(DESCRIPTOR);
                        onFail();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }

    /**
     * No-op implementation with no binder, usable as the fallback passed to setDefaultImpl.
     */
    class DefaultImpl implements ArchiveResultListener {

        public IBinder asBinder() {
            return null;
        }

        public void onDownloadSuc() throws RemoteException {
        }

        public void onFail() throws RemoteException {
        }

        public void startGame() throws RemoteException {
        }

        public void uploadSuccess() throws RemoteException {
        }
    }

    void onDownloadSuc() throws RemoteException;

    void onFail() throws RemoteException;

    void startGame() throws RemoteException;

    void uploadSuccess() throws RemoteException;
}
