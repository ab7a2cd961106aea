/*
 * Fans every statistics callback out to all registered IStatistic implementations, so callers
 * report to one object instead of each backend. A lazily created singleton holds the registry, and
 * each register call adds a backend keyed by its hashCode. Each onEvent, onPause, onResume and
 * hiido call loops over the current values and forwards the same arguments unchanged. Dispatch
 * order follows the ConcurrentHashMap's iteration, not registration order.
 */
package com.template.util.statistic;

import android.content.Context;


import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticManager4c implements IStatistic {
    /**
     * Keys are the backends' hashCode values, so two distinct backends with equal hash codes
     * cannot both be registered.
     */
    public ConcurrentHashMap<Integer, IStatistic> statisticMap = new ConcurrentHashMap<>();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile StatisticManager4c mInstance;

    public static StatisticManager4c getInstance() {
        if (mInstance == null) {
            synchronized (StatisticManager4c.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager4c();
                }
            }
        }
        return mInstance;
    }

    public void register(IStatistic statistic) {
        // Registering an object whose hash code is already present is ignored, so the first
        // registration wins.
        if (statisticMap.get(statistic.hashCode()) == null) {
            statisticMap.put(statistic.hashCode(), statistic);
        }
    }

    @Override
    public void onEvent(String eventId) {
        if (statisticMap.size() > 0) {
            // ConcurrentHashMap iteration tolerates backends registered mid-loop; such a backend
            // may or may not get this event.
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onEvent(eventId);
                }
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventId) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onEvent(context, eventId);
                }
            }
        }
    }

    @Override
    public void onEvent(String eventId, String label) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onEvent(eventId, label);
                }
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onEvent(context, eventId, label);
                }
            }
        }
    }

    @Override
    public void onEvent(String eventId, String label, HashMap<String, String> extMap) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    // Every backend receives the same extMap instance, so changes one backend
                    // makes to it are seen by the backends called after it.
                    statistic.onEvent(eventId, label, extMap);
                }
            }
        }
    }

    @Override
    public void onPause(Context context) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onPause(context);
                }
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.onResume(context);
                }
            }
        }
    }

    @Override
    public void hiidoOnPause(String pageName) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.hiidoOnPause(pageName);
                }
            }
        }
    }

    @Override
    public void hiidoOnResume(int pagerId, String pageName) {
        if (statisticMap.size() > 0) {
            for (IStatistic statistic : statisticMap.values()) {
                if (statistic != null) {
                    statistic.hiidoOnResume(pagerId, pageName);
                }
            }
        }
    }
}
