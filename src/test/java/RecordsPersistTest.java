/*
 * Records written on exit from the title must be read again by the next start in the same JVM. The
 * static array is therefore replaced with defaults before the restart.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RecordsPersistTest {
    @Test
    public void recordsSavedOnExitAreReadAtTheNextStart() throws Exception {
        GameHarness h = GameHarness.start();
        h.awaitScreen(1);
        int[][] records = (int[][]) GameHarness.get("records");
        records[0] = new int[] {5, 2, 1, 9};
        records[3] = new int[] {4, 0, 1, 0};
        h.tap(GameHarness.SOFT_RIGHT);
        assertFalse(h.midlet.running);
        GameHarness.set("records", new int[][] {{0, 0, 0, 999}, {0, 0, 0, 999}, {0, 0, 0, 999}, {0, 0, 0, 999}});

        GameHarness.start().awaitScreen(1);
        records = (int[][]) GameHarness.get("records");
        assertArrayEquals(new int[] {5, 2, 1, 9}, records[0]);
        // A 0 saved in the last entry comes back as 999.
        assertArrayEquals(new int[] {4, 0, 1, 999}, records[3]);
        assertArrayEquals(new int[] {0, 0, 0, 999}, records[1]);
    }
}
