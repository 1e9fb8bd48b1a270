package app.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

/**
 * Parcelable result sink: writing it sends a binder callback, and the copy read back from a parcel
 * forwards results through that binder.
 */
public class ResultReceiver implements Parcelable {

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    final Handler handler;

    final boolean local;

    IResultReceiver receiver;

    /**
     * A copy read from a parcel has no handler and is never local, so it only forwards results
     * through the binder it was given.
     */
    ResultReceiver(Parcel parcel) {
        this.local = false;
        this.handler = null;
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    /**
     * Subclasses override this; the default ignores every result.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Passes a result back to the receiver that was written to the parcel, through the binder
     * that this copy holds. Without a binder there is no one to pass it to.
     */
    public void send(int resultCode, Bundle resultData) {
        if (this.receiver != null) {
            try {
                this.receiver.send(resultCode, resultData);
            } catch (RemoteException e) {
                // The sender's process is gone, so there is no one left to take the result.
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero: the parcel carries no file descriptors, only a binder.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Synchronized so concurrent writes create the stub at most once and every parcel carries
        // the same binder.
        synchronized (this) {
            if (this.receiver == null)
                this.receiver = new CallbackStub();
            parcel.writeStrongBinder(this.receiver.asBinder());
            return;
        }
    }

    // Delivers results on the handler when one is set, otherwise directly.
    class CallbackStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
                return;
            }
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

    /**
     * Carries one result so onReceiveResult runs on the handler's thread.
     */
    class ResultRunnable implements Runnable {
        final Bundle resultData;

        final int resultCode;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }


}
