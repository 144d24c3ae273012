/*
 * Defines a two-method permission callback that can be called across processes through Android
 * Binder. Stub is the receiving side: it unpacks each transaction and calls onResult or onError on
 * the implementing object. Proxy is the sending side: it packs the permission array into a Parcel
 * and transacts to the remote binder. Both sides must keep the same descriptor and transaction
 * codes, 1 for onResult and 2 for onError. Calls block until the reply arrives, and readException
 * rethrows on the caller any exception the receiver wrote.
 */
package org.obleren.prm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package: org.obleren.prm 描述:权限结果
 */
public interface ResultCallback extends IInterface {

    void onResult(String[] permissions) throws RemoteException;

    void onError(String[] permissions) throws RemoteException;


    abstract class Stub extends Binder implements ResultCallback {
        private static final String DESCRIPTOR = "org.obleren.prm.IResultCallback";

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it, letting
            // asInterface hand back the object itself within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // Without a local match of the right type, calls go through a Proxy that sends each
            // one as a transaction on the binder.
            if (iInterface == null || !(iInterface instanceof ResultCallback)) {
                return new Proxy(obj);
            }
            return (ResultCallback) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int transCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (transCode) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query for this interface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the caller's interface token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.onResult(data.createStringArray());
                    // Lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.createStringArray());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1 and 2 fall back to Binder's default handling.
            return super.onTransact(transCode, data, reply, flags);
        }

        private static class Proxy implements ResultCallback {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onResult(String[] permissions) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeStringArray(permissions);
                    // Flag 0 makes this a blocking call that waits for the reply parcel.
                    remote.transact(1, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    // Recycled in finally so that both pooled parcels are returned even when
                    // transact or readException throws.
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so the callback can be passed
                // on in another Binder call as the same remote object.
                return remote;
            }

            @Override
            public void onError(String[] permissions) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeStringArray(permissions);
                    remote.transact(2, dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }
    }
}
