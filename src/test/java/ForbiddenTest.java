/*
 * With the forbidden rule on, black is refused at a double-three, double-four or overline point
 * with sub-states 8, 9 and 10, and the point stays empty. With the rule off, the same double three
 * is played.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ForbiddenTest {
    private static void stones(int... colRow) throws Exception {
        for (int i = 0; i < colRow.length; i += 2) {
            // Arguments come in column, row pairs, while the board is indexed by row first.
            GameHarness.board()[colRow[i + 1]][colRow[i]] = 1;
        }
    }

    /** Black at the point is refused with the label's sub-state; select goes on with the game. */
    private static void refused(GameHarness h, int col, int row, int subState) throws Exception {
        h.playAt(col, row);
        h.awaitSubState(subState);
        assertEquals(0, GameHarness.board()[row][col]);
        h.tap(GameHarness.FIRE);
        h.awaitSubState(0);
    }

    @Test
    public void blackIsRefusedDoubleThreeDoubleFourAndOverlineOnlyWithTheRuleOn() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startTwoPlayers(true);
        stones(5, 7, 6, 7, 7, 5, 7, 6);            // double three at (7,7)
        stones(10, 1, 11, 1, 12, 1, 13, 2, 13, 3, 13, 4); // double four at (13,1)
        stones(1, 12, 2, 12, 3, 12, 5, 12, 6, 12); // overline at (4,12)
        // One stone for each side hands the turn back to black before the forbidden points are
        // tried.
        h.playAt(0, 0);
        h.playAt(14, 14);
        refused(h, 7, 7, 8);
        refused(h, 13, 1, 9);
        refused(h, 4, 12, 10);

        h.tap(GameHarness.SOFT_LEFT);
        // UP from the first menu entry reaches the last one, which returns to the title.
        h.tap(GameHarness.UP);
        h.tap(GameHarness.FIRE);
        h.toMainMenu();
        h.startTwoPlayers(false);
        stones(5, 7, 6, 7, 7, 5, 7, 6);
        h.playAt(0, 0);
        h.playAt(14, 14);
        h.playAt(7, 7);
        assertEquals(1, GameHarness.board()[7][7]);
    }
}
