/*
 * Reads a video file's width, height, rotation, duration and bitrate with MediaMetadataRetriever
 * on the AsyncTask background thread, taking the file path as the first execute argument.
 * doInBackground returns a Result holding either the metadata or the caught exception.
 * onPostExecute then routes it on the UI thread to the listener's onPostError or onPostResult.
 */
package com.template.util.videocropper.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.template.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

public class GetVideoMetadataTask extends AsyncTask<String, Integer, GetVideoMetadataTask.Result> {
    public interface OnTaskResultListener {
        void onPostResult(VideoMetadata metadata);

        void onPostError(Exception exception);
    }

    public static class Result {
        public VideoMetadata data;
        public Exception exception;
    }

    public OnTaskResultListener listener;

    public GetVideoMetadataTask(@NonNull final OnTaskResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final Result doInBackground(String... strings) {
        Result result = new Result();
        FileInputStream is = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            is = new FileInputStream(new File(strings[0]).getAbsolutePath());
            retriever.setDataSource(is.getFD());
            // A key the retriever cannot supply comes back as null and makes its parse throw, so a
            // file lacking any of these five values is reported as an error rather than a partial
            // result.
            VideoMetadata metadata = new VideoMetadata(
                    Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)),
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)),
                    Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
            );
            result.data = metadata;
        } catch (Exception e) {
            e.printStackTrace();
            result.exception = e;
        } finally {
            if (is != null) {
                FileUtil.safeClose(is);
            }
            if (retriever != null) {
                try {
                    // A failure while releasing is only logged, so it cannot replace the result
                    // already built.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public final void onProgressUpdate(Integer... values) {

    }

    @Override
    public final void onPostExecute(Result result) {
        if (listener != null) {
            // The exception is checked first; when it is null, data holds the parsed metadata.
            if (result.exception != null) {
                listener.onPostError(result.exception);
            } else {
                listener.onPostResult(result.data);
            }
        }
    }
}
