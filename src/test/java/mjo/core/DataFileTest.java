/*
 * Checks how data files become series: which lines are read as points and which are skipped or
 * reported, how the scanner signals blank, malformed and final lines, that successive series get
 * distinct colours and marks, and that every mark shape fits its half width around the origin.
 */
package mjo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import mjo.core.data.MjoDataset;
import mjo.core.data.MjoXYSeries;
import mjo.order.ShapeOrder;
import mjo.scan.DataFileScaner;
import mjo.scan.EmptyLineException;
import mjo.scan.InvalidDataFormException;

import org.junit.Test;

public class DataFileTest extends GraphTestBase {
    /**
     * The number of mark types the tests expect; seven series should therefore get seven different
     * colours and seven different marks.
     */
    private static final int MARK_TYPES = 7;

    @Test
    public void readsNumberRowsInFileOrderAndReportsBadLines() throws Exception {
        // Expected reading: the header is reported, blank lines are skipped silently, tabs, commas
        // and spaces all separate numbers, and a trailing extra word is ignored, giving the points
        // (1,1), (2,4), (3,9) and (4,16).
        File f = write("mixed.dat", "x y\n1 1\n\n2\t4 extra\n3,9\n  4 , 16  \n\n");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard error is captured to check the report and restored in finally so a failure
        // cannot leave it redirected.
        System.setErr(new PrintStream(captured, true));
        MjoDataset ds = new MjoDataset();
        try {
            ds.addSeries(f);
        } finally {
            System.setErr(err);
        }
        MjoXYSeries s = ds.getSeries(0);
        assertEquals(4, s.getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, s.getX(i).doubleValue(), 0);
            assertEquals((i + 1) * (i + 1), s.getY(i).doubleValue(), 0);
        }
        assertEquals("skipped line 1 of " + f.getPath(), captured.toString().trim());
    }

    @Test
    public void scannerSeparatesBlankBadAndLastLines() throws Exception {
        DataFileScaner scaner = new DataFileScaner(write("s.dat", "\n5\n7 8").getPath());
        try {
            scaner.nextPoint();
            fail();
        } catch (EmptyLineException expected) {
        }
        try {
            scaner.nextPoint();
            fail();
        } catch (InvalidDataFormException expected) {
            // Line numbers in the exception count from 1.
            assertEquals(2, expected.getCauseLine());
        }
        assertFalse(scaner.isLoadCompleted());
        // The last line is read despite the missing newline, and only then does the load count as
        // complete.
        assertEquals(8, scaner.nextPoint().getY(), 0);
        assertTrue(scaner.isLoadCompleted());
        try {
            // A missing file fails when the scanner is built, not on the first read.
            new DataFileScaner(new File(folder.getRoot(), "none.dat").getPath());
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void seriesTakeTurnsOfColoursAndMarks() throws Exception {
        File f = write("one.dat", "1 1\n");
        MjoDataset ds = new MjoDataset();
        Set colours = new HashSet();
        Set marks = new HashSet();
        for (int i = 0; i < MARK_TYPES; i++) {
            ds.addSeries(f);
            colours.add(ds.getSeries(i).getColor());
            marks.add(Integer.valueOf(ds.getSeries(i).getMarkType()));
        }
        assertEquals(MARK_TYPES, colours.size());
        assertEquals(MARK_TYPES, marks.size());
    }

    @Test
    public void marksAreCentredWithinTheirHalfWidth() {
        for (int type = 0; type < MARK_TYPES; type++) {
            // 3 is the half width, so the bounds must lie within the square from -3 to 3, with a
            // small allowance for rounding, cover more than half of it each way, and contain the
            // centre.
            Shape s = ShapeOrder.createShape(type, 3f);
            Rectangle2D b = s.getBounds2D();
            assertTrue(new Rectangle2D.Double(-3.001, -3.001, 6.002, 6.002).contains(b));
            assertTrue(b.getWidth() > 3 && b.getHeight() > 3);
            assertTrue(s.contains(0, 0));
        }
        // Type 1 fills that square exactly.
        assertEquals(new Rectangle2D.Double(-3, -3, 6, 6), ShapeOrder.createShape(1, 3f).getBounds2D());
    }
}
