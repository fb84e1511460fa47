import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

/**
 * 五子棋游戏画布
 * 管理各界面的状态、棋盘数据以及每帧的逻辑更新
 */
class GomokuCanvas extends com.nokia.mid.ui.FullCanvas implements Runnable, CommandListener {
    private static Random random = new Random(System.currentTimeMillis());
    private static long startTime = 0L;
    private static long frameTime = 0L;
    /** Set while images are being loaded or freed */
    private static boolean loading;
    private static int menuTimer = 0;
    private static int menuFrame = 0;
    private static int menuOffsetX = 0;
    private static int menuOffsetY = 0;
    private static int menuBlink = 0;
    private static int frameCount = 0;
    /** Screen position a human stone starts its drop animation from */
    private static int stoneStartX;
    private static int stoneStartY;
    /** Board offset on screen (top-left corner) */
    private static int boardX;
    private static int boardY;
    /** Current screen */
    private static int screen = 0;
    /** Sub-state while a game is running (screen 6) */
    private static int gameState;
    /** 15x15 board (0: empty, 1/2: player) */
    private static int[][] board = new int[15][15];
    /** Move number of each placed stone */
    private static int[][] moveOrder = new int[15][15];
    /** Copy of the move numbers used for display */
    private static int[][] shownOrder = new int[15][15];
    /** Forbidden points for black (negative values) */
    private static int[][] forbidden = new int[15][15];
    private static int[][] boardCopy = new int[15][15];
    /** Single-player records: row 0 overall, rows 1-3 per difficulty; columns win, loss, draw, fewest moves */
    private static int[][] records = {};
    /** Two-player records */
    private static int[][] duelRecords = {};
    private static boolean soundEnabled = true;
    private static boolean pauseRequested = false;
    private static boolean resumeRequested = false;
    private static boolean undoRequested = false;
    private static boolean menuRequested = false;
    /** Two players on one phone instead of playing the computer */
    private static boolean twoPlayer = false;
    private static boolean popupShown = false;
    /** Confirmation for clearing the records */
    private static boolean confirmShown = false;
    private static boolean helpShown = false;
    /** Last result (1: win, 0: loss, 2: draw) */
    private static int result = 2;
    private static int currentPlayer;
    private static int humanSide;
    private static int cursorX;
    private static int cursorY;
    /** Drop animation of a human stone, fixed point (<< 5) */
    private static int stoneX;
    private static int stoneY;
    private static int stoneDX;
    private static int stoneDY;
    private static int stoneStep;
    /** Move chosen by the computer */
    private static int aiX;
    private static int aiY;
    private static int slideOffset = 0;
    /** Drop animation of a computer stone, fixed point (<< 5) */
    private static int aiStoneX;
    private static int aiStoneY;
    private static int aiStoneDX;
    private static int aiStoneDY;
    private static int tick;
    /** Expression of the opponent's face */
    private static int face = 0;
    private static int playerMoves;
    private static int opponentMoves;
    private static int moveNumber;
    private static int lastMoveNumber;
    private static int difficulty;
    private static int menuIndex;
    private static int recordPage;
    private static int helpPage = 0;
    private static int cursorBlink = 0;
    private static int helpScroll = 0;
    /** Speech bubble text */
    private static String speechLine1 = new String();
    private static String speechLine2 = new String();
    /** Soft key labels */
    private static String leftSoftKey = new String();
    private static String rightSoftKey = new String();
    /** Strip image that is cut into tiles */
    private static Image backgroundImage;
    private static Image[] images = new Image[78];
    private static Random chatRandom = new Random(System.currentTimeMillis());
    private static Command command = null;
    Image bufferImage;

    /**
     * 每帧的逻辑更新，按当前界面处理按键与状态切换
     */
    private void updateLogic() {
        if (pauseRequested) {
            pauseGame();
            pauseRequested = false;
        }
        if (resumeRequested) {
            resumeGame();
            resumeRequested = false;
        }
        if (helpShown) {
            updateHelpScreen();
            return;
        }
        if (popupShown) {
            if (confirmShown) {
                updateConfirmPopup();
            } else {
                updatePopup();
            }
            return;
        }
        l1:
        switch (screen) {
        case 0:
            setProgress(0);
            loading = true;
            setProgress(0);
            loadImage(0,0);
            loadImage(71,69);
            loadImage(78,76);
            setProgress(100);
            loading = false;
            initMenuScreen();
            setSoftKey(0,"");
            leftSoftKey="";
            setSoftKey(1,"");
            rightSoftKey="";
            screen = 1;
            break;
        case 1:
            if (wasKeyPressed(16)) {
                loadImage(29,28);
                loadImage(30,29);
                loadImage(31,30);
                loadImage(32,31);
                loadImage(33,32);
                loadImage(34,33);
                setSoftKey(1,"");
                rightSoftKey="";
                menuTimer = 0;
                menuFrame = 0;
                menuOffsetX = 0;
                menuOffsetY = 0;
                menuBlink = 0;
                screen = 2;
                onScreenChanged();
            }
            break;
        case 2:
            if (wasKeyPressed(4)) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 2;
                }
            }
            if (wasKeyPressed(8)) {
                menuIndex++;
                menuIndex %= 3;
            }
            if (wasKeyPressed(16)) {
                switch (menuIndex) {
                case 0:
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    setProgress(0);
                    loading = true;
                    screen = 3;
                    freeImage(28);
                    freeImage(29);
                    freeImage(30);
                    freeImage(31);
                    freeImage(32);
                    freeImage(33);
                    setProgress(50);
                    loadImage(74,72);
                    loadImage(75,73);
                    setProgress(100);
                    loadImage(72,70);
                    loadImage(73,71);
                    loading = false;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    difficulty = 0;
                    onScreenChanged();
                    menuTimer = 0;
                    menuFrame = 0;
                    menuOffsetX = 0;
                    menuOffsetY = 0;
                    menuBlink = 0;
                    break;
                case 1:
                    confirmShown = false;
                    menuIndex = 1;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    loading = true;
                    setProgress(0);
                    screen = 8;
                    loadImage(63,61);
                    loadImage(64,62);
                    loadImage(65,63);
                    loadImage(66,64);
                    setProgress(30);
                    loadImage(67,65);
                    loadImage(68,66);
                    loadImage(69,67);
                    loadImage(70,68);
                    loadImage(58,57);
                    loadImage(57,56);
                    loadImage(56,55);
                    loadImage(55,54);
                    setProgress(60);
                    loadBackground(9);
                    setProgress(100);
                    for (int i = 0; i < 10; ++i) {
                        cropTile(0 + i, backgroundImage.getWidth() / 10, backgroundImage.getHeight(), backgroundImage.getWidth() / 10 * i, 0);
                    }
                    freeBackground();
                    loading = false;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    menuTimer = 0;
                    menuFrame = 0;
                    menuOffsetX = 0;
                    menuOffsetY = 0;
                    menuBlink = 0;
                    break;
                case 2:
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    helpPage = 0;
                    helpScroll = 0;
                    setProgress(0);
                    loading = true;
                    clearBoard();
                    screen = 9;
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    loadImage(1,1);
                    loadImage(2,2);
                    loadImage(3,3);
                    loadImage(4,4);
                    setProgress(30);
                    loadImage(5,5);
                    loadImage(6,6);
                    loadImage(23,22);
                    loadImage(24,23);
                    setProgress(60);
                    loadImage(41,40);
                    setProgress(100);
                    loadImage(58,57);
                    loadImage(57,56);
                    loadImage(56,55);
                    loadImage(55,54);
                    loading = false;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    onScreenChanged();
                    menuTimer = 0;
                    menuFrame = 0;
                    menuOffsetX = 0;
                    menuOffsetY = 0;
                    menuBlink = 0;
                    break;
                default:
                    break;
                }
            }
            break;
        case 3:
            if (wasKeyPressed(4)) {
                menuIndex--;
                if (menuIndex < 0) {
                    menuIndex = 1;
                }
            }
            if (wasKeyPressed(8)) {
                menuIndex++;
                menuIndex %= 2;
            }
            if (wasKeyPressed(16)) {
                setProgress(0);
                loading = true;
                setSoftKey(0,"");
                leftSoftKey="";
                setSoftKey(1,"");
                rightSoftKey="";
                freeImage(72);
                freeImage(73);
                freeImage(70);
                freeImage(71);
                if (menuIndex == 0) {
                    twoPlayer = true;
                    menuIndex = 1;
                    screen = 5;
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    loadImage(28,27);
                    loadImage(57,56);
                    setProgress(50);
                } else if (menuIndex == 1) {
                    twoPlayer = false;
                    menuIndex = 0;
                    screen = 4;
                    for (int i = 0; i < 4; ++i) {
                        loadImage(11 + i, 10 + i);
                        loadImage(15 + i, 14 + i);
                        loadImage(19 + i, 18 + i);
                    }
                    setProgress(30);
                    loadImage(25,24);
                    loadImage(26,25);
                    loadImage(27,26);
                    setProgress(50);
                    loadImage(35,34);
                    loadImage(36,35);
                    loadImage(37,36);
                    setProgress(70);
                    loadImage(38,37);
                    loadImage(39,38);
                    loadImage(40,39);
                }
                setProgress(100);
                loadImage(44,43);
                loadImage(45,44);
                loadImage(42,41);
                loadImage(43,42);
                loadImage(46,45);
                loadImage(47,46);
                loadImage(48,47);
                loadImage(49,48);
                loadImage(50,49);
                loadImage(51,50);
                loading = false;
                setSoftKey(0,"");
                leftSoftKey="";
                setSoftKey(1,"");
                rightSoftKey="";
            }
            break;
        case 4:
            if (wasKeyPressed(4)) {
                difficulty--;
                if (difficulty < 0) {
                    difficulty = 2;
                }
            }
            if (wasKeyPressed(8)) {
                difficulty++;
                difficulty %= 3;
            }
            if (wasKeyPressed(16)) {
                setProgress(0);
                loading = true;
                freeImage(0);
                freeImage(69);
                freeImage(76);
                setProgress(100);
                loadImage(28,27);
                loadImage(57,56);
                menuIndex = 0;
                screen = 5;
                loading = false;
                onScreenChanged();
                menuTimer = 0;
                menuFrame = 0;
                menuOffsetX = 0;
                menuOffsetY = 0;
                menuBlink = 0;
            }
            break;
        case 5:
            if (wasKeyPressed(1)) {
                menuIndex--;
                if (twoPlayer) {
                    if (menuIndex < 1) {
                        menuIndex = 1;
                    }
                } else if (menuIndex < 0) {
                    menuIndex = 0;
                }
            }
            if (wasKeyPressed(2)) {
                menuIndex++;
                if (menuIndex > 2) {
                    menuIndex = 2;
                }
            }
            if (wasKeyPressed(4)) {
                switch (menuIndex) {
                case 0:
                    humanSide = 1;
                    break;
                case 1:
                    soundEnabled = true;
                    break;
                default:
                    break;
                }
            }
            if (wasKeyPressed(8)) {
                switch (menuIndex) {
                case 0:
                    if (!twoPlayer) {
                        humanSide = 2;
                        break;
                    } else {
                        humanSide = 1;
                        break;
                    }
                case 1:
                    soundEnabled = false;
                    break;
                default:
                    break;
                }
            }
            if (wasKeyPressed(16)) {
                if (menuIndex == 2) {
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    setProgress(0);
                    loading = true;
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    freeImage(27);
                    freeImage(34);
                    freeImage(35);
                    freeImage(36);
                    freeImage(37);
                    freeImage(38);
                    freeImage(39);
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
                    freeImage(24);
                    freeImage(25);
                    freeImage(26);
                    freeImage(56);
                    loadImage(1,1);
                    loadImage(2,2);
                    loadImage(3,3);
                    loadImage(4,4);
                    loadImage(5,5);
                    loadImage(6,6);
                    setProgress(20);
                    loadImage(7,7);
                    loadImage(79,77);
                    loadImage(10,9);
                    loadImage(23,22);
                    loadImage(24,23);
                    setProgress(40);
                    loadImage(52,51);
                    loadImage(53,52);
                    loadImage(54,53);
                    setProgress(50);
                    loadImage(60,58);
                    loadImage(61,59);
                    loadImage(62,60);
                    if (twoPlayer) {
                        loadImage(76,74);
                        loadImage(77,75);
                    }
                    setProgress(70);
                    loadImage(63,61);
                    loadImage(64,62);
                    loadImage(65,63);
                    loadImage(67,65);
                    loadImage(68,66);
                    loadImage(70,68);
                    loadBackground(59);
                    for (int i = 0; i < 10; ++i) {
                        cropTile(10 + i, backgroundImage.getWidth() / 10, backgroundImage.getHeight(), backgroundImage.getWidth() / 10 * i, 0);
                    }
                    freeBackground();
                    loadBackground(9);
                    setProgress(100);
                    for (int i = 0; i < 10; ++i) {
                        cropTile(0 + i, backgroundImage.getWidth() / 10, backgroundImage.getHeight(), backgroundImage.getWidth() / 10 * i, 0);
                    }
                    freeBackground();
                    screen = 6;
                    gameState = 12;
                    currentPlayer = 1;
                    face = 0;
                    playerMoves = 0;
                    opponentMoves = 0;
                    cursorX = 10;
                    cursorY = 10;
                    clearBoard();
                    moveNumber = 1;
                    loading = false;
                    switch (difficulty) {
                    case 0:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 1:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 2:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    default:
                        break;
                    }
                    onScreenChanged();
                    menuTimer = 0;
                    menuFrame = 0;
                    menuOffsetX = 0;
                    menuOffsetY = 0;
                    menuBlink = 0;
                }
            }
            break;
        case 6:
            if (undoRequested) {
                undoMove();
                undoRequested = false;
                return;
            }
            if (menuRequested) {
                openGameMenu();
                menuRequested = false;
                return;
            }
            switch (gameState) {
            case 0:
                // human to move
                cursorBlink++;
                cursorBlink %= 14;
                if (handleCursor()) {
                    switch (forbidden[cursorY][cursorX]) {
                    case -3:
                        face = 2;
                        switch (difficulty) {
                        case 0:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 1:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 2:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        default:
                            break;
                        }
                        gameState = 10;
                        break;
                    case -2:
                        face = 2;
                        switch (difficulty) {
                        case 0:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 1:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 2:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        default:
                            break;
                        }
                        gameState = 9;
                        break;
                    case -1:
                        face = 2;
                        switch (difficulty) {
                        case 0:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 1:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 2:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        default:
                            break;
                        }
                        gameState = 8;
                        break;
                    default:
                        if (!twoPlayer) {
                            stoneX = stoneStartX << 5;
                            stoneY = stoneStartY << 5;
                            int tmpx = (boardX + 13 + 10 * cursorX) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorY) << 5;
                            stoneDX = (tmpx - stoneX) / 10;
                            stoneDY = (tmpy - stoneY) / 10;
                        } else if (currentPlayer == 1) {
                            stoneX = stoneStartX << 5;
                            stoneY = stoneStartY << 5;
                            int tmpx = (boardX + 13 + 10 * cursorX) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorY) << 5;
                            stoneDX = (tmpx - stoneX) / 10;
                            stoneDY = (tmpy - stoneY) / 10;
                        } else {
                            stoneX = (0 - images[5].getWidth()) << 5;
                            stoneY = (0 - images[5].getHeight()) << 5;
                            int tmpx = (boardX + 13 + 10 * cursorX) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorY) << 5;
                            stoneDX = (tmpx - stoneX) / 10;
                            stoneDY = (tmpy - stoneY) / 10;
                        }
                        stoneStep = 0;
                        setSoftKey(1,"");
                        rightSoftKey = "";
                        gameState = 2;
                        break;
                    }
                }
                break;
            case 1:
                {
                    // computer to move
                    int found = 0;
                    switch (thinkMove(currentPlayer)) {
                    case 0:
                    case 2:
                        break;
                    case 1:
                        found = 1;
                        break;
                    default:
                        break l1;
                    }
                    if (found != 0) {
                        if (isStrongMove(aiX, aiY, currentPlayer)) {
                            int pick = (Math.abs(chatRandom.nextInt() % 2)) + 1;
                            face = 3;
                            switch (difficulty) {
                            case 0:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 1:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 2:
                                if (pick == 1) {
                                    speechLine1 = "\u6263\u724c\u53eb\u548c\u4e86\uff01";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            default:
                                break;
                            }
                        } else {
                            face = 0;
                            switch (difficulty) {
                            case 0:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "\u5c31\u4e0b\u8fd9\u513f\u4e86\uff01";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        }
                    } else {
                        int pick = (Math.abs(chatRandom.nextInt() % 2)) + 1;
                        if (isStrongMove(aiX, aiY, currentPlayer)) {
                            face = 3;
                            switch (difficulty) {
                            case 0:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 1:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 2:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            default:
                                break;
                            }
                        } else {
                            face = 0;
                            switch (difficulty) {
                            case 0:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 1:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            case 2:
                                if (pick == 1) {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                } else {
                                    speechLine1 = "";
                                    speechLine2 = "";
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    aiStoneX = (0 - images[5].getWidth()) << 5;
                    aiStoneY = (0 - images[5].getHeight()) << 5;
                    int tmpx = (boardX + 13 + 10 * aiX) << 5;
                    int tmpy = (boardY + 13 + 10 * aiY) << 5;
                    aiStoneDX = (tmpx - aiStoneX) / 10;
                    aiStoneDY = (tmpy - aiStoneY) / 10;
                    tick = 0;
                    gameState = 7;
                    break;
                }
            case 2:
                // human stone dropping, then placed
                if (stoneStep < 10) {
                    stoneX += stoneDX;
                    stoneY += stoneDY;
                    stoneStep++;
                    break;
                }
                resetStoneAnimation();
                board[cursorY][cursorX] = currentPlayer;
                moveOrder[cursorY][cursorX] = moveNumber;
                for (int i = 0; i < 15; ++i) {
                    for (int j = 0; j < 15; ++j) {
                        shownOrder[i][j] = moveOrder[i][j];
                    }
                }
                refreshPlayer(currentPlayer);
                updateLineMarks(cursorX, cursorY, currentPlayer, true);
                if (!twoPlayer) {
                    playerMoves++;
                } else if (currentPlayer == 1) {
                    playerMoves++;
                } else {
                    opponentMoves++;
                }
                moveNumber++;
                lastMoveNumber = moveNumber;
                if (!checkFive(cursorX, cursorY, currentPlayer)) {
                    if (isBoardFull(currentPlayer)) {
                        gameState = 13;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                        switch (difficulty) {
                        case 0:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 1:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 2:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        default:
                            break;
                        }
                    } else {
                        if (!twoPlayer) {
                            gameState = 6;
                        } else {
                            gameState = 0;
                        }
                        tick = 0;
                        if (currentPlayer == 1) {
                            currentPlayer = 2;
                        } else {
                            currentPlayer = 1;
                        }
                        refreshPlayer(currentPlayer);
                        int pick = (Math.abs(chatRandom.nextInt() % 3)) + 1;
                        switch (difficulty) {
                        case 0:
                            if (humanSide == 1) {
                                switch (pick) {
                                case 1:
                                    face = 2;
                                    speechLine1 = "\u5982\u6211\u6240\u6599\u5440\uff01";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 3;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            }
                            break;
                        case 1:
                            if (humanSide == 1) {
                                switch (pick) {
                                case 1:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "\u89e3\u8bf4\u4e66\u7684\u8bf4\u6cd5";
                                    break;
                                default:
                                    break;
                                }
                            }
                            break;
                        case 2:
                            if (humanSide == 1) {
                                switch (pick) {
                                case 1:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    face = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    face = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    face = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                        }
                        if (!twoPlayer && scoreMove(cursorX, cursorY, humanSide, false) >= 1000) {
                            switch (difficulty) {
                            case 0:
                                face = 2;
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 1:
                                face = 2;
                                speechLine1 = "\u6709\u8fd9\u79cd\u7740\u6cd5\u5417";
                                speechLine2 = "";
                                break;
                            case 2:
                                face = 2;
                                speechLine1 = "";
                                speechLine2 = "\u771f\u662f\u4e0d\u9519\u7684\u62db\u6cd5";
                                break;
                            default:
                                break;
                            }
                            gameState = 11;
                        }
                    }
                } else {
                    gameState = 4;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    face = 1;
                    switch (difficulty) {
                    case 0:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 1:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 2:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    default:
                        break;
                    }
                }
                if (currentPlayer == 1) {
                    // mark forbidden points for black; no legal point left ends the game
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            forbidden[i][j] = 0;
                            if (board[i][j] == 0) {
                                board[i][j] = 1;
                                int code = checkForbidden(j, i, currentPlayer, false);
                                board[i][j] = 0;
                                if (code < 0) {
                                    forbidden[i][j] = code;
                                }
                            }
                        }
                    }
                    boolean noFreeCell = true;
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            if (board[i][j] == 0 && forbidden[i][j] >= 0) {
                                noFreeCell = false;
                            }
                        }
                    }
                    if (noFreeCell) {
                        gameState = 4;
                        currentPlayer = 2;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                    }
                } else {
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            forbidden[i][j] = 0;
                        }
                    }
                }
                break;
            case 3:
                // computer stone dropping, then placed
                if (tick < 10) {
                    aiStoneX += aiStoneDX;
                    aiStoneY += aiStoneDY;
                    tick++;
                    break;
                }
                resetStoneAnimation();
                board[aiY][aiX] = currentPlayer;
                moveOrder[aiY][aiX] = moveNumber;
                for (int i = 0; i < 15; ++i) {
                    for (int j = 0; j < 15; ++j) {
                        shownOrder[i][j] = moveOrder[i][j];
                    }
                }
                refreshPlayer(currentPlayer);
                updateLineMarks(aiX, aiY, currentPlayer, true);
                if (humanSide == 1) {
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            forbidden[i][j] = 0;
                            if (board[i][j] == 0) {
                                board[i][j] = 1;
                                int code = checkForbidden(j, i, humanSide, false);
                                board[i][j] = 0;
                                if (code < 0) {
                                    forbidden[i][j] = code;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            forbidden[i][j] = 0;
                        }
                    }
                }
                opponentMoves++;
                moveNumber++;
                lastMoveNumber = moveNumber;
                tick = 0;
                if (!checkFive(aiX, aiY, currentPlayer)) {
                    if (isBoardFull(currentPlayer)) {
                        gameState = 13;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                        switch (difficulty) {
                        case 0:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 1:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        case 2:
                            speechLine1 = "";
                            speechLine2 = "";
                            break;
                        default:
                            break;
                        }
                    } else {
                        gameState = 0;
                    }
                    if (currentPlayer == 1) {
                        currentPlayer = 2;
                    } else {
                        currentPlayer = 1;
                    }
                    refreshPlayer(currentPlayer);
                } else {
                    gameState = 5;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    switch (difficulty) {
                    case 0:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 1:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    case 2:
                        speechLine1 = "";
                        speechLine2 = "";
                        break;
                    default:
                        break;
                    }
                }
                if (humanSide == 2 && forbidden[aiY][aiX] < 0) {
                    gameState = 4;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                }
                if (humanSide == 1) {
                    boolean noFreeCell = true;
                    for (int i = 0; i < 15; ++i) {
                        for (int j = 0; j < 15; ++j) {
                            if (board[i][j] == 0 && forbidden[i][j] >= 0) {
                                noFreeCell = false;
                            }
                        }
                    }
                    if (noFreeCell) {
                        gameState = 5;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                    }
                }
                if (gameState == 0) {
                    setSoftKey(1,"\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                    rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                }
                break;
            case 4:
                // win
                if (wasKeyPressed(16)) {
                    if (!twoPlayer) {
                        switch (difficulty) {
                        case 0:
                            records[1][0]++;
                            if (records[1][3] > playerMoves) {
                                records[1][3] = playerMoves;
                            }
                            break;
                        case 1:
                            records[2][0]++;
                            if (records[2][3] > playerMoves) {
                                records[2][3] = playerMoves;
                            }
                            break;
                        case 2:
                            records[3][0]++;
                            if (records[3][3] > playerMoves) {
                                records[3][3] = playerMoves;
                            }
                            break;
                        default:
                            break;
                        }
                        records[0][0]++;
                        if (records[0][3] > playerMoves) {
                            records[0][3] = playerMoves;
                        }
                        saveRecords();
                    } else if (currentPlayer == humanSide) {
                        duelRecords[0][0]++;
                        duelRecords[1][1]++;
                    } else {
                        duelRecords[0][1]++;
                        duelRecords[1][0]++;
                    }
                    setSoftKey(0,"");
                    leftSoftKey = "";
                    setSoftKey(1,"");
                    rightSoftKey = "";
                    result = 1;
                    slideOffset = 0;
                    screen = 10;
                }
                break;
            case 5:
                // loss
                if (wasKeyPressed(16)) {
                    if (!twoPlayer) {
                        switch (difficulty) {
                        case 0:
                            records[1][1]++;
                            break;
                        case 1:
                            records[2][1]++;
                            break;
                        case 2:
                            records[3][1]++;
                            break;
                        default:
                            break;
                        }
                        records[0][1]++;
                        saveRecords();
                    }
                    setSoftKey(0,"");
                    leftSoftKey = "";
                    setSoftKey(1,"");
                    rightSoftKey = "";
                    result = 0;
                    slideOffset = 0;
                    screen = 10;
                }
                break;
            case 6:
                tick++;
                if (tick > 10) {
                    gameState = 1;
                }
                break;
            case 7:
                if (tick < 10) {
                    tick++;
                } else {
                    tick = 0;
                    gameState = 3;
                }
                break;
            case 8:
            case 9:
            case 10:
                if (wasKeyPressed(16)) {
                    gameState = 0;
                }
                break;
            case 11:
                if (tick < 10) {
                    tick++;
                } else {
                    int pick = (Math.abs(chatRandom.nextInt() % 3)) + 1;
                    switch (difficulty) {
                    case 0:
                        if (humanSide == 1) {
                            switch (pick) {
                            case 1:
                                speechLine1 = "\u5982\u6211\u6240\u6599\u5440\uff01";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        } else {
                            switch (pick) {
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    case 1:
                        if (humanSide == 1) {
                            switch (pick) {
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        } else {
                            switch (pick) {
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "\u89e3\u8bf4\u4e66\u7684\u8bf4\u6cd5";
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    case 2:
                        if (humanSide == 1) {
                            switch (pick) {
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        } else {
                            switch (pick) {
                            case 1:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 2:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 3:
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            default:
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    gameState = 6;
                    tick = 0;
                }
                break;
            case 12:
                // opening pause before the first move
                if (tick < 50) {
                    tick++;
                    if (wasKeyPressed(16)) {
                        tick = 50;
                    }
                } else {
                    setSoftKey(0,"");
                    leftSoftKey="";
                    if (!twoPlayer) {
                        if (humanSide == 1) {
                            setSoftKey(1,"\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                            rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        }
                    } else {
                        setSoftKey(1,"");
                        rightSoftKey = "";
                    }
                    tick = 0;
                    if (humanSide == 1) {
                        gameState = 0;
                    } else {
                        gameState = 1;
                    }
                }
                break;
            case 13:
                // draw
                if (wasKeyPressed(16)) {
                    if (!twoPlayer) {
                        switch (difficulty) {
                        case 0:
                            records[1][2]++;
                            break;
                        case 1:
                            records[2][2]++;
                            break;
                        case 2:
                            records[3][2]++;
                            break;
                        default:
                            break;
                        }
                        records[0][2]++;
                        saveRecords();
                    } else {
                        duelRecords[0][2]++;
                        duelRecords[1][2]++;
                    }
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey = "";
                    result = 2;
                    slideOffset = 0;
                    screen = 10;
                }
                break;
            default:
                break;
            }
            break;
        case 7:
            if (wasKeyPressed(16)) {
                setSoftKey(0,"");
                leftSoftKey="";
                setSoftKey(1,"");
                rightSoftKey="";
                currentPlayer = 1;
                if (humanSide == 1) {
                    gameState = 0;
                } else {
                    gameState = 1;
                }
                cursorX = 10;
                cursorY = 10;
                playerMoves = 0;
                opponentMoves = 0;
                moveNumber = 1;
                for (int i = 0; i < 15; ++i) {
                    for (int j = 0; j < 15; ++j) {
                        forbidden[i][j] = 0;
                    }
                }
                clearBoard();
                resetStoneAnimation();
                setProgress(0);
                loading = true;
                freeImage(1);
                freeImage(2);
                freeImage(3);
                freeImage(4);
                setProgress(10);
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
                freeImage(67);
                freeImage(68);
                setProgress(20);
                freeImage(5);
                freeImage(6);
                freeImage(7);
                freeImage(8);
                freeImage(77);
                freeImage(9);
                setProgress(30);
                freeImage(22);
                freeImage(23);
                for (int i = 0; i < 10; ++i) {
                    freeTile(0 + i);
                    freeTile(10 + i);
                }
                setProgress(40);
                loadImage(44,43);
                loadImage(45,44);
                loadImage(42,41);
                loadImage(43,42);
                setProgress(50);
                loadImage(46,45);
                loadImage(47,46);
                loadImage(48,47);
                loadImage(49,48);
                loadImage(50,49);
                loadImage(51,50);
                if (!twoPlayer) {
                    loadImage(0,0);
                    loadImage(71,69);
                    loadImage(78,76);
                    setProgress(70);
                    loadImage(25,24);
                    loadImage(26,25);
                    loadImage(27,26);
                    setProgress(100);
                    loadImage(35,34);
                    loadImage(36,35);
                    loadImage(37,36);
                    loadImage(38,37);
                    loadImage(39,38);
                    loadImage(40,39);
                    screen = 4;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                } else {
                    loadImage(28,27);
                    loadImage(57,56);
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    screen = 5;
                }
                onScreenChanged();
                loading = false;
            }
            break;
        case 8:
            if (confirmShown) {
                if (wasKeyPressed(4)) {
                    menuIndex = 0;
                }
                if (wasKeyPressed(8)) {
                    menuIndex = 1;
                }
                if (wasKeyPressed(16)) {
                    if (menuIndex == 0) {
                        for (int i = 0; i < 4; ++i) {
                            records[i][0] = 0;
                            records[i][1] = 0;
                            records[i][2] = 0;
                            records[i][3] = 999;
                        }
                        saveRecords();
                    }
                    menuIndex = 1;
                    confirmShown = false;
                    setSoftKey(0,"");
                    leftSoftKey="";
                }
                return;
            }
            if (wasKeyPressed(4)) {
                recordPage--;
                if (recordPage < 0) {
                    recordPage = 0;
                }
            }
            if (wasKeyPressed(8)) {
                recordPage++;
                if (recordPage > 3) {
                    recordPage = 3;
                }
            }
            if (wasKeyPressed(16)) {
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
                for (int i = 0; i < 10; ++i) {
                    freeTile(0 + i);
                }
                initMenuScreen();
                setSoftKey(1,"");
                rightSoftKey="";
                recordPage = 0;
                screen = 2;
            }
            break;
        case 9:
            updateHelpScreen();
            break;
        case 10:
            if (slideOffset <= -40) {
                slideOffset = -40;
                screen = 7;
            } else {
                slideOffset -= 10;
            }
            break;
        default:
            break;
        }
    }
}
