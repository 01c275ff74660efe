/*
 * Carries the notification's two button events, play-pause and cancel, back to the player over a
 * binder. The player implements Stub and hands its binder over through
 * IMusicNotification.setCallback. The receiving side wraps that binder with asInterface and calls
 * it. Neither call has arguments, so each parcel holds only the interface token.
 */
package com.tencent.mtt.external.reader.dex.notification;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The player's side of the music notification: the notification's buttons arrive here. */
public interface IMusicNotificationCallback extends IInterface {

    void onPlayPause() throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements IMusicNotificationCallback {
        static final String DESCRIPTOR = "com.tencent.mtt.external.reader.dex.notification.IMusicNotificationCallback";
        /**
         * Proxy sends these codes and onTransact matches them, so the two sides must keep the same
         * numbers.
         */
        static final int TRANSACTION_onPlayPause = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCancel = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicNotificationCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process gives back the player's Stub and is called directly.
            // A remote binder is wrapped in a Proxy.
            return local instanceof IMusicNotificationCallback ? (IMusicNotificationCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPlayPause:
                    // Rejects a parcel whose leading token is not this descriptor, before the
                    // handler runs.
                    data.enforceInterface(DESCRIPTOR);
                    // When the call comes through a Proxy, the handler runs on one of this
                    // process's binder threads, not on the main thread.
                    onPlayPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCancel:
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes other than these two go to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IMusicNotificationCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayPause() throws RemoteException {
                // Both events share call(), because only their transaction code differs.
                call(TRANSACTION_onPlayPause);
            }

            @Override
            public void onCancel() throws RemoteException {
                call(TRANSACTION_onCancel);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 block until the player's handler has returned and the reply is
                    // written.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // The pooled parcels are returned even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
