package tv.athena.crash_sdk;

public final class R {
    private R() {}
}
