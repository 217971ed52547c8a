/*
 * Defines a Binder interface with one remote call, onCallback, which sends an optional Bundle and
 * gets an optional Bundle back. The receiving side subclasses Stub and implements onCallback, and
 * onTransact unpacks the incoming Parcel, calls it and writes the result. Callers get an object
 * from asInterface. It is the Stub itself when the binder is local, otherwise a Proxy that writes
 * the same Parcel layout and blocks on transact. Both directions encode a possibly null Bundle as
 * an int flag, 1 or 0, followed by the Bundle only when the flag is 1.
 */
package com.ixvavel.sixninexiu.droidPlugin.pm;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 插件Application通信接口
 */
public interface IApplicationCallback extends IInterface {
    abstract class Stub extends Binder implements IApplicationCallback {
        /**
         * Both sides must use the same descriptor: the proxy writes it as the interface token, and
         * onTransact checks it with enforceInterface before reading any arguments.
         */
        private static final String DESCRIPTOR = "com.ixvavel.sixninexiu.droidPlugin.pm.IApplicationCallback";
        /**
         * Matches IBinder.FIRST_CALL_TRANSACTION, the lowest code available to user-defined calls.
         */
        static final int TRANSACTION_onCallback = 1;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, so asInterface skips the proxy within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IApplicationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local match means the call can go straight to the implementation without
            // parceling.
            IInterface iin = binder
                    .queryLocalInterface(DESCRIPTOR);
            if ((iin != null)
                    && ((iin instanceof IApplicationCallback))) {
                return (IApplicationCallback) iin;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            Bundle bundle = null;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A leading 0 means the caller passed null, so the implementation receives
                    // null.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR
                                .createFromParcel(data);
                    }
                    bundle = onCallback(bundle);
                    // The status is written before the result so that Proxy's readException finds
                    // it first.
                    reply.writeNoException();
                    if (bundle != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                        // as a return value.
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IApplicationCallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.ixvavel.sixninexiu.droidPlugin.pm.IApplicationCallback";
            }

            public Bundle onCallback(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous, so reply is filled when transact returns.
                    this.mRemote.transact(TRANSACTION_onCallback, data, reply, 0);
                    // Rethrows any exception the remote side reported before the result is read.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        bundle = Bundle.CREATOR
                                .createFromParcel(reply);
                    } else {
                        bundle = null;
                    }
                    return bundle;
                } finally {
                    // Both parcels go back to the pool whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    Bundle onCallback(Bundle bundle) throws RemoteException;
}
