package tv.athena.filetransfer_sdk;

public final class R {
    private R() {}
}
