/*
 * Against the phone, the difficulty, side and rule chosen on the setup screens reach the game's
 * fields, and as white the player sees the phone move first. A two-player game with the rule on
 * follows.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SetUpTest {
    @Test
    public void difficultySideAndRuleAgainstThePhoneThenTwoPlayers() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.tap(GameHarness.FIRE);
        h.awaitScreen(3);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(4);
        h.tap(GameHarness.LEFT);
        assertEquals(2, GameHarness.getInt("difficulty"));
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.RIGHT);
        // LEFT gives 2, then two RIGHTs give 1, so the choice wraps round.
        assertEquals(1, GameHarness.getInt("difficulty"));
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(12);
        assertEquals(2, GameHarness.getInt("playerSide"));
        assertFalse(GameHarness.getBool("forbiddenRules"));
        assertFalse(GameHarness.getBool("twoPlayer"));
        // white: the phone opens with black
        h.await("the phone's first stone", () -> GameHarness.getInt("subState") == 0);
        assertEquals(1, GameHarness.getInt("opponentMoves"));

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.UP);
        h.tap(GameHarness.FIRE);
        h.toMainMenu();
        h.startTwoPlayers(true);
        assertTrue(GameHarness.getBool("twoPlayer"));
        assertTrue(GameHarness.getBool("forbiddenRules"));
        assertEquals(0, GameHarness.getInt("subState"));
    }
}
