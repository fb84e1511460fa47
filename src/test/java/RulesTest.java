/*
 * Calls the canvas's rule and storage methods directly by reflection on a game left at the title,
 * with boards built by hand. Covered are overlines, a five made at a forbidden point, runs at the
 * edge, and int arrays saved and read through record stores.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules and record-store paths the games rest on, called on the running game's canvas. */
public class RulesTest {
    private static GameHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = GameHarness.start();
        h.awaitScreen(1);
    }

    /**
     * Picks the first declared method with this name and parameter count; Integer and Boolean
     * arguments are unboxed by invoke.
     */
    private static Object call(String name, Object... args) throws Exception {
        for (Method m : GomokuCanvas.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(h.canvas, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static int[][] emptyBoard() throws Exception {
        int[][] board = new int[15][15];
        // The game's own board is replaced, so each test starts from an empty one.
        GameHarness.set("board", board);
        return board;
    }

    @Test
    public void overlineIsAFiveForWhiteAndForBlackWithoutTheRuleButForbiddenWithIt() throws Exception {
        int[][] board = emptyBoard();
        for (int col = 0; col < 6; col++) {
            board[7][col] = 1;
        }
        assertEquals(Boolean.TRUE, call("wouldMakeFive", 5, 7, 1));
        GameHarness.set("forbiddenRules", true);
        // Six black stones in row 7 give -3 with the rule on, the value UndoTest finds in
        // forbiddenMarks at an overline point. With the rule off they give the five score,
        // 10000000.
        assertEquals(-3, call("evaluateMove", 5, 7, 1, false));
        GameHarness.set("forbiddenRules", false);
        assertEquals(10000000, call("evaluateMove", 5, 7, 1, false));
        GameHarness.set("forbiddenRules", true);
        for (int col = 0; col < 6; col++) {
            board[7][col] = 2;
        }
        // White's six scores as a five even with the rule on.
        assertEquals(10000000, call("evaluateMove", 5, 7, 2, false));
    }

    @Test
    public void aFiveOutranksTheForbiddenShapesItAlsoMakes() throws Exception {
        int[][] board = emptyBoard();
        GameHarness.set("forbiddenRules", true);
        // five in row 7 through (7,7), which also joins an open three in column 7
        for (int col = 3; col < 8; col++) {
            board[7][col] = 1;
        }
        board[5][7] = 1;
        board[6][7] = 1;
        assertEquals(10000000, call("evaluateMove", 7, 7, 1, false));
        // without the five the same point is a double three
        board[7][3] = 0;
        board[7][4] = 0;
        // Row 7 now holds three at columns 5 to 7 and column 7 holds three at rows 5 to 7, so
        // black gets -1.
        assertEquals(-1, call("evaluateMove", 7, 7, 1, false));
        assertEquals(Boolean.FALSE, call("wouldMakeFive", 7, 7, 1));
    }

    @Test
    public void theRunAtTheBoardsEdgeIsClosed() throws Exception {
        int[][] board = emptyBoard();
        board[0][0] = 2;
        board[0][1] = 2;
        assertEquals(2, call("countRun", 1, 0, 2, 5));
        // countRun sets openEnd as it counts, so openEnd is read right after each call.
        assertFalse(GameHarness.getBool("openEnd"));
        assertEquals(2, call("countRun", 0, 0, 2, 1));
        assertTrue(GameHarness.getBool("openEnd"));
    }

    @Test
    public void recordsReadBackNegativeValuesAndFallBackToZerosOnAShortRecord() throws Exception {
        h.canvas.saveIntArray("roundtrip", new int[] {-5, 258, 999}, 0);
        // 258 needs more than one byte and -5 a sign, so both exercise the int encoding.
        assertArrayEquals(new int[] {-5, 258, 999}, h.canvas.loadIntArray("roundtrip", 0, 4));

        RecordStore store = RecordStore.openRecordStore("short", true);
        store.addRecord(new byte[] {1, 2}, 0, 2);
        store.closeRecordStore();
        // A two-byte record is too short for the four ints asked for, so it reads as zeros.
        assertArrayEquals(new int[4], h.canvas.loadIntArray("short", 0, 4));
        // an empty store is deleted and read as zeros
        RecordStore.openRecordStore("empty", true).closeRecordStore();
        assertArrayEquals(new int[4], h.canvas.loadIntArray("empty", 0, 4));
    }
}
