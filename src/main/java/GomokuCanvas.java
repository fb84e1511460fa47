/*
 * Runs a Gomoku game on a fixed 176 x 208 full-screen canvas. After a splash of about 1.5 seconds,
 * run enters gameLoop. Each frame of at least 90 ms folds the key events gathered by keyPressed
 * and keyReleased into bit flags, advances the screen and game state in updateLogic, and paints
 * through paintScreen. All state lives in static fields shared by these methods, and screenState
 * together with subState decides what each frame does and draws. Images are loaded from numbered
 * PNG resources into slots when a screen is entered and freed when it is left, with boardLoading
 * showing a progress bar meanwhile. The computer scores every empty point with scoreMove,
 * evaluateMove finds the forbidden points for the first colour, and the win, loss and draw tables
 * are kept in the record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 五子棋游戏画布
 * 负责画面绘制、按键处理、记录存储以及游戏主循环
 */
class GomokuCanvas extends FullCanvas implements Runnable, CommandListener {

	// 游戏主类引用
	private gomoku game = null;
	
	// ==================== 游戏循环和时间控制 ====================
	private static long frameEndTime = 0;  // 上一帧结束时间
	/**
	 * Sampled right after requestRepaint returns, so frameStartTime - frameEndTime covers key
	 * folding, updateLogic and painting of the frame just finished. It does not mark the moment
	 * the frame began.
	 */
	private static long frameStartTime = 0;   // 当前帧时间
	/**
	 * Read only by gameLoop, to size the sleep as 90 - elapsed milliseconds. Example: 35 ms of
	 * work gives a 55 ms sleep, and 120 ms of work gives no sleep at all, so a slow frame is not
	 * made up by a shorter one later.
	 */
	private static long elapsed = 0;  // 帧耗时

	// ==================== 状态标志 ====================
	private static boolean communicating = false;  // 是否正在通信中
	/**
	 * While true, paintScreen draws only the progress bar and updateKeyState leaves the pending
	 * key bits untouched. Every loading sequence sets it before freeing or loading images and
	 * clears it afterwards, because the other paint paths call getWidth on images entries that are
	 * null while slots are being swapped.
	 */
	private static boolean boardLoading = false;   // 为真时不处理按键

	// ==================== 按键状态跟踪 ====================
	private static int releasedKeys = 0;      // 本帧松开的按键
	/**
	 * Bits 1 up, 2 down, 4 left, 8 right, 16 select, set only for presses that arrived since the
	 * previous frame. wasKeyPressed tests it, so a press acts on exactly one frame. Screen changes
	 * in updateLogic also zero it by hand, so the press that changed the screen is not seen again
	 * on the new one.
	 */
	private static int pressedKeys = 0;    // 本帧按下的按键
	/**
	 * Set on press and cleared on release of the same bit. A press of one direction also clears
	 * the opposite direction, so up and down, or left and right, are never held together.
	 * isKeyPressed and the arrow hints on the records and help screens read it.
	 */
	private static int heldKeys = 0;    // 持续按住的按键
	/**
	 * pendingPresses and pendingReleases collect raw press and release bits between frames. updateKeyState folds
	 * them into the per-frame flags, then zeroes them.
	 */
	private static int pendingPresses = 0;        // 待处理的按下事件
	private static int pendingReleases = 0;     // 待处理的松开事件
	/**
	 * Unlike releasedKeys, updateKeyState only ever adds bits here and never clears them, so whatever
	 * reads it must reset it.
	 */
	private static int toggledKeys = 0;       // 累计松开的按键

	// ==================== 屏幕和布局尺寸 ====================
	private static int canvasWidth;   // 画布宽度
	/**
	 * Equal to the width, so the play area is a 176 x 176 square, and initLayout derives boardY =
	 * (208 - 176) / 2 = 16 from it.
	 */
	private static int canvasHeight;  // 画布高度
	private static int screenWidth;   // 屏幕宽度
	/**
	 * 208 pixels. paint fills the strip below the play area and draws the soft-key labels there,
	 * and the in-game menu, options box and confirm dialog are centred on this full height rather
	 * than on the play area.
	 */
	private static int screenHeight;  // 屏幕高度
	/**
	 * 0 with the fixed sizes, because the canvas is as wide as the screen. Every drawing position
	 * adds it, including the stone and cursor formulas such as boardX + 13 + 10 * col.
	 */
	private static int boardX;        // 画布区域X坐标
	/**
	 * 16 with the fixed sizes, so the play area runs from y 16 to y 192 and paint clips drawing to
	 * that band.
	 */
	private static int boardY;        // 画布区域Y坐标
	/**
	 * Passed to drawProgress as the filled part out of 100 while boardLoading is set. setProgress
	 * clamps it to at most 100; the back paths in onRightSoftKey also zero it directly before
	 * setProgress(0).
	 */
	private static int progressPercent;  // 进度百分比

	// ==================== 字体相关 ====================
	private static int lineHeight = 0;       // 小字体行高
	/**
	 * Medium-font height, used for the speech baselines, the records title and the results box
	 * spacing. lineHeight, the small-font height, sizes the soft-key labels, boxed notices, help
	 * lines and dialogs instead.
	 */
	private static int fontHeight = 0;       // 中字体行高
	private static int largeFontHeight = 0;   // 大字体行高
	/**
	 * Selects what updateLogic does and paintScreen draws: 0 first-frame loading, 1 title, 2 main
	 * menu, 3 two-player or computer choice, 4 difficulty, 5 settings before a game, 6 game, 7
	 * results, 8 records, 9 rules pages opened from the main menu, 10 the result banner sliding up
	 * before 7. Each change of value goes with freeing and loading the images the new screen
	 * draws.
	 */
	private static int screenState = 0;      // 当前屏幕状态

	// ==================== 游戏模式和棋盘 ====================
	private static int subState;  // 对局中的子状态
	/**
	 * Indexed [row][column]: 0 empty, 1 and 2 the two colours. Colour 1 moves first, since each
	 * game starts with currentPlayer 1 and redoMove gives odd move numbers to colour 1. The rules
	 * pages draw their diagrams into this same array.
	 */
	private static int[][] board = new int[15][15];  // 15x15棋盘矩阵
	/**
	 * Number of the move that placed each stone, 0 for an empty cell. undoMove compares it with
	 * the rolled-back moveNumber to decide which stones go, and drawStones prints it on the stone
	 * when showMoveOrder is set.
	 */
	private static int[][] moveOrder = new int[15][15];  // 每颗棋子的落子序号
	/**
	 * Replaced by a full copy of moveOrder after every placed stone, so it still holds the numbers
	 * of undone stones until the next move is played. redoMove rebuilds stones from it, and a new
	 * move after an undo wipes those numbers by copying over them.
	 */
	private static int[][] moveHistory = new int[15][15];  // 落子序号备份（用于重做）
	/**
	 * Holds evaluateMove's codes for empty points where a colour-1 stone would be forbidden: -1
	 * double three, -2 double four, -3 overline, 0 elsewhere. Rebuilt whenever colour 1 is next to
	 * move and zeroed when colour 2 is; the human's select in subState 0 and thinkMove both read
	 * it.
	 */
	private static int[][] forbiddenMarks = new int[15][15];  // 禁手标记
	/**
	 * Filled when the manual opens, from the left soft key on screens 3 to 5 or from the in-game
	 * menu. Only the screen-6 close path in onRightSoftKey copies it back into board.
	 */
	private static int[][] savedBoard = new int[15][15];  // 打开说明前保存的棋盘
	/**
	 * 0 means no marker. A value of 2 draws image 23 over the cell and any other nonzero value
	 * image 22. The game stores a colour number here through markThreatLines, while the help pages
	 * store 2.
	 */
	private static int[][] markers = new int[15][15];  // 棋盘上的标记

	// ==================== 八个方向数组 ====================
	// 八个方向的坐标偏移量
	private static int[][] DIRECTIONS = {
		{ 0, -1 }, { 1, 0 }, { 1, -1 }, { 1, 1 }, { 0, 1 }, { -1, 0 }, { -1, 1 }, { -1, -1 }
	};

	// ==================== 战绩 ====================
	private static int[][] records = { { 0, 0, 0, 999 }, { 0, 0, 0, 999 }, { 0, 0, 0, 999 }, { 0, 0, 0, 999 } };  // 对电脑的战绩
	/**
	 * Two-player tally kept only in memory: row 0 for playerSide's colour, row 1 for the other,
	 * columns win, loss, draw. Column 3 starts at 999 but is never raised or lowered by a game,
	 * and onRightSoftKey zeroes the whole table when screen 5 is left in two-player mode.
	 */
	private static int[][] duelRecords = { { 0, 0, 0, 999 }, { 0, 0, 0, 999 } };  // 双人对战的战绩

	// ==================== 游戏状态和选项 ====================
	private static boolean openEnd;  // countRun留下的连子末端是否为空
	/**
	 * Toggled on screen 5. When false, scoreMove and evaluateMove never return their negative
	 * codes, so no point is forbidden and thinkMove ignores forbiddenMarks.
	 */
	private static boolean forbiddenRules = true;  // 黑方禁手规则开关
	/**
	 * Passed to drawStones on the game and results screens, where it prints each stone's move
	 * number over the stone; handleOptionKeys is the only place that changes it.
	 */
	private static boolean showMoveOrder = false;  // 是否在棋子上显示落子序号
	/**
	 * When true in single-player mode, the game screen shows the portrait and speech lines during
	 * the computer's phases instead of the boxed notices; the options box turns it on and off.
	 */
	private static boolean showSpeech = true;  // 是否显示头像和台词
	/**
	 * Set by the right soft key on the human's turn and consumed by the screen-6 case of
	 * updateLogic, which runs undoMove and then skips the rest of that frame.
	 */
	private static boolean undoRequested = false;  // 是否请求悔棋
	/**
	 * Chosen on screen 3. When set, the turn passes straight to subState 0 after each stone
	 * instead of to the computer, the settings screen hides the side row, and results go into
	 * duelRecords rather than records.
	 */
	private static boolean twoPlayer = false;  // 是否双人对战
	/**
	 * The in-game menu is open. paintScreen draws it over the board after the game overlay, and
	 * updateLogic sends all input to handleMenuInput or handleOptionKeys instead of the game.
	 */
	private static boolean inMenu = false;  // 是否在菜单中
	/**
	 * Serves two screens: on screen 8 it marks the reset dialog, and while inMenu is set it
	 * selects the options box instead of the menu list.
	 */
	private static boolean confirmShown = false;  // 是否显示确认对话框
	/**
	 * Set while the manual is open over screens 3 to 6. updateLogic then sends input only to
	 * updateHelpScreen and paintScreen draws only drawHelp, while screenState keeps the screen to
	 * return to.
	 */
	private static boolean manualShown = false;  // 是否从对局中打开了说明

	// ==================== 对局结果 ====================
	private static int gameResult = 2;  // 对局结果，决定结果横幅

	// ==================== 当前游戏状态 ====================
	private static int currentPlayer;  // 当前玩家
	/**
	 * The human's colour, 1 or 2, against the computer. Fixed at 1 in two-player mode, where it
	 * decides which duelRecords row belongs to which colour.
	 */
	private static int playerSide;  // 玩家执方
	/**
	 * Cursor column 0 to 14; moveCursor keeps it in range, and each new game puts the cursor at
	 * column 10, row 10.
	 */
	private static int cursorCol;  // 光标列
	private static int cursorRow;  // 光标行
	/**
	 * Position of the human's flying stone in 1/32 pixels; paintScreen shifts it right by 5 to get
	 * pixels, so small steps accumulate without rounding loss.
	 */
	private static int animFromX;  // 动画起始X
	private static int animFromY;  // 动画起始Y
	/**
	 * One tenth of the distance from the start to the target point, also in 1/32 pixels, so ten
	 * steps bring the stone to the grid point.
	 */
	private static int animStepX;  // 动画步长X
	private static int animStepY;  // 动画步长Y
	/**
	 * Counts the ten flight steps of the human's stone; subState 2 places the stone once it
	 * reaches 10.
	 */
	private static int animSteps;  // 动画步数
	/**
	 * Set by thinkMove and read by the computer-move phases to aim the flight and place the stone.
	 */
	private static int aiCol;  // AI下子列
	private static int aiRow;  // AI下子行
	/**
	 * Vertical shift of the result banner: 0 when the result screen opens, lowered by 10 per frame
	 * down to -40 on screen 10.
	 */
	private static int slideOffset;  // 结果横幅的滑动偏移
	/**
	 * Position of the computer's flying stone in 1/32 pixels, drawn by paintScreen in subState 3
	 * after a shift right by 5.
	 */
	private static int aiStoneX;  // 电脑棋子动画X
	private static int aiStoneY;  // 电脑棋子动画Y
	private static int aiStoneStepX;  // 电脑棋子动画步长X
	private static int aiStoneStepY;  // 电脑棋子动画步长Y
	/**
	 * Shared timer for subStates 3, 6, 7, 11 and 12. Each phase counts it up and resets it to 0
	 * before handing over to the next phase.
	 */
	private static int frameCounter;  // 帧计数器
	
	// ==================== 游戏统计数据 ====================
	private static int faceFrame = 0;  // 头像表情帧
	/**
	 * Shown in the right column of the side panel; on a win against the computer it is compared
	 * with the best (fewest) move count in records column 3.
	 */
	private static int playerMoves;  // 玩家（双人时黑方）的步数
	/**
	 * Shown in the left column of the side panel; the computer's stones always count here, and in
	 * two-player mode colour 2's stones do.
	 */
	private static int opponentMoves;  // 对手（双人时白方）的步数
	/**
	 * Number the next stone will get; starts at 1 each game, and odd numbers belong to colour 1.
	 */
	private static int moveNumber;  // 下一步的落子序号
	/**
	 * Highest moveNumber reached in this game; redoMove stops there and isBoardFull compares it
	 * with 225.
	 */
	private static int maxMoveNumber;  // 可重做到的落子序号
	/**
	 * 0, 1 or 2. Picks the portrait set and speech lines, the score weights in scoreMove and
	 * evaluateMove, the records row, and how much markThreatLines marks.
	 */
	private static int difficulty;  // AI难度
	/**
	 * Shared by every menu-like screen: main menu 0-2, mode choice 0-1, settings rows 0-2, in-game
	 * menu 0-3, options and reset dialog 0-1. Each transition sets it for the screen being
	 * entered.
	 */
	private static int menuIndex;  // 菜单索引
	/**
	 * Records page 0 to 3, one per row of records and per title in paintScreen.
	 */
	private static int recordPage;  // 战绩页
	/**
	 * Rules page 0 to 6, one per title in drawHelp; updateHelpScreen clamps it and redraws the
	 * page's diagram.
	 */
	private static int helpPage = 0;  // 说明页
	/**
	 * Runs 0 to 13 on the human's turn; half of it is the cursor circle's diameter, so the circle
	 * grows and then restarts.
	 */
	private static int cursorBlink = 0;  // 光标闪动
	/**
	 * First help line shown. updateHelpScreen keeps it in 0 to 4, and drawHelp clamps it further
	 * to the page's limit.
	 */
	private static int helpScroll = 0;  // 说明页滚动行

	// ==================== 文本和图像 ====================
	private static String speechLine1 = new String();  // 台词第一行
	/**
	 * Second line beside the portrait, drawn one fontHeight below speechLine1. Both are set
	 * together by the per-difficulty switches in updateLogic.
	 */
	private static String speechLine2 = new String();  // 台词第二行
	/**
	 * Copy of the left label compared by content in onLeftSoftKey and pauseGame to decide what the
	 * key does. setSoftKey keeps its own copy in leftLabel for drawing, so both must be set
	 * together.
	 */
	private static String leftSoftKey = new String();  // 左软键当前的标签
	private static String rightSoftKey = new String();  // 右软键当前的标签
	/**
	 * Staging image for cropping digit tiles; loaded with loadBackground and freed right after the
	 * crops.
	 */
	private static Image backgroundImage;  // 背景图像
	/**
	 * Slots 0 to 9 hold the score digits drawn by drawNumber, slots 10 to 19 the side-panel digits
	 * drawn by drawSidePanel.
	 */
	private static Image[] digitImages = new Image[20];  // 从背景图裁切出的图像数组
	/**
	 * Indexed by slot, not by file number, and many slots differ from their file: file 71 lives in
	 * slot 69. Entries are null until loaded and again after freeImage.
	 */
	private static Image[] images = new Image[78];  // 从文件加载的图像数组
	
	// ==================== 工具和实用程序 ====================
	private static Random shuffler = new Random(System.currentTimeMillis());  // 随机洗牌器
	/**
	 * Drawn by paint at the bottom-left; null until the first setSoftKey call for the left key,
	 * and an empty string draws nothing.
	 */
	private static String leftLabel = null;  // 左侧软键标签
	private static String rightLabel = null;  // 右侧软键标签
	/**
	 * Used as an identity token: keyPressed passes it to commandAction for the left soft key, and
	 * commandAction compares by reference.
	 */
	private static Command leftCommand = null;  // 左侧标签对应的命令
	private static Command backCommand = null;  // 右侧标签对应的命令

	// ==================== 启动画面相关 ====================
	boolean showingSplash = true;  // 是否显示启动画面
	/**
	 * Drawn centred until run clears showingSplash, then set to null so it can be collected.
	 */
	Image splashImage;  // 启动画面图像
	/**
	 * Set to the Graphics passed to each paintScreen call; no other method in this class writes
	 * it.
	 */
	Graphics currentGraphics;

    /**
     * Set from hideNotify and cleared by updateLogic after pauseGame runs on the game-loop thread.
     */
    private static boolean pauseRequested = false;
    private static boolean resumeRequested = false;
    /**
     * Set by pauseGame and served on the next screen-6 frame, which opens the in-game menu through
     * openGameMenu.
     */
    private static boolean menuRequested = false;

    //----------------------------------------------
	// 不可更改的常量
	//----------------------------------------------
	private static final int BOARD_SIZE = 15; // 棋盘大小
	private static final int DIGIT_TILE_NUM = 20;

    /**
     * Cell values used by evaluateMove, markThreats and isStrongMove; the same 0, 1 and 2 appear
     * as plain numbers in the rest of the class.
     */
    private static final int EMPTY = 0, PLAYER_X = 1, PLAYER_O = 2;

	/**
	 * 将数字转换为零填充字符串
	 * @param value 需要转换的数值
	 * @return 零填充后的字符串
	 */
	private String zeroPad(int value) {
		// Pads to three digits: 7 gives "007", 42 gives "042", and 123 or more keeps its own
		// digits. loadImage and loadBackground build resource names from it, so file 71 loads
		// "/071.png".
		String text;
		if (value < 10) {
			text = "00" + value;
		} else if (value < 100) {
			text = "0" + value;
		} else {
			text = Integer.toString(value);
		}
		return text;
	}

	/**
	 * 更新按键状态
	 * 将按下/松开事件合并为本帧的按键状态标志
	 * 位含义：1=上，2=下，4=左，8=右，16=确认
	 */
	private void updateKeyState() {
		// While boardLoading is set, this returns before pendingPresses and pendingReleases are zeroed. Key
		// events therefore pile up and are all applied on the first frame after loading ends.
		if (boardLoading)
			return;
		// releasedKeys and pressedKeys describe only this frame and are rebuilt from zero;
		// heldKeys and toggledKeys carry over from frame to frame.
		releasedKeys = 0;
		pressedKeys = 0;
		
		// 处理按下的按键
		// 确认键
		if ((pendingPresses & 0x0010) != 0 || (pendingPresses & 0x0400) != 0) {
			pressedKeys |= 16;
			heldKeys |= 16;
		}
		// 上方向键（同时取消下）
		if ((pendingPresses & 0x01) != 0 || (pendingPresses & 0x80) != 0) {
			pressedKeys |= 1;
			heldKeys |= 1;
			// -3 is ~2, so this clears the down bit; the next branches use -2, -9 and -5 the same
			// way to clear up, right and left.
			heldKeys &= -3;
		}
		// 下方向键（同时取消上）
		if ((pendingPresses & 0x02) != 0 || (pendingPresses & 0x2000) != 0) {
			pressedKeys |= 2;
			heldKeys |= 2;
			heldKeys &= -2;
		}
		// 左方向键（同时取消右）
		if ((pendingPresses & 0x04) != 0 || (pendingPresses & 0x0200) != 0) {
			pressedKeys |= 4;
			heldKeys |= 4;
			heldKeys &= -9;
		}
		// 右方向键（同时取消左）
		if ((pendingPresses & 0x08) != 0 || (pendingPresses & 0x0800) != 0) {
			pressedKeys |= 8;
			heldKeys |= 8;
			heldKeys &= -5;
		}
		// 处理松开的按键
		// 确认键松开
		if ((pendingReleases & 0x0010) != 0 || (pendingReleases & 0x0400) != 0) {
			// -17 is ~16. A release clears the held select bit and records the release in both
			// releasedKeys and toggledKeys.
			heldKeys &= -17;
			releasedKeys |= 16;
			toggledKeys |= 16;
		}
		// 上方向键松开
		if ((pendingReleases & 0x01) != 0 || (pendingReleases & 0x80) != 0) {
			heldKeys &= -2;
			releasedKeys |= 1;
			toggledKeys |= 1;
		}
		// 下方向键松开
		if ((pendingReleases & 0x02) != 0 || (pendingReleases & 0x2000) != 0) {
			heldKeys &= -3;
			releasedKeys |= 2;
			toggledKeys |= 2;
		}
		// 左方向键松开
		if ((pendingReleases & 0x04) != 0 || (pendingReleases & 0x0200) != 0) {
			heldKeys &= -5;
			releasedKeys |= 4;
			toggledKeys |= 4;
		}
		// 右方向键松开
		if ((pendingReleases & 0x08) != 0 || (pendingReleases & 0x0800) != 0) {
			heldKeys &= -9;
			releasedKeys |= 8;
			toggledKeys |= 8;
		}
		// 重置按键事件
		pendingPresses = 0;
		pendingReleases = 0;
	}

	/**
	 * 初始化屏幕布局
	 * 设置屏幕分辨率、画布尺寸、画布位置等基本信息
	 */
	private void initLayout() {
		// 设置屏幕分辨率
		screenWidth = 176;  // 屏幕宽度（像素）
		// The sizes are fixed values rather than getWidth and getHeight, so all layout in this
		// class is computed for a 176 x 208 screen.
		screenHeight = 208; // 屏幕高度（像素）
		
		// 设置画布尺寸
		canvasWidth = 176;  // 画布宽度
		canvasHeight = 176; // 画布高度
		
		// 计算画布位置，使其居中显示
		boardX = (screenWidth - canvasWidth) / 2;   // X坐标居中
		// With these numbers boardX is 0 and boardY is 16, leaving a 16-pixel strip above and
		// below the play area; paint fills the lower strip and puts the soft-key labels in it.
		boardY = (screenHeight - canvasHeight) / 2; // Y坐标居中
		
		// 获取不同大小字体的高度
		// 小字体
		lineHeight = Font.getFont(32, 0, 8).getHeight();
		// 中等字体
		fontHeight = Font.getFont(32, 0, 0).getHeight();
		// 大字体
		largeFontHeight = Font.getFont(32, 0, 16).getHeight();
	}

	/**
	 * 命令动作处理器
	 * 处理软键对应的命令
	 * @param cmd 命令对象
	 * @param disp 显示对象
	 */
	public void commandAction(Command cmd, Displayable disp) {
		// 右侧标签对应的命令
		if (cmd == backCommand)
			onRightSoftKey();
		// 左侧标签对应的命令
		if (cmd == leftCommand)
			onLeftSoftKey();
	}

	/**
	 * 重绘整个屏幕
	 */
	private void requestRepaint() {
		// 请求重绘整个屏幕
		repaint(0, 0, screenWidth, screenHeight);
		// 强制刷新，确保所有绘制操作完成
		serviceRepaints();
	}

	/**
	 * Canvas的paint方法重写
	 * 处理各种屏幕绘制，包括启动画面和主要游戏界面
	 * @param g Graphics上下文对象
	 */
	public void paint(Graphics g) {
		// 检查是否显示启动画面
		if (showingSplash) {
			// 在屏幕中央绘制启动画面图像
			g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, 3);
		} else {
			// 设置为白色
			setDrawColor(g, 255, 255, 255);
			// 填充画布区域下方的空白区域
			g.fillRect(0, boardY + canvasHeight, screenWidth, screenHeight - (boardY + canvasHeight));
			// 限制剪切区域，仅在画布区域绘制游戏画面
			g.clipRect(boardX, boardY, canvasWidth, canvasHeight);
			// 调用主要绘制方法，绘制游戏内容
			paintScreen(g);
			// 重置剪切区域为整个屏幕
			g.setClip(0, 0, screenWidth, screenHeight);
			// 屏幕状态为6时，仅在manualShown为真时绘制软键标签
			if (screenState != 6 || manualShown) {
				// Labels come from setSoftKey's leftLabel and rightLabel, not from leftSoftKey and
				// rightSoftKey. Each is drawn as a black box with white text and a white frame
				// along the bottom edge of the screen.
				if (leftLabel != null && !leftLabel.equals("")) {
					// 设置为黑色（标签底色）
					setDrawColor(g, 0, 0, 0);
					g.setFont(Font.getFont(32, 0, 8));
					int width = Font.getFont(32, 0, 8).stringWidth(leftLabel);
					int x = boardX;
					// y is the top of the text line. The string is bottom-anchored at y +
					// lineHeight - 1, so with lineHeight 13 on a 208-pixel screen the box starts
					// at 194 and the text ends at 207.
					int y = screenHeight - lineHeight;
					// 绘制黑底白字带边框的左软键标签
					g.fillRect(x, y - 1, width, lineHeight + 1);
					setDrawColor(g, 255, 255, 255);
					g.drawString(leftLabel, x, y + lineHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
					// The frame starts one pixel left and one above the filled box, so it encloses
					// it with a one-pixel margin on the left and top.
					g.drawRect(x - 1, y - 2, width + 1, lineHeight + 1);
				}
				if (rightLabel != null && !rightLabel.equals("")) {
					// 设置为黑色（标签底色）
					setDrawColor(g, 0, 0, 0);
					g.setFont(Font.getFont(32, 0, 8));
					int width = Font.getFont(32, 0, 8).stringWidth(rightLabel);
					// 定位到画布右侧
					int x = boardX + canvasWidth - width;
					int y = screenHeight - lineHeight;
					// 绘制黑底白字带边框的右软键标签
					g.fillRect(x, y - 1, width, lineHeight + 1);
					setDrawColor(g, 255, 255, 255);
					g.drawString(rightLabel, x, y + lineHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
					g.drawRect(x - 1, y - 2, width + 1, lineHeight + 1);
				}
			}
		}
	}

	/**
	 * 绘制加载/通信进度条
	 * @param g Graphics上下文
	 * @param total 总进度值
	 * @param progress 当前进度值
	 * @param unused 未使用
	 */
	private void drawProgress(Graphics g, int total, int progress, int unused) {
		// 文本的X方向偏移
		int textX = 48;
		// 文本的Y方向偏移
		int textY = 60;
		// 进度条的左上角X坐标
		int barX = 18;
		// 进度条的左上角Y坐标
		int barY = 95;
		// 进度条的高度
		int barHeight = 7;
		// 进度条的宽度（140像素）
		int barWidth = 140;
		// 要显示的状态信息
		String message = new String();

		// 填充整个屏幕背景为黑色
		setDrawColor(g, 0, 0, 0);
		// Covers the whole screen in black, but paint has already clipped drawing to the play
		// area, so only that square changes.
		g.fillRect(0, 0, screenWidth, screenHeight);

		// 根据通信状态设置不同的文本信息
		// 如果正在通信，显示"通信中"；否则显示"读入中"
		if (communicating) {
			message = "通信中";
			// 较短的文本向右移动
			textX += 20;
		} else {
			message = "读入中…";
		}

		// 设置文本颜色为白色，以在黑色背景上可见
		setDrawColor(g, 255, 255, 255);
		g.setFont(Font.getFont(32, 0, 0));
		// 使用带阴影的文本绘制进度信息
		drawShadowText(g, message, textX + boardX, textY + boardY + fontHeight, 255, 255, 255);

		// 绘制进度条的灰色背景
		setDrawColor(g, 64, 64, 64);
		// The grey track is 140 pixels wide, inset 2 pixels inside the frame that starts at 18, 95
		// relative to the play area.
		g.fillRect(barX + 2 + boardX, barY + 2 + boardY, barWidth, barHeight - 2);

		// 绘制进度条的当前进度（银色）
		setDrawColor(g, 192, 192, 192);
		// 计算进度宽度并转换为像素值
		int progressWidth = ((barWidth << 5) / total * progress) >> 5;
		if (progressWidth < 0) {
			// 确保进度值不为负数
			progressWidth = 0;
		}
		// The filled width uses fixed point with 5 fraction bits: (140 << 5) / 100 = 44, times
		// progress, then >> 5. At 50 percent that is 44 * 50 = 2200, and 2200 >> 5 = 68 pixels.
		g.fillRect(barX + 2 + boardX, barY + 2 + boardY, progressWidth, barHeight - 2);

		// 绘制进度条边框（白色）
		setDrawColor(g, 255, 255, 255);
		// The frame width is the same formula at 100 plus 2 for the inset: 4400 >> 5 = 137, plus 2
		// gives 139, so a full 137-pixel bar fits inside it.
		g.drawRect(barX + boardX, barY + boardY, ((barWidth << 5) / total * 100 >> 5) + 2, barHeight);
	}

	/**
	 * 设置绘制颜色
	 * 为Graphics对象设置RGB颜色值
	 * @param g Graphics上下文对象
	 * @param r 红色分量（0-255）
	 * @param g2 绿色分量（0-255）
	 * @param b 蓝色分量（0-255）
	 */
	private void setDrawColor(Graphics g, int r, int g2, int b) {
		// 为Graphics对象设置绘制颜色
		g.setColor(r, g2, b);
	}

	/**
	 * 绘制从文件加载的图像
	 * 从缓存数组中获取指定索引的图象并绘制
	 * @param g Graphics上下文对象
	 * @param index 图象索引
	 * @param x X坐标
	 * @param y Y坐标
	 * @param w 未使用
	 * @param h 未使用
	 */
	private void drawCachedImage(Graphics g, int index, int x, int y, int w, int h) {
		// 检查指定索引的图象是否存在
		if (images[index] == null) {
			// Returns without drawing when the slot is empty; the w and h arguments play no part
			// in the drawing.
			return;
		}
		// 使用Graphics.TOP | Graphics.LEFT参数绘制图象
		g.drawImage(images[index], x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 绘制裁切出的图像瓦片
	 * 从瓦片数组中获取指定索引的图象并绘制
	 * @param g Graphics上下文对象
	 * @param digit 瓦片索引
	 * @param x X坐标
	 * @param y Y坐标
	 * @param w 未使用
	 * @param h 未使用
	 */
	private void drawTile(Graphics g, int digit, int x, int y, int w, int h) {
		// 检查指定索引的图象是否存在
		if (digitImages[digit] == null) {
			// Same rule as drawCachedImage, for the cropped digit tiles.
			return;
		}
		// 使用Graphics.TOP | Graphics.LEFT参数绘制图象
		g.drawImage(digitImages[digit], x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 从背景图片中截取指定区域作为瓦片
	 * @param digit 瓦片索引（目标存储位置）
	 * @param width 截取宽度
	 * @param height 截取高度
	 * @param offsetX X偏移量
	 * @param offsetY Y偏移量
	 */
	private void cropTile(int digit, int width, int height, int offsetX, int offsetY) {
		// 创建指定大小的新图象用于存储截取的瓦片
		digitImages[digit] = Image.createImage(width, height);
		// 从背景图象中绘制指定区域到新图象中
		// 负号用于反向偏移，实现截取效果
		digitImages[digit].getGraphics().drawImage(backgroundImage, -offsetX, -offsetY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 从文件加载图象到缓存数组
	 * 加载指定名称的图象文件并存储到指定索引位置
	 * @param fileId 文件ID（用于构造文件名）
	 * @param index 存储索引
	 */
	private void loadImage(int fileId, int index) {
		// 格式化文件ID为标准长度
		String filename = zeroPad(fileId);
		// The file number and the slot differ: loadImage(71, 69) reads /071.png into images[69],
		// and freeImage later takes 69. A failed load prints a message and leaves the slot as it
		// was.
		try {
			// 从资源路径加载PNG图象文件
			images[index] = Image.createImage("/" + filename + ".png");
		} catch (Exception e) {
			// 如果图象加载失败，输出错误信息
			System.out.println("error imgdata " + filename);
		}
	}

	/**
	 * 释放缓存数组中指定索引的图象
	 * 将图象设置为null并强制垃圾回收
	 * @param index 要释放的图象索引
	 */
	private void freeImage(int index) {
		// 如果图象不存在，直接返回
		if (images[index] == null) {
			// An empty slot returns before System.gc, so the long free lists in the screen changes
			// only collect for slots that actually held an image.
			return;
		}
		// 清空图象引用
		images[index] = null;
		// 强制垃圾回收，释放内存
		System.gc();
	}

	/**
	 * 释放图像瓦片
	 * 将瓦片数组中的指定图象释放并清空引用
	 * @param digit 要释放的瓦片索引
	 */
	private void freeTile(int digit) {
		// 如果图象不存在，直接返回
		if (digitImages[digit] == null) {
			// Same rule as freeImage, for the digit tile slots.
			return;
		}
		// 清空图象引用
		digitImages[digit] = null;
		// 强制垃圾回收，释放内存
		System.gc();
	}

	/**
	 * 加载背景图象
	 * 从文件加载指定名称的背景图象
	 * @param fileId 文件ID
	 */
	private void loadBackground(int fileId) {
		// 格式化文件ID为标准长度
		String filename = zeroPad(fileId);
		// backgroundImage only stages a strip: callers crop it into digit tiles with cropTile and
		// then free it with freeBackground.
		try {
			// 从资源路径加载PNG背景图象文件
			backgroundImage = Image.createImage("/" + filename + ".png");
		} catch (Exception e) {
			// 如果背景图象加载失败，输出错误信息
			System.out.println("error freedata " + filename);
		}
	}

	/**
	 * 释放背景图象
	 * 将背景图象设置为null并强制垃圾回收
	 */
	private void freeBackground() {
		// 如果背景图象不存在，直接返回
		if (backgroundImage == null) {
			// Returns without collecting when nothing is loaded, like freeImage.
			return;
		}
		// 清空背景图象引用
		backgroundImage = null;
		// 强制垃圾回收，释放内存
		System.gc();
	}

	/**
	 * 绘制带阴影效果的文本
	 * 在指定位置绘制文本，并添加黑色阴影效果
	 * @param g Graphics上下文对象
	 * @param text 要绘制的文本内容
	 * @param x X坐标
	 * @param y Y坐标（文本底部）
	 * @param r 前景色红色分量
	 * @param g2 前景色绿色分量
	 * @param b 前景色蓝色分量
	 */
	private void drawShadowText(Graphics g, String text, int x, int y, int r, int g2, int b) {
		// 在偏移位置绘制黑色阴影文本
		g.setColor(0, 0, 0);
		// The black shadow goes first, one pixel right and down, so the coloured text drawn at x,
		// y covers most of it; the colour is left set to r, g2, b.
		g.drawString(text, x + 1, y + 1, Graphics.BOTTOM | Graphics.LEFT);
		// 在原始位置绘制实际颜色文本
		g.setColor(r, g2, b);
		g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * 绘制带描边效果的文本
	 * 在指定位置绘制文本，并添加描边效果
	 * @param g Graphics上下文对象
	 * @param text 要绘制的文本内容
	 * @param x X坐标
	 * @param y Y坐标（文本底部）
	 * @param r 前景色红色分量
	 * @param g2 前景色绿色分量
	 * @param b 前景色蓝色分量
	 * @param r2 描边颜色红色分量
	 * @param g3 描边颜色绿色分量
	 * @param b2 描边颜色蓝色分量
	 */
	private void drawOutlinedText(Graphics g, String text, int x, int y, int r, int g2, int b, int r2, int g3, int b2) {
		// 绘制描边颜色（四个方向）
		g.setColor(r2, g3, b2);
		// Four copies offset diagonally by one pixel in both axes form the outline; the text
		// itself is drawn last so it sits on top.
		g.drawString(text, x - 1, y - 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(text, x - 1, y + 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(text, x + 1, y + 1, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(text, x + 1, y - 1, Graphics.BOTTOM | Graphics.LEFT);
		// 绘制实际文本内容
		g.setColor(r, g2, b);
		g.drawString(text, x, y, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * 将数字转换为全角字符串
	 * 将半角数字字符转换为全角数字字符
	 * @param number 要转换的数字
	 * @return 转换后的全角字符串
	 */
	private String toFullWidth(int number) {
		// 全角数字字符数组
		String[] fullWidthNumbers = { "０", "１", "２", "３", "４", "５", "６", "７", "８", "９" };
		// Maps each decimal digit through the table: 12 becomes the full-width characters for one
		// and two. drawHelp uses it for the page counter.
		String result = new String();
		// 将数字转换为字符串
		String numStr = Integer.toString(number);
		// 遍历每个数字字符并转换为对应的全角字符
		for (int i = 0; i < numStr.length(); i++) {
			// 从全角数字数组获取对应的全角字符
			result = result + fullWidthNumbers[Integer.valueOf(numStr.substring(i, i + 1)).intValue()];
		}
		return result;
	}

	/**
	 * Runnable接口的run方法重写
	 * 显示启动画面后进入游戏循环
	 */
	public void run() {
		// Three sleeps of 500 ms keep the splash on screen for about 1.5 seconds; an interrupt
		// ends the wait early.
		int i = 0;
		try {
			// 循环3次，每次睡眠500毫秒，用于显示启动画面
			while (i < 3) {
				i++;
				Thread.sleep(500);
			}
		} catch (Exception e) {
			// 忽略线程睡眠被中断的异常
		}
		// 隐藏启动画面
		showingSplash = false;
		// 释放启动画面图象
		splashImage = null;
		// 强制垃圾回收
		System.gc();
		// 重绘主界面
		repaint();
		// 开始游戏主循环
		gameLoop();
	}

	/**
	 * 设置软键
	 * 为游戏设置左侧或右侧软键的标签和命令
	 * @param key 键索引（1=右侧软键, 其他=左侧软键）
	 * @param label 标签文本
	 */
	public void setSoftKey(int key, String label) {
		// 如果标签为null，设置为空字符串
		if (label == null) {
			// A null label becomes an empty string, so paint and the comparisons below never see
			// null for a key once it has been set.
			label = "";
		}
		// 标签与当前值相同时不重复设置
		if (key == 1 && label == rightLabel) {
			// Compares references, not contents: the early return happens when the very same
			// string object is passed again, such as the same literal.
			return;
		}
		if (key != 1 && label == leftLabel) {
			return;
		}
		// 如果当前有左侧标签，先清除左侧命令
		if (leftLabel != null) {
			// The left Command is dropped and rebuilt from leftLabel at the end of every call that
			// gets this far, even a call that changes only the right key.
			leftCommand = null;
		}
		// 设置右侧软键
		if (key == 1) {
			// 在设置新的命令之前清除旧的
			if (rightLabel != null) {
				backCommand = null;
			}
			// 创建新的右侧命令
			backCommand = new Command(label, Command.SCREEN, 4);
			// rightLabel is what paint draws; backCommand is the token keyPressed passes to
			// commandAction for the right soft key.
			rightLabel = label;
		} else {
			// 设置左侧软键标签
			leftLabel = label;
		}
		// 如果左侧有标签，创建对应的命令
		if (leftLabel != null) {
			// A new Command object each time, so commandAction matches only the object from the
			// latest call.
			leftCommand = new Command(leftLabel, Command.SCREEN, 4);
		}
	}

	/**
	 * 键盘按下事件处理
	 * 处理各种键盘按键的事件，包括导航键和数字键
	 * @param keyCode 按下的键码
	 */
	public void keyPressed(int keyCode) {
		// Key codes -1 to -5 are taken as raw values here, while keyReleased maps codes through
		// getGameAction; both fill the same five bits: 1 up, 2 down, 4 left, 8 right, 16 select.
		System.out.println("dualSoftKey1 " + screenState);
		// 处理导航键
		switch (keyCode) {
		case -5: // 确认键
			pendingPresses |= 16;
			break;
		case -4: // 右方向键
			pendingPresses |= 8;
			break;
		case -3: // 左方向键
			pendingPresses |= 4;
			break;
		case -2: // 下方向键
			pendingPresses |= 2;
			break;
		case -1: // 上方向键
			pendingPresses |= 1;
			break;
		default:
			break;
		}
		// 处理软键
		switch (keyCode) {
		case -6: // 触发左侧标签对应的命令
			// Soft keys call commandAction directly with the stored Command objects instead of
			// setting a pendingPresses bit. They act at once rather than on the next frame.
			commandAction(leftCommand, null);
			break;
		case -7: // 触发右侧标签对应的命令
			commandAction(backCommand, null);
			break;
		// 处理数字键
		case 53: // 5键
			pendingPresses |= 16;
			break;
		case 56: // 8键
			pendingPresses |= 2;
			break;
		case 52: // 4键
			pendingPresses |= 4;
			break;
		case 54: // 6键
			pendingPresses |= 8;
			break;
		case 50: // 2键
			pendingPresses |= 1;
			break;
		default:
			break;
		}
	}

	/**
	 * 键盘松开事件处理
	 * 处理键盘按键松开的事件
	 * @param keyCode 松开的键码
	 */
	public void keyReleased(int keyCode) {
		// 获取游戏动作并处理
		switch (getGameAction(keyCode)) {
		// getGameAction constants: 1 UP, 6 DOWN, 2 LEFT, 5 RIGHT, 8 FIRE. A number key that also
		// maps to a game action sets the same bit twice, which changes nothing because the bits
		// are ORed.
		case 1: // 上
			pendingReleases |= 1;
			break;
		case 6: // 下
			pendingReleases |= 2;
			break;
		case 2: // 左
			pendingReleases |= 4;
			break;
		case 5: // 右
			pendingReleases |= 8;
			break;
		case 8: // 确认
			pendingReleases |= 16;
			break;
		default:
			break;
		}
		// 处理数字键
		switch (keyCode) {
		// Releases of the number keys are matched by raw code, mirroring keyPressed, so a number
		// key pressed and released always clears its held bit.
		case 53: // 5键
			pendingReleases |= 16;
			break;
		case 56: // 8键
			pendingReleases |= 2;
			break;
		case 52: // 4键
			pendingReleases |= 4;
			break;
		case 54: // 6键
			pendingReleases |= 8;
			break;
		case 50: // 2键
			pendingReleases |= 1;
			break;
		default:
			break;
		}
	}

	/**
	 * 保存整型数组到记录存储
	 * 将整型数组序列化为字节数组并保存到记录存储中
	 * @param recordName 记录存储名称
	 * @param arrayData 要保存的整型数组
	 * @param unused 未使用的参数
	 */
	public void saveIntArray(String recordName, int[] arrayData, int unused) {
		// Writes the whole array as one record in the store called recordName; the third argument
		// plays no part in the writing.
		System.out.println("Save:" + recordName);
		// 记录存储对象
		RecordStore recordStore = null;
		// 记录ID（默认为1）
		int recordId = 1;
		// 如果数组为空，直接返回
		if (arrayData == null) {
			// A null or empty array writes nothing, so the stored record keeps its earlier
			// contents.
			return;
		}
		if (arrayData.length <= 0) {
			return;
		}
		// 创建字节数组，每个整数占4个字节
		byte[] byteArray = new byte[arrayData.length * 4];
		// 将每个整数转换为4个字节并存入字节数组
		for (int i = 0; i < arrayData.length; i++) {
			// 最高位字节
		byteArray[i * 4 + 0] = (byte) ((arrayData[i] & 0xFF000000) >> 24);
			// 第二位字节
		byteArray[i * 4 + 1] = (byte) ((arrayData[i] & 0x00FF0000) >> 16);
			// 第三位字节
		byteArray[i * 4 + 2] = (byte) ((arrayData[i] & 0x0000FF00) >> 8);
			// 最低位字节
		byteArray[i * 4 + 3] = (byte) (arrayData[i] & 0x000000FF);

		}
		// Each int was written big-endian in four bytes, so 999 becomes 0, 0, 3, 231 (3 * 256 +
		// 231 = 999). The store always holds one record: a one-byte placeholder is added the first
		// time so setRecord has an id to overwrite.
		try {
			// 打开或创建记录存储
			// 第二个参数true表示如果不存在则创建
		recordStore = RecordStore.openRecordStore(recordName, true);
			// 如果记录存储中还没有记录，先添加一个空记录
		if (recordStore.getNumRecords() == 0) {
				// 添加记录并获取记录ID
			recordId = recordStore.addRecord(new byte[1], 0, 1);
				// Record ids in a new store start at 1, so the id from addRecord and the default 1
				// used for an existing store point at the same record.
				System.out.println("Open Record New");
			} else {
				System.out.println("Open Record");
			}

			// 将字节数组数据写入记录
			recordStore.setRecord(recordId, byteArray, 0, byteArray.length);
		} catch (Exception e) {
			// 如果保存过程中出现异常，输出错误信息
			System.out.println("Record Write Error:" + recordName);
		} finally {
			// 确保记录存储关闭
			try {
				// Closed in finally, so the store is released whether or not the write failed.
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (Exception e) {
				// 忽略关闭时的异常
			}
		}
	}

	/**
	 * 从记录存储加载整型数组
	 * 从指定的记录存储中读取并反序列化字节数组为整型数组
	 * @param recordName 记录存储名称
	 * @param unused 未使用的参数
	 * @param defaultLength 默认数组长度（如果读取失败）
	 * @return 加载的整型数组，如果失败则返回默认长度的空数组
	 */
	public int[] loadIntArray(String recordName, int unused, int defaultLength) {
		// 记录存储对象
		RecordStore recordStore = null;
		// 记录枚举对象
		RecordEnumeration recordEnum = null;
		// 字节数组数据
		byte[] byteArray = null;
		// 记录ID
		int recordId = 1;
		// Any failure inside gives the caller a zeroed array of defaultLength, never null.
		try {
			// If opening fails the method tries to delete the store; if that delete throws, the
			// outer catch handles it and still returns the default array.
			try {
				// 尝试打开或创建记录存储
				recordStore = RecordStore.openRecordStore(recordName, true);
			} catch (Exception e) {
				// 如果无法打开记录存储，删除它并返回默认长度的空数组
				RecordStore.deleteRecordStore(recordName);
				return new int[defaultLength];
			}
			// 枚举记录存储中的记录
			recordEnum = recordStore.enumerateRecords(null, null, true);
		// The enumeration is rewound and the first record id taken, which is the single record
		// saveIntArray keeps.
		recordEnum.reset();
			// 获取第一个记录的ID
		recordId = recordEnum.nextRecordId();
			// 获取记录大小
		int recordSize = recordStore.getRecordSize(recordId);
		// A record shorter than one int, such as the one-byte placeholder saveIntArray adds to a
		// new store, gives the default array.
		if (recordSize < 4) {
				return new int[defaultLength];
			}
			// 创建字节数组用于读取数据
		byteArray = new byte[recordSize];
			// 从记录中读取数据
		recordStore.getRecord(recordId, byteArray, 0);
			// 创建整型数组用于存储反序列化的数据
		int[] dataArray = new int[byteArray.length / 4];
			// 将字节数组转换为整型数组
		for (int i = 0; i < dataArray.length; i++) {
				// 每4个字节组合成一个整数
			dataArray[i] = ((byteArray[i * 4 + 0] << 24) & 0xFF000000) | ((byteArray[i * 4 + 1] << 16) & 0x00FF0000) | ((byteArray[i * 4 + 2] << 8) & 0x0000FF00) | (byteArray[i * 4 + 3] & 0x000000FF);
			}
			// The length comes from the record size, not from defaultLength: a 16-byte record
			// gives four ints, and trailing bytes beyond a multiple of 4 are dropped. The & masks
			// undo sign extension, so byte 231, stored as -25, reads back as 231.
			return dataArray;
		} catch (Exception e) {
			// 如果加载过程中出现异常，删除记录存储并返回默认长度的空数组
		try {
			RecordStore.deleteRecordStore(recordName);
			} catch (Exception e1) {
				// 忽略删除时的异常
			}
			// Reached, for example, for a store with no records, where nextRecordId throws. The
			// method attempts to delete the store, ignoring any failure of that attempt, and
			// returns the default array.
			return new int[defaultLength];
		} finally {
			// 确保记录存储关闭
		try {
				if (recordStore != null) {
					recordStore.closeRecordStore();
				}
			} catch (Exception e) {
				// 忽略关闭时的异常
			}
		}
	}

	/**
	 * 设置进度
	 * 更新加载进度并重绘屏幕
	 * @param percent 进度百分比（0-100）
	 */
	private void setProgress(int percent) {
		// 确保进度百分比不超过100
		if (percent > 100) {
			// Values above 100 are clamped. Because serviceRepaints runs before repaint, the frame
			// queued here is painted by the next setProgress or requestRepaint call, not by this
			// one.
			percent = 100;
		}
		// 更新进度变量
		progressPercent = percent;
		// 处理所有待处理的重绘操作
		serviceRepaints();
		// 重绘整个屏幕
		repaint(0, 0, screenWidth, screenHeight);
	}

	/**
	 * GomokuCanvas构造函数
	 * 加载启动画面图像并执行初始化
	 * @param game 游戏主类引用
	 */
	public GomokuCanvas(gomoku game) {
		// 保存游戏主类引用
		this.game = game;
		// A missing /logo.png is ignored and leaves splashImage null. init then sets the layout
		// and reads the saved records before the thread starts.
		try {
			// 加载启动画面图象
			splashImage = Image.createImage("/logo.png");
		} catch (Exception e) {
			// 加载失败时忽略
		}
		// 调用初始化方法
		init();
	}

	/**
	 * 初始化方法
	 * 初始化游戏的各种状态和数据
	 */
	private void init() {
		// 初始化用于屏幕绘制的变量
		initLayout();
		// 初始化难度与玩家执方
		difficulty = 0;
		// loadRecords runs after these defaults, so any values it sets take precedence.
		playerSide = 1;
		// difficulty and playerSide get plain defaults here; loadRecords reads only the four rows
		// of records.
		System.out.println("Test");
		// 读取保存的游戏设置
		loadRecords();

	}

	/**
	 * 完成游戏
	 * 保存选项并通知游戏主类结束
	 */
	private void finishGame() {
		// 保存游戏选项到持久存储
		saveRecords();
		// 通知游戏主类结束
		game.destroyQuietly();
	}

	/**
	 * 清除标签
	 * 清除左侧软键标签和状态文本
	 */
	private void clearLabels() {
		// 将左侧软键的标签设置为空
		setSoftKey(0, "");
		// 清空状态文本
		leftSoftKey = "";
	}

	/**
	 * 游戏主循环
	 * 负责游戏的所有逻辑更新、输入处理和画面渲染
	 */
	public void gameLoop() {
			// frameEndTime starts at 0, so the first frame sees a huge elapsed time and does
			// not sleep. After that, elapsed runs from the end of the previous sleep, so it
			// includes update and paint time.
			try {
				// Input is folded before updateLogic reads it. requestRepaint blocks until paint
				// finishes, so the 90 ms floor covers logic and drawing together, capping the loop
				// at about 11 frames per second.
				while (game.running) {
					// 更新逻辑
					updateKeyState();
					// Runs on the thread started with run; soft-key handlers run from keyPressed
					// instead, which is why some of them call requestRepaint themselves.
					updateLogic();
					// 绘制画面
					requestRepaint();
					// 获取当前时间
					frameStartTime = System.currentTimeMillis();
					// 求出本帧耗时
					elapsed = frameStartTime - frameEndTime;
					// 每帧至少90毫秒，不足则休息
					if (90 - elapsed > 0)
						Thread.sleep(90 - elapsed);
					// 获取结束时间
					frameEndTime = System.currentTimeMillis();
				}
				// Reached once game.running turns false. An exception thrown by a frame or by the
				// sleep leaves the loop through the empty catch below, without this call.
				game.destroyQuietly();
			} catch (Exception e) {
			}
	}

    /**
     * 每帧的逻辑更新，按当前界面处理按键与状态切换
     */
    private void updateLogic() {
        // hideNotify and showNotify only set flags, so pauseGame and resumeGame run here on the
        // game-loop thread between frames.
        if (pauseRequested) {
            pauseGame();
            pauseRequested = false;
        }
        if (resumeRequested) {
            resumeGame();
            resumeRequested = false;
        }
        // The manual shown over screens 3 to 6 takes all input; screenState keeps its value
        // underneath so onRightSoftKey knows which screen to return to.
        if (manualShown) {
            updateHelpScreen();
            return;
        }
        // The in-game menu handles input before screen 6 runs and then returns, so the game's
        // subState does not advance while the menu is open.
        if (inMenu) {
            if (confirmShown) {
                handleOptionKeys();
            } else {
                handleMenuInput();
            }
            return;
        }
        // Labelled for the break in the computer-move case, which leaves this whole switch.
        l1:
        switch (screenState) {
        // Runs on the first frame only: loads the title images, then moves to screen 1.
        // setProgress runs between loads so the progress bar repaints while loading.
        case 0:
            setProgress(0);
            boardLoading = true;
            setProgress(0);
            // Title set: slot 0 is the background, slot 69 is drawn centred and slot 76 at the
            // bottom edge by paintScreen's screen-1 case.
            loadImage(0,0);
            loadImage(71,69);
            loadImage(78,76);
            setProgress(100);
            boardLoading = false;
            initMenu();
            setSoftKey(0,"\u5f00\u59cb");
            leftSoftKey="\u5f00\u59cb";
            setSoftKey(1,"\u7ed3\u675f");
            rightSoftKey="\u7ed3\u675f";
            screenState = 1;
            break;
        case 1:
            // Select on the title loads the six main-menu images, two per entry, and clears all
            // key state so the same press is not seen again on screen 2.
            if (wasKeyPressed(16)) {
                loadImage(29,28);
                loadImage(30,29);
                loadImage(31,30);
                loadImage(32,31);
                loadImage(33,32);
                loadImage(34,33);
                setSoftKey(1,"\u8fd4\u56de\u754c\u9762");
                rightSoftKey="\u8fd4\u56de\u754c\u9762";
                releasedKeys = 0;
                pressedKeys = 0;
                heldKeys = 0;
                pendingPresses = 0;
                pendingReleases = 0;
                screenState = 2;
                onScreenChanged();
            }
            break;
        case 2:
            // Left and right cycle through three entries with wrap-around: left from 0 goes to 2,
            // right from 2 goes to 0.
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
                // Entry 0 leads to the mode choice on screen 3: the menu images are freed and the
                // four mode images, two per choice, loaded in slots 70 to 73.
                case 0:
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    setProgress(0);
                    boardLoading = true;
                    screenState = 3;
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
                    boardLoading = false;
                    setSoftKey(0,"\u89c4\u5219");
                    leftSoftKey="\u89c4\u5219";
                    setSoftKey(1,"\u8fd4\u56de");
                    rightSoftKey="\u8fd4\u56de";
                    // difficulty restarts at 0 every time this entry is chosen.
                    difficulty = 0;
                    onScreenChanged();
                    releasedKeys = 0;
                    pressedKeys = 0;
                    heldKeys = 0;
                    pendingPresses = 0;
                    pendingReleases = 0;
                    break;
                // Entry 1 opens the records screen: score-box images 61 to 68, arrow images 54 to
                // 57, and digit tiles 0 to 9 cropped from resource 9.
                case 1:
                    // The reset dialog starts closed, and menuIndex 1 highlights its second choice
                    // when it opens.
                    confirmShown = false;
                    menuIndex = 1;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    boardLoading = true;
                    setProgress(0);
                    screenState = 8;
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
                    // Resource 9 is cut into ten equal cells; cell i, at x = width / 10 * i,
                    // becomes digit tile i. With a 100-pixel strip, tile 3 starts at x 30 and is
                    // 10 pixels wide.
                    for (int i = 0; i < 10; ++i) {
                        cropTile(0 + i, backgroundImage.getWidth() / 10, backgroundImage.getHeight(), backgroundImage.getWidth() / 10 * i, 0);
                    }
                    freeBackground();
                    boardLoading = false;
                    setSoftKey(0,"\u6d88\u53bb");
                    leftSoftKey="\u6d88\u53bb";
                    setSoftKey(1,"\u8fd4\u56de");
                    rightSoftKey="\u8fd4\u56de";
                    releasedKeys = 0;
                    pressedKeys = 0;
                    heldKeys = 0;
                    pendingPresses = 0;
                    pendingReleases = 0;
                    break;
                // Entry 2 opens the rules pages on screen 9 with an empty board: the title images
                // are freed, and the board quarters 1 to 4, stones 5 and 6, markers 22 and 23,
                // help frame 40 and arrows 54 to 57 loaded.
                case 2:
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    helpPage = 0;
                    helpScroll = 0;
                    setProgress(0);
                    boardLoading = true;
                    clearBoard();
                    screenState = 9;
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
                    boardLoading = false;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"\u8fd4\u56de");
                    rightSoftKey="\u8fd4\u56de";
                    onScreenChanged();
                    releasedKeys = 0;
                    pressedKeys = 0;
                    heldKeys = 0;
                    pendingPresses = 0;
                    pendingReleases = 0;
                    break;
                default:
                    break;
                }
            }
            break;
        // Two choices on the mode screen: 0 starts the two-player setup, 1 the game against the
        // computer.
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
                boardLoading = true;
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
                    playerSide = 1;
                    // Two-player mode skips the side row of screen 5, so the settings start on row
                    // 1 and screen 5's up key stops there.
                    menuIndex = 1;
                    screenState = 5;
                    freeImage(0);
                    freeImage(69);
                    freeImage(76);
                    loadImage(28,27);
                    loadImage(57,56);
                    setProgress(50);
                } else if (menuIndex == 1) {
                    twoPlayer = false;
                    menuIndex = 0;
                    screenState = 4;
                    // Portrait faces for the three difficulties: slots 10 to 13, 14 to 17 and 18
                    // to 21 hold four faces each, picked later as 10 + difficulty * 4 + faceFrame.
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
                // Both branches end by loading the settings images 41 to 50 used on screen 5.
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
                boardLoading = false;
                setSoftKey(0,"\u89c4\u5219");
                leftSoftKey="\u89c4\u5219";
                setSoftKey(1,"\u8fd4\u56de");
                rightSoftKey="\u8fd4\u56de";
            }
            break;
        // Left and right cycle difficulty 0 to 2 with wrap-around. Select frees the title images
        // and loads settings background 27 and row marker 56.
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
                boardLoading = true;
                freeImage(0);
                freeImage(69);
                freeImage(76);
                setProgress(100);
                loadImage(28,27);
                loadImage(57,56);
                menuIndex = 0;
                screenState = 5;
                boardLoading = false;
                onScreenChanged();
                releasedKeys = 0;
                pressedKeys = 0;
                heldKeys = 0;
                pendingPresses = 0;
                pendingReleases = 0;
            }
            break;
        // Up and down move between three rows: 0 side, 1 forbidden rules, 2 start. Down stops at
        // 2; up stops at 1 in two-player mode and at 0 otherwise.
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
            // Left picks side 1 or turns forbidden rules on; right picks side 2 or turns them off.
            // In two-player mode right on row 0 keeps side 1.
            if (wasKeyPressed(4)) {
                switch (menuIndex) {
                case 0:
                    playerSide = 1;
                    break;
                case 1:
                    forbiddenRules = true;
                    break;
                default:
                    break;
                }
            }
            if (wasKeyPressed(8)) {
                switch (menuIndex) {
                case 0:
                    if (!twoPlayer) {
                        playerSide = 2;
                        break;
                    } else {
                        playerSide = 1;
                        break;
                    }
                case 1:
                    forbiddenRules = false;
                    break;
                default:
                    break;
                }
            }
            // Select on row 2 starts the game: every setup image is freed and the board, stone,
            // cursor, portrait frame, side-panel, banner and score images loaded, then two tile
            // sets are cropped.
            if (wasKeyPressed(16)) {
                if (menuIndex == 2) {
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    setProgress(0);
                    boardLoading = true;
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
                    // Slots 74 and 75 are the per-colour images drawn beside the win banner in
                    // two-player mode.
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
                    // Tiles 10 to 19 come from resource 59 for the side-panel move counts; tiles 0
                    // to 9 from resource 9 follow for the score digits.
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
                    screenState = 6;
                    // The game opens in subState 12, the pause before the first move, with colour
                    // 1 to move, the cursor at column 10, row 10, and move numbers starting at 1.
                    subState = 12;
                    currentPlayer = 1;
                    faceFrame = 0;
                    playerMoves = 0;
                    opponentMoves = 0;
                    cursorCol = 10;
                    cursorRow = 10;
                    clearBoard();
                    moveNumber = 1;
                    boardLoading = false;
                    // The per-difficulty switches throughout this method pick the two lines shown
                    // beside the portrait; many branches set both lines empty.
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
                    releasedKeys = 0;
                    pressedKeys = 0;
                    heldKeys = 0;
                    pendingPresses = 0;
                    pendingReleases = 0;
                }
            }
            break;
        // Undo and the menu requested by pauseGame are handled before the subState switch, and
        // each returns, so nothing else happens in that frame.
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
            // subState: 0 human picks a point, 1 computer thinks, 2 human stone flies in, 3
            // computer stone flies in, 4 five made by the mover, 5 computer five or the human left
            // without a legal point, 6 wait before thinking, 7 wait after thinking, 8-10
            // forbidden-point notices, 11 reaction pause, 12 opening pause, 13 draw.
            switch (subState) {
            case 0:
                // human to move
                cursorBlink++;
                // cursorBlink runs 0 to 13 and drives the growing cursor circle in paintScreen.
                cursorBlink %= 14;
                // moveCursor returns true only for select on an empty point; that point's
                // forbidden mark then decides whether the stone is refused or flies in.
                if (moveCursor()) {
                    switch (forbiddenMarks[cursorRow][cursorCol]) {
                    // -3 overline, -2 double four, -1 double three, as stored from evaluateMove;
                    // subStates 10, 9 and 8 show the matching notice until select returns to
                    // subState 0.
                    case -3:
                        faceFrame = 2;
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
                        subState = 10;
                        break;
                    case -2:
                        faceFrame = 2;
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
                        subState = 9;
                        break;
                    case -1:
                        faceFrame = 2;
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
                        subState = 8;
                        break;
                    default:
                        // The stone flies in ten steps, in 1/32 pixels, from the bottom-right
                        // corner, or from just off the top-left for colour 2 in two-player mode.
                        // For column 0 the target x is 13 << 5 = 416 and the start 176 << 5 =
                        // 5632, so each step is -5216 / 10 = -521 and the stone ends at 422 >> 5 =
                        // 13.
                        if (!twoPlayer) {
                            animFromX = screenWidth << 5;
                            animFromY = screenHeight << 5;
                            int tmpx = (boardX + 13 + 10 * cursorCol) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorRow) << 5;
                            animStepX = (tmpx - animFromX) / 10;
                            animStepY = (tmpy - animFromY) / 10;
                        } else if (currentPlayer == 1) {
                            animFromX = screenWidth << 5;
                            animFromY = screenHeight << 5;
                            int tmpx = (boardX + 13 + 10 * cursorCol) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorRow) << 5;
                            animStepX = (tmpx - animFromX) / 10;
                            animStepY = (tmpy - animFromY) / 10;
                        } else {
                            // The start lies one stone image outside the top-left corner, so
                            // images[5] must be loaded here.
                            animFromX = (0 - images[5].getWidth()) << 5;
                            animFromY = (0 - images[5].getHeight()) << 5;
                            int tmpx = (boardX + 13 + 10 * cursorCol) << 5;
                            int tmpy = (boardY + 13 + 10 * cursorRow) << 5;
                            animStepX = (tmpx - animFromX) / 10;
                            animStepY = (tmpy - animFromY) / 10;
                        }
                        animSteps = 0;
                        // The right soft key is blanked while the stone is in flight, so its label
                        // no longer matches the undo check in onRightSoftKey.
                        setSoftKey(1,"");
                        rightSoftKey = "";
                        subState = 2;
                        break;
                    }
                }
                break;
            case 1:
                {
                    // computer to move
                    int found = 0;
                    // thinkMove fills aiCol and aiRow. Code 1 sets found; codes 0 and 2 leave it
                    // 0, and both paths then go on to animate the stone to aiCol, aiRow.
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
                        // isStrongMove checks whether the chosen point leaves a five one stone
                        // away; if so the portrait switches to face 3.
                        if (isStrongMove(aiCol, aiRow, currentPlayer)) {
                            // Math.abs(nextInt() % 2) is 0 or 1, so pick is 1 or 2 with about even
                            // odds.
                            int pick = (Math.abs(shuffler.nextInt() % 2)) + 1;
                            faceFrame = 3;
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
                            faceFrame = 0;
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
                        int pick = (Math.abs(shuffler.nextInt() % 2)) + 1;
                        if (isStrongMove(aiCol, aiRow, currentPlayer)) {
                            faceFrame = 3;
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
                            faceFrame = 0;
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
                    // The computer's stone starts one image size off the top-left corner. With a
                    // 9-pixel image, start x is -9 << 5 = -288; for column 7 the target is 83 << 5
                    // = 2656 and each step (2656 + 288) / 10 = 294.
                    aiStoneX = (0 - images[5].getWidth()) << 5;
                    aiStoneY = (0 - images[5].getHeight()) << 5;
                    int tmpx = (boardX + 13 + 10 * aiCol) << 5;
                    int tmpy = (boardY + 13 + 10 * aiRow) << 5;
                    aiStoneStepX = (tmpx - aiStoneX) / 10;
                    aiStoneStepY = (tmpy - aiStoneY) / 10;
                    frameCounter = 0;
                    // subState 7 holds for ten frames with the portrait and speech line before
                    // subState 3 flies the stone in.
                    subState = 7;
                    break;
                }
            case 2:
                // human stone dropping, then placed
                if (animSteps < 10) {
                    // One step per frame for ten frames; the stone is placed on the frame after
                    // the tenth step.
                    animFromX += animStepX;
                    animFromY += animStepY;
                    animSteps++;
                    break;
                }
                resetStoneAnimation();
                // The stone goes into board and moveOrder, and the full moveOrder is copied to
                // moveHistory, which drops any undone moves from the redo history.
                board[cursorRow][cursorCol] = currentPlayer;
                moveOrder[cursorRow][cursorCol] = moveNumber;
                for (int i = 0; i < BOARD_SIZE; ++i) {
                    for (int j = 0; j < BOARD_SIZE; ++j) {
                        moveHistory[i][j] = moveOrder[i][j];
                    }
                }
                // markThreats marks runs the mover could extend from each empty point, then
                // markThreatLines adds the runs through the new stone, including the stone itself.
                // Nothing here clears earlier marks, so markers accumulate until undo or redo
                // clears them.
                markThreats(currentPlayer);
                markThreatLines(cursorCol, cursorRow, currentPlayer, true);
                if (!twoPlayer) {
                    playerMoves++;
                } else if (currentPlayer == 1) {
                    playerMoves++;
                } else {
                    opponentMoves++;
                }
                // maxMoveNumber follows moveNumber, so redoMove cannot go past the newest move.
                moveNumber++;
                maxMoveNumber = moveNumber;
                // wouldMakeFive checks the four lines through the new stone for five or more;
                // false means play goes on unless the board is full.
                if (!wouldMakeFive(cursorCol, cursorRow, currentPlayer)) {
                    // isBoardFull does not use its argument; it compares maxMoveNumber with 225.
                    if (isBoardFull(currentPlayer)) {
                        subState = 13;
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
                        // Against the computer the turn passes to subState 6, which waits before
                        // thinking; in two-player mode the other colour gets the cursor at once.
                        if (!twoPlayer) {
                            subState = 6;
                        } else {
                            subState = 0;
                        }
                        frameCounter = 0;
                        if (currentPlayer == 1) {
                            currentPlayer = 2;
                        } else {
                            currentPlayer = 1;
                        }
                        markThreats(currentPlayer);
                        // pick is 1, 2 or 3; together with difficulty and playerSide it picks the
                        // portrait face and speech line for the computer's turn.
                        int pick = (Math.abs(shuffler.nextInt() % 3)) + 1;
                        switch (difficulty) {
                        case 0:
                            if (playerSide == 1) {
                                switch (pick) {
                                case 1:
                                    faceFrame = 2;
                                    speechLine1 = "\u5982\u6211\u6240\u6599\u5440\uff01";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 3;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            }
                            break;
                        case 1:
                            if (playerSide == 1) {
                                switch (pick) {
                                case 1:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "\u89e3\u8bf4\u4e66\u7684\u8bf4\u6cd5";
                                    break;
                                default:
                                    break;
                                }
                            }
                            break;
                        case 2:
                            if (playerSide == 1) {
                                switch (pick) {
                                case 1:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                switch (pick) {
                                case 1:
                                    faceFrame = 0;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 2:
                                    faceFrame = 2;
                                    speechLine1 = "";
                                    speechLine2 = "";
                                    break;
                                case 3:
                                    faceFrame = 0;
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
                        // Rates the human's own new stone with the fixed difficulty-2 weights. A
                        // rating of 1000 or more, such as a single open three or anything
                        // stronger, sends the game to subState 11, a ten-frame pause with a
                        // reaction line before the computer thinks.
                        if (!twoPlayer && scoreMove(cursorCol, cursorRow, playerSide, false) >= 1000) {
                            switch (difficulty) {
                            case 0:
                                faceFrame = 2;
                                speechLine1 = "";
                                speechLine2 = "";
                                break;
                            case 1:
                                faceFrame = 2;
                                speechLine1 = "\u6709\u8fd9\u79cd\u7740\u6cd5\u5417";
                                speechLine2 = "";
                                break;
                            case 2:
                                faceFrame = 2;
                                speechLine1 = "";
                                speechLine2 = "\u771f\u662f\u4e0d\u9519\u7684\u62db\u6cd5";
                                break;
                            default:
                                break;
                            }
                            subState = 11;
                        }
                    }
                } else {
                    // A five ends the game in subState 4 for the colour that moved; currentPlayer
                    // is not switched, so it still names that colour.
                    subState = 4;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                    faceFrame = 1;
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
                    // mark forbidden points for black; no legal point left ends a game this move has not ended
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            forbiddenMarks[i][j] = 0;
                            if (board[i][j] == 0) {
                                // Each empty point gets a trial colour-1 stone that is removed
                                // right after evaluateMove, so board is unchanged when the loop
                                // ends.
                                board[i][j] = 1;
                                int code = evaluateMove(j, i, currentPlayer, false);
                                board[i][j] = 0;
                                if (code < 0) {
                                    forbiddenMarks[i][j] = code;
                                }
                            }
                        }
                    }
                    // noFreeCell turns false as soon as one empty point has a mark of 0 or more.
                    boolean noFreeCell = true;
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            if (board[i][j] == 0 && forbiddenMarks[i][j] >= 0) {
                                noFreeCell = false;
                            }
                        }
                    }
                    if (noFreeCell && subState != 4 && subState != 13) {
                        subState = 4;
                        // currentPlayer becomes 2 before subState 4, so the two-player tally
                        // credits colour 2 and the banner shows colour 2's image.
                        currentPlayer = 2;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                    }
                } else {
                    // With colour 2 to move the marks are all cleared, since only colour-1 stones
                    // can be forbidden.
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            forbiddenMarks[i][j] = 0;
                        }
                    }
                }
                break;
            case 3:
                // computer stone dropping, then placed
                if (frameCounter < 10) {
                    // Same ten-step flight as the human's stone, driven by frameCounter.
                    aiStoneX += aiStoneStepX;
                    aiStoneY += aiStoneStepY;
                    frameCounter++;
                    break;
                }
                resetStoneAnimation();
                // The computer's stone is recorded like the human's: board, moveOrder, then a full
                // copy to moveHistory.
                board[aiRow][aiCol] = currentPlayer;
                moveOrder[aiRow][aiCol] = moveNumber;
                for (int i = 0; i < BOARD_SIZE; ++i) {
                    for (int j = 0; j < BOARD_SIZE; ++j) {
                        moveHistory[i][j] = moveOrder[i][j];
                    }
                }
                markThreats(currentPlayer);
                markThreatLines(aiCol, aiRow, currentPlayer, true);
                // With the human as colour 1, the forbidden points are rebuilt for the human's
                // coming move; otherwise they are cleared.
                if (playerSide == 1) {
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            forbiddenMarks[i][j] = 0;
                            if (board[i][j] == 0) {
                                board[i][j] = 1;
                                int code = evaluateMove(j, i, playerSide, false);
                                board[i][j] = 0;
                                if (code < 0) {
                                    forbiddenMarks[i][j] = code;
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            forbiddenMarks[i][j] = 0;
                        }
                    }
                }
                // The computer's stones always count in opponentMoves, shown in the side panel's
                // left column.
                opponentMoves++;
                moveNumber++;
                maxMoveNumber = moveNumber;
                frameCounter = 0;
                if (!wouldMakeFive(aiCol, aiRow, currentPlayer)) {
                    if (isBoardFull(currentPlayer)) {
                        subState = 13;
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
                        // Returns control to the human, whose cursor input subState 0 handles.
                        subState = 0;
                    }
                    if (currentPlayer == 1) {
                        currentPlayer = 2;
                    } else {
                        currentPlayer = 1;
                    }
                    // The threat markers are recomputed for the colour now to move.
                    markThreats(currentPlayer);
                } else {
                    subState = 5;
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
                if (playerSide == 2 && forbiddenMarks[aiRow][aiCol] < 0) {
                    subState = 4;
                    setSoftKey(0,"");
                    leftSoftKey="";
                    setSoftKey(1,"");
                    rightSoftKey="";
                }
                // With the human as colour 1, no empty point that is not forbidden means the human
                // cannot move, and the game ends in subState 5.
                if (playerSide == 1) {
                    boolean noFreeCell = true;
                    for (int i = 0; i < BOARD_SIZE; ++i) {
                        for (int j = 0; j < BOARD_SIZE; ++j) {
                            if (board[i][j] == 0 && forbiddenMarks[i][j] >= 0) {
                                noFreeCell = false;
                            }
                        }
                    }
                    if (noFreeCell) {
                        subState = 5;
                        setSoftKey(0,"");
                        leftSoftKey="";
                        setSoftKey(1,"");
                        rightSoftKey="";
                    }
                }
                // The undo label returns only when play goes on with the human to move.
                if (subState == 0) {
                    setSoftKey(1,"\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                    rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                }
                break;
            // Select records the result. Against the computer, records row 0 is the overall total
            // and rows 1 to 3 are the three difficulties; column 0 counts wins and column 3 keeps
            // the fewest player moves in a win, starting from 999.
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
                    } else if (currentPlayer == playerSide) {
                        // currentPlayer names the colour that made five. duelRecords row 0 is
                        // playerSide's colour and row 1 the other; column 0 counts wins and column
                        // 1 losses.
                        duelRecords[0][0]++;
                        duelRecords[1][1]++;
                    } else {
                        duelRecords[0][1]++;
                        duelRecords[1][0]++;
                    }
                    setSoftKey(0,"");
                    leftSoftKey = "";
                    setSoftKey(1,"\u8fd4\u56de\u754c\u9762");
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    // gameResult 1 picks banner 58 on screens 10 and 7, and slideOffset 0 starts
                    // the banner where subState 4 showed it.
                    gameResult = 1;
                    slideOffset = 0;
                    screenState = 10;
                }
                break;
            // Only the computer-move phase sets subState 5, so only the single-player tables are
            // updated here; column 1 counts losses.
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
                    setSoftKey(1,"\u8fd4\u56de\u754c\u9762");
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    gameResult = 0;
                    slideOffset = 0;
                    screenState = 10;
                }
                break;
            // Counts until frameCounter passes 10, eleven frames or about one second at the 90 ms
            // floor, before the computer thinks.
            case 6:
                frameCounter++;
                if (frameCounter > 10) {
                    subState = 1;
                }
                break;
            // Ten frames with the computer's speech, then frameCounter is reset for the flight in
            // subState 3.
            case 7:
                if (frameCounter < 10) {
                    frameCounter++;
                } else {
                    frameCounter = 0;
                    subState = 3;
                }
                break;
            // Select dismisses the forbidden-point notice and returns to subState 0, where the
            // human picks another point.
            case 8:
            case 9:
            case 10:
                if (wasKeyPressed(16)) {
                    subState = 0;
                }
                break;
            // After ten frames a reaction line is chosen and the computer's wait in subState 6
            // begins with frameCounter reset.
            case 11:
                if (frameCounter < 10) {
                    frameCounter++;
                } else {
                    int pick = (Math.abs(shuffler.nextInt() % 3)) + 1;
                    switch (difficulty) {
                    case 0:
                        if (playerSide == 1) {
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
                        if (playerSide == 1) {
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
                        if (playerSide == 1) {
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
                    subState = 6;
                    frameCounter = 0;
                }
                break;
            // The opening pause lasts 50 frames, about 4.5 seconds, unless select cuts it short.
            // Then the soft keys are set and colour 1 moves: the human when playerSide is 1,
            // otherwise the computer.
            case 12:
                // opening pause before the first move
                if (frameCounter < 50) {
                    frameCounter++;
                    if (wasKeyPressed(16)) {
                        frameCounter = 50;
                    }
                } else {
                    setSoftKey(0,"\u8fd4\u56de\u754c\u9762");
                    leftSoftKey="\u8fd4\u56de\u754c\u9762";
                    if (!twoPlayer) {
                        if (playerSide == 1) {
                            setSoftKey(1,"\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                            rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        }
                    } else {
                        setSoftKey(1,"");
                        rightSoftKey = "";
                    }
                    frameCounter = 0;
                    if (playerSide == 1) {
                        subState = 0;
                    } else {
                        subState = 1;
                    }
                }
                break;
            // Column 2 counts draws, in both tables.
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
                    setSoftKey(1,"\u8fd4\u56de\u754c\u9762");
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    gameResult = 2;
                    slideOffset = 0;
                    screenState = 10;
                }
                break;
            default:
                break;
            }
            break;
        // Select on the results screen sets up a new game with the same choices: the board is
        // cleared and the game images freed, then play returns to the difficulty screen 4, or
        // screen 5 in two-player mode.
        case 7:
            if (wasKeyPressed(16)) {
                setSoftKey(0,"");
                leftSoftKey="";
                setSoftKey(1,"");
                rightSoftKey="";
                // These starting values are set again when screen 5 starts the next game.
                currentPlayer = 1;
                if (playerSide == 1) {
                    subState = 0;
                } else {
                    subState = 1;
                }
                cursorCol = 10;
                cursorRow = 10;
                playerMoves = 0;
                opponentMoves = 0;
                moveNumber = 1;
                for (int i = 0; i < BOARD_SIZE; ++i) {
                    for (int j = 0; j < BOARD_SIZE; ++j) {
                        forbiddenMarks[i][j] = 0;
                    }
                }
                clearBoard();
                resetStoneAnimation();
                setProgress(0);
                boardLoading = true;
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
                // Both tile sets are freed: 0 to 9 for the score digits and 10 to 19 for the move
                // counts.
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
                    screenState = 4;
                    setSoftKey(0,"\u89c4\u5219");
                    leftSoftKey="\u89c4\u5219";
                    setSoftKey(1,"\u8fd4\u56de");
                    rightSoftKey="\u8fd4\u56de";
                } else {
                    loadImage(28,27);
                    loadImage(57,56);
                    setSoftKey(0,"\u89c4\u5219");
                    leftSoftKey="\u89c4\u5219";
                    setSoftKey(1,"\u8fd4\u56de");
                    rightSoftKey="\u8fd4\u56de";
                    screenState = 5;
                }
                onScreenChanged();
                boardLoading = false;
            }
            break;
        case 8:
            // While the reset dialog is open, left picks choice 0 and right choice 1. Select with
            // 0 resets all four rows to zero results and a best of 999, then saves; either way the
            // dialog closes with menuIndex 1.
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
                    setSoftKey(0,"\u6d88\u53bb");
                    leftSoftKey="\u6d88\u53bb";
                }
                return;
            }
            // recordPage runs 0 to 3 without wrap-around, one page per records row.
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
            // Select leaves the records screen for the main menu, freeing the score-box images,
            // the arrows and the digit tiles.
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
                initMenu();
                setSoftKey(1,"\u8fd4\u56de\u754c\u9762");
                rightSoftKey="\u8fd4\u56de\u754c\u9762";
                recordPage = 0;
                screenState = 2;
            }
            break;
        case 9:
            updateHelpScreen();
            break;
        // The banner rises 10 pixels per frame: 0, -10, -20, -30, -40, and on the next frame
        // screen 7 takes over with the banner held at -40.
        case 10:
            if (slideOffset <= -40) {
                slideOffset = -40;
                screenState = 7;
            } else {
                slideOffset -= 10;
            }
            break;
        default:
            break;
        }
    }

    /**
     * 绘制当前界面
     *
     * @param g the current Graphics
     */ 
    private void paintScreen(Graphics g) {
        /* currentGraphics 保存当前屏幕UI的画笔对象 */
        this.currentGraphics = g;
 
        // This check runs first and returns, so no images entry is read while boardLoading
        // is set.
        if (boardLoading) {
        	// 加载的时候显示
        	drawProgress(g,100,progressPercent,0);
        	return;
        }
 
        // The manual opened over screens 3 to 6 replaces the whole picture of that screen.
        if(manualShown){
        	drawHelp(g);
        	return;
        	}
 
        // 根据当前界面状态，调用绘制界面不同函数
        switch (screenState) {
        // Slot 69 is centred on the 176-pixel play area at 88, 88, and slot 76 is centred
        // horizontally against its bottom edge at boardY + 176.
        case 1:
        	drawCachedImage(g, 0, boardX, boardY, images[0].getWidth(), images[0].getHeight());
 
        	drawCachedImage(g, 69, boardX+88-((images[69].getWidth())>>1), boardY+88-((images[69].getHeight())>>1), images[69].getWidth(),images[69].getHeight());
        	drawCachedImage(g, 76, boardX+88-((images[76].getWidth())>>1), boardY+88+88-images[76].getHeight(), images[76].getWidth(),images[76].getHeight());
        	
        	break;
        	
		
        // Each entry has a selected and an unselected image; for menuIndex 1 the screen shows 29,
        // 30 and 33.
        case 2:			
 
            drawCachedImage(g, 0, boardX, boardY, images[0].getWidth(), images[0].getHeight());
            if (menuIndex == 0) {
                drawCachedImage(g, 28, boardX+19, boardY+25, images[28].getWidth(),images[28].getHeight());
            } else {
                drawCachedImage(g, 29, boardX+19, boardY+25, images[29].getWidth(),images[29].getHeight());
            }
            if (menuIndex == 1) {
                drawCachedImage(g, 30, boardX+69, boardY+25,images[30].getWidth(),images[30].getHeight());
            } else {
                drawCachedImage(g, 31, boardX+69, boardY+25,images[31].getWidth(),images[31].getHeight());
            }
 
            if (menuIndex == 2) {
                drawCachedImage(g, 32, boardX+119, boardY+25,images[32].getWidth(),images[32].getHeight());
            } else {
                drawCachedImage(g, 33, boardX+119, boardY+25,images[33].getWidth(),images[33].getHeight());
            }
            break;
            
        // Same pattern with two choices: menuIndex 0 shows 72 and 71, menuIndex 1 shows 73 and 70.
        case 3:
 
            drawCachedImage(g, 0, boardX, boardY, images[0].getWidth(), images[0].getHeight());
            if (menuIndex == 0) {
                drawCachedImage(g, 72, boardX+29, boardY+8,images[72].getWidth(),images[72].getHeight());
            } else {
                drawCachedImage(g, 73, boardX+29, boardY+8,images[73].getWidth(),images[73].getHeight());
            }
            if (menuIndex == 1) {
                drawCachedImage(g, 70, boardX+104, boardY+8,images[70].getWidth(),images[70].getHeight());
            } else {
                drawCachedImage(g, 71, boardX+104, boardY+8,images[71].getWidth(),images[71].getHeight());
            }

            break;
            
        // The chosen difficulty shows its first portrait face (slot 10, 14 or 18) and label 34, 36
        // or 38; the other two show slots 24 to 26 and labels 35, 37 or 39.
        case 4:			

            drawCachedImage(g, 0, boardX, boardY, images[0].getWidth(), images[0].getHeight());
 
            if (difficulty == 0) {
                drawCachedImage(g, 10, boardX+9, boardY+ 9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 34, boardX+9+18-14,boardY+59,images[34].getWidth(),images[34].getHeight());
            } else {
                drawCachedImage(g, 24, boardX+9, boardY+ 9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 35, boardX+9+18-14,boardY+59,images[35].getWidth(),images[35].getHeight());
            }
 
            if (difficulty == 1) {
                drawCachedImage(g, 14, boardX+64, boardY+9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 36, boardX+64+18-14,boardY+59,images[36].getWidth(),images[36].getHeight());
            } else {
                drawCachedImage(g, 25, boardX+64, boardY+9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 37, boardX+64+18-14,boardY+59,images[37].getWidth(),images[37].getHeight());
            }
 
            if (difficulty == 2) {
                drawCachedImage(g, 18, boardX+117, boardY+9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 38, boardX+117+18-14,boardY+59,images[38].getWidth(),images[38].getHeight());
            } else {
                drawCachedImage(g, 26, boardX+117, boardY+9,images[10].getWidth(),images[10].getHeight());
                drawCachedImage(g, 39, boardX+117+18-14,boardY+59,images[39].getWidth(),images[39].getHeight());
            }

            break;
            
        case 5:
 
            drawCachedImage(g, 27, boardX, boardY,images[27].getWidth(),images[27].getHeight());
            // Marker 56 points at the selected row: y 47 for the side row, y 95 for the rules row.
            // The start button on row 2 uses 49 when selected and 50 otherwise.
            if (menuIndex == 0){
                drawCachedImage(g, 56, boardX+12, boardY+47,images[56].getWidth(),images[56].getHeight());
            }
            // Each pair follows a single flag, so exactly one choice of the two looks selected.
            // playerSide 1 shows 43 and 42, and any other value shows 44 and 41. Sound on
            // shows 45 and 48, and off shows 46 and 47.
            if (playerSide != 1){
                drawCachedImage(g, 44, boardX+69, boardY+37,images[44].getWidth(),images[44].getHeight());
            } else{
                drawCachedImage(g, 43, boardX+69, boardY+37,images[43].getWidth(),images[43].getHeight());
            }
            if (playerSide == 1){
                drawCachedImage(g, 42, boardX+120, boardY+37,images[42].getWidth(),images[42].getHeight());
            } else{
                drawCachedImage(g, 41, boardX+120, boardY+37,images[41].getWidth(),images[41].getHeight());
            }

            if (menuIndex == 1){
                drawCachedImage(g, 56, boardX+12, boardY+95,images[56].getWidth(),images[56].getHeight());
            }
            if (!forbiddenRules){
                drawCachedImage(g, 46, boardX+64, boardY+92,images[46].getWidth(),images[46].getHeight());
            } else{
                drawCachedImage(g, 45, boardX+64, boardY+92,images[45].getWidth(),images[45].getHeight());
            }
            if (forbiddenRules){
                drawCachedImage(g, 48, boardX+116, boardY+92,images[48].getWidth(),images[48].getHeight());
            } else{
                drawCachedImage(g, 47, boardX+116, boardY+92,images[47].getWidth(),images[47].getHeight());
            }
            
           if (menuIndex == 2){
               drawCachedImage(g, 49, boardX+25, boardY+125,images[49].getWidth(),images[49].getHeight());
           }else{
               drawCachedImage(g, 50, boardX+25, boardY+125,images[50].getWidth(),images[50].getHeight());
           }
 
            break;
            
        // Board, stones and side panel are drawn first; the subState switch then adds the overlay
        // for the current phase.
        case 6:
            drawBoard(g, 0, 0);
            drawStones(g, showMoveOrder);
            drawSidePanel(g);

            switch (subState) {
 
            case 0:
            	// The cursor circle and cross appear only over an empty point: blue for colour 1,
            	// red for colour 2.
            	if(board[cursorRow][cursorCol]==0){
            	if (currentPlayer == 1){
                    setDrawColor(g,0,0,255);
            	}else{
                    setDrawColor(g,255,0,0);
            	}
 
                // Grid points are 10 pixels apart, with the first at boardX+17, boardY+16, so
                // cursorCol 3 sits near boardX+47. The circle's diameter is cursorBlink/2 and it is
                // shifted by cursorBlink/4 plus 1. With cursorBlink 12 this gives a 6-pixel circle
                // starting 4 pixels left of the point.
                g.drawArc(boardX+17+ 10* cursorCol-(cursorBlink>>2)-1,boardY+16+10*cursorRow-(cursorBlink>>2), cursorBlink>>1, cursorBlink>>1,0,360);
                g.drawLine(boardX + 17+ 10 * cursorCol-4, boardY + 16+10*cursorRow,boardX + 15+ 10 * cursorCol+3, boardY + 15+10*cursorRow);
                g.drawLine(boardX + 17+ 10 * cursorCol-1, boardY + 16+10*cursorRow-3, boardX + 17+ 10 * cursorCol-1, boardY + 16+10*cursorRow+4);
            	}
            	
                // Image 7 gates the marker. With twoPlayer set, player 1 gets image 77 and
                // everyone else keeps 7.
                if (images[7] != null) {
                    if (twoPlayer) {
                        if (currentPlayer == 1) {
                            drawCachedImage(g, 77, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, images[77].getWidth(),images[77].getHeight());
                        } else {
                            drawCachedImage(g, 7, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, images[7].getWidth(),images[7].getHeight());
                        }
                    } else {
                        drawCachedImage(g, 7, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, images[7].getWidth(),images[7].getHeight());
                    }
                }
            	break;

            // Phases with the computer's portrait. In single-player mode with speech on, face 10 +
            // difficulty * 4 + faceFrame is drawn beside frame 9 with the two lines; difficulty 1
            // with faceFrame 2 gives slot 16. The break then skips the boxed notices.
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                if(showSpeech && !twoPlayer){
                    drawCachedImage(g, 10+ difficulty*4+faceFrame, boardX + images[9].getWidth(),boardY +0,images[10].getWidth(),images[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, images[9].getWidth(),images[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    // speechLine1 and speechLine2 go beside the portrait, on baselines one and two font
                    // heights below boardY.
                    g.drawString(speechLine1, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(speechLine2, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    break;
                }

                // Otherwise subStates 8 to 10 show a boxed notice naming the forbidden pattern,
                // white on black with a white frame.
                switch (subState) {
                case 8://禁手 三三
                    setDrawColor(g,0,0,0);
                    g.fillRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手三三")+2, lineHeight+2);
                    setDrawColor(g,0xFF,0xFF,0xFF);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString("禁手三三", boardX+10+1, boardY+lineHeight+1 ,Graphics.BOTTOM|Graphics.LEFT);
                    g.drawRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手三三")+2, lineHeight+2);
                    break;

                case 9://禁手 四四
                    setDrawColor(g,0,0,0);
                    g.fillRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手四四")+2, lineHeight+2);
                    setDrawColor(g,0xFF,0xFF,0xFF);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString("禁手四四", boardX+10+1, boardY+lineHeight+1 ,Graphics.BOTTOM|Graphics.LEFT);
                    g.drawRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手四四")+2, lineHeight+2);
                    break;

                case 10://禁手 长连
                    setDrawColor(g,0,0,0);
                    g.fillRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手长连")+2, lineHeight+2);
                    setDrawColor(g,0xFF,0xFF,0xFF);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString("禁手长连", boardX+10+1, boardY+lineHeight+1 ,Graphics.BOTTOM|Graphics.LEFT);
                    g.drawRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("禁手长连")+2, lineHeight+2);
                    break;

                default:
                    // 显示头像时不提示"思考中"
                    if(!showSpeech && !speechLine1.equals("")){
                        setDrawColor(g,0,0,0);
                        g.fillRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("思考中")+2, lineHeight+2);
                        setDrawColor(g,0xFF,0xFF,0xFF);
                        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                        g.drawString("思考中", boardX+10+1, boardY+lineHeight+1 ,Graphics.BOTTOM|Graphics.LEFT);
                        g.drawRect(boardX+10, boardY, Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("思考中")+2, lineHeight+2);
                    }
                    break;
                }
                break;

            // Image 5 for colour 1 and 6 for colour 2; the fixed-point position is shifted right
            // by 5 to get pixels.
            case 2:
                drawCachedImage(g, 5+(currentPlayer-1), animFromX>>5, animFromY>>5, images[5].getWidth(),images[5].getHeight());
                break;

            case 3:
                drawCachedImage(g, 5+(currentPlayer-1), aiStoneX>>5, aiStoneY>>5, images[5].getWidth(),images[5].getHeight());
                break;
 
            // Face offset 1 on a win. In two-player mode the winner's colour image sits left of
            // the banner, which moves 10 pixels right to make room.
            case 4:
            	if(!twoPlayer){
                    if(showSpeech){
                    drawCachedImage(g, 10+ difficulty*4+1, boardX + images[9].getWidth(),boardY +0,images[10].getWidth(),images[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, images[9].getWidth(),images[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(speechLine1, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(speechLine2, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                    
            	}
                if(!twoPlayer){
                    drawCachedImage(g, 58, boardX+18, boardY + 47,images[58].getWidth(),images[58].getHeight());
                }else{
	                if (currentPlayer == 1){
	                    drawCachedImage(g, 74, boardX+10, boardY + 47,images[74].getWidth(),images[74].getHeight());
	                } else{
	                    drawCachedImage(g, 75, boardX+10, boardY + 47,images[75].getWidth(),images[75].getHeight());
	                }
 
	                drawCachedImage(g, 58, boardX+28, boardY + 47,images[58].getWidth(),images[58].getHeight());
                }
                break;
 
            // Face offset 3 with banner 59 for the computer's win.
            case 5:
                if(!twoPlayer){
                    if(showSpeech){
                    drawCachedImage(g, 10+ difficulty*4+3, boardX + images[9].getWidth(),boardY +0,images[10].getWidth(),images[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, images[9].getWidth(),images[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(speechLine1, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(speechLine2, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                    
                }
                drawCachedImage(g, 59, boardX+18, boardY + 47,images[59].getWidth(),images[59].getHeight());
                break;
                
            // Face offset 0 with the opening speech, and a shadowed start message in medium font
            // across the board centre.
            case 12:
                if(!twoPlayer){
                    if(showSpeech){
                    drawCachedImage(g, 10+ difficulty*4, boardX + images[9].getWidth(),boardY +0,images[10].getWidth(),images[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, images[9].getWidth(),images[9].getHeight());
                    
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    setDrawColor(g,0,0,0);
                    g.drawString(speechLine1, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(speechLine2, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }
                }
               
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
                drawShadowText(g, "比赛开始",boardX+(canvasWidth>>1)-(g.getFont().stringWidth("胜负开始")>>1),boardY+(canvasHeight>>1)+(fontHeight>>1),0xFF,0xFF,0xFF);
 
                break;           
            // Face offset 2 with banner 60 for a draw.
            case 13:
            	if(!twoPlayer){
                    if(showSpeech){
                	drawCachedImage(g, 10+ difficulty*4+2, boardX + images[9].getWidth(),boardY +0,images[10].getWidth(),images[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, images[9].getWidth(),images[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(speechLine1, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(speechLine2, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                       
                }
                drawCachedImage(g, 60, boardX+2, boardY + 47,images[60].getWidth(),images[60].getHeight());
 
                break;
                
           default:
            	break;                     
            }
            
            // The menu is painted after the game screen so it covers it, and confirmShown picks
            // the option menu over the normal one.
            if (inMenu) {
                if (confirmShown) {
                    paintOptions(g);
                } else {
                    drawMenu(g);
                }
                return;
            }
            break;
 
        case 7:
        case 10:
        {
            drawBoard(g, 0, 0);
            drawStones(g, showMoveOrder);
            drawSidePanel(g);
        	// slideOffset moves the banner and the score box below it vertically. At 0 the banner
        	// sits at boardY+47, the same row subStates 4, 5 and 13 use.
        	int bannerY=boardY+47+slideOffset;
            
            int bannerShiftX;
            
            // With twoPlayer a stone image takes boardX+10, so banner 58 moves 10 pixels right
            // to boardX+28, matching subState 4.
            if(!twoPlayer){
                bannerShiftX=0;
            }else{
                bannerShiftX=10;
            }
 
            // gameResult picks the banner: 0 gives 59, 1 gives 58 and 2 gives 60, the same
            // images subStates 5, 4 and 13 show. Any other value draws no banner, but the score
            // box is still drawn.
            switch(gameResult){
            case 0: drawCachedImage(g, 59, boardX+18, bannerY,images[59].getWidth(),images[59].getHeight());
            	break;
            case 1: drawCachedImage(g, 58, boardX+18+bannerShiftX, bannerY,images[58].getWidth(),images[58].getHeight());
	            if(twoPlayer){
		            if (currentPlayer == 1) {
		                drawCachedImage(g, 74, boardX+10, bannerY,images[74].getWidth(),images[74].getHeight());
		            } else {
		                drawCachedImage(g, 75, boardX+10, bannerY,images[75].getWidth(),images[75].getHeight());
		            }
	            }
            	break;
            case 2: drawCachedImage(g, 60, boardX+2, bannerY,images[60].getWidth(),images[60].getHeight());
            	break;
            default:
            	break;
            }
            
            // The score box starts 40 pixels below the banner's top, plus fontHeight + 8.
            bannerY+=40;

            int[] tempPoints=new int[4];
            
            // With twoPlayer the values come from duelRecords: row 0 when currentPlayer equals
            // playerSide, row 1 otherwise. Without it they come from row 0 of records.
            if(twoPlayer){
            	if(currentPlayer==playerSide){
	            	tempPoints[0]=duelRecords[0][0];
	            	tempPoints[1]=duelRecords[0][1];
	            	tempPoints[2]=duelRecords[0][2];
	            	tempPoints[3]=duelRecords[0][3];
            	}else{
	            	tempPoints[0]=duelRecords[1][0];
	            	tempPoints[1]=duelRecords[1][1];
	            	tempPoints[2]=duelRecords[1][2];
	            	tempPoints[3]=duelRecords[1][3];
            	}
            }else{
            	tempPoints[0]=records[0][0];
            	tempPoints[1]=records[0][1];
            	tempPoints[2]=records[0][2];
            	tempPoints[3]=records[0][3];
            }
            
            // Box width is label 63, three digit cells and suffix 65; height is row 61 plus two
            // rows of 62. With a 30-pixel label, 6-pixel digits and a 14-pixel suffix, tsx is 62
            // and the box starts at boardX + 88 - 31 = 57.
            int tsx=images[63].getWidth()+digitImages[0].getWidth()*3+images[65].getWidth();
            int tsy=images[61].getHeight()+images[62].getHeight()+images[62].getHeight();
        	int startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	int startY=bannerY+(fontHeight+8);
        	
        	int ox=startX;
        	int oy=startY;
    		setDrawColor(g,0,0,0);
    		g.fillRect(ox, oy, tsx, tsy);
        	drawCachedImage(g, 61, startX, startY,images[61].getWidth(),images[61].getHeight());
            startX+=images[63].getWidth();
            // drawNumber fills the three digit cells right after the label image, 2 pixels below
            // the row's top.
            drawNumber(g,startX,startY+2,tempPoints[0]);
        	drawCachedImage(g, 65, startX+digitImages[0].getWidth()*3, startY,images[65].getWidth(),images[65].getHeight());
            
        	// Later rows are re-centred using suffix 66's width, while the black box keeps the
        	// first row's width.
        	startX=boardX+(canvasWidth>>1)-((images[63].getWidth()+digitImages[0].getWidth()*3+images[66].getWidth())>>1);
        	startY=startY+images[61].getHeight();
        	drawCachedImage(g, 62, startX, startY,images[62].getWidth(),images[62].getHeight());
            startX+=images[63].getWidth();
            drawNumber(g,startX,startY+2,tempPoints[1]);
        	drawCachedImage(g, 66, startX+digitImages[0].getWidth()*3, startY,images[66].getWidth(),images[66].getHeight());
            
        	startX=boardX+(canvasWidth>>1)-((images[63].getWidth()+digitImages[0].getWidth()*3+images[66].getWidth())>>1);
        	startY=startY+images[62].getHeight();
        	drawCachedImage(g, 63, startX, startY,images[63].getWidth(),images[63].getHeight());
            startX+=images[63].getWidth();
            drawNumber(g,startX,startY+2,tempPoints[2]);
            drawCachedImage(g, 68, startX+digitImages[0].getWidth()*3, startY,images[68].getWidth(),images[68].getHeight());
            
    		setDrawColor(g,0xFF,0xFF,0xFF);
            g.drawRect(ox, oy, tsx, tsy);

            break;
        }
            
        case 8:
        {
        	// While confirmShown is set, the confirm dialog replaces the whole results page.
        	if(confirmShown){
        		drawConfirmDialog(g, menuIndex);
	        	return;
        		}
        	 
            drawCachedImage(g, 0, boardX, boardY, images[0].getWidth(),images[0].getHeight());

            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

            // recordPage must stay within 0..3 to match these four titles and the four rows of
            // records.
            String titles[]={"综合成绩","初级成绩","中级成绩","高级成绩"};

            // The title baseline ends up at boardY + 3 * fontHeight.
            int topY=boardY+fontHeight;
            
            int titleX=boardX+(canvasWidth>>1)-(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(titles[recordPage])>>1);
            int titleY=topY+(fontHeight<<1);

            drawOutlinedText(g, titles[recordPage], titleX, titleY, 0xFF, 0xFF, 0xFF, 0,0,0xFF);

            // The left hint image appears only when recordPage is above 0, and the right one only
            // when it is below 3. The value 4 in either flag word swaps image 54 for 55, and the
            // value 8 swaps 56 for 57.
            if(recordPage>0){
                if((pressedKeys&4)==4||(heldKeys&4)==4){
                    drawCachedImage(g, 55, titleX-images[55].getWidth()-5, titleY-fontHeight+(images[55].getHeight()>>1),images[55].getWidth(),images[55].getHeight());
                }else{
                    drawCachedImage(g, 54, titleX-images[54].getWidth()-5, titleY-fontHeight+(images[54].getHeight()>>1),images[54].getWidth(),images[54].getHeight());
                }
            }

            if(recordPage<3){
                if((pressedKeys&8)==8||(heldKeys&8)==8){
                    drawCachedImage(g, 57, titleX+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(titles[recordPage])+5, titleY-fontHeight+(images[57].getHeight()>>1),images[57].getWidth(),images[57].getHeight());
                }else{
                    drawCachedImage(g, 56, titleX+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(titles[recordPage])+5, titleY-fontHeight+(images[56].getHeight()>>1),images[56].getWidth(),images[56].getHeight());
                }
            }

        	// Four rows, the last showing the best (fewest) winning move count from column 3,
        	// which reads 999 until a win is recorded.
        	int tsx=images[64].getWidth()+digitImages[0].getWidth()*3+images[67].getWidth();
            int tsy=images[61].getHeight()*4;
            int startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	int startY=titleY+fontHeight;
        	
        	int ox=startX;
        	int oy=startY;
    		setDrawColor(g,0,0,0);
    		g.fillRect(ox, oy, tsx, tsy);
        	drawCachedImage(g, 61, startX, startY,images[61].getWidth(),images[61].getHeight());
            startX+=images[64].getWidth();
            drawNumber(g,startX,startY+2,records[recordPage][0]);
        	drawCachedImage(g, 65, startX+digitImages[0].getWidth()*3, startY,images[65].getWidth(),images[65].getHeight());
            
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+images[61].getHeight();
        	drawCachedImage(g, 62, startX, startY,images[62].getWidth(),images[62].getHeight());
            startX+=images[64].getWidth();
            drawNumber(g,startX,startY+2,records[recordPage][1]);
        	drawCachedImage(g, 66, startX+digitImages[0].getWidth()*3, startY,images[66].getWidth(),images[66].getHeight());
 
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+images[62].getHeight();
        	drawCachedImage(g, 63, startX, startY,images[63].getWidth(),images[63].getHeight());
            startX+=images[64].getWidth();
            drawNumber(g,startX,startY+2,records[recordPage][2]);
            drawCachedImage(g, 68, startX+digitImages[0].getWidth()*3, startY,images[68].getWidth(),images[68].getHeight());
 
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+images[63].getHeight();
        	drawCachedImage(g, 64, startX, startY,images[64].getWidth(),images[64].getHeight());
            startX+=images[64].getWidth();
            drawNumber(g,startX,startY+2,records[recordPage][3]);
            drawCachedImage(g, 67, startX+digitImages[0].getWidth()*3, startY,images[67].getWidth(),images[67].getHeight());
 
    		setDrawColor(g,0xFF,0xFF,0xFF);
            g.drawRect(ox, oy, tsx, tsy);
            
            break;
        }
            
        case 9:
        	drawHelp(g);
        	break;

        default:
        	break;
        }
    }

    /** 绘制数字 */
	private void drawNumber(Graphics g, int x, int y, int num){
		// Draws up to three digit tiles left to right from x. Leading zeros are skipped but their
		// cells still advance x, so digits right-align in a three-cell field. Example: 42 gives
		// dnum {2, 4, 0} and dCount 2, so the first cell stays blank and 4 and 2 fill the next
		// two; 0 still shows one 0.
		int[] dnum = new int[3];
		int dCount = 3;
		
		dnum[2] = num / 100;
		if(dCount == 3 && dnum[2] == 0){
			dCount--;
		}
		
		num %= 100;
		dnum[1] = num / 10;
		if(dCount == 2 && dnum[1] == 0){
			dCount--;
		}
		
		dnum[0] = num % 10;
		
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawDigit(g, x, y, dnum[i]);
			}
			
			// Each cell is one digit tile wide, taken from tile 0; a hundreds value above 9 draws
			// nothing in its cell.
			x += digitImages[0].getWidth();
		}
	}
	
	private void drawDigit(Graphics g, int x, int y, int num){
		// Only 0 to 9 map to tiles; the tile index equals the digit.
		if(num >= 0 && num <= 9){
			drawTile(g, 0 + num, x, y, digitImages[0].getWidth(), digitImages[0].getHeight());
		}
		
	}
	
	/** 绘制两侧的计数面板 */
	private void drawSidePanel(Graphics g){
		// Header 51 goes with colour 1 and 52 with colour 2. The left column counts opponentMoves
		// and the right column playerMoves, so the headers swap when playerSide is 2.
		if(playerSide == 1){
			drawCachedImage( g, 52, ( boardX + 0 ), ( boardY + 0 ), (images[52].getWidth()), (images[52].getHeight()) );
		}else{
			drawCachedImage( g, 51, ( boardX + 0 ), ( boardY + 0 ), (images[51].getWidth()), (images[51].getHeight()) );
		}
		
		int[] dnum = new int[3];
		int dCount = 3;
		
		dnum[2] = opponentMoves / 100;
		if(dCount == 3 && dnum[2] == 0){
			dCount--;
		}
		
		dnum[1] = (opponentMoves % 100) / 10;
		if(dCount == 2 && dnum[1] == 0){
			dCount--;
		}
		
		dnum[0] = (opponentMoves % 100) % 10;
		
		// Digits stack downwards below the header, one tile per digit with leading zeros dropped,
		// then image 53 closes the column. Example: 7 moves draws only tile 17.
		int drawY = boardY + images[51].getHeight();
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawTile(g, 10 + dnum[i], boardX + 0, drawY, digitImages[10].getWidth(), digitImages[10].getHeight());
				drawY += digitImages[10].getHeight();
			}
		}
		
		drawCachedImage( g, 53, ( boardX + 0 ), drawY, (images[53].getWidth()), (images[53].getHeight()) );
		
		if(playerSide == 1){
			drawCachedImage( g, 51, ( boardX + canvasWidth - images[51].getWidth() ), ( boardY + 130 ), (images[51].getWidth()), (images[51].getHeight()) );
		}else{
			drawCachedImage( g, 52, ( boardX + canvasWidth - images[52].getWidth() ), ( boardY + 130 ), (images[52].getWidth()), (images[52].getHeight()) );
		}
		
		// dCount is reset and dnum reused for the second number.
		dCount = 3;
		dnum[2] = playerMoves / 100;
		if(dCount == 3 && dnum[2] == 0){
			dCount--;
		}
		
		dnum[1] = (playerMoves % 100) / 10;
		if(dCount == 2 && dnum[1] == 0){
			dCount--;
		}
		
		dnum[0] = (playerMoves % 100) % 10;
		
		// The right column starts at y 130 below its header, using the same stacking.
		drawY = boardY + 130 + images[51].getHeight();
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawTile(g, 10 + dnum[i], boardX + canvasWidth - images[52].getWidth(), drawY, digitImages[10].getWidth(), digitImages[10].getHeight());
				drawY += digitImages[10].getHeight();
			}
		}
		
		drawCachedImage( g, 53, ( boardX + canvasWidth - images[52].getWidth() ), drawY, (images[53].getWidth()), (images[53].getHeight()) );
	}
	
    /** 显示规则帮助 */
	private void drawHelp(Graphics g){
		String[] title = {"操作","胜负","禁手","三三","四四","长连","关于"};
		
		String[][] help = {
			// helpPage 0显示操作
			{"方向键移动","中央键放子","左软键调出菜单","",""},
			
			// helpPage 1显示胜负
			{"黑棋先下,白棋后下,","不管是横向,纵向,","还是斜着,","只要那一方先将5","个棋子连起来就获胜。","",""},
			
			// helpPage 2显示禁手
			{"只是对黑棋有禁手,","不能下[三三],","[四四],[长连]等禁手","＊棋盘上的○为","在实际游戏中不被显示。","",""},
			
			// helpPage 3显示三三
			{"一子落下同时形成两个","或两个以上的活三。","","",""},
			
			// helpPage 4显示四四
			{"一子落下同时形成两个","或两个以上的活四。","","",""},
			
			// helpPage 5显示长连
			{"6个或6个以上的子不","间断相连。","","",""},
			
			// helpPage 6显示关于
			{"EXAMPLE制作","示例公司代理","客服:000-00000000","        10000000000","support@vendor.example","wap.vendor.example","",""}
		};
		// helpCount is the highest window start for each page. With three lines shown at once,
		// page 0 scrolled to 2 shows entries 2, 3 and 4.
		int[] helpCount = {2,4,4,1,1,1,5};
	
		drawBoard(g,0,0);
		
		drawStones(g, false);
		
		// Help frame 40 sits at the bottom of the play area; the text lines start one line height
		// below its top edge.
		drawCachedImage( g, 40, ( boardX+0 ), ( boardY+canvasHeight - images[40].getHeight() ), (images[40].getWidth()), (images[40].getHeight()) );
		
		int textX = 0;
		int textTop = (screenHeight >> 1) + 20;
		
		int maxItem = 3;
		int subMenuWidth = 0;
		
		Font accentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
		drawOutlinedText(g,"◇"+title[helpPage]+"说明◇",boardX,boardY+fontHeight+2,255,255,255,255,0,0);
		
		textX = 5;
		// subMenuWidth holds a y position here: the baseline of the first text line, the top of
		// image 40 plus lineHeight.
		subMenuWidth = boardY+canvasHeight-images[40].getHeight()+lineHeight;
		
		g.setFont(accentFont);
		int drawn = 0;
		
		// Clamps the start line to the last one allowed for this page, so the three-line window
		// never starts past it. updateHelpScreen only limits helpScroll to 0–4.
		if(helpScroll > helpCount[helpPage]){
			helpScroll = helpCount[helpPage];
		}
		
		for(int i = 0; i < maxItem; i++){
			int idx = helpScroll + i;
			
			// Entries with idx above 5 are never drawn, whatever the page length.
			if(idx >= 0 && idx <= 5){
				drawOutlinedText(g,help[helpPage][idx],textX,subMenuWidth+lineHeight*i,255,255,255,255,0,0);
			}
		}
		
		// The left arrow shows from page 1 on and the right arrow up to page 5; each switches to
		// its pressed image, 55 or 57, while its key is pressed this frame or held.
		if(helpPage > 0){
			int id = 0;
			if((pressedKeys & 4) == 4 || (heldKeys & 4) == 4){
				id = 55;
			}else{
				id = 54;
			}
			drawCachedImage( g, id, ( boardX+47 ), ( boardY+88+88 - images[id].getHeight() ), (images[id].getWidth()), (images[id].getHeight()) );
		}
		if(helpPage < 6){
			int id = 0;
			if((pressedKeys & 8) == 8 || (heldKeys & 8) == 8){
				id = 57;
			}else{
				id = 56;
			}
			drawCachedImage( g, id, ( boardX+65 ), ( boardY+88+88 - images[id].getHeight() ), (images[id].getWidth()), (images[id].getHeight()) );
		}
		
		// Page counter in full-width digits, e.g. "３／７" on helpPage 2.
		String pageText = "" + toFullWidth(helpPage+1) + "／" + toFullWidth(7);
		drawOutlinedText(g,pageText,boardX+canvasWidth-accentFont.stringWidth(pageText),boardY+lineHeight+2,255,255,255,255,0,0);
	}
    
	/** 删除记录的确认对话框 */
	private void drawConfirmDialog(Graphics g, int index){
		String[] title = {"是","否"};
		
		Font accentFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		// Three small lines tall plus 4: the question on line one and the two choices on line
		// three. The 140-pixel box is centred on the screen, so x = 88 - 70 = 18.
		int subMenuHeight = lineHeight*(1+2)+4;
		int subMenuWidth = 140;
		
		int paddingX = (screenWidth >> 1) - (subMenuWidth >> 1);
		int paddingY = (screenHeight >> 1) - (subMenuHeight >> 1);
		
		setDrawColor(g,0,0,0);
		
		g.fillRect(paddingX, paddingY, subMenuWidth, subMenuHeight);
		setDrawColor(g,255,255,255);
		
		g.setFont(accentFont);
		g.drawString("记录删除吗?", paddingX+(subMenuWidth>>1)-(accentFont.stringWidth("记录删除吗?")>>1), paddingY+2+lineHeight, Graphics.BOTTOM|Graphics.LEFT);
		
		// The highlighted choice is white, the other grey 126, following the menuIndex field.
		if(menuIndex == 0){
			setDrawColor(g,255,255,255);
		}else{
			setDrawColor(g,126,126,126);
		}
		// The two choices sit either side of the centre, 5 pixels from it.
		g.drawString(title[0], paddingX+(subMenuWidth>>1)-accentFont.stringWidth(title[1])-5, paddingY+2+lineHeight+lineHeight*2, Graphics.BOTTOM|Graphics.LEFT);
		
		if(menuIndex == 1){
			setDrawColor(g,255,255,255);
		}else{
			setDrawColor(g,126,126,126);
		}
		g.drawString(title[1], paddingX+(subMenuWidth>>1)+5, paddingY+2+lineHeight+lineHeight*2, Graphics.BOTTOM|Graphics.LEFT);
		
		setDrawColor(g,255,255,255);
		g.drawRect(paddingX,paddingY, subMenuWidth, subMenuHeight);
	}
	
	/** 这个函数用于更改帮助的主题 */
	private void updateHelpScreen(){
		// Left and right change page, clamped to 0 to 6, and redraw that page's diagram into board
		// and markers from scratch; up and down scroll the text window within 0 to 4.
		if(wasKeyPressed(4)){
			helpScroll = 0;
			helpPage--;
			
			if(helpPage < 0){
				helpPage = 0;
			}
			
			// The board is wiped before each diagram, so pages never mix with each other; a game
			// position was moved to savedBoard when the manual opened.
			for(int y = 0; y < BOARD_SIZE; y++ ){
				for(int x = 0; x < BOARD_SIZE; x++ ){
					board[y][x] = 0;
					markers[y][x] = 0;
				}
			}
			
			// Pages 0 and 6 have no case, so they show an empty board.
			switch(helpPage){
				// 显示‘胜负’
				case 1:
					// Page 1 shows finished fives: a colour-1 row, a colour-2 column and diagonal,
					// and a colour-1 diagonal from row 9, column 9 up to row 5, column 13.
					board[3][2] = 1;
					board[3][3] = 1;
					board[3][4] = 1;
					board[3][5] = 1;
					board[3][6] = 1;
					
					board[1][9] = 2;
					board[2][9] = 2;
					board[3][9] = 2;
					board[4][9] = 2;
					board[5][9] = 2;
					
					board[5][1] = 2;
					board[6][2] = 2;
					board[7][3] = 2;
					board[8][4] = 2;
					board[9][5] = 2;
					
					board[9][9] = 1;
					
					board[8][10] = 1;
					board[7][11] = 1;
					board[6][12] = 1;
					board[5][13] = 1;
				
				break;
				
				// 显示‘禁手’
				case 2:
					// Marker value 2 flags the key point of each example, drawn with image 23.
					board[3][2] = 1;
					board[3][4] = 1;
					board[2][3] = 1;
					board[4][3] = 1;
					
					markers[3][3] = 2;
					
					board[7][2] = 1;
					board[7][3] = 1;
					board[8][4] = 1;
					board[9][4] = 1;
					
					markers[7][4] = 2;
					
					board[3][8] = 1;
					board[3][10] = 1;
					board[3][11] = 1;
					board[2][9] = 1;
					board[4][9] = 1;
					board[5][9] = 1;
					board[6][9] = 2;
					
					markers[3][9] = 2;
					
					board[8][7] = 1;
					
					markers[8][8] = 2;
					
					board[8][9] = 1;
					board[8][10] = 1;
					board[8][11] = 1;
					board[8][12] = 1;
							
				break;
				
				// 显示‘三三’
				case 3:
					board[3][2] = 1;
					board[3][4] = 1;
					board[2][3] = 1;
					board[4][3] = 1;
					
					markers[3][3] = 2;
					
					board[7][2] = 1;
					board[7][3] = 1;
					board[8][4] = 1;
					board[9][4] = 1;
					
					markers[7][4] = 2;
					
					board[3][8] = 1;
					board[1][10] = 1;
					board[3][10] = 1;
					board[4][11] = 1;
					
					markers[2][9] = 2;
					
					board[9][8] = 1;
					board[7][10] = 1;
					board[8][10] = 1;
					board[8][11] = 1;
					
					markers[8][9] = 2;
				
				break;
				
				// 显示‘四四’
				case 4:
					board[5][2] = 1;
					board[5][4] = 1;
					board[5][5] = 1;
					board[4][3] = 1;
					board[6][3] = 1;
					board[7][3] = 1;
					
					markers[5][3] = 2;
					
					board[4][10] = 1;
					board[3][11] = 2;
					board[6][8] = 1;
					board[7][7] = 1;
					board[6][10] = 1;
					board[7][11] = 1;
					board[8][12] = 1;
					
					markers[5][9] = 2;
				
				break;
				
				// 显示‘长连’
				case 5:
					board[5][2] = 1;
					board[5][4] = 1;
					board[5][5] = 1;
					board[5][6] = 1;
					board[5][7] = 1;
					board[5][8] = 2;
					
					markers[5][3] = 2;
					
					board[3][11] = 1;
					board[4][11] = 1;
					board[6][11] = 1;
					board[7][11] = 1;
					board[8][11] = 1;
					
					markers[5][11] = 2;
				
				break;
				
				default:
				break;
			}
		}
		
		// Right mirrors left and draws the same diagram for each page.
		if(wasKeyPressed(8) ){
			helpScroll = 0;
			helpPage++;
			
			if(helpPage >= 7){
				helpPage = 6;
			}
			
			for(int y = 0; y < BOARD_SIZE; y++ ){
				for(int x = 0; x < BOARD_SIZE; x++ ){
					board[y][x] = 0;
					markers[y][x] = 0;
				}
			}
			
			switch(helpPage){
				case 1:
					board[3][2] = 1;
					board[3][3] = 1;
					board[3][4] = 1;
					board[3][5] = 1;
					board[3][6] = 1;
					
					board[1][9] = 2;
					board[2][9] = 2;
					board[3][9] = 2;
					board[4][9] = 2;
					board[5][9] = 2;
					
					board[5][1] = 2;
					board[6][2] = 2;
					board[7][3] = 2;
					board[8][4] = 2;
					board[9][5] = 2;
					
					board[9][9] = 1;
					
					board[8][10] = 1;
					board[7][11] = 1;
					board[6][12] = 1;
					board[5][13] = 1;
				
				break;
				
				case 2:
					board[3][2] = 1;
					board[3][4] = 1;
					board[2][3] = 1;
					board[4][3] = 1;
					
					markers[3][3] = 2;
					
					board[7][2] = 1;
					board[7][3] = 1;
					board[8][4] = 1;
					board[9][4] = 1;
					
					markers[7][4] = 2;
					
					board[3][8] = 1;
					board[3][10] = 1;
					board[3][11] = 1;
					board[2][9] = 1;
					board[4][9] = 1;
					board[5][9] = 1;
					board[6][9] = 2;
					
					markers[3][9] = 2;
					
					board[8][7] = 1;
					
					markers[8][8] = 2;
					
					board[8][9] = 1;
					board[8][10] = 1;
					board[8][11] = 1;
					board[8][12] = 1;
							
				break;
				
				case 3:
					board[3][2] = 1;
					board[3][4] = 1;
					board[2][3] = 1;
					board[4][3] = 1;
					
					markers[3][3] = 2;
					
					board[7][2] = 1;
					board[7][3] = 1;
					board[8][4] = 1;
					board[9][4] = 1;
					
					markers[7][4] = 2;
					
					board[3][8] = 1;
					board[1][10] = 1;
					board[3][10] = 1;
					board[4][11] = 1;
					
					markers[2][9] = 2;
					
					board[9][8] = 1;
					board[7][10] = 1;
					board[8][10] = 1;
					board[8][11] = 1;
					
					markers[8][9] = 2;
				
				break;
				
				case 4:
					board[5][2] = 1;
					board[5][4] = 1;
					board[5][5] = 1;
					board[4][3] = 1;
					board[6][3] = 1;
					board[7][3] = 1;
					
					markers[5][3] = 2;
					
					board[4][10] = 1;
					board[3][11] = 2;
					board[6][8] = 1;
					board[7][7] = 1;
					board[6][10] = 1;
					board[7][11] = 1;
					board[8][12] = 1;
					
					markers[5][9] = 2;
				
				break;
				
				case 5:
					board[5][2] = 1;
					board[5][4] = 1;
					board[5][5] = 1;
					board[5][6] = 1;
					board[5][7] = 1;
					board[5][8] = 2;
					
					markers[5][3] = 2;
					
					board[3][11] = 1;
					board[4][11] = 1;
					board[6][11] = 1;
					board[7][11] = 1;
					board[8][11] = 1;
					
					markers[5][11] = 2;
				
				break;
				
				default:
				break;
			}
		}
		
		// Scrolling does not redraw the diagram, only the text window.
		if(wasKeyPressed(1) ){
			helpScroll--;
			
			if(helpScroll < 0){
				helpScroll = 0;
			}
		}
		
		if(wasKeyPressed(2) ){
			helpScroll++;
			
			if(helpScroll > 4){
				helpScroll = 4;
			}
		}
	}
	
	/** 显示主菜单 */
	private void drawMenu(Graphics g){
		// In-game menu of four entries; the box fits the fourth label plus 2 pixels and is centred
		// on the full screen.
		Font accentFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int maxHeight = lineHeight;
		String[] title = {"返回游戏","规则","选项","（返回）到界面"};
		
		g.setFont(accentFont);
		
		int subMenuWidth = accentFont.stringWidth(title[3])+2;
		int subMenuHeight = maxHeight*title.length+4;
		
		int paddingX = (screenWidth >> 1) - (subMenuWidth >> 1);
		int paddingY = (screenHeight >> 1) - (subMenuHeight >> 1);
		
		setDrawColor(g,0,0,0);
		
		g.fillRect(paddingX, paddingY, subMenuWidth, subMenuHeight);
		
		// Entry i's baseline is paddingY + 2 + lineHeight * (i + 1); the selected entry is white
		// and the rest grey 126.
		for(byte i = 0; i < title.length; i++){
			if(menuIndex == i){
				setDrawColor(g,255,255,255);
			}else{
				setDrawColor(g,126,126,126);
			}
			g.drawString(title[i], (screenWidth >> 1)-(accentFont.stringWidth(title[i])>>1), paddingY+2+maxHeight * (i+1), Graphics.BOTTOM|Graphics.LEFT);
		}
		
		setDrawColor(g,255,255,255);
		g.drawRect(paddingX,paddingY, subMenuWidth, subMenuHeight);
	}
	
	/** 主菜单控制 */
	private void handleMenuInput(){
		// Up and down wrap through the four entries.
		if(wasKeyPressed(1)){
			menuIndex--;
			
			if(menuIndex < 0){
				menuIndex = 3;
			}
		}
		
		if(wasKeyPressed(2)){
			menuIndex++;
			menuIndex %= 4;
		}
		
		if(wasKeyPressed(16)){
			switch(menuIndex){
				// Entry 0 closes the menu and restores the in-game labels; the undo label returns
				// only in single-player mode.
				case 0:
					inMenu = false;
					setSoftKey(0,"返回界面");
					leftSoftKey = "返回界面";
					
					// The second soft key offers the step back only when twoPlayer is false.
					if(!twoPlayer){
						setSoftKey(1,"返回前一操作");
						rightSoftKey = "返回前一操作";
					}else{
						setSoftKey(1,"");
						rightSoftKey = "";
					}
					
				break;
				
				// Entry 1 opens the manual over the game. Only the help frame and arrow images are
				// loaded, since the board, stone and marker images are already in memory from the
				// game.
				case 1:
					
					setSoftKey(0,"");
					leftSoftKey = "";
					
					setSoftKey(1,"");
					rightSoftKey = "";
					
				    setProgress(0);
					
					// boardLoading stays true while images are swapped. It is reset before
					// onScreenChanged runs.
					boardLoading = true;
					// The game position is copied into savedBoard before the board is cleared,
					// because the help pages draw their diagrams into the same board array.
					for(int y = 0; y < BOARD_SIZE; y++ ){
						for(int x = 0; x < BOARD_SIZE; x++ ){
							savedBoard[y][x] = board[y][x] ;
							
							board[y][x] = 0;
							markers[y][x] = 0;
						}
					}
					
					setProgress(70);
					
					loadImage(41,40);
					
					setProgress(100);
					loadImage(58,57);
					loadImage(57,56);
					loadImage(56,55);
					loadImage(55,54);
					manualShown = true;

					helpPage = 0;
					helpScroll = 0;
					boardLoading = false;
					
					setSoftKey(1,"返回");
					rightSoftKey = "返回";
					
					setSoftKey(0,"");
					leftSoftKey = "";
					
					onScreenChanged();
					
				break;
				
				// Entry 2 opens the options box: while inMenu is set, confirmShown selects
				// paintOptions and handleOptionKeys.
				case 2:
					confirmShown = true;
					menuIndex = 0;
				break;
				
				// Entry 3 abandons the game for the title screen without recording a result: the
				// game images, portraits and both tile sets are freed and the title set reloaded.
				case 3:
					inMenu = false;
					
					setSoftKey(0,"");
					leftSoftKey = "";
					
					setSoftKey(1,"");
					rightSoftKey = "";
					
					boardLoading = true;
					
					setProgress(0);
					
					freeImage(5);
					freeImage(6);
					freeImage(7);
					freeImage(8);
					freeImage(77);
					freeImage(9);
					
					setProgress(10);
					
					freeImage(22);
					freeImage(23);
					
					for(int t = 0; t<10; t++){
						freeTile(0+t);
						freeTile(10+t);
					}
					
					setProgress(30);
					
					for(int t = 0; t<4; t++){
						freeImage(10+t);
						freeImage(14+t);
						freeImage(18+t);
					}
					
					setProgress(70);
					
					freeImage(1);
					freeImage(2);
					freeImage(3);
					freeImage(4);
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
					loadImage(0,0);
					loadImage(71,69);
					loadImage(78,76);
					
					menuIndex = 0;
					screenState = 1;
					boardLoading = false;
					
					onScreenChanged();
					
					// clearLabels blanks the left key first; the title labels are then set again.
					clearLabels();
					setSoftKey(0,"开始");
					leftSoftKey = "开始";
					setSoftKey(1,"结束");
					rightSoftKey = "结束";
					
				break;
				
				default:
				break;
			}
		}
	}
	
	private void onScreenChanged(){
		
	}
	
	/** 
	 * 保存所有选项
	 */
	private void saveRecords() {
	    for(int i = 0; i < 4; i++) {
		// Each row of records is saved under its own name at offset 16 * i. loadRecords must use the same
		// name and offset to read it back.
		saveIntArray( "option" + i, records[ i ], 16 * i );
	    }
	}

	/** 
	 * 加载保存的战绩
	 */
	private void loadRecords() {
	    // A missing or unreadable store gives four zeros, and a zero in column 3 becomes 999 so
	    // the first win always sets a new best.
	    for(int i = 0; i < 4; i++) {
		records[ i ] = loadIntArray( "option" + i, 16 * i, 4 );
		if(records[i][3] == 0){
		    records[i][3] = 999;
		}
	    }
	}

    private boolean handleOptionKeys() {
        // only the second option can be selected
        menuIndex = 1;
        // Left turns the selected option on and right turns it off; with menuIndex fixed at 1 that
        // option is showSpeech.
        if (wasKeyPressed(4)) {
            switch (menuIndex) {
                case 0:
                    if (!showMoveOrder) {
                        showMoveOrder = true;
                    }
                    break;
                case 1:
                    showSpeech = true;
                    break;
                default:
                    break;
            }
        }
        if (wasKeyPressed(8)) {
            switch (menuIndex) {
                case 0:
                    if (showMoveOrder) {
                        showMoveOrder = false;
                    }
                    break;
                case 1:
                    showSpeech = false;
                    break;
                default:
                    break;
            }
        }
        // Closing resets menuIndex to 0 and restores the in-game labels. The right key stays blank
        // once twoPlayer is set.
        if (wasKeyPressed(16)) {
            inMenu = false;
            confirmShown = false;
            menuIndex = 0;
            setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
            leftSoftKey = "\u8fd4\u56de\u754c\u9762";
            if (!twoPlayer) {
                setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
            } else {
                setSoftKey(1, "");
                rightSoftKey = "";
            }
        }
        // Always false; updateLogic does not read the result.
        return false;
    }

    private void paintOptions(Graphics graphics) {
        String[] items = {"\u987a\u5e8f\u8868\u793a", "\u53f0\u8bcd\u8868\u793a"};
        // Font.getFont(32, 0, 8) is the monospace, plain, small font; 0x20 | 4 below is
        // Graphics.BOTTOM | Graphics.LEFT.
        Font font = Font.getFont(32, 0, 8);
        // Two medium lines plus 4 tall and 140 wide, centred on the screen; the header baseline
        // sits fontHeight + 2 below the top.
        int boxHeight = 2 * fontHeight + 4;
        int boxWidth = 140;
        int boxX = (screenWidth >> 1) - (boxWidth >> 1);
        int boxY = (screenHeight >> 1) - (boxHeight >> 1);
        setDrawColor(graphics, 0, 0, 0);
        graphics.fillRect(boxX, boxY, boxWidth, boxHeight);
        setDrawColor(graphics, 255, 255, 255);
        graphics.setFont(font);
        graphics.drawString("\u9009\u9879", boxX + (boxWidth >> 1) - (font.stringWidth("\u9009\u9879") >> 1), 2 + boxY + fontHeight,
                0x20 | 4);
        // The loop starts at item 1, so only the second option's row is drawn, on the second line.
        for (int item = 1; item < items.length; item++) {
            if (menuIndex == item) {
                setDrawColor(graphics, 255, 255, 255);
            } else {
                setDrawColor(graphics, 126, 126, 126);
            }
            graphics.drawString(items[item], boxX + 5, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
            // colour of the "on" choice
            switch (item) {
                case 0:
                    if (menuIndex == 0) {
                        if (showMoveOrder) {
                            setDrawColor(graphics, 255, 255, 255);
                            break;
                        }
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    if (showMoveOrder) {
                        setDrawColor(graphics, 190, 190, 190);
                        break;
                    }
                    setDrawColor(graphics, 126, 126, 126);
                    break;
                case 1:
                    if (menuIndex == 1) {
                        if (showSpeech) {
                            setDrawColor(graphics, 255, 255, 255);
                            break;
                        }
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    if (showSpeech) {
                        setDrawColor(graphics, 190, 190, 190);
                        break;
                    }
                    setDrawColor(graphics, 126, 126, 126);
                    break;
                default:
                    break;
            }
            // The first word starts at 88 + 10 = 98; the second follows its width plus 5 pixels.
            graphics.drawString("\u6709", (screenWidth >> 1) + 10, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
            // colour of the "off" choice
            switch (item) {
                case 0:
                    if (menuIndex == 0) {
                        if (showMoveOrder) {
                            setDrawColor(graphics, 126, 126, 126);
                            break;
                        }
                        setDrawColor(graphics, 255, 255, 255);
                        break;
                    }
                    if (showMoveOrder) {
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    setDrawColor(graphics, 190, 190, 190);
                    break;
                case 1:
                    if (menuIndex == 1) {
                        if (showSpeech) {
                            setDrawColor(graphics, 126, 126, 126);
                            break;
                        }
                        setDrawColor(graphics, 255, 255, 255);
                        break;
                    }
                    if (showSpeech) {
                        setDrawColor(graphics, 126, 126, 126);
                        break;
                    }
                    setDrawColor(graphics, 190, 190, 190);
                    break;
                default:
                    break;
            }
            graphics.drawString("\u65e0", (screenWidth >> 1) + 10 + font.stringWidth("\u6709") + 5, 2 + boxY + fontHeight + fontHeight, 0x20 | 4);
        }
        setDrawColor(graphics, 255, 255, 255);
        graphics.drawRect(boxX, boxY, boxWidth, boxHeight);
    }

    private void onLeftSoftKey() {
        System.out.println("dualSoftKey1 " + screenState);
        // What the left key does depends on the screen and, for most screens, on the label it
        // currently shows, so a blank label during loading makes the key do nothing.
        switch (screenState) {
            // On the title and main menu the left key acts as select, injected as a pending press
            // for the next frame.
            case 1:
            case 2:
                pendingPresses |= 0x10;
                break;
            case 3:
            case 4:
                // Opens the manual. The board is saved to savedBoard and emptied, and markers is
                // cleared. The screen's images are freed before the manual images load, so both
                // sets are never held at once. The progress values only drive the loading display.
                if (leftSoftKey.equals("\u89c4\u5219")) {
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    setProgress(0);
                    boardLoading = true;
                    manualShown = true;
                    helpPage = 0;
                    helpScroll = 0;
                    for (int row = 0; row < BOARD_SIZE; row++) {
                        for (int col = 0; col < BOARD_SIZE; col++) {
                            savedBoard[row][col] = board[row][col];
                            board[row][col] = 0;
                            markers[row][col] = 0;
                        }
                    }
                    setProgress(10);
                    // The title images are freed before the manual's images load, and
                    // onRightSoftKey reloads them when the manual closes.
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
                    boardLoading = false;
                    setSoftKey(1, "\u8fd4\u56de");
                    rightSoftKey = "\u8fd4\u56de";
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    // Paints the manual at once instead of waiting for the game loop's next frame.
                    requestRepaint();
                }
                break;
            // Same as screens 3 and 4, but the settings background 27 is freed too; onRightSoftKey
            // reloads it on close.
            case 5:
                if (leftSoftKey.equals("\u89c4\u5219")) {
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    setProgress(0);
                    boardLoading = true;
                    manualShown = true;
                    helpPage = 0;
                    helpScroll = 0;
                    for (int row = 0; row < BOARD_SIZE; row++) {
                        for (int col = 0; col < BOARD_SIZE; col++) {
                            savedBoard[row][col] = board[row][col];
                            board[row][col] = 0;
                            markers[row][col] = 0;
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
                    boardLoading = false;
                    setSoftKey(1, "\u8fd4\u56de");
                    rightSoftKey = "\u8fd4\u56de";
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    requestRepaint();
                }
                break;
            case 6:
                // On screen 6 the left key toggles the options box. Opening it starts at menuIndex
                // 0 with confirmShown off. Closing it restores the in-game labels, and the right
                // label is blank once the game is finished.
                if (leftSoftKey.equals("\u8fd4\u56de\u754c\u9762")) {
                    inMenu = true;
                    menuIndex = 0;
                    confirmShown = false;
                    setSoftKey(0, "\u8fd4\u56de");
                    leftSoftKey = "\u8fd4\u56de";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    break;
                }
                if (leftSoftKey.equals("\u8fd4\u56de")) {
                    inMenu = false;
                    setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
                    leftSoftKey = "\u8fd4\u56de\u754c\u9762";
                    if (!twoPlayer) {
                        setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                        rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        break;
                    }
                    setSoftKey(1, "");
                    rightSoftKey = "";
                }
                break;
            // The records screen's left key opens the reset dialog with the second choice
            // highlighted, and blanks itself until the dialog closes.
            case 8:
                if (leftSoftKey.equals("\u6d88\u53bb")) {
                    confirmShown = true;
                    menuIndex = 1;
                    setSoftKey(0, "");
                    leftSoftKey = "";
                }
                break;
            default:
                break;
        }
    }

    private void onRightSoftKey() {
        // While the manual is open, the right key only closes it.
        if (manualShown) {
            System.out.println("manual_flug " + screenState);
            switch (screenState) {
                case 3:
                case 4:
                case 5:
                    // On screens 3 to 5 the diagram is wiped from board; savedBoard is copied back
                    // only on screen 6.
                    if (rightSoftKey.equals("\u8fd4\u56de")) {
                        for (int row = 0; row < BOARD_SIZE; row++) {
                            for (int col = 0; col < BOARD_SIZE; col++) {
                                board[row][col] = 0;
                            }
                        }
                    }
                    manualShown = false;
                    // The manual's images are freed, but slot 56 stays loaded; screen 5 draws it
                    // as its row marker.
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
                    if (screenState == 4) {
                        loadImage(0, 0);
                        loadImage(71, 69);
                        loadImage(78, 76);
                    } else if (screenState == 5) {
                        loadImage(28, 27);
                    } else if (screenState == 3) {
                        loadImage(0, 0);
                        loadImage(71, 69);
                        loadImage(78, 76);
                    }
                    setSoftKey(0, "\u89c4\u5219");
                    leftSoftKey = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightSoftKey = "\u8fd4\u56de";
                    requestRepaint();
                    break;
                case 6:
                    // Screen 6 restores the board saved when the manual opened. markers is zeroed,
                    // and markThreats runs for both colours on the restored board.
                    if (rightSoftKey.equals("\u8fd4\u56de")) {
                        inMenu = false;
                        manualShown = false;
                        for (int row = 0; row < BOARD_SIZE; row++) {
                            for (int col = 0; col < BOARD_SIZE; col++) {
                                board[row][col] = savedBoard[row][col];
                                markers[row][col] = 0;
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
                        leftSoftKey = "\u8fd4\u56de\u754c\u9762";
                        if (!twoPlayer) {
                            setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                            rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                            break;
                        }
                        setSoftKey(1, "");
                        rightSoftKey = "";
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        System.out.println(" " + screenState);
        switch (screenState) {
            // On the title the right key ends the program through finishGame, which saves the
            // records first.
            case 1:
                if (rightSoftKey.equals("\u7ed3\u675f")) {
                    finishGame();
                }
                break;
            // Back to the title without loading: the title images stayed in memory while the main
            // menu was shown.
            case 2:
                if (rightSoftKey.equals("\u8fd4\u56de\u754c\u9762")) {
                    setSoftKey(0, "\u5f00\u59cb");
                    leftSoftKey = "\u5f00\u59cb";
                    setSoftKey(1, "\u7ed3\u675f");
                    rightSoftKey = "\u7ed3\u675f";
                    screenState = 1;
                }
                break;
            // Back from the mode choice to the main menu: the mode, portrait and setup images are
            // freed and the title and menu sets loaded again.
            case 3:
                if (rightSoftKey.equals("\u8fd4\u56de")) {
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    progressPercent = 0;
                    boardLoading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screenState = 2;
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
                    boardLoading = false;
                    initMenu();
                    setSoftKey(1, "\u8fd4\u56de\u754c\u9762");
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    requestRepaint();
                }
                break;
            // Back from the difficulty screen to the mode choice, with menuIndex 0.
            case 4:
                if (rightSoftKey.equals("\u8fd4\u56de")) {
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    progressPercent = 0;
                    boardLoading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screenState = 3;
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
                    boardLoading = false;
                    setSoftKey(0, "\u89c4\u5219");
                    leftSoftKey = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightSoftKey = "\u8fd4\u56de";
                    requestRepaint();
                }
                break;
            case 5:
                if (rightSoftKey.equals("\u8fd4\u56de")) {
                    // In single-player mode back leads to the difficulty screen, keeping the
                    // soft-key labels already set.
                    if (!twoPlayer) {
                        boardLoading = true;
                        // The run of setProgress calls only steps the loading bar.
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
                        screenState = 4;
                        boardLoading = false;
                        break;
                    }
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    // Leaving screen 5 in two-player mode zeroes duelRecords, so the tally lasts
                    // only across games played from the same setup.
                    duelRecords[0][0] = 0;
                    duelRecords[0][1] = 0;
                    duelRecords[0][2] = 0;
                    duelRecords[0][3] = 0;
                    duelRecords[1][0] = 0;
                    duelRecords[1][1] = 0;
                    duelRecords[1][2] = 0;
                    duelRecords[1][3] = 0;
                    progressPercent = 0;
                    boardLoading = true;
                    setProgress(0);
                    menuIndex = 0;
                    screenState = 3;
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
                    boardLoading = false;
                    setSoftKey(0, "\u89c4\u5219");
                    leftSoftKey = "\u89c4\u5219";
                    setSoftKey(1, "\u8fd4\u56de");
                    rightSoftKey = "\u8fd4\u56de";
                    requestRepaint();
                }
                break;
            case 6:
                if (rightSoftKey.equals("\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c")) {
                    // undo is only allowed on the player's own turn
                    if (playerSide == currentPlayer) {
                        // Acted on by the screen-6 case of updateLogic on its next frame.
                        undoRequested = true;
                    }
                    break;
                }
                if (rightSoftKey.equals("\u8fd4\u56de")) {
                    inMenu = false;
                    setSoftKey(0, "\u8fd4\u56de\u754c\u9762");
                    leftSoftKey = "\u8fd4\u56de\u754c\u9762";
                    if (!twoPlayer) {
                        setSoftKey(1, "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c");
                        rightSoftKey = "\u8fd4\u56de\u524d\u4e00\u64cd\u4f5c";
                        break;
                    }
                    setSoftKey(1, "");
                    rightSoftKey = "";
                }
                break;
            // From the results screen the right key returns to the title, freeing every game image
            // and the score digit tiles.
            case 7:
                if (rightSoftKey.equals("\u8fd4\u56de\u754c\u9762")) {
                    setSoftKey(0, "");
                    leftSoftKey = "";
                    setSoftKey(1, "");
                    rightSoftKey = "";
                    setProgress(0);
                    boardLoading = true;
                    menuIndex = 0;
                    screenState = 1;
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
                    boardLoading = false;
                    initMenu();
                    setSoftKey(0, "\u5f00\u59cb");
                    leftSoftKey = "\u5f00\u59cb";
                    setSoftKey(1, "\u7ed3\u675f");
                    rightSoftKey = "\u7ed3\u675f";
                    requestRepaint();
                }
                break;
            case 8:
                if (rightSoftKey.equals("\u8fd4\u56de")) {
                    // With the dialog open, back only closes it; otherwise it leaves the records
                    // screen just as select does in updateLogic.
                    if (confirmShown) {
                        confirmShown = false;
                        menuIndex = 1;
                        setSoftKey(0, "\u6d88\u53bb");
                        leftSoftKey = "\u6d88\u53bb";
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
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    menuIndex = 0;
                    screenState = 2;
                }
                break;
            // Back from the rules pages to the main menu: the help images are freed and the title
            // set reloaded.
            case 9:
                if (rightSoftKey.equals("\u8fd4\u56de")) {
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
                    rightSoftKey = "\u8fd4\u56de\u754c\u9762";
                    menuIndex = 0;
                    screenState = 2;
                    requestRepaint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when every bit of mask was pressed in this frame, so a multi-bit mask needs all its keys.
     */
    private boolean wasKeyPressed(int mask) {
        // Example: wasKeyPressed(16) is true only on the frame in which the select press arrived.
        boolean held = false;
        if ((pressedKeys & mask) == mask) {
            held = true;
        }
        return held;
    }

    // reports a pressed key on every other call by toggling its bit
    private boolean isKeyPressed(int mask) {
        // At the 90 ms frame floor, a held arrow moves the cursor on every other frame, about
        // every 180 ms.
        boolean pressed = false;
        if ((heldKeys & mask) == mask) {
            // While the key stays pressed, the bit flips on each call, so every other call returns
            // true. updateKeyState also sets the bit when the key is released, so the first call of
            // the next press can clear it and return false; isKeyNewlyPressed reports that press.
            toggledKeys ^= mask;
            if ((toggledKeys & mask) == mask) {
                toggledKeys |= mask;
                pressed = true;
            }
        }
        return pressed;
    }

    /**
     * Takes back two plies by moving moveNumber, the next move number, back by 2. Every stone
     * numbered at or above the new value is removed. With moves 1 to 6 on the board, moveNumber
     * goes from 7 to 5 and stones 5 and 6 go.
     */
    private void undoMove() {
        int removed = 0;
        // The markers are rebuilt further down only when more than four moves remain.
        clearMarkers();
        playerMoves--;
        if (playerMoves < 0) {
            playerMoves = 0;
        }
        // opponentMoves has a floor of 0 when the player is black and 1 when the player is white.
        opponentMoves--;
        if (playerSide == 1) {
            if (opponentMoves < 0) {
                opponentMoves = 0;
            }
        } else if (opponentMoves < 1) {
            opponentMoves = 1;
        }
        moveNumber -= 2;
        // moveNumber never drops below 1, the number of the first move.
        if (moveNumber < 1) {
            moveNumber = 1;
        }
        // Every stone numbered at or above the new moveNumber is removed from board and moveOrder.
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                if (moveOrder[row][col] >= moveNumber) {
                    // the opponent's opening stone is kept
                    if (moveOrder[row][col] == 1 && playerSide != board[row][col]) {
                        // Setting moveNumber to 2 keeps the opponent's opening stone as move 1 and
                        // numbers the next stone right after it.
                        moveNumber = 2;
                        break;
                    }
                    moveOrder[row][col] = 0;
                    board[row][col] = 0;
                }
            }
        }
        if (playerSide == 1) {
            // recompute the points that are forbidden for black
            for (int row = 0; row < BOARD_SIZE; row++) {
                for (int col = 0; col < BOARD_SIZE; col++) {
                    forbiddenMarks[row][col] = 0;
                    int score = 0;
                    if (board[row][col] == 0) {
                        board[row][col] = 1;
                        score = evaluateMove(col, row, 1, false);
                        board[row][col] = 0;
                    }
                    if (score < 0) {
                        forbiddenMarks[row][col] = score;
                    }
                }
            }
        }
        // markThreats is skipped while four or fewer moves remain.
        if (moveNumber > 4) {
            markThreats(1);
            markThreats(2);
        }
        // Play resumes with the human to move.
        subState = 0;
    }

    /**
     * Replays two plies from moveHistory, capped at maxMoveNumber. playerMoves and opponentMoves advance only
     * when the cap is not hit. With moveNumber 5 and maxMoveNumber 9, moveNumber becomes 7 and stones
     * 5 and 6 return.
     */
    private void redoMove() {
        clearMarkers();
        // Two plies forward, stopping at maxMoveNumber; the counters move only when the full two
        // plies were available.
        moveNumber += 2;
        if (moveNumber > maxMoveNumber) {
            moveNumber = maxMoveNumber;
        } else {
            playerMoves++;
            opponentMoves++;
        }
        // Only stones numbered above 0 and below the new moveNumber come back.
        for (int row = 0; row < BOARD_SIZE; row++) {
            for (int col = 0; col < BOARD_SIZE; col++) {
                if (moveHistory[row][col] < moveNumber && moveHistory[row][col] > 0) {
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
        if (moveNumber > 4) {
            markThreats(1);
            markThreats(2);
        }
    }

    // draws the board from its four quarter images
    private void drawBoard(Graphics graphics, int x, int y) {
        // Quarter images 1 to 4 tile the board; each quarter is offset by the size of a quarter,
        // so with 88-pixel quarters they meet at boardX + 88, boardY + 88.
        drawCachedImage(graphics, 1, boardX, boardY, images[1].getWidth(), images[1].getHeight());
        drawCachedImage(graphics, 2, boardX + images[2].getWidth(), boardY, images[2].getWidth(), images[2].getHeight());
        drawCachedImage(graphics, 3, boardX, boardY + images[3].getHeight(), images[3].getWidth(), images[3].getHeight());
        drawCachedImage(graphics, 4, boardX + images[3].getWidth(), boardY + images[3].getHeight(), images[4].getWidth(), images[4].getHeight());
    }

    private void drawStones(Graphics graphics, boolean showOrder) {
        // Stones are drawn with their top-left at boardX + 13 + 10 * col, boardY + 13 + 10 * row,
        // the same points the flying stones land on.
        for (int boardRow = 0; boardRow < BOARD_SIZE; boardRow++) {
            for (int boardCol = 0; boardCol < BOARD_SIZE; boardCol++) {
                if (this.board[boardRow][boardCol] != 0) {
                    int imageIndex = -1;
                    switch (this.board[boardRow][boardCol]) {
                        case 1: {
                            imageIndex = 5;
                            break;
                        }
                        case 2: {
                            imageIndex = 6;
                            break;
                        }
                    }
                    int cellX = boardX + 13 + 10 * boardCol;
                    int cellY = boardY + 13 + 10 * boardRow;
                    if (imageIndex != -1) {
                        drawCachedImage(graphics, imageIndex, cellX, cellY, this.images[imageIndex].getWidth(), this.images[imageIndex].getHeight());
                    }
                    // The move number is centred on the stone horizontally, black on colour 2 and
                    // white on colour 1, with its baseline 3 pixels below the stone's middle.
                    if (showOrder) {
                        graphics.setFont(Font.getFont(0, 2, 8));
                        if (this.board[boardRow][boardCol] == 2) {
                            setDrawColor(graphics, 0, 0, 0);
                        } else {
                            setDrawColor(graphics, 255, 255, 255);
                        }
                        graphics.drawString(this.moveOrder[boardRow][boardCol] + "", 13 + boardX + 10 * boardCol + (this.images[5].getWidth() >> 1) - (Font.getFont(0, 2, 8).stringWidth(this.moveOrder[boardRow][boardCol] + "") >> 1), boardY + 13 + 10 * boardRow + 3 + (this.images[5].getHeight() >> 1), 4 | 0x20);
                    }
                }
                // Markers are drawn after the stone in the same cell, so a marker covers it.
                if (this.markers[boardRow][boardCol] != 0) {
                    int imageIndex;
                    if (this.markers[boardRow][boardCol] == 2) {
                        imageIndex = 23;
                    } else {
                        imageIndex = 22;
                    }
                    drawCachedImage(graphics, imageIndex, boardX + 13 + 10 * boardCol, boardY + 13 + 10 * boardRow, this.images[imageIndex].getWidth(), this.images[imageIndex].getHeight());
                }
            }
        }
    }

    private boolean moveCursor() {
        // At most one action per frame, tested in the order up, down, left, right, select; the
        // cursor stays within 0 to 14.
        boolean find = false;
        if ((this.isKeyPressed(1) || this.isKeyNewlyPressed(1)) && cursorRow > 0) {
            cursorRow--;
        } else if ((this.isKeyPressed(2) || this.isKeyNewlyPressed(2)) && cursorRow < 14) {
            cursorRow++;
        } else if ((this.isKeyPressed(4) || this.isKeyNewlyPressed(4)) && cursorCol > 0) {
            cursorCol--;
        } else if ((this.isKeyPressed(8) || this.isKeyNewlyPressed(8)) && cursorCol < 14) {
            cursorCol++;
        } else if (this.isKeyPressed(16) || this.isKeyNewlyPressed(16)) {
            // Select on an occupied point returns false, so the frame does nothing.
            if (this.board[cursorRow][cursorCol] != 0) {
                return false;
            }
            find = true;
        }
        return find;
    }

    private boolean isBoardFull(int n) {
        boolean full = false;
        // The board counts as full only once maxMoveNumber exceeds 225, the 15 x 15 cell count.
        if (maxMoveNumber > 225) {
            full = true;
        }
        return full;
    }

    private void clearBoard() {
        // Resets board, markers and moveOrder; forbiddenMarks and moveHistory keep their values.
        int board_row = 0;
        int board_col = 0;
        while (board_row < BOARD_SIZE) {
            for (board_col = 0; board_col < BOARD_SIZE; ++board_col) {
                this.board[board_row][board_col] = 0;
                this.markers[board_row][board_col] = 0;
                this.moveOrder[board_row][board_col] = 0;
            }
            ++board_row;
        }
    }

    private void clearMarkers() {
        int row = 0;
        int col = 0;
        while (row < BOARD_SIZE) {
            for (col = 0; col < BOARD_SIZE; ++col) {
                this.markers[row][col] = 0;
            }
            ++row;
        }
    }

    // Picks the move for player into aiCol/aiRow. Returns 1 for a winning move,
    // 2 when no useful move exists or the chosen cell is forbidden, else 0.
    private int thinkMove(int player) {
        // Every empty point is tried twice, with player's stone for attack and the opponent's for
        // defence. The best score of each kind and up to five points sharing it are kept.
        int max_attack = 0;
        int attack_row = 0;
        int attack_col = 0;
        int max_defense = 0;
        int defend_row = 0;
        int defend_col = 0;
        boolean no_candidate = true;
        int[] ax = new int[5];
        int[] ax2 = new int[5];
        int attack_count = 0;
        int[] ay = new int[5];
        int[] ay2 = new int[5];
        int defend_count = 0;
        // The opponent is the other colour, 1 or 2.
        int anti_player = player == 1 ? 2 : 1;
        int boardCol;
        int boardRow = 0;
        while (boardRow < BOARD_SIZE) {
            for (boardCol = 0; boardCol < BOARD_SIZE; ++boardCol) {
                int defend_value;
                if (this.board[boardRow][boardCol] != 0) continue;
                this.board[boardRow][boardCol] = player;
                // Attack uses canBeForbidden true, so the mover's own score follows difficulty.
                int attack_value = this.scoreMove(boardCol, boardRow, player, true);
                // A forbidden point replaces the score with its negative code, which the >= 0 test
                // then skips.
                if (this.forbiddenRules && this.forbiddenMarks[boardRow][boardCol] < 0) {
                    attack_value = this.forbiddenMarks[boardRow][boardCol];
                }
                if (attack_value >= 0) {
                    if (attack_value > max_attack) {
                        max_attack = attack_value;
                        attack_row = boardRow;
                        attack_col = boardCol;
                        no_candidate = false;
                        attack_count = 0;
                    }
                    // Ties with the best score are collected until five are held; a new best
                    // restarts the list at 0 and then records itself.
                    if (max_attack == attack_value && attack_count < 5) {
                        ax[attack_count] = boardCol;
                        ay[attack_count] = boardRow;
                        ++attack_count;
                    }
                }
                this.board[boardRow][boardCol] = 0;
                this.board[boardRow][boardCol] = anti_player;
                // Defence is rated with canBeForbidden false, so it uses the fixed difficulty-2
                // weights.
                defend_value = this.scoreMove(boardCol, boardRow, anti_player, false);
                if (this.forbiddenRules && this.forbiddenMarks[boardRow][boardCol] < 0) {
                    defend_value = this.forbiddenMarks[boardRow][boardCol];
                }
                if (defend_value >= 0) {
                    if (defend_value > max_defense) {
                        max_defense = defend_value;
                        defend_row = boardRow;
                        defend_col = boardCol;
                        defend_count = 0;
                    }
                    if (max_defense == defend_value && defend_count < 5) {
                        ax2[defend_count] = boardCol;
                        ay2[defend_count] = boardRow;
                        ++defend_count;
                    }
                }
                this.board[boardRow][boardCol] = 0;
            }
            ++boardRow;
        }
        // no_candidate changes only when some attack score is above 0, so a board whose attack
        // scores are all 0 or negative returns 2.
        if (no_candidate) {
            return 2;
        }
        // 10000000 is scoreMove's five score, so the mover completes five at once.
        if (max_attack >= 10000000) {
            aiCol = attack_col;
            aiRow = attack_row;
            if (this.forbiddenRules && this.forbiddenMarks[aiRow][aiCol] < 0) {
                return 2;
            }
            return 1;
        }
        // An opponent five must be blocked, on one of the tied defence points chosen at random.
        if (max_defense >= 10000000) {
            if (defend_count > 0) {
                // Math.abs(nextInt() % count) is 0 to count - 1: with three tied points the index
                // is 0, 1 or 2.
                boardRow = Math.abs(shuffler.nextInt() % defend_count);
                defend_col = ax2[boardRow];
                defend_row = ay2[boardRow];
            }
            attack_col = defend_col;
            attack_row = defend_row;
        } else if (max_defense >= 1000000) {
            if (max_attack < 1000000) {
                if (defend_count > 0) {
                    boardRow = Math.abs(shuffler.nextInt() % defend_count);
                    defend_col = ax2[boardRow];
                    defend_row = ay2[boardRow];
                }
                attack_col = defend_col;
                attack_row = defend_row;
            } else if (player == 1) {
                if (defend_count > 0) {
                    boardRow = Math.abs(shuffler.nextInt() % defend_count);
                    defend_col = ax2[boardRow];
                    defend_row = ay2[boardRow];
                }
                attack_col = defend_col;
                attack_row = defend_row;
            }
        } else if (max_defense > max_attack) {
            // Otherwise the larger best wins. When both bests fall on the same point, a random
            // tied defence point is used; else a random tied attack point.
            if (defend_count > 0) {
                boardRow = Math.abs(shuffler.nextInt() % defend_count);
                defend_col = ax2[boardRow];
                defend_row = ay2[boardRow];
            }
            attack_col = defend_col;
            attack_row = defend_row;
        } else if (attack_col == defend_col && attack_row == defend_row) {
            if (defend_count > 0) {
                boardRow = Math.abs(shuffler.nextInt() % defend_count);
                attack_col = ax2[boardRow];
                attack_row = ay2[boardRow];
            }
        } else if (attack_count > 0) {
            boardRow = Math.abs(shuffler.nextInt() % attack_count);
            attack_col = ax[boardRow];
            attack_row = ay[boardRow];
        }
        aiCol = attack_col;
        aiRow = attack_row;
        // A forbidden final choice still leaves its coordinates in aiCol and aiRow, with code 2.
        if (this.forbiddenRules && this.forbiddenMarks[aiRow][aiCol] < 0) {
            return 2;
        }
        return 0;
    }

    // Counts the run of player's stones starting at (x, y) in direction dir.
    private int countRun(int x, int y, int player, int dir) {
        // Example: stones of player at columns 3, 4 and 5 of a row with column 6 empty;
        // countRun(3, y, p, 1) counts 3, 4 and 5 and returns 3 with openEnd true.
        int length = 0;
        // The flag is cleared on every call, so callers must read it before the next countRun call. It
        // stays false when the run stops at the board edge or at the other player's stone.
        openEnd = false;
        // Board cells are indexed [row][column], so x is the column and y the row. (x, y) must be
        // on the board. The start cell is counted too, so the result is 0 only when (x, y) does
        // not hold player.
        while (this.board[y][x] == player) {
            ++length;
            x += DIRECTIONS[dir][0];
            y += DIRECTIONS[dir][1];
            if (x < 0 || x >= BOARD_SIZE || y < 0 || y >= BOARD_SIZE) break;
            // A stone of player keeps the loop going; any other stone fails the loop test and ends the
            // run closed.
            if (this.board[y][x] != 0) continue;
            openEnd = true;
            return length;
        }
        return length;
    }

    // Rates the stone of playerHand at (x, y); negative values mark forbidden moves.
    private int scoreMove(int x, int y, int playerHand, boolean canBeForbidden) {
        // The stone of playerHand must already stand at (x, y); thinkMove places it before
        // calling.
        int two_open = 0;
        int three_open = 0;
        int three_close = 0;
        int four_open = 0;
        int four_close = 0;
        int five = 0;
        int overline = 0;
        int two_jump = 0;
        int three_jump = 0;
        int four_jump = 0;
        int point = 0;
        int jumps = 0;
        // anti_side is a_side + 4, the opposite direction: (0, 4) vertical, (1, 5) horizontal, (2,
        // 6) and (3, 7) the diagonals. The stone at (x, y) is counted by both calls, hence the -
        // 1.
        int anti_side = 4;
        for (int a_side = 0; a_side <= 3; ++a_side, ++anti_side) {
            int side_run = this.countRun(x, y, playerHand, a_side);
            boolean one_side_blank = openEnd;
            int value = side_run + (this.countRun(x, y, playerHand, anti_side) - 1);
            // Runs of 1 to 3 may grow across a gap. Example: own stones at columns 5 and 7 with
            // the new stone at 4; the plain run is 2, a trial stone at 6 makes a run of 4, so
            // max_atk becomes 3.
            if (value >= 1 && value < 4) {
                int max_atk = value;
                boolean by_side_blank = one_side_blank;
                boolean prevBlank = openEnd;
                int doubleThree = 0;
                // try one more stone along the line, stopping at the first one that lengthens it
                for (int k = 1; k <= 5; ++k) {
                    // The walk steps over the player's own stones, stops at an opposing stone, and
                    // adopts the first empty point whose trial makes the line longer.
                    int cellX = x + DIRECTIONS[a_side][0] * k;
                    int cellY = y + DIRECTIONS[a_side][1] * k;
                    if (cellX >= 0 && cellX < BOARD_SIZE && cellY >= 0 && cellY < BOARD_SIZE) {
                        if (this.board[cellY][cellX] == 0) {
                            this.board[cellY][cellX] = playerHand;
                            int forward = this.countRun(cellX, cellY, playerHand, a_side);
                            boolean side = openEnd;
                            int length = forward + (this.countRun(cellX, cellY, playerHand, anti_side) - 1);
                            // The trial stone is removed before any break or return, so scoreMove
                            // leaves the board as it found it.
                            this.board[cellY][cellX] = 0;
                            // For colour 1, each trial point that would make exactly five is
                            // counted; two such points on an adopted gapped line give -2 below.
                            if (playerHand == 1 && length == 5) {
                                ++doubleThree;
                            }
                            if (max_atk < length - 1) {
                                max_atk = length - 1;
                                by_side_blank = side;
                                prevBlank = openEnd;
                                break;
                            }
                        } else if (playerHand == 1 ? this.board[cellY][cellX] == 2 : this.board[cellY][cellX] == 1) {
                            break;
                        }
                    }
                }
                for (int k = 1; k <= 5; ++k) {
                    int cellX = x + DIRECTIONS[anti_side][0] * k;
                    int cellY = y + DIRECTIONS[anti_side][1] * k;
                    if (cellX >= 0 && cellX < BOARD_SIZE && cellY >= 0 && cellY < BOARD_SIZE) {
                        if (this.board[cellY][cellX] == 0) {
                            this.board[cellY][cellX] = playerHand;
                            int forward = this.countRun(cellX, cellY, playerHand, a_side);
                            boolean side = openEnd;
                            int length = forward + (this.countRun(cellX, cellY, playerHand, anti_side) - 1);
                            this.board[cellY][cellX] = 0;
                            if (playerHand == 1 && length == 5) {
                                ++doubleThree;
                            }
                            if (max_atk < length - 1) {
                                max_atk = length - 1;
                                by_side_blank = side;
                                prevBlank = openEnd;
                                break;
                            }
                        } else if (playerHand == 1 ? this.board[cellY][cellX] == 2 : this.board[cellY][cellX] == 1) {
                            break;
                        }
                    }
                }
                // The gapped result is used only when it beats the plain run and stays below five;
                // jumps counts lines that needed a gap and lowers the score later.
                if (value < max_atk && max_atk < 5) {
                    ++jumps;
                    value = max_atk;
                    switch (value) {
                        case 2: {
                            ++two_jump;
                            break;
                        }
                        case 3: {
                            ++three_jump;
                            break;
                        }
                        case 4: {
                            ++four_jump;
                            break;
                        }
                    }
                    if (doubleThree >= 2 && playerHand == 1 && this.forbiddenRules) {
                        return -2;
                    }
                }
                // The trial countRun calls overwrote openEnd, so the end flags saved with the best
                // trial are put back before the line is classified.
                one_side_blank = by_side_blank;
                openEnd = prevBlank;
            }
            // Classifies the line: two counts only with both ends open; three and four are open
            // with both ends free, closed with one, and ignored with none.
            switch (value) {
                case 0:
                case 1:
                    break;
                case 2:
                    if (one_side_blank && openEnd) {
                        ++two_open;
                    }
                    break;
                case 3:
                    if (one_side_blank && openEnd) {
                        ++three_open;
                        break;
                    }
                    if (!one_side_blank && !openEnd) {
                        break;
                    }
                    ++three_close;
                    break;
                case 4:
                    if (one_side_blank && openEnd) {
                        ++four_open;
                        break;
                    }
                    if (!one_side_blank && !openEnd) {
                        break;
                    }
                    ++four_close;
                    break;
                case 5:
                    ++five;
                    break;
                default:
                    if (value > 5) {
                        ++overline;
                    }
                    break;
            }
        }
        // For colour 1 under forbidden rules a move that also makes five is allowed; otherwise
        // double open three gives -1, two fours -2, an overline -3, tested in that order.
        if (playerHand == 1 && this.forbiddenRules && five == 0) {
            if (three_open >= 2) {
                return -1;
            }
            if (four_open + four_close >= 2) {
                return -2;
            }
            if (overline > 0) {
                return -3;
            }
        }
        // A five (10000000) outranks an open four (about 1000000); thinkMove tests against
        // these two values. Example: an open four that needed one jump scores 1000000 - 10000 =
        // 990000, plus 10000 if a closed four is also made.
        if (five + overline > 0) {
            point = 10000000;
        } else if (four_open > 0) {
            // canBeForbidden is true when rating the mover's own attack. Defensive ratings ignore
            // difficulty and use the difficulty 2 weights.
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 1000000 - 10000 * four_jump;
                        break;
                    }
                    case 1:
                    case 2: {
                        point = 1000000 - 10000 * four_jump;
                        break;
                    }
                }
            } else {
                point = 1000000 - 10000 * four_jump;
            }
            // Bonuses on an open four: +10000 with a closed four as well, otherwise +1000 for any
            // three or an open two.
            if (four_close > 0) {
                point += 10000;
            } else if (three_open > 0) {
                point += 1000;
            } else if (three_close > 0) {
                point += 1000;
            } else if (two_open > 0) {
                point += 1000;
            }
        } else if (four_close >= 2) {
            // At difficulty 0 the mover's own double closed four is worth only 10000 - 1000 *
            // jumps, far below the 1000000 used at higher levels.
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 10000 - 1000 * jumps;
                        break;
                    }
                    case 1:
                    case 2: {
                        point = 1000000 - 10000 * jumps;
                        break;
                    }
                }
            } else {
                point = 1000000 - 10000 * jumps;
            }
        } else if (three_open >= 2) {
            // Two open threes: 30000 less 10000 per jump with the fixed weights, so three jumps
            // bring it to 0.
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 500 - 100 * jumps;
                        break;
                    }
                    case 1: {
                        point = 10000 - 1000 * jumps;
                        break;
                    }
                    case 2: {
                        point = 30000 - 10000 * jumps;
                        break;
                    }
                }
            } else {
                point = 30000 - 10000 * jumps;
            }
        } else if (four_close > 0) {
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 500 - 100 * jumps;
                        break;
                    }
                    case 1: {
                        point = 300 - 50 * jumps;
                        break;
                    }
                    case 2: {
                        point = 100 - 10 * jumps;
                        break;
                    }
                }
            } else {
                point = 100 - 10 * jumps;
            }
            // A closed four with an open three gains 1000, so at difficulty 2 it scores 1100 less
            // 10 per jump.
            if (three_open > 0) {
                point += 1000;
            }
        } else if (three_open + three_close >= 2) {
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 200 - 50 * jumps;
                        break;
                    }
                    case 1: {
                        point = 500 - 100 * jumps;
                        break;
                    }
                    case 2: {
                        point = 1200 - 200 * jumps;
                        break;
                    }
                }
            } else {
                point = 1200 - 200 * jumps;
            }
        } else if (three_open > 0) {
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0: {
                        point = 500 * three_open - 250 * jumps;
                        break;
                    }
                    case 1: {
                        point = 800 * three_open - 400 * jumps;
                        break;
                    }
                    case 2: {
                        point = 1000 * three_open - 500 * jumps;
                        break;
                    }
                }
            } else {
                point = 1000 * three_open - 500 * jumps;
            }
        } else if (three_close >= 2) {
            if (canBeForbidden) {
                switch (this.difficulty) {
                    case 0:
                        return 500;
                    case 1:
                    case 2:
                        break;
                    default:
                        return point;
                }
                point = 120;
            } else {
                point = 120;
            }
        } else if (three_close == 1) {
            // A single closed three: at difficulty 0 it is 200, or 100 with a jump, returned at
            // once; at 1 and 2 it is 1, or 0 with a jump. This branch uses difficulty even when
            // canBeForbidden is false.
            switch (this.difficulty) {
                case 0:
                    point = 200;
                    if (jumps > 0) {
                        point = 100;
                    }
                    return point;
                case 1:
                case 2:
                    break;
                default:
                    return point;
            }
            point = 1;
            if (jumps > 0) {
                point = 0;
            }
        } else if (two_open > 0) {
            // 100 per open two less 10 per jump: two open twos with one jump score 190.
            point = 100 * two_open - jumps * 10;
        } else if (x == 7 && y == 7) {
            // With nothing else, the centre (7, 7) scores 10, the point above it (7, 6) scores 5,
            // and any other point 1.
            point = 10;
        } else if (x == 7 && y == 6) {
            point = 5;
        } else {
            point = 1;
        }
        return point;
    }

    /**
     * Scores a point for player. A negative result appears only for player 1 with forbiddenRules set: -1
     * for a double three, -2 for a double four, -3 for an overline. Otherwise, with difficulty in
     * 0..2, the result is at least 1.
     */
    private int evaluateMove(int x, int y, int player, boolean useDifficulty) {
        int consecutive = 0;
        int two = 0;
        int newx, newy;
        int three = 0;
        int halfThree = 0;
        int four = 0;
        int halfFour = 0;
        int five = 0;
        int six = 0;
        boolean xEnd;
        int bestScore = 0;

        // Four lines, dir 0 to 3 with opp = dir + 4, as in scoreMove; the stone at (x, y) must
        // already be on the board.
        for (int dir = 0, opp = 4; dir <= 3; dir++, opp++) {

            consecutive = countRun(x, y, player, dir);
            // countRun leaves its end flag in openEnd, so it is copied here before the
            // opposite-direction call overwrites it. After the next line, xEnd holds the far end
            // in dir and openEnd the far end in opp.
            xEnd = openEnd;
            consecutive += countRun(x, y, player, opp) - 1;

            // a short run may grow when one more stone is placed further along the same line
            if (consecutive >= 1 && consecutive < 4) {
                // dist_5IfPossible starts at the plain run and grows to the best trial run less
                // its trial stone.
                int dist_5IfPossible = consecutive;
                boolean openEnd_first5 = xEnd;
                boolean openEnd_final5 = openEnd;
                // The trial runs overwrite openEnd, so the plain run's far end in opp is kept here.
                boolean openEnd_plain = openEnd;

                // The four cases repeat one scan with different steps: case 0 walks up then down,
                // case 1 right then left, case 2 up-right then down-left, case 3 down-right then
                // up-left.
                switch (dir) {
                    case 0: // vertical
                        // empty points on this line that would give player 1 exactly five
                        int count_5 = 0;
                        // Example for colour 1: own stones at rows y - 1 and y - 3 and row y - 2
                        // empty; the plain run is 2, the trial at y - 2 gives 4, so the line
                        // counts as three.
                        for (int i = 1; i <= 5; i++) {
                            newx = x;
                            newy = y - i;
                            if (newy >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;

                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    // The first trial that lengthens the line is adopted and ends
                                    // this direction's walk.
                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }

                            }
                        }
                        for (int i = 1; i <= 5; i++) {
                            newx = x;
                            newy = y + i;
                            if (newy < BOARD_SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }
                            }
                        }
                        // The gapped run replaces the plain one only when it is longer and still
                        // below five.
                        if (consecutive < dist_5IfPossible && dist_5IfPossible < 5) {
                            consecutive = dist_5IfPossible;
                            // Two empty points that each complete exactly five mean two fours at
                            // once. With forbiddenRules set, player 1 gets -2, the same code as the
                            // double-four check below. This is reached only when the gap result
                            // was adopted.
                            if (count_5 >= 2) {
                                if (player == PLAYER_X) {
                                    if (forbiddenRules) {
                                        return -2;
                                    }

                                }
                            }

                        }
                        // Hand the chosen end flags to the grading switch through the same two
                        // variables the plain run used. A gap fill of six or more is ignored, so
                        // the plain run keeps its own ends.
                        if (dist_5IfPossible < 5) {
                            xEnd = openEnd_first5;
                            openEnd = openEnd_final5;
                        } else {
                            openEnd = openEnd_plain;
                        }

                        break;
                    // Same scan along the row; count_5 is reset for each line.
                    case 1: // horizontal
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y;
                            if (newx < BOARD_SIZE) {

                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }
                            }
                        }
                        for (int i = 1; i <= 5; i++) {
                            newx = x - i;
                            newy = y;
                            if (newx >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }
                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }
                            }
                        }
                        if (consecutive < dist_5IfPossible && dist_5IfPossible < 5) {
                            consecutive = dist_5IfPossible;
                            if (count_5 >= 2) {
                                if (player == PLAYER_X) {
                                    if (forbiddenRules) {
                                        return -2;
                                    }

                                }
                            }

                        }
                        if (dist_5IfPossible < 5) {
                            xEnd = openEnd_first5;
                            openEnd = openEnd_final5;
                        } else {
                            openEnd = openEnd_plain;
                        }
                        break;
                    // Same scan on the up-right diagonal, with both coordinates checked against
                    // the board edges.
                    case 2:
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y - i;
                            if (newx < BOARD_SIZE && newy >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }

                            }
                        }
                        for (int i = 1; i <= 5; i++) {
                            newx = x - i;
                            newy = y + i;
                            if (newx >= 0 && newy < BOARD_SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }
                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }
                            }
                        }
                        if (consecutive < dist_5IfPossible && dist_5IfPossible < 5) {
                            consecutive = dist_5IfPossible;
                            if (count_5 >= 2) {
                                if (player == PLAYER_X) {
                                    if (forbiddenRules) {
                                        return -2;
                                    }
                                }
                            }

                        }
                        if (dist_5IfPossible < 5) {
                            xEnd = openEnd_first5;
                            openEnd = openEnd_final5;
                        } else {
                            openEnd = openEnd_plain;
                        }
                        break;
                    // Same scan on the down-right diagonal.
                    case 3:
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y + i;
                            if (newx < BOARD_SIZE && newy < BOARD_SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;

                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }

                            }
                        }
                        for (int i = 1; i <= 5; i++) {
                            newx = x - i;
                            newy = y - i;
                            if (newx >= 0 && newy >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = openEnd;
                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);
                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }
                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = openEnd;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }

                            }
                        }
                        if (consecutive < dist_5IfPossible && dist_5IfPossible < 5) {
                            consecutive = dist_5IfPossible;
                            if (count_5 >= 2) {
                                if (player == PLAYER_X) {
                                    if (forbiddenRules) {
                                        return -2;

                                    }
                                }
                            }
                        }
                        if (dist_5IfPossible < 5) {
                            xEnd = openEnd_first5;
                            openEnd = openEnd_final5;
                        } else {
                            openEnd = openEnd_plain;
                        }
                        break;
                }
            }
            // Grading: a two needs both ends open; threes and fours count as open with both ends,
            // half with one; five counts exactly five and six any longer run.
            switch (consecutive) {
                case 0:
                case 1:
                    break;
                case 2:
                    if (xEnd && openEnd) {
                        two++;
                    }
                    break;
                case 3:
                    if (xEnd && openEnd) {
                        three++;
                    } else if (xEnd || openEnd) {
                        halfThree++;
                    }
                    break;
                case 4:
                    if (xEnd && openEnd) {
                        four++;
                    } else if (xEnd || openEnd) {
                        halfFour++;
                    }
                    break;
                case 5:
                    five++;
                    break;
                default:
                    if (consecutive > 5)
                        six++;
                    break;
            }
        }

        // for player 1 with forbiddenRules set and no five: double threes, double fours and overlines score negative
        if (player == 1 && forbiddenRules && five == 0) {
            if (three >= 2) {
                return -1;
            }
            if (four + halfFour >= 2) {
                return -2;
            }
            if (six > 0) {
                return -3;
            }
        }

        // A five, or an overline where it is allowed, gets the top score.
        if (five + six > 0) {
            bestScore = 10000000;
        } else if (four > 0) {
            // With useDifficulty set, lower difficulties score a move lower. Without
            // useDifficulty, every branch uses the difficulty 2 value. Example: an open four
            // scores 500 at difficulty 0 with useDifficulty, below the 10,000 given to two half
            // fours. A difficulty outside 0..2 with useDifficulty set leaves the score at 0.
            if (useDifficulty) {
                switch (difficulty) {
                    case 0:
                        bestScore = 500;
                        break;
                    case 1:
                    case 2:
                        bestScore = 1000000;
                        break;
                }
            } else {
                bestScore = 1000000;
            }

        } else if (halfFour >= 2) {
            // Two half fours: 10000 at difficulty 0 with useDifficulty, 1000000 otherwise.
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:
                        bestScore = 10000;
                        break;
                    case 1:
                    case 2:
                        bestScore = 1000000;
                        break;
                }
            } else {
                bestScore = 1000000;
            }

        } else if (three > 1) {
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:
                        bestScore = 500;
                        break;
                    case 1:
                        bestScore = 10000;
                        break;
                    case 2:
                        bestScore = 30000;
                }
            } else {
                bestScore = 30000;
            }

        } else if (halfFour > 0) {
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:
                        bestScore = 500;
                        break;
                    case 1:
                        bestScore = 300;
                        break;
                    case 2:
                        bestScore = 100;
                        break;
                }
            } else {
                bestScore = 100;
            }

        } else if (three + halfThree >= 2) {
            // Open and half threes together, two or more: 200, 500 or 1200 by difficulty.
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:

                        bestScore = 200;
                        break;
                    case 1:
                        bestScore = 500;
                        break;
                    case 2:
                        bestScore = 1200;
                        break;
                }
            } else {
                bestScore = 1200;
            }

        } else if (three > 0) {
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:
                        bestScore = 500 * three;
                        break;
                    case 1:
                        bestScore = 800 * three;
                        break;
                    case 2:
                        bestScore = 1000 * three;
                        break;
                }
            } else {

                bestScore = 1000 * three;
            }

        } else if (halfThree >= 2) {
            // Two half threes: 500 at difficulty 0 with useDifficulty, 120 otherwise.
            if (useDifficulty) {
                switch ( difficulty) {
                    case 0:
                        bestScore = 500;
                        break;
                    case 1:
                        bestScore = 120;
                        break;
                    case 2:
                        bestScore = 120;
                        break;
                }
            } else {
                bestScore = 120;
            }

        } else if (halfThree == 1) {
            // scored by difficulty alone, whether or not useDifficulty is set
            switch ( difficulty) {
                case 0:
                    bestScore = 200;
                    break;
                case 1:
                    bestScore = 1;
                    break;
                case 2:
                    bestScore = 1;
                    break;
            }

        } else if (two > 0) {
            // 100 per open two, with no jump penalty here.
            bestScore = 100 * two;
        } else {
            if (x == 7 && y == 7) {
                bestScore = 10;
            } else if (x == 7 && y == 6) {
                bestScore = 5;
            } else {
                bestScore = 1;
            }
        }
        return bestScore;
    }

    private void markThreats(int player) {
        // Tries the player's stone on each empty point, marks runs through it, and empties the
        // point again, so board ends unchanged while markers only gain values.
        for (int x = 0; x < BOARD_SIZE; x++) {
            for (int y = 0; y < BOARD_SIZE; y++) {
                if (board[y][x] == EMPTY) {
                    board[y][x] = player;
                    markThreatLines(x, y, player, false);
                    board[y][x] = EMPTY;
                }
            }
        }
    }

    // Copies the player into markers along every run through (x, y) that is long enough for its
    // open ends; the point (x, y) itself is marked only when useFive is set.
    private void markThreatLines(int x, int y, int player, boolean useFive) {

        // With useFive set, for the stone just placed, a run of 3 with both ends open is enough;
        // trial points from markThreats need 4.
        int checkScore = useFive ? 3 : 4;

        // Difficulty 2 never marks, and difficulty 1 marks only playerSide's runs.
        if (difficulty == 2) {
            return;
        }
        if (difficulty == 1) {
            if (player != playerSide) {
                return;
            }
        }

        for (int dir = 0, opp = 4; dir <= 3; dir++, opp++) {

            int checkScore_dir = countRun(x, y, player, dir);
            // Copied before the opp call overwrites openEnd.
            boolean openEnd_first = openEnd;
            int checkScore_opp = countRun(x, y, player, opp) - 1;
            int checkScore_total = checkScore_dir + checkScore_opp;
            boolean openEnd_final = openEnd;

            // Both ends open need checkScore stones; both ends closed need 5; one end open needs
            // 4.
            if (openEnd_first && openEnd_final) {
                if (checkScore_total >= checkScore) {
                    // Example with useFive false: a trial at column 4 with own stones at 5, 6 and
                    // 7 and empty 3 and 8 makes an open four, so columns 5 to 7 are marked and 4
                    // is not.
                    for (int i = 0; i < checkScore_dir; i++) {
                        int newX2 = x + i * DIRECTIONS[dir][0];
                        int newY2 = y + i * DIRECTIONS[dir][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }

                    // The opp walk starts at 1, so the point itself is not visited twice.
                    for (int i = 1; i <= checkScore_opp; i++) {
                        int newX2 = x + i * DIRECTIONS[opp][0];
                        int newY2 = y + i * DIRECTIONS[opp][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }
                }
            } else if (!openEnd_first && !openEnd_final) {
                if (checkScore_total >= 5) {
                    for (int i = 0; i < checkScore_dir; i++) {
                        int newX2 = x + i * DIRECTIONS[dir][0];
                        int newY2 = y + i * DIRECTIONS[dir][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }

                    for (int i = 1; i <= checkScore_opp; i++) {
                        int newX2 = x + i * DIRECTIONS[opp][0];
                        int newY2 = y + i * DIRECTIONS[opp][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }
                }
            } else if (checkScore_total >= 4) {
                // exactly one end is open
                for (int i = 0; i < checkScore_dir; i++) {
                    int newX2 = x + i * DIRECTIONS[dir][0];
                    int newY2 = y + i * DIRECTIONS[dir][1];
                    if (newX2 == x && newY2 == y) {
                        if (newX2 == x && newY2 == y && useFive) {
                            markers[y][x] = player;
                        }
                    } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                        markers[newY2][newX2] = player;
                    }
                }

                for (int i = 1; i <= checkScore_opp; i++) {
                    int newX2 = x + i * DIRECTIONS[opp][0];
                    int newY2 = y + i * DIRECTIONS[opp][1];
                    if (newX2 == x && newY2 == y) {
                        if (newX2 == x && newY2 == y && useFive) {
                            markers[y][x] = player;
                        }
                    } else if (newX2 >= 0 && newX2 < BOARD_SIZE && newY2 >= 0 && newY2 < BOARD_SIZE) {
                        markers[newY2][newX2] = player;
                    }
                }
            }
        }
    }

    private boolean wouldMakeFive(int x, int y, int player) {
        // Pairs (0, 4), (5, 1), (7, 3) and (2, 6) cover vertical, horizontal and both diagonals;
        // the - 1 removes the doubly counted centre.
        int vertical = countRun(x, y, player, 0) + countRun(x, y, player, 4) - 1;
        int longest = countRun(x, y, player, 5) + countRun(x, y, player, 1) - 1;
        if (vertical > longest) longest = vertical;

        vertical = countRun(x, y, player, 7) + countRun(x, y, player, 3) - 1;
        if (vertical > longest) longest = vertical;

        vertical = countRun(x, y, player, 2) + countRun(x, y, player, 6) - 1;
        if (vertical > longest) longest = vertical;

        // Five or more counts, so an overline also returns true.
        if (longest >= 5) { // five or more in a row
            return true;
        }
        return false;
    }

    // True when (x, y) is not yet a five, but one more stone of the player somewhere on the
    // board would make a five through (x, y).
    private boolean isStrongMove(int x, int y, int player) {
        boolean canForce = false;
        // A trial stone is placed at the point; both exits below take it back, so board is
        // unchanged.
        board[y][x] = player;

        if (wouldMakeFive(x, y, player)) {
            board[y][x] = EMPTY;
            return false;
        }
        // Up to 225 second trial stones, each followed by four pairs of runs through (x, y).
        for (int j = 0; j < BOARD_SIZE; j++) {
            for (int i = 0; i < BOARD_SIZE; i++) {
                if (board[j][i] == EMPTY) {
                    board[j][i] = player;

                    if (wouldMakeFive(x, y, player)) {
                        canForce = true;
                    }
                    board[j][i] = EMPTY; // undo
                }
            }
        }

        board[y][x] = EMPTY;
        return canForce;
    }

	/**
	 * 进入标题画面或主菜单时调用
	 * 清除按键状态，使上一画面的按键不在新画面生效
	 */
	private void initMenu() {
		// toggledKeys is not cleared here.
		releasedKeys = 0;
		pressedKeys = 0;
		heldKeys = 0;
		pendingPresses = 0;
		pendingReleases = 0;
	}

	/**
	 * 复位落子动画
	 * 落子动画结束或新局开始时，将双方棋子的动画坐标和步长清零
	 */
	private void resetStoneAnimation() {
		animFromX = 0;
		animFromY = 0;
		animStepX = 0;
		animStepY = 0;
		animSteps = 0;
		aiStoneX = 0;
		aiStoneY = 0;
		aiStoneStepX = 0;
		aiStoneStepY = 0;
	}

	/**
	 * 补上isKeyPressed漏掉的按键
	 * A key pressed in this frame that isKeyPressed did not report, because it was released in the
	 * same frame or because its toggledKeys bit was left set by the last release, counts once here.
	 * Its toggledKeys bit is set as isKeyPressed would set it, so a held key repeats from the frame
	 * after next instead of acting twice in a row.
	 * @param mask 按键位
	 * @return 本帧是否按下
	 */
	private boolean isKeyNewlyPressed(int mask) {
		if ((pressedKeys & mask) == mask) {
			toggledKeys |= mask;
			return true;
		}
		return false;
	}

	/**
	 * 画面被隐藏时（来电、其他画面、模拟器暂停）由updateLogic调用
	 * 对局中且左软键可以打开菜单时，回到画面后打开游戏菜单
	 */
	private void pauseGame() {
		// Only a game in progress whose left key shows the menu-opening label asks for the menu;
		// screen 6 of updateLogic serves the request.
		if (screenState == 6 && leftSoftKey.equals("\u8fd4\u56de\u754c\u9762")) {
			menuRequested = true;
		}
	}

	/**
	 * 画面重新显示时由updateLogic调用
	 * 对局中清除隐藏前按下的按键，它们的松开事件可能已经丢失
	 */
	private void resumeGame() {
		if (screenState == 6) {
			initMenu();
		}
	}

	/**
	 * 打开游戏菜单，与对局中按左软键相同
	 */
	private void openGameMenu() {
		// confirmShown false selects the plain menu list rather than the options box.
		inMenu = true;
		menuIndex = 0;
		confirmShown = false;
		setSoftKey(0, "\u8fd4\u56de");
		leftSoftKey = "\u8fd4\u56de";
		setSoftKey(1, "");
		rightSoftKey = "";
	}

	/**
	 * 画面被隐藏
	 */
	protected void hideNotify() {
		// Only a flag is set here; updateLogic calls pauseGame on its next frame.
		pauseRequested = true;
	}

	/**
	 * 画面重新显示
	 */
	protected void showNotify() {
		// Only a flag is set here; updateLogic calls resumeGame on its next frame.
		resumeRequested = true;
	}
}
