/*
 * Times named tasks relative to the moment the ticker was created. start stores the current time
 * for a tag and stop turns that entry into a cost and an elapsed offset, so each tag expects one
 * start followed by one stop. Out-of-order calls are recorded as text rather than thrown.
 * prettyPrint reports all tasks in start order, with running tasks measured against the current
 * time.
 */
package com.template.util;

import com.template.util.log.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Ticker {

  public final String id;
  /**
   * A value of zero or less marks the ticker as reset, and every public method then returns
   * without effect.
   */
  public long tickerStartMillis;
  public final Map<String, Pair> taskMap =
      Collections.synchronizedMap(new LinkedHashMap<String, Pair>());
  // 当前i选择了错误的调用逻辑,比如两次start
  public final List<String> errorCallSequence = Collections.synchronizedList(
      new ArrayList<String>());

  public Ticker() {
    this("");
  }

  public Ticker(String id) {
    this.id = id;
    this.tickerStartMillis = System.currentTimeMillis();
  }

  /**
   * Before stop, first is an absolute start time; after stop, first is the cost and second the
   * offset from ticker start.
   */
  public static class Pair {

    // 进行变形
    // 1. start begin(real start millis)
    // 2. stop cost(  stop millis - start mills)
    public long first;
    public long second;

    public Pair(long first, long second) {
      this.first = first;
      this.second = second;
    }
  }

  public void start(String taskTag) {
    start(taskTag, true);
  }

  public void start(String taskTag, boolean show) {
    if (!checkState()) {
      return;
    }
    Pair pair = taskMap.get(taskTag);
    if (pair == null) {
      taskMap.put(taskTag, new Pair(System.currentTimeMillis(), 0));
      if (show) {
        MLog.info("Stub", taskTag + " start");
      }
    } else {
      // 重复start
      errorCallSequence.add(taskTag + " has started, call start again");
    }
  }

  public void stop(String taskTag) {
    stop(taskTag, true);
  }

  public void stop(String taskTag, boolean show) {
    if (!checkState()) {
      return;
    }
    long millis = System.currentTimeMillis();
    Pair pair = taskMap.get(taskTag);
    if (pair == null) {
      // 找不到这个 Pair  没start
      errorCallSequence.add("[" + taskTag + "] never started, but call stop");
    } else {
      synchronized (taskMap) {
        // A start time is far above THRESHOLD while a cost is far below it, so this tells a
        // running entry from a stopped one; a second stop finds a small cost and is reported.
        if (pair.first > THRESHOLD) {
          // 正常stop之后第一位用来表示 cost
          pair.first = millis - pair.first;
          // For a task started 200 ms after the ticker and stopped 120 ms later, first becomes 120
          // and second 320.
          pair.second = millis - tickerStartMillis;
          if (show) {
            MLog.info("Stub", taskTag + " end timecost=" + pair.first);
          }
        } else {
          // stop两次
          errorCallSequence.add("[" + taskTag + "] has stopped, call stop again");
        }
      }
    }
  }

  private boolean checkState() {
    return tickerStartMillis > 0;
  }

  // 不是线程安全的
  public void reset() {
    taskMap.clear();
    errorCallSequence.clear();
    // After this the ticker stays inactive unless tickerStartMillis is set again, since checkState
    // fails.
    tickerStartMillis = 0;
  }

  public String prettyPrint() {
    if (!checkState()) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    sb.append("Ticker[").append(getId()).append("] :\n");
    sb.append("Exec ms | Elapse ms | Task name\n");

    // Iterating a synchronized map requires holding its lock by hand, otherwise concurrent start
    // calls can break the loop.
    synchronized (taskMap) {
      for (Map.Entry<String, Pair> entry : taskMap.entrySet()) {
        final String taskTag = entry.getKey();
        final Pair taskCost = entry.getValue();
        if (taskCost.first > THRESHOLD) {
          // 统计未完成的
          long runningExecInterval = System.currentTimeMillis() - taskCost.first;
          long runningElapse = System.currentTimeMillis() - tickerStartMillis;
          sb.append(String.format(Locale.getDefault(), "%7d", runningExecInterval)).append(" | ")
              .append(String.format(Locale.getDefault(), "%6d", runningElapse)).append(" | ")
              .append(taskTag).append(" (Running)").append("\n");
        } else {
          sb.append(String.format(Locale.getDefault(), "%7d", taskCost.first)).append(" | ")
              .append(String.format(Locale.getDefault(), "%6d", taskCost.second)).append(" | ")
              .append(taskTag).append("\n");
        }
      }
    }
    synchronized (errorCallSequence) {
      if (errorCallSequence.size() != 0) {
        sb.append("Error task Calls:\n");
        for (String errorInfo : errorCallSequence) {
          sb.append(errorInfo).append("\n");
        }
      }
    }

    return sb.toString();
  }

  @Override
  public String toString() {
    if (!checkState()) {
      return "Ticker(id=" + id + ")";
    } else {
      return prettyPrint();
    }
  }

  public String getId() {
    return id;
  }

  /**
   * One year in milliseconds, the cut-off between a stored timestamp and a measured duration.
   */
  public static final long THRESHOLD = 365 * 24 * 60 * 60 * 1000L;
}
