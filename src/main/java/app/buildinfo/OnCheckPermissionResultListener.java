/*
 * Defines a two-callback binder interface that reports whether a permission check succeeded or
 * failed, possibly across processes. Stub is the receiving side: onTransact matches the
 * transaction code, checks the interface token, then calls the local method. asInterface returns
 * the local object when the binder lives in this process, and otherwise wraps it in Proxy. Proxy
 * writes the token, sends the matching code, and reads back any reported exception. A process-wide
 * fallback, set at most once through setDefaultImpl, runs in place of the remote call when
 * transact returns false.
 */
package app.buildinfo;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnCheckPermissionResultListener extends IInterface {

    /**
     * Default implementation for OnCheckPermissionResultListener.
     */
    class DefaultImpl implements OnCheckPermissionResultListener {
        @Override
        public void onCheckPermissionSuccess() throws RemoteException {
        }

        @Override
        public void onCheckPermissionFail() throws RemoteException {
        }

        /**
         * No binder backs this no-op implementation, so there is none to return.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements OnCheckPermissionResultListener {
        /**
         * Both sides must use this exact string: the proxy writes it as the interface token and
         * enforceInterface on the stub side rejects any other.
         */
        public static final String DESCRIPTOR = "com.ralrivia.base.OnCheckPermissionResultListener";

        /**
         * The codes must agree in both processes; 1 is IBinder.FIRST_CALL_TRANSACTION, the first
         * code free for user calls.
         */
        public static final int TRANSACTION_onCheckPermissionSuccess = 1;

        public static final int TRANSACTION_onCheckPermissionFail = 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on the same
            // binder return it, which asInterface relies on to skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ralrivia.base.OnCheckPermissionResultListener interface,
         * generating a proxy if needed.
         */
        public static OnCheckPermissionResultListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder object lives in this process; a remote binder
            // yields null and falls through to a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OnCheckPermissionResultListener))) {
                return ((OnCheckPermissionResultListener) iin);
            }
            return new Proxy(obj);
        }

        public static class Proxy implements OnCheckPermissionResultListener {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * 权限校验成功
             */
            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that blocks until the remote side has run
                    // the method and filled the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCheckPermissionSuccess, _data, _reply, 0);
                    // False means the remote onTransact did not handle the code; the fallback then
                    // runs locally and the early return skips reading a reply that was never
                    // written.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionSuccess();
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * 权限校验失败
             */
            @Override
            public void onCheckPermissionFail() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCheckPermissionFail, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCheckPermissionFail();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One static fallback is shared by every proxy of this interface in the process.
             */
            public static OnCheckPermissionResultListener sDefaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with the descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onCheckPermissionSuccess: {
                    // Throws SecurityException if the caller's token is not this descriptor, so
                    // the callback is not run.
                    data.enforceInterface(descriptor);
                    this.onCheckPermissionSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCheckPermissionFail: {
                    data.enforceInterface(descriptor);
                    this.onCheckPermissionFail();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Binder.onTransact handles the framework's own codes and returns false for
                    // the rest, which the proxy sees as transact returning false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Only the first non-null value is stored. Once set, any further call throws, even with
         * null. Before that, null just returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(OnCheckPermissionResultListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnCheckPermissionResultListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * 权限校验成功
     */
    public void onCheckPermissionSuccess() throws RemoteException;

    /**
     * 权限校验失败
     */
    public void onCheckPermissionFail() throws RemoteException;
}
