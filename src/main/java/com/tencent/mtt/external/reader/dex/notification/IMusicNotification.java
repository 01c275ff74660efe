/*
 * Carries the music-notification interface's two calls across a binder. Stub is the receiving
 * side: its onTransact unpacks each parcel and calls the implementation's setCallback or onCall.
 * Proxy is the sending side: it packs the same arguments in the same order and waits for the
 * reply. asInterface picks between them, so a caller in the implementation's own process calls it
 * directly, with no parcel. Both sides must agree on the descriptor and the transaction codes.
 */
package com.tencent.mtt.external.reader.dex.notification;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The music notification's binder: the player registers its callback and sends calls (a Message in a Bundle). */
public interface IMusicNotification extends IInterface {

    void setCallback(IMusicNotificationCallback callback) throws RemoteException;

    void onCall(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IMusicNotification {
        static final String DESCRIPTOR = "com.tencent.mtt.external.reader.dex.notification.IMusicNotification";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION. Proxy sends these constants and
         * onTransact switches on them, so any change must be made on both sides together.
         */
        static final int TRANSACTION_setCallback = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCall = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicNotification asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process answers queryLocalInterface with the Stub itself,
            // which is returned as it is. A remote binder gives null there and is wrapped in a
            // Proxy.
            return local instanceof IMusicNotification ? (IMusicNotification) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's query for the descriptor without reading the data
                // parcel.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setCallback:
                    // Checks the token that Proxy wrote first. A parcel meant for another
                    // interface throws SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a bare binder and is wrapped by the callback
                    // interface's own asInterface, so a null binder becomes a null callback.
                    setCallback(IMusicNotificationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCall:
                    data.enforceInterface(DESCRIPTOR);
                    // Mirrors Proxy.onCall: a flag of 0 means a null Bundle, and any other value
                    // means a Bundle follows in the parcel.
                    onCall(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes are left to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IMusicNotification {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setCallback(IMusicNotificationCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags of 0 make the call synchronous: transact returns only after the remote
                    // onTransact has written the reply.
                    remote.transact(TRANSACTION_setCallback, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. After
                    // writeNoException there is nothing to rethrow.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCall(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        // Flag 1 tells onTransact to build a Bundle from the rest of the parcel.
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onCall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
