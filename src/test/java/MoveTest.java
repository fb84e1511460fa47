/*
 * Checks the cursor keys in a two-player game, with the cursor starting at column 10 and row 10.
 * Select then drops black's stone, and a second select on that stone does nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MoveTest {
    @Test
    public void tapsMoveTheCursorOnePointHeldKeysRepeatSelectDropsAStone() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startTwoPlayers(true);
        assertEquals(10, GameHarness.getInt("cursorCol"));
        h.tap(GameHarness.RIGHT);
        assertEquals(11, GameHarness.getInt("cursorCol"));
        h.tap(GameHarness.RIGHT);
        assertEquals(12, GameHarness.getInt("cursorCol"));
        // 52 is the character code of the 4 key, MIDP's KEY_NUM4, which moves left like LEFT.
        h.tap(52); // 4
        assertEquals(11, GameHarness.getInt("cursorCol"));
        // a tap that lasts into the next frame still moves one point
        h.press(GameHarness.UP);
        h.frames(1);
        h.release(GameHarness.UP);
        h.frames(2);
        assertEquals(9, GameHarness.getInt("cursorRow"));
        h.press(GameHarness.DOWN);
        // Held for about ten frames, DOWN repeats and takes the row past 12 from 9.
        h.frames(10);
        h.release(GameHarness.DOWN);
        h.frames(1);
        assertTrue(GameHarness.getInt("cursorRow") > 12);
        GameHarness.set("cursorCol", 14);
        // The cursor stops at the edge rather than wrapping.
        h.tap(GameHarness.RIGHT);
        assertEquals(14, GameHarness.getInt("cursorCol"));

        int row = GameHarness.getInt("cursorRow");
        h.tap(GameHarness.FIRE);
        h.await("the stone", () -> GameHarness.board()[row][14] == 1);
        h.awaitSubState(0);
        h.tap(GameHarness.FIRE); // on a stone: nothing
        assertEquals(0, GameHarness.getInt("subState"));
        assertEquals(2, GameHarness.getInt("currentPlayer"));
    }
}
