package davinci.editor.option;

import davinci.editor.repository.api.DavinciService;

/**
 * Holds the material service that the host app hands the editor; none until it is set.
 */
public final class DavinciOptionHolder {
    private static DavinciService davinciService;

    public static DavinciService getDavinciService() {
        return davinciService;
    }

    public static void setDavinciService(DavinciService service) {
        davinciService = service;
    }
}
