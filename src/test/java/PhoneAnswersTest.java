/*
 * Checks the phone at difficulty 1 against black: it plays the open end of black's four, and it
 * completes a four of its own to win (sub-state 5).
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PhoneAnswersTest {
    @Test
    public void thePhoneBlocksAFiveAndCompletesItsOwnFour() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startVsPhone(1, false, true);
        int[][] board = GameHarness.board();
        board[10][2] = 2;
        board[10][3] = 1;
        board[10][4] = 1;
        board[10][5] = 1;
        // Black then holds columns 3 to 6 of row 10 with white at column 2, so column 7 is the
        // only point that blocks.
        h.playAt(6, 10);
        h.await("the phone's answer", () -> GameHarness.getInt("opponentMoves") == 1 && GameHarness.getInt("subState") == 0);
        assertEquals(2, board[10][7]);

        for (int row = 2; row < 6; row++) {
            board[row][12] = 2;
        }
        h.playAt(0, 14);
        h.awaitSubState(5);
        assertTrue(board[1][12] == 2 || board[6][12] == 2);
    }
}
