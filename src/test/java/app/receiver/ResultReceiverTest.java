/*
 * Checks that a ResultReceiver written to a parcel and read back through CREATOR delivers a send
 * call to the onReceiveResult of the receiver that was written. The writer is built from an empty
 * parcel, which is recycled once construction is done.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A receiver read back from a parcel hands a result to the receiver that was written.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    @Test
    public void theCopyReadFromAParcelSendsTheResultBackToTheWriter() {
        // One-element arrays let the anonymous subclass store what it receives where the test can
        // still read it, since captured locals must be effectively final.
        final Bundle[] received = new Bundle[1];
        final int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        ResultReceiver writer = new ResultReceiver(empty) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                received[0] = resultData;
            }
        };
        empty.recycle();

        Parcel parcel = Parcel.obtain();
        writer.writeToParcel(parcel, 0);
        // Rewinds to the start so the read sees what writeToParcel just wrote.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Bundle data = new Bundle();
        data.putString("word", "Haus");
        copy.send(7, data);

        assertEquals(7, code[0]);
        assertEquals("Haus", received[0].getString("word"));
    }
}
