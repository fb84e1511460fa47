/*
 * The splash shows until the title appears with progressPercent at 100. Select and the left soft
 * key both open the main menu, and the right soft key returns to the title.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLoadingBarThenTitleWhereSelectOrLeftSoftKeyOpensTheMainMenu() throws Exception {
        GameHarness h = GameHarness.start();
        assertTrue(h.canvas.showingSplash);
        h.awaitScreen(1);
        assertFalse(h.canvas.showingSplash);
        assertEquals(100, GameHarness.getInt("progressPercent"));
        h.tap(GameHarness.FIRE);
        h.awaitScreen(2);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(1);
        h.tap(GameHarness.SOFT_LEFT);
        h.awaitScreen(2);
    }
}
