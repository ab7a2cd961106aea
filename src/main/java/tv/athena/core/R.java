package tv.athena.core;

public final class R {
    private R() {
    }
}
