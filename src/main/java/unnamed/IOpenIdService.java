/*
 * Binder client for a remote service that returns an open ID for an app. Stub.asInterface returns
 * the local implementation when the binder lives in the same process. Otherwise it wraps the
 * binder in a Proxy that writes the getOpenId arguments into a Parcel and reads back a string
 * reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenIdService extends IInterface {

    abstract class Stub extends Binder implements IOpenIdService {

        /**
         * Written at the head of every request so the remote side can check which interface is
         * being called.
         */
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        /**
         * Transaction code sent for getOpenId; the remote side dispatches on this number.
         */
        static final int TRANSACTION_getOpenId = 1;

        /**
         * Cast an IBinder object into an com.heytap.openid.IOpenID interface,
         * generating a proxy if needed.
         */
        public static IOpenIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOpenIdService) {
                return (IOpenIdService) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IOpenIdService {

            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getOpenId(String packageName, String appId, String appSecret)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written in the order package name, app ID, app secret, which
                    // is the order the remote side reads them.
                    data.writeString(packageName);
                    data.writeString(appId);
                    data.writeString(appSecret);
                    mRemote.transact(TRANSACTION_getOpenId, data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result string is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels come from a pool, so they are recycled even when transact or
                    // readException throws.
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
