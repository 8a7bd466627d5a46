/*
 * Defines a Binder contract between this app and a game, with the usual stub and proxy pair. A
 * caller turns an IBinder into a NewGameFunction with asInterface. Each Proxy method writes the
 * interface token and its arguments into a Parcel, transacts with a fixed code, then reads back
 * the exception header and any result. On the serving side, onTransact checks the token, reads the
 * arguments in the same order and calls the implementation. The codes and argument order are the
 * wire format, so Proxy and onTransact must change together.
 */
package app.aidl.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface shared with a game build without support_collect: the game does the file work
 * on its private save folder for us, but does not collect paths. Both sides link to each other
 * with setLinkFunction.
 */
public interface NewGameFunction extends IInterface {

    /**
     * The serving side extends this and implements the five methods; onTransact dispatches each
     * incoming code to one of them.
     */
    abstract class NewGameStub extends Binder implements NewGameFunction {
        /**
         * Both sides must use the same descriptor; it is written as the interface token and
         * checked on receipt.
         */
        public static final String DESCRIPTOR = "app.aidl.game.NewGameFunction";

        /**
         * Codes must match between Proxy and onTransact.
         */
        public static final int TRANSACTION_checkFileExists = 1;
        public static final int TRANSACTION_zipFile = 2;
        public static final int TRANSACTION_exitGame = 3;
        public static final int TRANSACTION_isGameActive = 4;
        /**
         * A new method takes the next free code. Renumbering an existing code breaks a peer that
         * still sends the old numbers.
         */
        public static final int TRANSACTION_setLinkFunction = 5;

        public NewGameStub() {
            // In the same process asInterface then returns this object instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a NewGameFunction, generating a proxy if needed.
         */
        public static NewGameFunction asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof NewGameFunction) {
                return (NewGameFunction) iin;
            }
            // A binder from another process, or a local binder of a different interface, is
            // wrapped in a Proxy. The Proxy does not check the descriptor itself; the receiver's
            // enforceInterface checks it on each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and carries no token,
                // so it is answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_checkFileExists: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException if it does not match. This leaves the read position at the
                    // first argument.
                    data.enforceInterface(descriptor);
                    // Java evaluates arguments left to right, so the first readString is callerPkg
                    // and the second is file, matching the order the Proxy writes them.
                    boolean result = this.checkFileExists(data.readString(), data.readString());
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the Proxy reads any
                    // nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_zipFile: {
                    data.enforceInterface(descriptor);
                    // The locals keep the read order explicit: callerPkg, then the zip path (src
                    // in the Proxy), then the array.
                    String callerPkg = data.readString();
                    String zipPath = data.readString();
                    // createStringArray returns null when the sender wrote a null array, so the
                    // implementation can receive relPaths as null.
                    boolean result = this.zipFile(callerPkg, zipPath, data.createStringArray());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_exitGame: {
                    data.enforceInterface(descriptor);
                    this.exitGame(data.readString());
                    // A void method still writes the no-exception header, which the Proxy's
                    // readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isGameActive: {
                    data.enforceInterface(descriptor);
                    boolean result = this.isGameActive(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setLinkFunction: {
                    data.enforceInterface(descriptor);
                    String pkg = data.readString();
                    // The binder goes through asInterface, so a null binder becomes a null peer
                    // and a binder from this process is used directly without a Proxy.
                    this.setLinkFunction(pkg, asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Binder handles any other code; for a code it does not know it returns false.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements NewGameFunction {
            /**
             * The binder of the other process that every call transacts with.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean checkFileExists(String callerPkg, String file) throws RemoteException {
                // Both Parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPkg);
                    _data.writeString(file);
                    // Flags 0 make the call synchronous: the calling thread waits until the game
                    // has replied.
                    mRemote.transact(TRANSACTION_checkFileExists, _data, _reply, 0);
                    // Rethrows any exception the serving side reported in the reply header, before
                    // the result int is read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean zipFile(String callerPkg, String src, String[] relPaths) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPkg);
                    _data.writeString(src);
                    // A null relPaths is written as a null array, and onTransact receives it as
                    // null.
                    _data.writeStringArray(relPaths);
                    mRemote.transact(TRANSACTION_zipFile, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exitGame(String callerPkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPkg);
                    // There is no result, but the call still waits for the reply, so a failure in
                    // the game surfaces here through readException.
                    mRemote.transact(TRANSACTION_exitGame, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isGameActive(String callerPkg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callerPkg);
                    mRemote.transact(TRANSACTION_isGameActive, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLinkFunction(String pkg, NewGameFunction peer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    // Sends the peer's binder, which the receiver turns back into an interface
                    // with asInterface; a null peer is sent as a null binder.
                    _data.writeStrongBinder(peer != null ? peer.asBinder() : null);
                    mRemote.transact(TRANSACTION_setLinkFunction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Whether the file (a path under the game's folders) exists.
     */
    public boolean checkFileExists(String callerPkg, String file) throws RemoteException;

    /**
     * Packs the given files/folders into the zip file at src.
     */
    public boolean zipFile(String callerPkg, String src, String[] relPaths) throws RemoteException;

    /**
     * Closes the game (before an archive is restored into it).
     */
    public void exitGame(String callerPkg) throws RemoteException;

    /**
     * Whether the game is running.
     */
    public boolean isGameActive(String callerPkg) throws RemoteException;

    /**
     * Keeps the other side's interface, so that calls can go back to it.
     */
    public void setLinkFunction(String pkg, NewGameFunction peer) throws RemoteException;
}
