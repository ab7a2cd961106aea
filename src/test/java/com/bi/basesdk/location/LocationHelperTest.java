/*
 * Checks SingleLocationListener, LocationHelper and RequestLocationTimeout, each wrapped in a
 * Single. The first fix is expected to be emitted, saved as LocationHelper's last location, and to
 * stop the listener's updates. The helpers are expected to scale degrees to integers in
 * millionths. Timing out is expected to fail with a LocationException of type 13.
 */
package com.bi.basesdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /**
     * Each call looks up the application's LocationManager service.
     */
    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void firstFixIsEmittedAndKeptAsTheLastLocation() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8688197);
        fix.setLongitude(12.5);
        SingleLocationListener listener = new SingleLocationListener();
        Single.<Location>create(emitter -> {
            listener.setEmitter(emitter);
            listener.setLocationManager(manager());
            // Calls the listener directly with a fix, without any provider.
            listener.onLocationChanged(fix);
        }).test().assertResult(fix);

        assertSame(fix, LocationHelper.INSTANCE.getLastLocation());
        // 12.5 × 1,000,000 = 12,500,000.
        assertEquals(12500000L, LocationHelper.INSTANCE.longitudeE6(fix));
        // -33.8688197 × 1,000,000 = -33,868,819.7, expected as -33868819, so the fraction is
        // truncated toward zero rather than rounded, which would give -33868820.
        assertEquals(-33868819L, LocationHelper.INSTANCE.latitudeE6(fix));
    }

    @Test
    public void firstFixStopsTheUpdatesOfTheListener() {
        // Grants fine location permission so the shadow LocationManager accepts
        // requestLocationUpdates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(1.5);
        fix.setLongitude(2.5);
        SingleLocationListener listener = new SingleLocationListener();
        Single.<Location>create(emitter -> {
            listener.setEmitter(emitter);
            listener.setLocationManager(manager());
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
            shadowOf(manager()).simulateLocation(fix);
            // Draining the main looper delivers the simulated fix to the listener registered on
            // that looper.
            shadowOf(Looper.getMainLooper()).idle();
        }).test().assertResult(fix);

        // An empty listener set means the first fix unregistered the listener.
        assertTrue(shadowOf(manager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void waitingTooLongFailsWithTheTimeoutType() {
        Single.<Location>create(emitter -> new RequestLocationTimeout(manager(), emitter).invoke(kotlinx.coroutines.GlobalScope.INSTANCE))
                .test().assertError(e -> ((LocationHelper.LocationException) e).getType() == 13);
    }
}
