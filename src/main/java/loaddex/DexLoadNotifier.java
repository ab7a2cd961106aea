package loaddex;

/**
 * Tells whoever listens that a process has loaded its secondary dex files.
 */
public final class DexLoadNotifier {

    /** Told of each process that loaded its dex files, and whether it succeeded. */
    public interface Listener {
        void onDexLoaded(String processName, boolean success);
    }

    private static volatile Listener listener;

    private DexLoadNotifier() {
    }

    public static Listener getListener() {
        return listener;
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
