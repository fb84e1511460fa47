/*
 * A game against the phone is hidden and shown again while a key is held. It must come back with
 * the in-game menu open on its first entry and the board unchanged, then play on once the menu
 * closes.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseResumeTest {
    @Test
    public void aHiddenGameComesBackWithItsMenuOpenAndPlaysOn() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startVsPhone(0, false, true);
        h.playAt(7, 7);
        h.await("the phone's answer", () -> GameHarness.getInt("opponentMoves") == 1 && GameHarness.getInt("subState") == 0);
        int[][] before = new int[15][];
        for (int i = 0; i < 15; i++) {
            before[i] = GameHarness.board()[i].clone();
        }

        h.press(GameHarness.RIGHT); // held while the canvas is hidden; its release is lost
        h.frames(1);
        h.canvas.hideNotify();
        h.frames(2);
        h.canvas.showNotify();
        h.frames(2);
        assertTrue(GameHarness.getBool("inMenu"));
        assertEquals(0, GameHarness.getInt("menuIndex"));
        assertArrayEquals(before, GameHarness.board());

        int col = GameHarness.getInt("cursorCol");
        h.tap(GameHarness.FIRE); // 返回游戏
        assertFalse(GameHarness.getBool("inMenu"));
        h.frames(4);
        // The lost release must not leave RIGHT held, so the cursor stays put over four frames.
        assertEquals(col, GameHarness.getInt("cursorCol"));
        h.playAt(3, 3);
        h.await("the phone's answer", () -> GameHarness.getInt("opponentMoves") == 2);
    }
}
