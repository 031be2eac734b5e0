/*
 * Checks that NotificationSideChannel's Binder plumbing carries calls from Proxy to Stub with
 * their arguments intact, including a null tag and null notification.
 */
package app.notification.sidechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Notification;

import app.fridge.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationSideChannelTest extends AppTest {

    @Test
    public void proxyDeliversToStub() throws Exception {
        List<String> got = new ArrayList<>();
        NotificationSideChannel.Stub stub = new NotificationSideChannel.Stub() {
            @Override
            public void sendNotification(String packageName, int id, String tag, Notification notification) {
                got.add(packageName + "/" + id + "/" + tag + "/"
                        + (notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        };
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "fridge")
                .setContentTitle("Milk expires").build();

        // On a local Stub, asInterface returns the same object instead of wrapping it.
        assertSame(stub, NotificationSideChannel.Stub.asInterface(stub));
        // A Proxy built straight on the stub forces each call through transact and onTransact, so
        // the arguments are marshalled in a Parcel as for a remote caller.
        NotificationSideChannel proxy = new NotificationSideChannel.Stub.Proxy(stub);
        proxy.sendNotification("com.pelvenor.smartfridge", 5, "reminder", notification);
        // Both nulls must arrive as null after marshalling.
        proxy.sendNotification("com.pelvenor.smartfridge", 6, null, null);

        assertEquals(Arrays.asList("com.pelvenor.smartfridge/5/reminder/Milk expires",
                "com.pelvenor.smartfridge/6/null/null"), got);
    }
}
