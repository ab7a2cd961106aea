package app.videoeditor.base.model.server;

/**
 * The server's answer about an image it is making: code 0 while it works, 1 when done (with the
 * made image's url), any other code when it failed.
 */
public class ServerImageState {

    public int code;

    public String url;

    @Override
    public String toString() {
        return "ServerImageState{code=" + code + ", url=" + url + "}";
    }
}
