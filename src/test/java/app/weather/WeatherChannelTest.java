/*
 * Checks that a successful load stores the channel in the WeatherChannelHolder singleton and that
 * a failed load leaves the stored channel alone.
 */
package app.weather;

import static org.junit.Assert.assertSame;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherChannelTest {

    @SuppressWarnings("unchecked")
    @Test
    public void aLoadedChannelIsHeldAndAFailedLoadKeepsIt() {
        // The holder is shared process-wide, so it is cleared before this test and again at its
        // end.
        WeatherChannelHolder.INSTANCE.setWeatherChannel(null);
        WeatherChannel channel = new WeatherChannel();

        Observable.just(channel).subscribe(new WeatherChannelLoadObserver<>(), new WeatherChannelErrorHandler<>());
        assertSame(channel, WeatherChannelHolder.INSTANCE.getWeatherChannel());

        // The error reaches only the error handler, so the channel stored by the first load is
        // still held.
        Observable.error(new RuntimeException("offline"))
                .subscribe(new WeatherChannelLoadObserver<>(), new WeatherChannelErrorHandler<>());
        assertSame(channel, WeatherChannelHolder.INSTANCE.getWeatherChannel());
        WeatherChannelHolder.INSTANCE.setWeatherChannel(null);
    }
}
