/*
 * Measures download throughput by replacing each response body with one whose source is wrapped in
 * SpeedCountingSource, keeping the content type and length. The wrapper adds up bytes as the
 * caller reads. When a read ends the data or fails, it turns the total and the elapsed time into
 * KB/s and reports that to DownloadSpeedMonitor. The clock starts when the wrapper is built, after
 * the chain has returned the response, so the figure covers reading the body only.
 */
package app.net.params;

import android.os.SystemClock;

import com.template.util.share.DownloadSpeedMonitor;

import java.io.IOException;

import app.klog.api.KLog;

import r.e0;
import r.f0;
import r.x;
import r.y;

import s.h_2;
import s.o_2;

public class DownloadSpeedInterceptor implements x {

    @Override
    public e0 intercept(x.a chain) throws IOException {
        e0 response = chain.c(chain.request());
        r.j0.i.h_2 responseBody = null;
        f0 originalBody = response.a();
        if (originalBody != null) {
            y contentType = originalBody.contentType();
            // A missing content type is passed on as an empty string rather than null.
            String contentTypeInfo = contentType == null ? "" : contentType.toString();
            responseBody = new r.j0.i.h_2(contentTypeInfo, originalBody.contentLength(), o_2.d(new SpeedCountingSource(originalBody.source())));
        }
        e0.a resBuilder = response.H();
        // When the original response had no body, responseBody stays null and that null is set on
        // the rebuilt response.
        resBuilder.b(responseBody);
        return resBuilder.c();
    }

    private static class Constants {
        /**
         * Nanoseconds, so 0.1 ms; together with the 5000-byte floor it suppresses reports from
         * reads too small to give a meaningful rate.
         */
        private static final long MIN_TIME_INTERVAL = 100000;
    }

    public class SpeedCountingSource extends h_2 {

        public long totalBytes = 0;
        public long startNanos = 0;

        public SpeedCountingSource(s.y delegate) {
            super(delegate);
            startNanos = SystemClock.elapsedRealtimeNanos();
        }

        @Override
        public long read(s.c_2 sink, long byteCount) throws IOException {
            long bytesRead;
            try {
                bytesRead = super.read(sink, byteCount);
            } catch (Throwable e) {
                long usedNanos = SystemClock.elapsedRealtimeNanos() - startNanos;
                if (usedNanos > Constants.MIN_TIME_INTERVAL && totalBytes > 5000) {
                    // 数据量太少时会导致短时间内速度远高于真实最终网速
                    float usedTime = usedNanos / 1000000000f;
                    int speed = (int) ((totalBytes >> 10) / usedTime);// KB
                    KLog.debugFormat("DownloadSpeedIntercepter", "Speed Size %s/%s = %s", totalBytes, usedTime, speed);
                    DownloadSpeedMonitor.Companion.recordSpeed(totalBytes, speed, 2);
                }
                throw e;
            }
            long nowNanos = SystemClock.elapsedRealtimeNanos();
            long usedNanos = nowNanos - startNanos;
            // Only positive reads add to the total; a non-positive result, past both thresholds,
            // triggers a report. Example: 2,097,152 bytes over 4.0 s gives (2097152 >> 10) / 4.0 =
            // 512 KB/s, truncated to int.
            if (bytesRead > 0) {
                totalBytes += bytesRead;
            } else if (usedNanos > Constants.MIN_TIME_INTERVAL && totalBytes > 5000) {
                // 数据量太少时会导致短时间内速度远高于真实最终网速
                float usedTime = usedNanos / 1000000000f;
                int speed = (int) ((totalBytes >> 10) / usedTime);// KB
                KLog.debugFormat("DownloadSpeedIntercepter", "Speed Size %s/%s = %s", totalBytes, usedTime, speed);
                DownloadSpeedMonitor.Companion.recordSpeed(totalBytes, speed, 2);
            }
            return bytesRead;
        }
    }
}
