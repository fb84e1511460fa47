import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashThenTitleThenMainMenu() throws Exception {
        GameHarness h = GameHarness.start();
        assertTrue(h.canvas.showingSplash);
        h.awaitScreen(1);
        assertFalse(h.canvas.showingSplash);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(2);
    }
}
