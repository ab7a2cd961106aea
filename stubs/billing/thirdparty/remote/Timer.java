package billing.thirdparty.remote;

import io.reactivex.Observable;

/**
 * Stand-in for the billing SDK's start of a user query, which hands on the device's advertising
 * id. Play services are not rebuilt, so the id is empty.
 */
public final class Timer {
    private Timer() {
    }

    public static Observable<String> start() {
        return Observable.just("");
    }
}
