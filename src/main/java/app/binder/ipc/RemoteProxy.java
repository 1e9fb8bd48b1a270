/*
 * Client side of a Binder interface that wraps a remote IBinder and its descriptor. A subclass
 * starts each call with createRequestParcel, which writes the interface token first, then adds
 * arguments and sends them with transactAndRead or transactOneway. Both send paths recycle the
 * request parcel, so it must not be touched after sending.
 */
package app.binder.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    private final String descriptor;
    private final IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final void transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the finally
            // block recycles it.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    protected final void transactOneway(int code, Parcel request) {
        try {
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does
                // not wait.
                this.remote.transact(code, request, null, 1);
            } finally {
                request.recycle();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    protected final Parcel createRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
