/*
 * Walks the right soft key back through every screen: title from the main menu, main menu from
 * mode select, mode select from difficulty, difficulty from setup, and title from the after-game
 * screen. Screen numbers are read from screenState, and each awaitScreen also waits for
 * boardLoading to clear before the next key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BackTest {
    @Test
    public void rightSoftKeyStepsBackFromEveryScreen() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(1);
        h.toMainMenu();
        h.tap(GameHarness.FIRE);
        h.awaitScreen(3);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(2);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(3);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(4);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(3);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(4);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(4);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(3);

        // two players: back from setup goes to mode select and zeroes the tally
        ((int[][]) GameHarness.get("duelRecords"))[0][0] = 3;
        // FIRE on mode select goes straight to setup (5) here, so the mode highlighted on return
        // is the two-player one.
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(3);
        // The whole row becomes zeros, including the last entry, which a fresh tally holds as 999
        // in TwoPlayersTest.
        assertArrayEquals(new int[] {0, 0, 0, 0}, ((int[][]) GameHarness.get("duelRecords"))[0]);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(2);

        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(9);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(2);
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(8);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(2);

        // after a game
        GameHarness.set("menuIndex", 0);
        // startTwoPlayers presses FIRE on the first entry, so the index left by the menu visits
        // above is reset first.
        h.startTwoPlayers(true);
        for (int col = 3; col < 7; col++) {
            GameHarness.board()[5][col] = 1;
        }
        // Black's stones at columns 3 to 6 of row 5 plus this one make five, giving sub-state 4.
        h.playAt(7, 5);
        h.awaitSubState(4);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(7);
        h.tap(GameHarness.SOFT_RIGHT);
        h.awaitScreen(1);

        // clearing both labels clears the right one too, though it equals the left one just set
        h.canvas.setSoftKey(0, "");
        h.canvas.setSoftKey(1, "");
        assertEquals("", GameHarness.get("rightLabel"));
    }
}
