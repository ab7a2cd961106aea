/*
 * Round-trips a fully populated report through Java object serialization and compares the copy
 * with the original. This only passes if every nested type (palm arrays, pixel arrays, analysis
 * beans and the float list) can be serialized.
 */
package com.yy.palmistry.analysis.report.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

public class ReportDataBeanTest {
    @Test
    public void aReportSurvivesJavaSerialization() throws Exception {
        // The arguments are 1080 by 1920, one palm entry with two points and one extra value, the
        // int 1, one pixel entry of four ints, one analysis item and one float score.
        ReportDataBean report = new ReportDataBean(1080, 1920,
                Collections.singletonList(new PalmArr(new float[]{0.5f, 0.25f}, new float[]{0.9f})), 1,
                Collections.singletonList(new PixelArr(Arrays.asList(10, 20, 30, 40), 1)),
                Collections.singletonList(new AnalysisBean("title", "content", 2)),
                Collections.singletonList(4.5f));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(report);
        }
        // The bytes are read back into a separate object graph, so any equality below compares two
        // distinct instances.
        ReportDataBean copy = (ReportDataBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // assertEquals on lists calls each element's equals, so PixelArr and AnalysisBean must
        // compare by value for these two checks to pass.
        assertEquals(report.getPixelArr(), copy.getPixelArr());
        assertEquals(report.getAnalysisList(), copy.getAnalysisList());
        // A delta of 0 makes this an exact float comparison of the restored points.
        assertArrayEquals(new float[]{0.5f, 0.25f}, copy.getPalmArr().get(0).getPoints(), 0f);
    }
}
