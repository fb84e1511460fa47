/*
 * Plays a win, a loss and a draw against the phone at difficulty 2. Each result is counted on page
 * 3 of the records, the difficulty's page, and on the overall page 0, and is saved. afterGame
 * selects the difficulty again without moving it, so all three games add up on the same page.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EndTest {
    private static int[][] records() throws Exception {
        return (int[][]) GameHarness.get("records");
    }

    /** The result screen slides in, then the after-game screen; select starts the next game. */
    private static void afterGame(GameHarness h, int subState) throws Exception {
        h.awaitSubState(subState);
        h.tap(GameHarness.FIRE);
        h.await("the result screen", () -> GameHarness.getInt("screenState") == 10);
        h.awaitScreen(7);
        assertEquals(-40, GameHarness.getInt("slideOffset"));
        h.tap(GameHarness.FIRE);
        h.awaitScreen(4);
        h.tap(GameHarness.FIRE);
        h.awaitScreen(5);
        // Two DOWNs step past the side and rule rows to start, keeping black with the rule on.
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(12);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(0);
    }

    @Test
    public void winLossAndDrawAreCountedOnTheDifficultyAndOverallPagesAndSaved() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startVsPhone(2, false, true);
        for (int col = 3; col < 7; col++) {
            GameHarness.board()[4][col] = 1;
        }
        h.playAt(7, 4);
        afterGame(h, 4);
        assertArrayEquals(new int[] {1, 0, 0, 1}, records()[3]);
        assertArrayEquals(new int[] {1, 0, 0, 1}, records()[0]);
        assertArrayEquals(new int[] {1, 0, 0, 1}, h.canvas.loadIntArray("option3", 48, 4));

        for (int row = 2; row < 6; row++) {
            GameHarness.board()[row][12] = 2;
        }
        h.playAt(0, 14);
        afterGame(h, 5);
        assertArrayEquals(new int[] {1, 1, 0, 1}, records()[3]);

        for (int y = 0; y < 15; y++) {
            for (int x = 0; x < 15; x++) {
                // Row 0 reads 1,1,2,2,..., each column alternates 1 and 2, and each diagonal
                // repeats in pairs, so the filled board holds no five.
                GameHarness.board()[y][x] = (x + 2 * y) % 4 < 2 ? 1 : 2;
            }
        }
        GameHarness.board()[14][13] = 0;
        // This stone fills the last empty point, and moveNumber is 225, the 15 by 15 point count;
        // the game ends in sub-state 13.
        GameHarness.set("moveNumber", 225);
        h.playAt(13, 14);
        afterGame(h, 13);
        assertArrayEquals(new int[] {1, 1, 1, 1}, records()[3]);
        assertArrayEquals(new int[] {1, 1, 1, 1}, records()[0]);
        assertArrayEquals(new int[] {1, 1, 1, 1}, h.canvas.loadIntArray("option0", 0, 4));
    }
}
