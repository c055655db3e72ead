/*
 * Checks that the home screen reads the device's last known location into preferences and that
 * outgoing HTTP requests carry the stored place in an x-ext header. Each test opens the home
 * activity under Robolectric, with the location shadow either given a location or left empty. It
 * then posts one request to a local HttpServer and inspects the header that arrives.
 * LocationHelper is a singleton shared across tests, so the @Before stops any updates that an
 * earlier test's home screen started.
 */
package cc.ralveria.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.app.AppPrefs;
import cc.ralveria.reader.app.QReaderHomeActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.ServerRule;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void stopAnEarlierHomesLocation() {
        LocationHelper.getInstance().stopLocation();
    }

    /** Sends one request through the app's transport and answers the x-ext header it carried. */
    private String sentPlace(Context context) throws Exception {
        // An AtomicReference is used because the handler runs on the server's own thread and the
        // test reads the value after the post returns.
        final AtomicReference<String> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            seen.set(exchange.getRequestHeaders().getFirst("x-ext"));
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        peer.start();
        try {
            ReaderUtils.httpPost(context, "http://127.0.0.1:" + peer.getAddress().getPort() + "/", new HashMap<String, String>(), null);
        } finally {
            // Stopping in finally frees the port even if the post throws, and stop(0) does not
            // wait for open exchanges. seen stays null if no request reached the handler.
            peer.stop(0);
        }
        return seen.get();
    }

    @Test
    public void homeStoresTheLastFixAndRequestsCarryIt() throws Exception {
        // The permission is granted before the home screen starts, so it is held when the app
        // reads the last known location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        fix.setTime(System.currentTimeMillis());
        // The test expects these coordinates to come back as the exact strings 31.5 and 121.25.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
        QReaderHomeActivity home = controller.get();
        // The location is stored asynchronously, so the test polls up to 5000 ms for the longitude
        // before checking the latitude stored with it.
        Wait.until(() -> "121.25".equals(AppPrefs.getDefaultString("qr_longitude_key", "")), 5000);
        assertEquals("31.5", AppPrefs.getDefaultString("qr_latitude_key", ""));

        String place = sentPlace(home);
        assertTrue(place, place.contains("longitude=121.25") && place.contains("latitude=31.5"));
        controller.destroy();
    }

    @Test
    public void withoutAFixNothingIsStoredAndRequestsStillGoOut() throws Exception {
        ActivityController<QReaderHomeActivity> controller = Robolectric.buildActivity(QReaderHomeActivity.class).setup();
        QReaderHomeActivity home = controller.get();
        // Draining the main looper runs any posted location work before the test asserts that
        // nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppPrefs.getDefaultString("qr_longitude_key", ""));
        // With no stored place the header still goes out, with all four fields empty in this fixed
        // order.
        assertEquals("longitude=&latitude=&province=&city=", sentPlace(home));
        controller.destroy();
    }
}
