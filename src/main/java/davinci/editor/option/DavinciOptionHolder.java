package davinci.editor.option;

import com.dralavo.davinci.DavinciOption;

import davinci.editor.repository.api.DavinciService;

/**
 * Holds the option that the editor was started with and the material service that the host app
 * hands the editor; none until they are set.
 */
public final class DavinciOptionHolder {
    private static DavinciOption option;
    private static DavinciService davinciService;

    public static DavinciOption getOption() {
        return option;
    }

    public static void setOption(DavinciOption davinciOption) {
        option = davinciOption;
    }

    public static DavinciService getDavinciService() {
        return davinciService;
    }

    public static void setDavinciService(DavinciService service) {
        davinciService = service;
    }
}
