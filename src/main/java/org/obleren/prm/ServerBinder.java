/*
 * Defines a Binder interface through which a client registers a ResultCallback under a long key,
 * unregisters it, and asks for permissions under a key. Stub decodes transactions 1 (register), 2
 * (unregister) and 3 (request) and calls the implementing service. Proxy encodes the same calls
 * with the same codes and field order. Register and unregister send the callback as a strong
 * binder, so the receiving side gets a ResultCallback it can call back through. Each call blocks
 * until the reply arrives, and readException rethrows any exception the receiver wrote.
 */
package org.obleren.prm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServerBinder extends IInterface {

    void registerCallback(long extraKey, ResultCallback callback) throws RemoteException;

    void unregisterCallback(ResultCallback callback) throws RemoteException;

    void requestPermissions(long extraKey, String[] permissions) throws RemoteException;

    public abstract class Stub extends Binder implements ServerBinder {
        private static final String DESCRIPTOR = "org.obleren.prm.IServerBinder";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ServerBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof ServerBinder)) {
                return new Proxy(obj);
            }
            return (ServerBinder) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transactionId) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the order the Proxy writes them, the long key first and
                    // then the binder. Changing the order on one side only would corrupt the call.
                    long extraKey = data.readLong();
                    // A null binder becomes a null callback, since asInterface returns null for
                    // null.
                    this.registerCallback(extraKey, ResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each call from another process wraps the binder in a new Proxy, so the same
                    // client callback arrives at registerCallback and unregisterCallback as
                    // distinct objects. Matching a callback to its registration therefore cannot
                    // rely on the identity of the ResultCallback object.
                    this.unregisterCallback(ResultCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long extraKey = data.readLong();
                    // The key is read before the array, matching the write order in
                    // Proxy.requestPermissions.
                    this.requestPermissions(extraKey, data.createStringArray());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(transactionId, data, reply, flags);
        }

        private static class Proxy implements ServerBinder {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void registerCallback(long extraKey, ResultCallback callback) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeLong(extraKey);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    dataIn.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(1, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public void requestPermissions(long extraKey, String[] permissions) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeLong(extraKey);
                    dataIn.writeStringArray(permissions);
                    // Code 3 must match the Stub's case for requestPermissions, just as codes 1
                    // and 2 pair with register and unregister.
                    remote.transact(3, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public void unregisterCallback(ResultCallback callback) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder that this Proxy forwards every call to.
                return remote;
            }
        }
    }
}
