/*
 * As white against the phone, undo removes the player's stone and the phone's answer. A second
 * undo cannot remove the phone's opening stone.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class UndoAsWhiteTest {
    @Test
    public void undoKeepsThePhonesOpeningStone() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startVsPhone(0, true, true);
        h.await("the phone's first stone", () -> GameHarness.getInt("subState") == 0);
        h.playAt(0, 0);
        h.await("the phone's answer", () -> GameHarness.getInt("opponentMoves") == 2 && GameHarness.getInt("subState") == 0);
        h.tap(GameHarness.SOFT_RIGHT);
        assertEquals(0, GameHarness.board()[0][0]);
        assertEquals(2, GameHarness.getInt("moveNumber"));
        assertEquals(1, GameHarness.getInt("opponentMoves"));
        h.tap(GameHarness.SOFT_RIGHT);
        int stones = 0;
        // Black counts 1 and white 2 in this sum, so a total of 1 means only the black opening
        // stone is left.
        for (int[] row : GameHarness.board()) {
            for (int v : row) {
                stones += v;
            }
        }
        assertEquals(1, stones);
        assertEquals(2, GameHarness.getInt("moveNumber"));
    }
}
