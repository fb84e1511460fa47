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
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    gomoku midlet;
    GomokuCanvas canvas;

    /** Starts the MIDlet from its own class name, as the emulator's command line does. */
    static GameHarness start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "gomoku"});
        GameHarness h = new GameHarness();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof gomoku && ((gomoku) m).gameScreen != null) {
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
        return f.get(null);
    }

    static int getInt(String name) throws Exception {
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
        Thread.sleep(95L * n + 20);
    }

    /** Press and release within one frame, as a click on the phone window gives them. */
    void tap(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(2);
    }

    void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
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
}
