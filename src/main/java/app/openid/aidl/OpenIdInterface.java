/*
 * Client side of a Binder interface that fetches an ID string from another process. asInterface
 * returns the in-process implementation when the binder has one registered under the descriptor,
 * and otherwise wraps the binder in OpenIdProxy. The proxy's queryOpenId marshals three strings
 * into a Parcel, makes a synchronous transaction, rethrows any remote exception and reads back one
 * string.
 */
package app.openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    abstract class OpenIdStub extends Binder implements OpenIdInterface {
        private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

        public static class OpenIdProxy implements OpenIdInterface {

            public IBinder remote;

            public OpenIdProxy(IBinder binder){
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryOpenId(String packageName, String appSecret, String timeStamp) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    // The interface token goes first, then the three strings in the order the
                    // remote side reads them.
                    dataIn.writeInterfaceToken(DESCRIPTOR);
                    dataIn.writeString(packageName);
                    dataIn.writeString(appSecret);
                    dataIn.writeString(timeStamp);

                    // A flags value of 0 makes the call wait for the reply instead of being
                    // one-way.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    // Both parcels come from a pool and are recycled even when the transaction
                    // throws.
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }
        }

        public static OpenIdInterface asInterface(IBinder service){
            if (service == null) return null;
            IInterface inner = service.queryLocalInterface(DESCRIPTOR);
            if (inner != null && inner instanceof OpenIdInterface) return ((OpenIdInterface)inner);
            return new OpenIdProxy(service);
        }
    }
}
