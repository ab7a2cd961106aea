/*
 * Holds per-task timings under a named ticker and formats them as a text report. Timing starts at
 * construction. tasks maps a task key to a TaskRecord in insertion order, and errors holds warning
 * lines. Both are synchronized wrappers filled through the public fields, and this class only
 * reads them. getReport also locks each one while iterating, because a synchronized wrapper's
 * iteration is not atomic on its own.
 */
package app.util3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaskTicker {

    public static class TaskRecord {
        /**
         * 任务执行耗时
         */
        public long execTime;
        /**
         * 从开始计时到任务完成的时间
         */
        public long elapsedTime;
    }

    /**
     * 保存调用的 任务名称 与 {@link TaskRecord}
     * <p>
     * <p><Key: task key, Value: {@link TaskRecord}>
     */
    public final Map<String, TaskRecord> tasks = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * 报警信息
     */
    public final List<String> errors = Collections.synchronizedList(new ArrayList<>());

    /**
     * 任务名称
     */
    public final String name;

    /**
     * 当前计时的总开始时间点
     */
    public long startTime;

    /**
     * The unnamed ticker uses "" as its name, so the report header reads "Ticker[] :".
     */
    public TaskTicker() {
        this("");
    }

    public TaskTicker(String name) {
        this.name = name;
        // Stamped with the current time, so isStarted is true unless startTime is later set to 0
        // or below.
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 是否已启动计时
     */
    public final boolean isStarted() {
        return startTime > 0;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取调用的任务执行时间与耗时, 单位为 ms
     */
    public String getReport() {
        if (!isStarted()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Ticker[");
        sb.append(getName());
        sb.append("] :\n");
        sb.append("Exec ms | Elapse ms | Task name\n");

        // 任务列表
        synchronized (tasks) {
            for (Map.Entry<String, TaskRecord> entry : tasks.entrySet()) {
                String key = entry.getKey();
                TaskRecord record = entry.getValue();
                // The threshold is 31,536,000,000 ms. A larger execTime is read as a start
                // timestamp, not a duration. Example: a task whose execTime holds a stamp 1200 ms
                // ago prints 1200 and "(Running)". Its elapsed column is now minus the ticker's
                // startTime.
                if (record.execTime > 365L * 24 * 60 * 60 * 1000) {
                    // 未结束的任务(设置执行时间超过1年)
                    long execTime = System.currentTimeMillis() - record.execTime;
                    long elapsedTime = System.currentTimeMillis() - startTime;

                    // 任务耗时
                    sb.append(String.format(Locale.getDefault(), "%7d", execTime));
                    sb.append(" | ");
                    // 从开始记时到完成任务
                    sb.append(String.format(Locale.getDefault(), "%6d", elapsedTime));
                    sb.append(" | ");
                    sb.append(key);
                    sb.append(" (Running)");
                    sb.append("\n");
                } else {
                    // 任务耗时
                    sb.append(String.format(Locale.getDefault(), "%7d", record.execTime));
                    sb.append(" | ");
                    sb.append(String.format(Locale.getDefault(), "%6d", record.elapsedTime));
                    // 从开始记时到完成任务
                    sb.append(" | ");
                    sb.append(key);
                    sb.append("\n");
                }
            }
        }

        // 报警信息
        synchronized (errors) {
            // The error section is appended only when at least one warning was recorded.
            if (errors.size() != 0) {
                sb.append("Error task Calls:\n");
                for (String error : errors) {
                    sb.append(error);
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // The id-only form appears only when startTime is 0 or negative.
        if (!isStarted()) {
            return "Ticker(id=" + name + ")";
        } else {
            return getReport();
        }
    }
}
