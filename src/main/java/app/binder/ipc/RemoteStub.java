package app.binder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side. attachInterface binds the descriptor that onTransact checks on every app call.
 */
public abstract class RemoteStub extends Binder implements IInterface {
    protected abstract boolean onTransactInternal(int i, Parcel parcel, Parcel parcel2, int i2);

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes up to 16777215 must carry the interface token, or enforceInterface throws. Higher
        // codes go to Binder first and reach onTransactInternal only if it returns false.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return onTransactInternal(i, parcel, parcel2, i2);
    }

    protected RemoteStub(String str) {
        attachInterface(this, str);
    }
}
