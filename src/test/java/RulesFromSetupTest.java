/*
 * The left soft key opens the rules over mode select, difficulty and setup. Closing them returns
 * to the same screen, where the next key acts as usual and slot 27 of images is still loaded.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RulesFromSetupTest {
    private void openAndCloseRules(GameHarness h, int screen) throws Exception {
        h.tap(GameHarness.SOFT_LEFT);
        h.await("the rules", () -> GameHarness.getBool("manualShown") && !GameHarness.getBool("boardLoading"));
        h.tap(GameHarness.RIGHT);
        // RIGHT turns the rules to page 1, while screenState keeps the screen beneath.
        assertEquals(1, GameHarness.getInt("helpPage"));
        assertEquals(screen, GameHarness.getInt("screenState"));
        h.tap(GameHarness.SOFT_RIGHT);
        h.await("the rules to close", () -> !GameHarness.getBool("manualShown"));
        h.frames(1);
    }

    @Test
    public void leftSoftKeyOpensTheRulesOverModeDifficultyAndSetup() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.tap(GameHarness.FIRE);
        h.awaitScreen(3);
        openAndCloseRules(h, 3);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(4);
        openAndCloseRules(h, 4);
        h.tap(GameHarness.RIGHT);
        // RIGHT after the rules close still works: the difficulty moves to 1 here, and on setup
        // the side moves to white (2).
        assertEquals(1, GameHarness.getInt("difficulty"));
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        openAndCloseRules(h, 5);
        h.tap(GameHarness.RIGHT);
        assertEquals(2, GameHarness.getInt("playerSide"));
        assertNotNull(((Object[]) GameHarness.get("images"))[27]);
    }
}
