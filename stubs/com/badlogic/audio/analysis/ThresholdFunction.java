// Stand-in for the audio-analysis library's onset threshold (com.badlogic.audio.analysis.ThresholdFunction),
// which no registry serves: the mean of the values around each one, times a multiplier.
package com.badlogic.audio.analysis;

import java.util.ArrayList;
import java.util.List;

public class ThresholdFunction {
    private final int historySize;
    private final float multiplier;

    public ThresholdFunction(int historySize, float multiplier) {
        this.historySize = historySize;
        this.multiplier = multiplier;
    }

    public List<Float> calculate(List<Float> values) {
        List<Float> thresholds = new ArrayList<>(values.size());
        for (int i = 0; i < values.size(); i++) {
            int start = Math.max(0, i - historySize / 2);
            int end = Math.min(values.size() - 1, i + historySize / 2);
            float sum = 0;
            for (int j = start; j <= end; j++) {
                sum += values.get(j);
            }
            thresholds.add(sum / (end - start + 1) * multiplier);
        }
        return thresholds;
    }
}
