/*
 * Checks that a ResultReceiver rebuilt from a Parcel still delivers results to the original's
 * onReceiveResult, both through the copy's channel and through a Proxy over that channel's binder.
 */
package app.os.receiver;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import app.fridge.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultReceiverTest extends AppTest {

    @Test
    public void copyReadFromParcelSendsToOriginal() throws Exception {
        List<String> got = new ArrayList<>();
        Parcel empty = Parcel.obtain();
        // The constructor reads from this parcel, so a null binder is written and the position
        // rewound for it to read.
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ResultReceiver original = new ResultReceiver(empty) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                got.add(resultCode + ":" + (resultData == null ? null : resultData.getString("item")));
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds before reading, or createFromParcel would start at the end of the written data.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("item", "Milk");

        // The copy's channel reaches the original's onReceiveResult directly.
        copy.resultChannel.send(7, data);
        // From another process the copy holds a Proxy: its parcel must reach the Stub's onTransact.
        ResultReceiverChannel proxy = new ResultReceiverChannel.Stub.Proxy(copy.resultChannel.asBinder());
        proxy.send(8, data);
        // A null Bundle must arrive as null, recorded as "9:null".
        proxy.send(9, null);

        assertEquals(Arrays.asList("7:Milk", "8:Milk", "9:null"), got);
    }
}
