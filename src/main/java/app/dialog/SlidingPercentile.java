/*
 * Keeps a weighted window of recent long samples and answers weighted percentile queries over it;
 * each addSample trims the oldest weight until the total fits within maxWeight. The same list is
 * kept sorted either by arrival index, for eviction, or by value, for lookups. sortOrder records
 * the current order, so switching between the two re-sorts only once. All list work runs while
 * holding the lock of the synchronized list itself. Up to five evicted Sample objects are pooled
 * and reused.
 */
package app.dialog;

import app.logging.LogFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SlidingPercentile {

    private static final int SORT_ORDER_NONE = -1;
    private static final int SORT_ORDER_BY_VALUE = 0;
    private static final int SORT_ORDER_BY_INDEX = 1;
    private static final int MAX_RECYCLED_SAMPLES = 5;
    /**
     * Subtracting indices puts the oldest first; indices come from nextIndex and start at 0.
     */
    public static final Comparator<Sample> INDEX_COMPARATOR = (lhs, rhs) -> lhs.index - rhs.index;
    public static final Comparator<Sample> VALUE_COMPARATOR = (lhs, rhs) -> Long.compare(lhs.value, rhs.value);

    public final int maxWeight;
    public final Sample[] samplePool;
    public final List<Sample> samples;

    /**
     * Holds one of the SORT_ORDER constants; SORT_ORDER_NONE after construction or reset forces
     * the next sort.
     */
    public int sortOrder;
    /**
     * Counts the pooled objects in samplePool from slot 0 up to this value; reset leaves the pool
     * unchanged.
     */
    public int recycledSampleCount;
    public int totalWeight;
    public int nextIndex;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        samplePool = new Sample[MAX_RECYCLED_SAMPLES];
        samples = Collections.synchronizedList(new ArrayList<Sample>());
        sortOrder = SORT_ORDER_NONE;
    }

    public void addSample(int weight, long value) {
        synchronized (samples) {
            // Eviction below treats samples.get(0) as the oldest, which holds only when the list
            // is sorted by index; a new sample gets the highest index, so appending it keeps that
            // order.
            sortByIndex();
            Sample newSample;
            if (recycledSampleCount > 0) {
                newSample = samplePool[--recycledSampleCount];
            } else {
                newSample = new Sample();
            }
            newSample.index = nextIndex++;
            newSample.weight = weight;
            newSample.value = value;
            samples.add(newSample);
            totalWeight += weight;
            // Example with maxWeight 10 and two samples of weight 4: adding weight 5 gives a total
            // of 13 and an excess of 3; the oldest weight, 4, is more than 3, so it is trimmed to
            // 1 and the total becomes 10. A sample no heavier than the excess is removed whole and
            // the loop repeats.
            while (totalWeight > maxWeight) {
                int excessWeight = totalWeight - maxWeight;
                Sample oldestSample = samples.get(0);
                if (oldestSample.weight <= excessWeight) {
                    totalWeight -= oldestSample.weight;
                    samples.remove(0);
                    // Evicted objects beyond the five pool slots are left to the garbage
                    // collector.
                    if (recycledSampleCount < MAX_RECYCLED_SAMPLES) {
                        samplePool[recycledSampleCount++] = oldestSample;
                    }
                } else {
                    oldestSample.weight -= excessWeight;
                    totalWeight -= excessWeight;
                }
            }
        }
    }

    public final void sortByIndex() {
        synchronized (samples) {
            try {
                if (sortOrder != SORT_ORDER_BY_INDEX) {
                    Collections.sort(samples, INDEX_COMPARATOR);
                    sortOrder = SORT_ORDER_BY_INDEX;
                }
            } catch (Exception e) {
                LogFacade.logDebug("SlidingPercentile", e.toString());
            }
        }
    }

    public final void sortByValue() {
        synchronized (samples) {
            try {
                if (sortOrder != SORT_ORDER_BY_VALUE) {
                    Collections.sort(samples, VALUE_COMPARATOR);
                    sortOrder = SORT_ORDER_BY_VALUE;
                }
            } catch (Exception e) {
                LogFacade.logDebug("SlidingPercentile", e.toString());
            }
        }
    }

    /**
     * 百分数得到一定的百分比。
     * 累计权重不足最大权重的 20% 时返回 0。
     *
     * @param percentile 要返回的百分数，以 0 到 1 之间的值表示。
     * @return 给定百分位数的值。
     */
    public long getPercentile(float percentile) {
        // Avoids answering from too little data: with maxWeight 100 and totalWeight 30, a 0.5
        // query gives 15, which is below 20, so 0 is returned.
        if (totalWeight * percentile < maxWeight * 0.2) {
            return 0;
        }
        return computePercentile(percentile);
    }

    /**
     * 计算百分数得到一定的百分比。
     * 排序在遍历之前进行。
     *
     * @param percentile 要返回的百分数，以 0 到 1 之间的值表示。
     * @return 给定百分位数的值。
     */
    public long computePercentile(float percentile) {
        synchronized (samples) {
            sortByValue();
            // Example: values 10, 20 and 30 with weights 2, 3 and 5 and percentile 0.5 give a
            // desired weight of 5; the running sum reaches 2 and then 5, so 20 is returned.
            float desiredWeight = percentile * totalWeight;

            int accumulatedWeight = 0;
            for (int i = 0; i < samples.size(); i++) {
                Sample currentSample = samples.get(i);
                // 跳过为 null 的样本
                if (currentSample != null) {
                    accumulatedWeight += currentSample.weight;
                } else {
                    continue;
                }

                if (accumulatedWeight >= desiredWeight) {
                    return currentSample.value;
                }
            }
            // Reached only when the running sum never meets the desired weight, as with a
            // percentile above 1; an empty list or a null last entry gives 0.
            if (samples.isEmpty() || samples.get(samples.size() - 1) == null) {
                return 0;
            }
            // 如果我们仍然没有结果，返回任何东西（我们返回最后一个，但可以是任何东西）。
            return samples.get(samples.size() - 1).value;
        }
    }

    /**
     * Clears the samples and counters under the lock; pooled objects stay for reuse by later
     * addSample calls.
     */
    public void reset() {
        synchronized (samples) {
            samples.clear();
            sortOrder = SORT_ORDER_NONE;
            totalWeight = 0;
            nextIndex = 0;
        }
    }

    public static class Sample {
        public int index;
        public int weight;
        public long value;
    }
}
