// Stand-in for the packer-ng channel helper (com.mcxiaoke.packer.helper.PackerNg, not on Maven
// Central): reads the market channel that the packaging tool writes into the APK. This build runs
// no such tool, so no APK carries a channel and there is none to read.
package com.mcxiaoke.packer.helper;

import android.content.Context;

public final class PackerNg {
    private PackerNg() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
