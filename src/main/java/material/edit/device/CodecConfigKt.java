/*
 * Maps an Android device model string to a JSON string of export codec settings. It checks four
 * fixed model lists in order and returns a default configuration for a model in none of them.
 */
package material.edit.device;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class CodecConfigKt {
    // Picks the export codec parameters for the given device model.
    @NotNull
    public static final String getCodecConfig(@NotNull String model) {
        // Lists are checked in order and the first match wins, so X900+, present in both the first
        // and second lists, always gets the first list's settings.
        if (ArraysKt.contains(branchOneValue, model)) {
            return "{\"hard-encode-param\":\"bitrate-mode=2:gop_duration=0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchTwoValue, model)) {
            return "{\"hard-encode-param\":\"gop_duration=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchThreeValue, model)) {
            return "{\"hard-encode-param\":\"width=544:pack_16=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchFourValue, model)) {
            return "{\"soft-encode\":1,\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        // Matching uses equals, so it is exact and case-sensitive; any other model, including an
        // empty string, gets this default.
        return "{\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
    }

    public static final String[] branchOneValue = {"X900+", "MI 3W"};

    public static final String[] branchTwoValue = {"X900+", "LG-H818"};

    public static final String[] branchThreeValue = {"CAM-TL00H", "CAM-TL00", "CHE-TL00", "CHE-TL00H", "CAM-UL00", "ALE-TL00", "ALE-UL00", "HUAWEI P7-L09", "HUAWEI P7-L00", "OPPO A57", "Lenovo S898t", "SM-J3300"};

    public static final String[] branchFourValue = {"Pixel 2 XL", "2014501", "GT-I9500", "vivo X5L", "NX529J", "HUAWEI P7-L07", "Lenovo A808t", "SM-G531H", "SM-J320M", "LGLS991", "Z963VL", "SM-J200G"};
}
