/*
 * The title's right soft key stops the MIDlet, drops its canvas and saves page 2 of the records,
 * read back from option2 at offset 32.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest {
    @Test
    public void rightSoftKeyOnTitleSavesRecordsAndEnds() throws Exception {
        GameHarness h = GameHarness.start();
        h.awaitScreen(1);
        ((int[][]) GameHarness.get("records"))[2][0] = 7;
        h.tap(GameHarness.SOFT_RIGHT);
        assertFalse(h.midlet.running);
        assertNull(h.midlet.gameScreen);
        assertEquals(7, h.canvas.loadIntArray("option2", 32, 4)[0]);
    }
}
