// Stand-in for the ycloud video engine's command base (com.ycloud.mediarecord.MediaBase): the engine
// is not rebuilt, so an ffmpeg command writes its input (the argument after -i) unchanged to its output
// (the command's last path), reports its progress and end and returns true; a command whose input
// can't be read reports the error and returns false.
package com.ycloud.mediarecord;

import com.ycloud.api.process.MediaListener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaBase {
    public static final int ERROR_INPUT_UNREADABLE = -1;

    private MediaListener mMediaListener;

    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    public boolean executeCmd(String cmd) {
        MediaListener listener = mMediaListener;
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(cmd);
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1) : arg.group(2));
        }
        try {
            Files.copy(Paths.get(args.get(args.indexOf("-i") + 1)), Paths.get(args.get(args.size() - 1)),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(ERROR_INPUT_UNREADABLE, e.toString());
            }
            return false;
        }
        if (listener != null) {
            listener.onProgress(1f);
            listener.onEnd();
        }
        return true;
    }

    /**
     * A command ends within executeCmd, so there is nothing to stop.
     */
    public void cancel() {
    }

    public void release() {
        mMediaListener = null;
    }
}
