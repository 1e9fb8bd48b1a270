/*
 * Server side of a Binder interface: it registers itself under a descriptor and hands transactions
 * to onTransactInternal. Codes up to 16777215, the last user transaction code, must carry the
 * matching interface token. Higher codes go to Binder's own handling first and reach the subclass
 * only if that returns false.
 */
package app.binder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected abstract boolean onTransactInternal(int code, Parcel data, Parcel reply, int flags);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onTransactInternal(code, data, reply, flags);
    }

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }
}
