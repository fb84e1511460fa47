/*
 * Two players alternate turns, and each side's move count is kept. A white win and then a black
 * win are each counted for both sides, as a loss for the loser and a win for the winner.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TwoPlayersTest {
    @Test
    public void turnsAlternateAndTheTallyCountsEachSidesResult() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startTwoPlayers(true);
        h.playAt(7, 7);
        assertEquals(2, GameHarness.getInt("currentPlayer"));
        h.playAt(8, 7);
        assertEquals(1, GameHarness.getInt("currentPlayer"));
        assertEquals(2, GameHarness.board()[7][8]);
        // In two-player games, playerMoves counts black's stones and opponentMoves counts white's.
        assertEquals(1, GameHarness.getInt("playerMoves"));
        assertEquals(1, GameHarness.getInt("opponentMoves"));

        // white makes five
        for (int row = 1; row < 5; row++) {
            GameHarness.board()[row][13] = 2;
        }
        h.playAt(0, 0);
        h.playAt(13, 5);
        // White's five also ends in sub-state 4 here.
        h.awaitSubState(4);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(7);
        // tally is read again after the second game, so its rows must be updated in place.
        int[][] tally = (int[][]) GameHarness.get("duelRecords");
        assertArrayEquals(new int[] {0, 1, 0, 999}, tally[0]);
        assertArrayEquals(new int[] {1, 0, 0, 999}, tally[1]);

        // the next game starts at the setup screen; black makes five
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        // The setup screen starts on the rule row here, so one DOWN reaches start.
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(12);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(0);
        for (int col = 1; col < 5; col++) {
            GameHarness.board()[12][col] = 1;
        }
        h.playAt(5, 12);
        h.awaitSubState(4);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(7);
        assertArrayEquals(new int[] {1, 1, 0, 999}, tally[0]);
        assertArrayEquals(new int[] {1, 1, 0, 999}, tally[1]);
    }
}
