package app.dialog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SlidingPercentileTest {

    @Test
    public void givesTheWeightedMedianOfTheNewestSamples() {
        SlidingPercentile percentile = new SlidingPercentile(10);
        percentile.addSample(1, 900);
        // too little weight for an answer yet
        assertEquals(0, percentile.getPercentile(0.5f));
        percentile.addSample(5, 300);
        percentile.addSample(3, 200);
        percentile.addSample(2, 100);
        // the oldest sample is pushed out, and value-sorted weights 2, 3, 5 meet half of 10 at 200
        assertEquals(10, percentile.totalWeight);
        assertEquals(200, percentile.getPercentile(0.5f));
    }
}
