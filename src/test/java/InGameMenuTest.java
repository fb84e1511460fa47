/*
 * In a two-player game, the left soft key opens a menu whose entries are tried in turn. They are:
 * back to the game; the rules, which leave the board as it was; the options dialog that switches
 * showSpeech; and, reached with UP from the first entry, a return to the title.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class InGameMenuTest {
    @Test
    public void leftSoftKeyOpensTheMenuAndEachEntryWorks() throws Exception {
        GameHarness h = GameHarness.start();
        h.toMainMenu();
        h.startTwoPlayers(true);
        h.playAt(7, 7);
        int[][] before = new int[15][];
        for (int i = 0; i < 15; i++) {
            before[i] = GameHarness.board()[i].clone();
        }

        h.tap(GameHarness.SOFT_LEFT);
        assertTrue(GameHarness.getBool("inMenu"));
        h.tap(GameHarness.FIRE); // 返回游戏
        assertFalse(GameHarness.getBool("inMenu"));

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.FIRE); // 规则
        h.await("the rules", () -> GameHarness.getBool("manualShown"));
        // The rules turn a page, then close with the right soft key, which also closes the menu.
        h.tap(GameHarness.RIGHT);
        h.tap(GameHarness.SOFT_RIGHT);
        h.await("the game", () -> !GameHarness.getBool("manualShown") && !GameHarness.getBool("inMenu"));
        assertArrayEquals(before, GameHarness.board());

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.DOWN);
        h.tap(GameHarness.FIRE); // 选项
        assertTrue(GameHarness.getBool("confirmShown"));
        // In this dialog RIGHT clears showSpeech and LEFT sets it; select then closes the menu.
        h.tap(GameHarness.RIGHT);
        assertFalse(GameHarness.getBool("showSpeech"));
        h.tap(GameHarness.LEFT);
        assertTrue(GameHarness.getBool("showSpeech"));
        h.tap(GameHarness.FIRE);
        assertFalse(GameHarness.getBool("inMenu"));

        h.tap(GameHarness.SOFT_LEFT);
        h.tap(GameHarness.UP);
        h.tap(GameHarness.FIRE); // 返回到界面
        h.awaitScreen(1);
    }
}
