/*
 * Robolectric test of ReportDataParser on a 1000 by 1000 hand. The hand has twenty placeholder
 * points at (-1, -1) with score 0.5; only points 5 to 7 are set, to a vertical run of 400 px, and
 * one point is added to the second palm-line list. The test checks the six analysis rates, a title
 * and a content text, the scaled point array, the pixel lines and the length of the score list.
 */
package com.template.edit.videoeditor.parse;

import android.graphics.Point;

import com.template.edit.videoeditor.bean.HandModel;
import com.yy.palmistry.analysis.report.data.AnalysisBean;
import com.yy.palmistry.analysis.report.data.PixelArr;
import com.yy.palmistry.analysis.report.data.ReportDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReportDataParserTest {

    @Test
    public void theReportRatesTheHandFromItsPointsAndKeepsItsLines() {
        HandModel hand = new HandModel(1000, 1000);
        for (int i = 0; i < 20; i++) {
            hand.getPalmPointList().add(new Point(-1, -1));
            hand.getScoreList().add(0.5f);
        }
        // The heart line measure (points 5 to 7) is 400 px, over a third of the 1000 px scale.
        hand.getPalmPointList().set(5, new Point(0, 0));
        hand.getPalmPointList().set(6, new Point(0, 200));
        hand.getPalmPointList().set(7, new Point(0, 400));
        hand.getPalmLine2List().add(new Point(3, 4));

        ReportDataBean report = new ReportDataParser(hand).parse();

        List<Integer> rates = new ArrayList<>();
        for (AnalysisBean bean : report.getAnalysisList()) {
            rates.add(bean.getRate());
        }
        // influence, artistry, execution, decision, social, insight
        assertEquals(Arrays.asList(1, 1, 2, 3, 1, 2), rates);
        assertEquals("Influence", report.getAnalysisList().get(0).getTitle());
        assertEquals("You take your time before deciding.", report.getAnalysisList().get(3).getContent());

        float[] points = report.getPalmArr().get(0).getPoints();
        // points[15] is the y of point 7 (index 7 * 2 + 1), and 400 / 1000 gives 0.4.
        assertEquals(0.4f, points[15], 0.0001f);
        // points[0] is the x of point 0, and -1 / 1000 gives -0.001.
        assertEquals(-0.001f, points[0], 0.0001f);
        List<PixelArr> lines = report.getPixelArr();
        assertEquals(Arrays.asList(3, 4), lines.get(1).getPixels());
        assertEquals(4, lines.get(3).getLineType());
        assertEquals(3, report.getPlamScoreList().size());
    }
}
