/*
 * Tests steer a freshly started gomoku MIDlet with real key events and read or overwrite the
 * canvas's static fields by reflection. Waiting is done by polling: await checks a condition every
 * 20 ms for up to 15 s, and awaitScreen and awaitSubState build on it. tap and frames sleep long
 * enough for the game loop to act. Static fields keep their values across starts in one JVM until
 * the game sets them again.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the gomoku MIDlet in MicroEmulator's headless host and drives its canvas through the
 * canvas's own key events. The canvas keeps its state in static fields, read here by name.
 */
public class GameHarness {
    /**
     * Key codes are handed to the canvas as they are; digit keys are sent by their character codes
     * instead, as MoveTest sends 52 for 4.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static {
        // RMS files go to a fresh home folder, so records survive a restart within a test only
        try {
            System.setProperty("user.home", java.nio.file.Files.createTempDirectory("gomoku-home").toString());
        } catch (java.io.IOException e) {
            // A failure here fails loading the class, so every test that uses the harness errors
            // out.
            throw new ExceptionInInitializerError(e);
        }
    }

    gomoku midlet;
    GomokuCanvas canvas;

    /** Starts the MIDlet from its own class name, as the emulator's command line does. */
    static GameHarness start() throws Exception {
        // The MIDlet already current is noted so that a second start in the same JVM, as in
        // RecordsPersistTest, waits for the new one rather than returning the old one.
        MIDlet previous = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "gomoku"});
        GameHarness h = new GameHarness();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            // A new MIDlet counts only once its gameScreen is set, since every helper drives that
            // canvas.
            if (m instanceof gomoku && m != previous && ((gomoku) m).gameScreen != null) {
                h.midlet = (gomoku) m;
                h.canvas = h.midlet.gameScreen;
                return h;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the gomoku MIDlet did not start");
    }

    static Object get(String name) throws Exception {
        Field f = GomokuCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        // This works for static fields only: a null target fails on an instance field.
        return f.get(null);
    }

    static int getInt(String name) throws Exception {
        // The field must hold an int; any other type fails the Integer cast.
        return ((Integer) get(name)).intValue();
    }

    static boolean getBool(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        Field f = GomokuCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static int[][] board() throws Exception {
        return (int[][]) get("board");
    }

    Object call(String name) throws Exception {
        Method m = GomokuCanvas.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(canvas);
    }

    /** Waits for a few frames of the game loop (one frame is at least 90 ms). */
    void frames(int n) throws Exception {
        // For example, frames(2) sleeps 210 ms.
        Thread.sleep(95L * n + 20);
    }

    /** A key goes down, delivered by the host's event thread as a button of the phone would. */
    void press(int keyCode) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
    }

    void release(int keyCode) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
    }

    /** Press and release within one frame, as a click on the phone window gives them. */
    void tap(int keyCode) throws Exception {
        press(keyCode);
        release(keyCode);
        // Two frames after the release give the loop time to act before the caller reads the
        // fields.
        frames(2);
    }

    void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // An exception from the check ends the wait at once instead of being retried.
            if (check.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    void awaitScreen(int screen) throws Exception {
        await("screen " + screen, () -> getInt("screenState") == screen && !getBool("boardLoading"));
        frames(1);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    void awaitSubState(int subState) throws Exception {
        // Requiring screenState 6 stops a subState left from an earlier game from matching while
        // another screen shows.
        await("game sub-state " + subState, () -> getInt("subState") == subState && getInt("screenState") == 6);
    }

    /** Title to main menu. */
    void toMainMenu() throws Exception {
        awaitScreen(1);
        tap(FIRE);
        awaitScreen(2);
    }

    /** Main menu to a game against the phone, as black or white, with the forbidden rule on or off. */
    void startVsPhone(int difficulty, boolean white, boolean ruleOn) throws Exception {
        tap(FIRE);
        awaitScreen(3);
        tap(RIGHT);
        tap(FIRE);
        awaitScreen(4);
        for (int i = 0; i < difficulty; i++) {
            tap(RIGHT);
        }
        tap(FIRE);
        awaitScreen(5);
        setup(white ? RIGHT : LEFT, ruleOn);
    }

    /** Main menu to a two-player game. */
    void startTwoPlayers(boolean ruleOn) throws Exception {
        tap(FIRE);
        awaitScreen(3);
        tap(FIRE);
        awaitScreen(5);
        setup(0, ruleOn);
    }

    /** Setup: side (against the phone; two players start on the rule row), rule, start. */
    private void setup(int sideKey, boolean ruleOn) throws Exception {
        // A zero sideKey means there is no side row, as for two players, so setup starts on the
        // rule row.
        if (sideKey != 0) {
            tap(sideKey);
            tap(DOWN);
        }
        // LEFT turns the rule on and RIGHT turns it off; DOWN then moves to the start row.
        tap(ruleOn ? LEFT : RIGHT);
        tap(DOWN);
        tap(FIRE);
        awaitSubState(12);
        tap(FIRE);
        // Any of these sub-states ends the wait, as the phone may move first when the player is
        // white.
        await("the first move", () -> getInt("subState") == 0 || getInt("subState") == 6 || getInt("subState") == 1);
    }

    /** Puts the cursor on a point and selects it; waits until the stone is placed. */
    void playAt(int col, int row) throws Exception {
        set("cursorCol", col);
        set("cursorRow", row);
        tap(FIRE);
        // Sub-states 8 to 10 are the refusals ForbiddenTest expects, where no stone is placed.
        await("the stone at " + col + "," + row, () -> board()[row][col] != 0 || getInt("subState") >= 8 && getInt("subState") <= 10);
        frames(1);
    }
}
