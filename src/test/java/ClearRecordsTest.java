/*
 * The main menu's second entry leads to screen 8, where the left soft key opens a confirmation.
 * Select on the first-highlighted no and the right soft key both close it with the records
 * untouched, while yes resets every page and saves page 0.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ClearRecordsTest {
    @Test
    public void leftSoftKeyAsksAndYesZeroesEveryPage() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        int[][] records = (int[][]) GameHarness.get("records");
        records[0] = new int[] {4, 3, 2, 11};
        records[2] = new int[] {1, 0, 0, 15};
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(8);

        h.tap(GameHarness.SOFT_LEFT);
        assertTrue(GameHarness.getBool("confirmShown"));
        h.tap(GameHarness.FIRE); // 否 is highlighted first
        assertFalse(GameHarness.getBool("confirmShown"));
        assertEquals(4, ((int[][]) GameHarness.get("records"))[0][0]);

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.SOFT_RIGHT);
        assertFalse(GameHarness.getBool("confirmShown"));
        assertEquals(4, ((int[][]) GameHarness.get("records"))[0][0]);

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.LEFT);
        h.tap(GameHarness.FIRE); // 是
        for (int[] page : (int[][]) GameHarness.get("records")) {
            // Clearing leaves 999, not 0, in each page's last entry; page 0 had 11 there.
            assertArrayEquals(new int[] {0, 0, 0, 999}, page);
        }
        assertArrayEquals(new int[] {0, 0, 0, 999}, h.canvas.loadIntArray("option0", 0, 4));
        // After clearing, the left soft key shows the label screenLabel returns.
        assertEquals(screenLabel(), GameHarness.get("leftSoftKey"));
    }

    private static String screenLabel() {
        return "\u6d88\u53bb";
    }
}
