/*
 * Undo with the right soft key takes back the player's stone and the phone's answer, restoring the
 * counters, the move number and the forbidden marks.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class UndoTest {
    @Test
    public void rightSoftKeyTakesBackThePlayersStoneAndThePhonesAnswer() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startVsPhone(0, false, true);
        int[][] board = GameHarness.board();
        board[10][1] = 1;
        board[10][2] = 1;
        board[10][3] = 1;
        board[10][6] = 1;
        // Row 10 then holds black at 1, 2, 3, 5 and 6, so black at column 4 would make six, the
        // overline that forbiddenMarks marks -3.
        h.playAt(5, 10);
        h.await("the phone's answer", () -> GameHarness.getInt("opponentMoves") == 1 && GameHarness.getInt("subState") == 0);
        assertEquals(-3, ((int[][]) GameHarness.get("forbiddenMarks"))[10][4]);
        // Four stones set by hand, plus the player's stone and the phone's answer, make six.
        assertEquals(6, countStones());

        h.tap(GameHarness.SOFT_RIGHT);
        assertEquals(4, countStones());
        assertEquals(0, board[10][5]);
        assertEquals(0, GameHarness.getInt("playerMoves"));
        assertEquals(0, GameHarness.getInt("opponentMoves"));
        assertEquals(1, GameHarness.getInt("moveNumber"));
        assertEquals(0, ((int[][]) GameHarness.get("forbiddenMarks"))[10][4]);
        assertEquals(0, GameHarness.getInt("subState"));
    }

    private static int countStones() throws Exception {
        int n = 0;
        for (int[] row : GameHarness.board()) {
            for (int v : row) {
                n += v != 0 ? 1 : 0;
            }
        }
        return n;
    }
}
