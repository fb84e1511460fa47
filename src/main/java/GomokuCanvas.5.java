import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that also handles soft-key commands. All game state is static, so every
 * instance shares one board, one key state and one image table. Boards are 15 by 15 and indexed
 * [row][col].
 */
class GomokuCanvas extends FullCanvas implements Runnable, CommandListener {
    /**
     * Bits in the key masks below are tested with masks 4, 8 and 16. The left soft key on screens
     * 1 and 2 is fed in as bit 0x10, the same bit handleOptionKeys treats as closing the options
     * box.
     */
    private static long frameStartTime = 0L;
    private static long elapsedTime = 0L;
    private static boolean loading;
    private static int lastTick = 0;
    private static int heldKeys = 0;
    private static int pressedKeys = 0;
    private static int pendingKeys = 0;
    private static int keyDuration = 0;
    private static int toggledKeys = 0;
    private static int screenWidth;
    private static int screenHeight;
    private static int boardX;
    private static int boardY;
    private static int progress;
    private static int fontHeight = 0;
    private static int screen = 0;
    private static int aiStep;
    /**
     * 0 is empty, 1 is black, 2 is white, matching the odd and even move numbers that redoMove
     * replays.
     */
    private static int[][] board = new int[15][15];
    /**
     * Move number of each stone on the board, 0 where empty. Undo clears every entry at or above
     * currentStep.
     */
    private static int[][] moveOrder = new int[15][15];
    /**
     * Move numbers kept for redo. Only entries above zero and below currentStep are replayed onto
     * board.
     */
    private static int[][] moveHistory = new int[15][15];
    /**
     * Holds the negative evaluateMove result for black at empty points, and 0 elsewhere. It is
     * rebuilt after an undo only when the player is black.
     */
    private static int[][] forbidden = new int[15][15];
    /**
     * Copy of board taken when the manual opens. Only screen 6 copies it back; screens 3 to 5
     * clear the board instead.
     */
    private static int[][] savedBoard = new int[15][15];
    private static int[][] winLine = new int[15][15];
    /**
     * Two rows of four counters. Leaving a finished game from screen 5 sets all eight to 0,
     * including the fourth entries that start at 999.
     */
    private static int[][] scores = {{0, 0, 0, 999}, {0, 0, 0, 999}};
    private static boolean showOrder = false;
    private static boolean showDialog = true;
    private static boolean stateChanged = false;
    private static boolean undoRequested = false;
    private static boolean busy = false;
    private static boolean gameFinished = false;
    private static boolean optionsShown = false;
    private static boolean clearMode = false;
    private static boolean manualShown = false;
    private static int currentTurn;
    private static int playerColor;
    private static int computerColor;
    private static int moveCount;
    private static int turnCount;
    private static int currentStep;
    private static int maxStep;
    private static int menuIndex;
    private static int manualPage = 0;
    private static int manualLine = 0;
    private static String leftLabel = new String();
    private static String rightLabel = new String();
    /**
     * Slot table for images. The second argument of loadImage is the slot that freeImage later
     * releases, for example loadImage(71, 69) and freeImage(69).
     */
    private static Image[] images = new Image[78];
    Image bufferImage;

    /**
     * Applies held keys to the options box. Mask 4 turns the selected option on, 8 turns it off,
     * and 16 closes the box. The method always returns false.
     */
    private boolean handleOptionKeys() {
        // only the second option can be selected
        menuIndex = 1;
        if (isKeyHeld(4)) {
            switch (menuIndex) {
                case 0:
                    if (!showOrder) {
                        showOrder = true;
                    }
                    break;
                case 1:
                    showDialog = true;
                    break;
                default:
                    break;
            }
        }
        if (isKeyHeld(8)) {
            switch (menuIndex) {
                case 0:
                    if (showOrder) {
                        showOrder = false;
                    }
                    break;
                case 1:
                    showDialog = false;
                    break;
                default:
                    break;
            }
        }
        // Closing resets menuIndex to 0 and restores the in-game labels. The right key stays blank
        // once gameFinished is set.
        if (isKeyHeld(16)) {
            optionsShown = false;
            clearMode = false;
            menuIndex = 0;
            setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
            leftLabel = "\u8fd4\u56de\u754c\u9762";
            if (!gameFinished) {
                setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                rightLabel = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
            } else {
                setSoftKey(1, "");
                rightLabel = "";
            }
        }
        return false;
    }

    /**
     * Draws the options box centred on the screen. It is 140 wide and two text lines plus 4 high.
     * With fontHeight 16 and a screen 176 by 208, the box is 140 by 36 at (18, 86).
     */
    private void paintOptions(Graphics graphics) {
        String[] items = {"\u987a\u5e8f\u8868\u793a", "\u53f0\u8bcd\u8868\u793a"};
        // Monospace, plain, small system font.
        Font font = Font.getFont(32, 0, 8);
        int boxHeight = 2 * fontHeight + 4;
        int boxWidth = 140;
        int boxX = (screenWidth >> 1) - (boxWidth >> 1);
        int boxY = (screenHeight >> 1) - (boxHeight >> 1);
        setDrawColor(graphics, 0, 0, 0);
        graphics.fillRect(boxX, boxY, boxWidth, boxHeight);
        setDrawColor(graphics, 255, 255, 255);
        graphics.setFont(font);
        // The anchor is BOTTOM | LEFT, so the y value is the text's bottom edge. The title sits
        // one line below the top, centred by its measured width.
        graphics.drawString("\u9009\u9879", boxX + (boxWidth >> 1) - (font.stringWidth("\u9009\u9879") >> 1), 2 + boxY + fontHeight,
                0x20 | 4);
        for (int item = 1; item < items.length; item++) {
            if (menuIndex == item) {
                setDrawColor(graphics, 255, 255, 255);
            } else {
                setDrawColor(graphics, 126, 126, 126);
            }
            // Each option row shares the second text line. The label is on the left, and the on
            // and off choices start 10 pixels right of the centre.
            graphics.drawString(items[item], boxX + 5, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
            // colour of the "on" choice
            switch (item) {
                case 0:
                    if (menuIndex == 0) {
                        if (showOrder) {
                            setDrawColor(graphics, 255, 255, 255);
                            break;
                        }
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    if (showOrder) {
                        setDrawColor(graphics, 190, 190, 190);
                        break;
                    }
                    setDrawColor(graphics, 126, 126, 126);
                    break;
                case 1:
                    if (menuIndex == 1) {
                        if (showDialog) {
                            setDrawColor(graphics, 255, 255, 255);
                            break;
                        }
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    if (showDialog) {
                        setDrawColor(graphics, 190, 190, 190);
                        break;
                    }
                    setDrawColor(graphics, 126, 126, 126);
                    break;
                default:
                    break;
            }
            graphics.drawString("\u6709", (screenWidth >> 1) + 10, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
            // colour of the "off" choice
            switch (item) {
                case 0:
                    if (menuIndex == 0) {
                        if (showOrder) {
                            setDrawColor(graphics, 126, 126, 126);
                            break;
                        }
                        setDrawColor(graphics, 255, 255, 255);
                        break;
                    }
                    if (showOrder) {
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    setDrawColor(graphics, 190, 190, 190);
                    break;
                case 1:
                    if (menuIndex == 1) {
                        if (showDialog) {
                            setDrawColor(graphics, 126, 126, 126);
                            break;
                        }
                        setDrawColor(graphics, 255, 255, 255);
                        break;
                    }
                    if (showDialog) {
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    setDrawColor(graphics, 190, 190, 190);
                    break;
                default:
                    break;
            }
            // The off choice starts 5 pixels after the width of the on choice.
            graphics.drawString("\u65e0", (screenWidth >> 1) + 10 + font.stringWidth("\u6709") + 5, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
        }
        setDrawColor(graphics, 255, 255, 255);
        graphics.drawRect(boxX, boxY, boxWidth, boxHeight);
    }

    /**
     * Dispatches the left soft key by screen and by the current left label. Labels are compared as
     * strings, so any change to a label text must be made at every place that sets it and every
     * place that tests it.
     */
    private void onLeftSoftKey() {
        System.out.println(new StringBuffer().append("dualSoftKey1 ").append(screen).toString());
        switch (screen) {
            case 1:
            case 2:
                pendingKeys |= 0x10;
                break;
            case 3:
            case 4:
                // Opens the manual. The board is saved to savedBoard and emptied, and winLine is
                // cleared. The screen's images are freed before the manual images load, so both
                // sets are never held at once. The progress values only drive the loading display.
                if (leftLabel.equals("\u89c4\u5219")) {
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    setProgress(0);
                    loading = true;
                    manualShown = true;
                    manualPage = 0;
                    manualLine = 0;
                    for (int row = 0; row < 15; row++) {
                        for (int col = 0; col < 15; col++) {
                            savedBoard[row][col] = board[row][col];
                            board[row][col] = 0;
                            winLine[row][col] = 0;
                        }
                    }
                    setProgress(10);
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    loadImage(1, 1);
                    loadImage(2, 2);
                    loadImage(3, 3);
                    loadImage(4, 4);
                    setProgress(30);
                    loadImage(5, 5);
                    loadImage(6, 6);
                    setProgress(60);
                    loadImage(23, 22);
                    loadImage(24, 23);
                    setProgress(100);
                    loadImage(41, 40);
                    loadImage(58, 57);
                    loadImage(57, 56);
                    loadImage(56, 55);
                    loadImage(55, 54);
                    loading = false;
                    setSoftKey(1, "\u8fd4\u56de");
                    rightLabel = "\u8fd4\u56de";
                    setSoftKey(0, "");
                    leftLabel = "";
                    requestRepaint();
                }
                break;
            case 5:
                // Same as screens 3 and 4, except that slot 27 is also freed. Screen 5 loads that
                // slot again when the manual closes.
                if (leftLabel.equals("\u89c4\u5219")) {
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    setProgress(0);
                    loading = true;
                    manualShown = true;
                    manualPage = 0;
                    manualLine = 0;
                    for (int row = 0; row < 15; row++) {
                        for (int col = 0; col < 15; col++) {
                            savedBoard[row][col] = board[row][col];
                            board[row][col] = 0;
                            winLine[row][col] = 0;
                        }
                    }
                    setProgress(10);
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    freeImage(27);
                    loadImage(1, 1);
                    loadImage(2, 2);
                    loadImage(3, 3);
                    loadImage(4, 4);
                    setProgress(30);
                    loadImage(5, 5);
                    loadImage(6, 6);
                    setProgress(60);
                    loadImage(23, 22);
                    loadImage(24, 23);
                    setProgress(100);
                    loadImage(41, 40);
                    loadImage(58, 57);
                    loadImage(57, 56);
                    loadImage(56, 55);
                    loadImage(55, 54);
                    loading = false;
                    setSoftKey(1, "\u8fd4\u56de");
                    rightLabel = "\u8fd4\u56de";
                    setSoftKey(0, "");
                    leftLabel = "";
                    requestRepaint();
                }
                break;
            case 6:
                // On screen 6 the left key toggles the options box. Opening it starts at menuIndex
                // 0 with clearMode off. Closing it restores the in-game labels, and the right
                // label is blank once the game is finished.
                if (leftLabel.equals("\u8fd4\u56de\u754c\u9762")) {
                    optionsShown = true;
                    menuIndex = 0;
                    clearMode = false;
                    setSoftKey(0, "\u8fd4\u56de");
                    leftLabel = "\u8fd4\u56de";
                    setSoftKey(1, "");
                    rightLabel = "";
                    break;
                }
                if (leftLabel.equals("\u8fd4\u56de")) {
                    optionsShown = false;
                    setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
                    leftLabel = "\u8fd4\u56de\u754c\u9762";
                    if (!gameFinished) {
                        setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                        rightLabel = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        break;
                    }
                    setSoftKey(1, "");
                    rightLabel = "";
                }
                break;
            case 8:
                // Enters clear mode with menuIndex 1 and blanks the left key. The right key on
                // this screen leaves clear mode and restores this label.
                if (leftLabel.equals("\u6d88\u53bb")) {
                    clearMode = true;
                    menuIndex = 1;
                    setSoftKey(0, "");
                    leftLabel = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * While the manual is shown, the right key only closes the manual. The return at the end of
     * that branch skips normal screen navigation.
     */
    private void onRightSoftKey() {
        if (manualShown) {
            System.out.println(new StringBuffer().append("manual_flug ").append(screen).toString());
            switch (screen) {
                case 3:
                case 4:
                case 5:
                    // Screens 3 to 5 leave the manual with an empty board. savedBoard is not
                    // restored here.
                    if (rightLabel.equals("\u8fd4\u56de")) {
                        for (int row = 0; row < 15; row++) {
                            for (int col = 0; col < 15; col++) {
                                board[row][col] = 0;
                            }
                        }
                    }
                    manualShown = false;
                    freeImage(5);
                    freeImage(6);
                    freeImage(22);
                    freeImage(23);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    freeImage(40);
                    freeImage(57);
                    freeImage(55);
                    freeImage(54);
                    // Screens 3 and 4 reload slots 0, 69 and 76, which were freed when the manual
                    // opened. Screen 5 reloads slot 27 instead.
                    if (screen == 4) {
                        loadImage(0, 0);
                        loadImage(71, 69);
                        loadImage(78, 76);
                    } else if (screen == 5) {
                        loadImage(28, 27);
                    } else if (screen == 3) {
                        loadImage(0, 0);
                        loadImage(71, 69);
                        loadImage(78, 76);
                    }
                    setSoftKey(0, "\u89c4\u5219");
                    leftLabel = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightLabel = "\u8fd4\u56de";
                    requestRepaint();
                    break;
                case 6:
                    // Screen 6 restores the board saved when the manual opened. winLine is zeroed,
                    // and markThreats runs for both colours on the restored board.
                    if (rightLabel.equals("\u8fd4\u56de")) {
                        optionsShown = false;
                        manualShown = false;
                        for (int row = 0; row < 15; row++) {
                            for (int col = 0; col < 15; col++) {
                                board[row][col] = savedBoard[row][col];
                                winLine[row][col] = 0;
                            }
                        }
                        markThreats(1);
                        markThreats(2);
                        freeImage(40);
                        freeImage(57);
                        freeImage(56);
                        freeImage(55);
                        freeImage(54);
                        setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
                        leftLabel = "\u8fd4\u56de\u754c\u9762";
                        if (!gameFinished) {
                            setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                            rightLabel = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                            break;
                        }
                        setSoftKey(1, "");
                        rightLabel = "";
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        System.out.println(new StringBuffer().append(" ").append(screen).toString());
        switch (screen) {
            case 1:
                if (rightLabel.equals("\u7ed3\u675f")) {
                    finishGame();
                }
                break;
            case 2:
                // Back from screen 2 to screen 1 with the start and end labels.
                if (rightLabel.equals("\u8fd4\u56de\u754c\u9762")) {
                    setSoftKey(0, "\u5f00\u59cb");
                    leftLabel = "\u5f00\u59cb";
                    setSoftKey(1, "\u7ed3\u675f");
                    rightLabel = "\u7ed3\u675f";
                    screen = 1;
                }
                break;
            case 3:
                // Back from screen 3 to screen 2. Game images are freed before the menu images
                // load, then initMenu runs.
                if (rightLabel.equals("\u8fd4\u56de")) {
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    progress = 0;
                    loading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screen = 2;
                    setProgress(10);
                    freeImage(72);
                    freeImage(73);
                    freeImage(70);
                    freeImage(71);
                    for (int offset = 0; offset < 4; offset++) {
                        freeImage(10 + offset);
                        freeImage(14 + offset);
                        freeImage(18 + offset);
                    }
                    setProgress(50);
                    freeImage(24);
                    freeImage(25);
                    freeImage(26);
                    setProgress(70);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    freeImage(34);
                    freeImage(35);
                    freeImage(36);
                    freeImage(37);
                    freeImage(38);
                    freeImage(39);
                    setProgress(80);
                    freeImage(43);
                    freeImage(44);
                    freeImage(41);
                    freeImage(42);
                    freeImage(45);
                    freeImage(46);
                    freeImage(47);
                    freeImage(48);
                    freeImage(49);
                    freeImage(50);
                    loadImage(0, 0);
                    loadImage(71, 69);
                    loadImage(78, 76);
                    loadImage(29, 28);
                    loadImage(30, 29);
                    setProgress(90);
                    loadImage(31, 30);
                    loadImage(32, 31);
                    setProgress(100);
                    loadImage(33, 32);
                    loadImage(34, 33);
                    loading = false;
                    initMenu();
                    setSoftKey(1, "\u8fd4\u56de\u754c\u9762");
                    rightLabel = "\u8fd4\u56de\u754c\u9762";
                    requestRepaint();
                }
                break;
            case 4:
                // Back from screen 4 to screen 3. It frees the same game images as from screen 3
                // and loads the screen 3 images.
                if (rightLabel.equals("\u8fd4\u56de")) {
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    progress = 0;
                    loading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screen = 3;
                    setProgress(10);
                    for (int offset = 0; offset < 4; offset++) {
                        freeImage(10 + offset);
                        freeImage(14 + offset);
                        freeImage(18 + offset);
                    }
                    setProgress(50);
                    freeImage(24);
                    freeImage(25);
                    freeImage(26);
                    setProgress(70);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    freeImage(34);
                    freeImage(35);
                    freeImage(36);
                    freeImage(37);
                    freeImage(38);
                    freeImage(39);
                    setProgress(80);
                    freeImage(43);
                    freeImage(44);
                    freeImage(41);
                    freeImage(42);
                    freeImage(45);
                    freeImage(46);
                    freeImage(47);
                    freeImage(48);
                    freeImage(49);
                    freeImage(50);
                    loadImage(0, 0);
                    loadImage(71, 69);
                    loadImage(78, 76);
                    loadImage(74, 72);
                    loadImage(75, 73);
                    loadImage(72, 70);
                    loadImage(73, 71);
                    loading = false;
                    setSoftKey(0, "\u89c4\u5219");
                    leftLabel = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightLabel = "\u8fd4\u56de";
                    requestRepaint();
                }
                break;
            case 5:
                if (rightLabel.equals("\u8fd4\u56de")) {
                    // An unfinished game goes back to screen 4 and keeps the scores. A finished
                    // game zeroes both score rows and goes to screen 3.
                    if (!gameFinished) {
                        loading = true;
                        setProgress(0);
                        setProgress(20);
                        setProgress(40);
                        setProgress(60);
                        setProgress(80);
                        freeImage(27);
                        freeImage(56);
                        setProgress(100);
                        loadImage(0, 0);
                        loadImage(71, 69);
                        loadImage(78, 76);
                        menuIndex = 0;
                        screen = 4;
                        loading = false;
                        break;
                    }
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    scores[0][0] = 0;
                    scores[0][1] = 0;
                    scores[0][2] = 0;
                    scores[0][3] = 0;
                    scores[1][0] = 0;
                    scores[1][1] = 0;
                    scores[1][2] = 0;
                    scores[1][3] = 0;
                    progress = 0;
                    loading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screen = 3;
                    setProgress(30);
                    freeImage(27);
                    freeImage(56);
                    for (int offset = 0; offset < 4; offset++) {
                        freeImage(10 + offset);
                        freeImage(14 + offset);
                        freeImage(18 + offset);
                    }
                    setProgress(50);
                    freeImage(24);
                    freeImage(25);
                    freeImage(26);
                    setProgress(70);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    loadImage(0, 0);
                    loadImage(71, 69);
                    loadImage(78, 76);
                    setProgress(100);
                    loadImage(74, 72);
                    loadImage(75, 73);
                    loadImage(72, 70);
                    loadImage(73, 71);
                    loading = false;
                    setSoftKey(0, "\u89c4\u5219");
                    leftLabel = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightLabel = "\u8fd4\u56de";
                    requestRepaint();
                }
                break;
            case 6:
                // Only sets undoRequested. undoMove is not called from here, and the flag is set
                // only while it is the player's turn.
                if (rightLabel.equals("\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c")) {
                    // undo is only allowed on the player's own turn
                    if (playerColor == currentTurn) {
                        undoRequested = true;
                    }
                    break;
                }
                if (rightLabel.equals("\u8fd4\u56de")) {
                    optionsShown = false;
                    setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
                    leftLabel = "\u8fd4\u56de\u754c\u9762";
                    if (!gameFinished) {
                        setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                        rightLabel = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        break;
                    }
                    setSoftKey(1, "");
                    rightLabel = "";
                }
                break;
            case 7:
                // Back from screen 7 to screen 1. Game images and tiles 0 to 9 are released before
                // the start screen images load.
                if (rightLabel.equals("\u8fd4\u56de\u754c\u9762")) {
                    setSoftKey(0, "");
                    leftLabel = "";
                    setSoftKey(1, "");
                    rightLabel = "";
                    setProgress(0);
                    loading = true;
                    menuIndex = 0;
                    screen = 1;
                    freeImage(5);
                    freeImage(6);
                    freeImage(7);
                    freeImage(8);
                    freeImage(77);
                    freeImage(9);
                    setProgress(10);
                    freeImage(22);
                    freeImage(23);
                    for (int tile = 0; tile < 10; tile++) {
                        freeTile(0 + tile);
                    }
                    setProgress(30);
                    for (int offset = 0; offset < 4; offset++) {
                        freeImage(10 + offset);
                        freeImage(14 + offset);
                        freeImage(18 + offset);
                    }
                    setProgress(50);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    setProgress(70);
                    freeImage(51);
                    freeImage(52);
                    freeImage(53);
                    freeImage(58);
                    freeImage(59);
                    freeImage(60);
                    freeImage(74);
                    freeImage(75);
                    freeImage(61);
                    freeImage(62);
                    freeImage(63);
                    freeImage(65);
                    freeImage(66);
                    freeImage(68);
                    setProgress(100);
                    loadImage(0, 0);
                    loadImage(71, 69);
                    loadImage(78, 76);
                    loading = false;
                    initMenu();
                    setSoftKey(0, "\u5f00\u59cb");
                    leftLabel = "\u5f00\u59cb";
                    setSoftKey(1, "\u7ed3\u675f");
                    rightLabel = "\u7ed3\u675f";
                    requestRepaint();
                }
                break;
            case 8:
                if (rightLabel.equals("\u8fd4\u56de")) {
                    // In clear mode the right key only leaves clear mode and returns. Otherwise it
                    // frees this screen's images and tiles and goes to screen 2.
                    if (clearMode) {
                        clearMode = false;
                        menuIndex = 1;
                        setSoftKey(0, "\u6d88\u53bb");
                        leftLabel = "\u6d88\u53bb";
                        return;
                    }
                    freeImage(61);
                    freeImage(62);
                    freeImage(63);
                    freeImage(64);
                    freeImage(65);
                    freeImage(66);
                    freeImage(67);
                    freeImage(68);
                    freeImage(57);
                    freeImage(56);
                    freeImage(55);
                    freeImage(54);
                    for (int tile = 0; tile < 10; tile++) {
                        freeTile(0 + tile);
                    }
                    initMenu();
                    setSoftKey(1, "\u8fd4\u56de\u754c\u9762");
                    rightLabel = "\u8fd4\u56de\u754c\u9762";
                    menuIndex = 0;
                    screen = 2;
                }
                break;
            case 9:
                // Back from screen 9 to screen 2. It frees the images loaded for the manual and
                // reloads slots 0, 69 and 76.
                if (rightLabel.equals("\u8fd4\u56de")) {
                    freeImage(5);
                    freeImage(6);
                    freeImage(22);
                    freeImage(23);
                    freeImage(1);
                    freeImage(2);
                    freeImage(3);
                    freeImage(4);
                    freeImage(40);
                    freeImage(57);
                    freeImage(56);
                    freeImage(55);
                    freeImage(54);
                    loadImage(0, 0);
                    loadImage(71, 69);
                    loadImage(78, 76);
                    initMenu();
                    setSoftKey(1, "\u8fd4\u56de\u754c\u9762");
                    rightLabel = "\u8fd4\u56de\u754c\u9762";
                    menuIndex = 0;
                    screen = 2;
                    requestRepaint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when every bit of mask is held, so a multi-bit mask needs all its keys down.
     */
    private boolean isKeyHeld(int mask) {
        boolean held = false;
        if ((heldKeys & mask) == mask) {
            held = true;
        }
        return held;
    }

    // reports a pressed key on every other call by toggling its bit
    private boolean isKeyPressed(int mask) {
        boolean pressed = false;
        if ((pressedKeys & mask) == mask) {
            // While the key stays pressed, the bit flips on each call. The first call sets it and
            // returns true, and the next clears it and returns false.
            toggledKeys ^= mask;
            if ((toggledKeys & mask) == mask) {
                toggledKeys |= mask;
                pressed = true;
            }
        }
        return pressed;
    }

    /**
     * Takes back two plies by moving currentStep, the next move number, back by 2. Every stone
     * numbered at or above the new value is removed. With moves 1 to 6 on the board, currentStep
     * goes from 7 to 5 and stones 5 and 6 go.
     */
    private void undoMove() {
        int removed = 0;
        clearMarkers();
        moveCount--;
        if (moveCount < 0) {
            moveCount = 0;
        }
        // turnCount has a floor of 0 when the player is black and 1 when the player is white.
        turnCount--;
        if (playerColor == 1) {
            if (turnCount < 0) {
                turnCount = 0;
            }
        } else if (turnCount < 1) {
            turnCount = 1;
        }
        currentStep -= 2;
        // currentStep never drops below 1, the number of the first move.
        if (currentStep < 1) {
            currentStep = 1;
        }
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {
                if (moveOrder[row][col] >= currentStep) {
                    // the opponent's opening stone is kept
                    if (moveOrder[row][col] == 1 && playerColor != board[row][col]) {
                        currentStep = 2;
                        break;
                    }
                    moveOrder[row][col] = 0;
                    board[row][col] = 0;
                }
            }
        }
        if (playerColor == 1) {
            // recompute the points that are forbidden for black
            for (int row = 0; row < 15; row++) {
                for (int col = 0; col < 15; col++) {
                    forbidden[row][col] = 0;
                    int score = 0;
                    if (board[row][col] == 0) {
                        board[row][col] = 1;
                        score = evaluateMove(col, row, 1, false);
                        // The trial stone is removed before the next point, so board is unchanged
                        // afterwards.
                        board[row][col] = 0;
                    }
                    if (score < 0) {
                        forbidden[row][col] = score;
                    }
                }
            }
        }
        // Threat markers are rebuilt only once more than four move numbers have passed. Otherwise
        // they stay cleared by clearMarkers.
        if (currentStep > 4) {
            markThreats(1);
            markThreats(2);
        }
        aiStep = 0;
    }

    /**
     * Replays two plies from moveHistory, capped at maxStep. moveCount and turnCount advance only
     * when the cap is not hit. With currentStep 5 and maxStep 9, currentStep becomes 7 and stones
     * 5 and 6 return.
     */
    private void redoMove() {
        clearMarkers();
        currentStep += 2;
        if (currentStep > maxStep) {
            currentStep = maxStep;
        } else {
            moveCount++;
            turnCount++;
        }
        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {
                // Points with history 0 never held a stone and are skipped.
                if (moveHistory[row][col] < currentStep && moveHistory[row][col] > 0) {
                    moveOrder[row][col] = moveHistory[row][col];
                    // odd moves are black, even moves white
                    if (moveOrder[row][col] % 2 == 1) {
                        board[row][col] = 1;
                    } else {
                        board[row][col] = 2;
                    }
                }
            }
        }
        if (currentStep > 4) {
            markThreats(1);
            markThreats(2);
        }
    }

    // draws the board from its four quarter images
    private void drawBoard(Graphics graphics, int x, int y) {
        // Quarters are placed from boardX and boardY. Image 1 is at top left, 2 to its right, 3
        // below it, and 4 diagonally, offset by the size of image 3.
        drawCachedImage(graphics, 1, boardX, boardY, images[1].getWidth(), images[1].getHeight());
        drawCachedImage(graphics, 2, boardX + images[2].getWidth(), boardY, images[2].getWidth(), images[2].getHeight());
        drawCachedImage(graphics, 3, boardX, boardY + images[3].getHeight(), images[3].getWidth(), images[3].getHeight());
        drawCachedImage(graphics, 4, boardX + images[3].getWidth(), boardY + images[3].getHeight(), images[4].getWidth(), images[4].getHeight());
    }
}
