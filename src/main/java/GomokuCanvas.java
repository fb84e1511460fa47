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
	
	// 随机数生成器
	private static Random random = new Random(System.currentTimeMillis());

	// ==================== 游戏循环和时间控制 ====================
	private static long frameStartTime2 = 0;  // 上一帧结束时间
	private static long frameStartTime = 0;   // 当前帧时间
	private static long elapsed = 0;  // 帧耗时

	// ==================== 状态标志 ====================
	private static boolean communicating = false;  // 是否正在通信中
	private static boolean boardLoading = false;   // 为真时不处理按键

	// ==================== 按键状态跟踪 ====================
	private static int lastTick = 0;      // 本帧松开的按键
	private static int blackFlags = 0;    // 本帧按下的按键
	private static int whiteFlags = 0;    // 持续按住的按键
	/**
	 * hoverY and holdTicks collect raw press and release bits between frames. updateKeyState folds
	 * them into the per-frame flags, then zeroes them.
	 */
	private static int hoverY = 0;        // 待处理的按下事件
	private static int holdTicks = 0;     // 待处理的松开事件
	/**
	 * Unlike lastTick, updateKeyState only ever adds bits here and never clears them, so whatever
	 * reads it must reset it.
	 */
	private static int keyHeld = 0;       // 累计松开的按键

	// ==================== 待处理动作 ====================
	private static int pendingAction = 0;  // 待处理的游戏动作

	// ==================== 屏幕和布局尺寸 ====================
	private static int canvasWidth;   // 画布宽度
	private static int canvasHeight;  // 画布高度
	private static int screenWidth;   // 屏幕宽度
	private static int screenHeight;  // 屏幕高度
	private static int boardX;        // 画布区域X坐标
	private static int boardY;        // 画布区域Y坐标
	private static int progressPercent;  // 进度百分比

	// ==================== 字体相关 ====================
	private static int lineHeight = 0;       // 小字体行高
	private static int fontHeight = 0;       // 中字体行高
	private static int largeFontHeight = 0;   // 大字体行高
	private static int screenState = 0;      // 当前屏幕状态

	// ==================== 游戏模式和棋盘 ====================
	private static int mode;  // 游戏模式
	/**
	 * The direction table below pairs opposite offsets: entry i and entry i + 4 point in opposite
	 * directions. A line through a cell can be scanned by walking both.
	 */
	private static int[][] board = new int[15][15];  // 15x15棋盘矩阵
	private static int[][] scoreGrid = new int[15][15];  // 评分网格
	private static int[][] defenseScores = new int[15][15];  // 防守评分
	private static int[][] threatMap = new int[15][15];  // 威胁地图
	private static int[][] lineCache = new int[15][15];  // 线性缓存
	private static int[][] weights = new int[15][15];  // 权重矩阵

	// ==================== 八个方向数组 ====================
	// 八个方向的坐标偏移量
	private static int[][] DIRECTIONS = {
		{ 0, -1 }, { 1, 0 }, { 1, -1 }, { 1, 1 }, { 0, 1 }, { -1, 0 }, { -1, 1 }, { -1, -1 }
	};

	// ==================== AI搜索相关 ====================
	private static int[][] bestScores = { { 0, 0, 0, 999 }, { 0, 0, 0, 999 }, { 0, 0, 0, 999 }, { 0, 0, 0, 999 } };  // 最佳评分
	private static int[][] bestMoves = { { 0, 0, 0, 999 }, { 0, 0, 0, 999 } };  // 最佳落子位置

	// ==================== 游戏状态和选项 ====================
	private static boolean gameOver;  // 游戏是否结束
	private static boolean soundOn = true;  // 声音开关
	private static boolean helpShown = false;  // 是否已显示帮助
	private static boolean option1Enabled = true;  // 选项1是否启用
	private static boolean aiTurn = false;  // 是否是AI回合
	private static boolean canvasActive = false;  // 画布是否激活
	private static boolean needsRedraw = false;  // 是否需要重绘
	private static boolean gameOver2 = false;  // 游戏是否结束(副本)
	private static boolean hasPrevious = false;  // 是否有上一局游戏
	private static boolean inMenu = false;  // 是否在菜单中
	private static boolean exitRequested = false;  // 是否请求退出
	private static boolean gameOverPending = false;  // 游戏结束是否待处理

	// ==================== AI难度 ====================
	private static int difficulty3 = 2;  // AI难度等级

	// ==================== 当前游戏状态 ====================
	private static int currentPlayer;  // 当前玩家
	private static int playerSide;  // 玩家执方
	private static int cursorCol;  // 光标列
	private static int cursorRow;  // 光标行
	private static int animFromX;  // 动画起始X
	private static int animFromY;  // 动画起始Y
	private static int animStepX;  // 动画步长X
	private static int animStepY;  // 动画步长Y
	private static int animSteps;  // 动画步数
	private static int aiCol;  // AI下子列
	private static int aiRow;  // AI下子行
	private static int delayTimer;  // 延迟计时器
	private static int boardSize;  // 棋盘大小
	private static int captureCount;  // 捕获计数
	private static int dropStepX;  // 拖拽步长X
	private static int dropStepY;  // 拖拽步长Y
	private static int frameCounter;  // 帧计数器
	
	// ==================== 游戏统计数据 ====================
	private static int resultMood = 0;  // 结果心情
	private static int blackCount;  // 黑方统计
	private static int blackCount2;  // 黑方统计(副本)
	private static int difficulty2;  // AI难度(副本)
	private static int lastMoveNumber;  // 上一步着法编号
	private static int difficulty;  // AI难度
	private static int menuIndex;  // 菜单索引
	private static int resultIndex;  // 结果索引
	private static int level = 0;  // 游戏难度等级
	private static int animTick = 0;  // 动画滴答
	private static int hintCount = 0;  // 提示次数

	// ==================== 文本和图像 ====================
	private static String debugLog = new String();  // 调试日志
	private static String helpText = new String();  // 帮助文本
	private static String statusText = new String();  // 状态文本
	private static String messageText = new String();  // 消息文本
	private static Image backgroundImage;  // 背景图像
	private static Image[] digitImages = new Image[20];  // 从背景图裁切出的图像数组
	private static Image[] cornerImages = new Image[78];  // 从文件加载的图像数组
	
	// ==================== 工具和实用程序 ====================
	private static Random shuffler = new Random(System.currentTimeMillis());  // 随机洗牌器
	private static String leftLabel = null;  // 左侧软键标签
	private static String rightLabel = null;  // 右侧软键标签
	private static Command leftCommand = null;  // 左侧标签对应的命令
	private static Command backCommand = null;  // 右侧标签对应的命令

	// ==================== 启动画面相关 ====================
	boolean showingSplash = true;  // 是否显示启动画面
	Image backgroundImage2;  // 启动画面图像
	Graphics currentGraphics;

	/**
	 * 将数字转换为零填充字符串
	 * @param value 需要转换的数值
	 * @return 零填充后的字符串
	 */
	private String zeroPad(int value) {
		// Pads to at least three digits: 7 gives "007" and 42 gives "042". Values of 100 or more
		// come back unchanged, so 1234 stays four digits.
		String text;
		if (value < 10) {
			text = new StringBuffer().append("00").append(Integer.toString(value)).toString();
		} else if (value < 100) {
			text = new StringBuffer().append("0").append(Integer.toString(value)).toString();
		} else {
			text = new StringBuffer().append("").append(Integer.toString(value)).toString();
		}
		return text;
	}

	/**
	 * 更新按键状态
	 * 将按下/松开事件合并为本帧的按键状态标志
	 * 位含义：1=上，2=下，4=左，8=右，16=确认
	 */
	private void updateKeyState() {
		// While boardLoading is set, this returns before hoverY and holdTicks are zeroed. Key
		// events therefore pile up and are all applied on the first frame after loading ends.
		if (boardLoading)
			return;
		lastTick = 0;
		blackFlags = 0;
		
		// 处理按下的按键
		// 确认键
		if ((hoverY & 0x0010) != 0 || (hoverY & 0x0400) != 0) {
			// Each logical key accepts two source bits, such as 0x10 or 0x400 for confirm.
			// keyPressed and keyReleased only ever set the low bits 1 to 16.
			blackFlags |= 16;
			whiteFlags |= 16;
		}
		// 上方向键（同时取消下）
		if ((hoverY & 0x01) != 0 || (hoverY & 0x80) != 0) {
			blackFlags |= 1;
			whiteFlags |= 1;
			// Down is processed after up, and right after left. So if both keys of a pair arrive
			// in one frame, the later one stays held: down wins over up, and right wins over left.
			// The value -3 is ~2, which clears only the down bit.
			whiteFlags &= -3;
		}
		// 下方向键（同时取消上）
		if ((hoverY & 0x02) != 0 || (hoverY & 0x2000) != 0) {
			blackFlags |= 2;
			whiteFlags |= 2;
			whiteFlags &= -2;
		}
		// 左方向键（同时取消右）
		if ((hoverY & 0x04) != 0 || (hoverY & 0x0200) != 0) {
			blackFlags |= 4;
			whiteFlags |= 4;
			whiteFlags &= -9;
		}
		// 右方向键（同时取消左）
		if ((hoverY & 0x08) != 0 || (hoverY & 0x0800) != 0) {
			blackFlags |= 8;
			whiteFlags |= 8;
			whiteFlags &= -5;
		}
		// 处理松开的按键
		// 确认键松开
		if ((holdTicks & 0x0010) != 0 || (holdTicks & 0x0400) != 0) {
			whiteFlags &= -17;
			lastTick |= 16;
			keyHeld |= 16;
		}
		// 上方向键松开
		if ((holdTicks & 0x01) != 0 || (holdTicks & 0x80) != 0) {
			whiteFlags &= -2;
			lastTick |= 1;
			keyHeld |= 1;
		}
		// 下方向键松开
		if ((holdTicks & 0x02) != 0 || (holdTicks & 0x2000) != 0) {
			whiteFlags &= -3;
			lastTick |= 2;
			keyHeld |= 2;
		}
		// 左方向键松开
		if ((holdTicks & 0x04) != 0 || (holdTicks & 0x0200) != 0) {
			whiteFlags &= -5;
			lastTick |= 4;
			keyHeld |= 4;
		}
		// 右方向键松开
		if ((holdTicks & 0x08) != 0 || (holdTicks & 0x0800) != 0) {
			whiteFlags &= -9;
			lastTick |= 8;
			keyHeld |= 8;
		}
		// 重置按键事件
		hoverY = 0;
		holdTicks = 0;
	}

	/**
	 * 初始化屏幕布局
	 * 设置屏幕分辨率、画布尺寸、画布位置等基本信息
	 */
	private void initLayout() {
		// 设置屏幕分辨率
		screenWidth = 176;  // 屏幕宽度（像素）
		screenHeight = 208; // 屏幕高度（像素）
		
		// 设置画布尺寸
		canvasWidth = 176;  // 画布宽度
		canvasHeight = 176; // 画布高度
		
		// 计算画布位置，使其居中显示
		boardX = (screenWidth - canvasWidth) / 2;   // X坐标居中
		// With the fixed sizes, boardX is (176 - 176) / 2 = 0 and boardY is (208 - 176) / 2 = 16.
		// That leaves 16-pixel strips above and below the board.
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
			handleSoftKey();
		// 左侧标签对应的命令
		if (cmd == leftCommand)
			handleCommand();
	}

	/**
	 * 重绘整个屏幕
	 */
	private void repaintScreen() {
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
			g.drawImage(backgroundImage2, getWidth() / 2, getHeight() / 2, 3);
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
			// 屏幕状态为6时，仅在gameOverPending为真时绘制软键标签
			if (screenState != 6 || gameOverPending) {
				// Labels are drawn after the clip is reset, so they land in the strip below the
				// board instead of being clipped away. Empty labels are skipped, which is how
				// setSoftKey's empty string hides a key.
				if (leftLabel != null && !leftLabel.equals("")) {
					// 设置为黑色（标签底色）
					setDrawColor(g, 0, 0, 0);
					g.setFont(Font.getFont(32, 0, 8));
					int width = Font.getFont(32, 0, 8).stringWidth(leftLabel);
					int x = boardX;
					int y = screenHeight - lineHeight;
					// 绘制黑底白字带边框的左软键标签
					g.fillRect(x, y - 1, width, lineHeight + 1);
					setDrawColor(g, 255, 255, 255);
					g.drawString(leftLabel, x, y + lineHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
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
	 * @param soundDebug 未使用
	 */
	private void drawProgress(Graphics g, int total, int progress, int soundDebug) {
		// 文本的X方向偏移
		int textY = 48;
		// 文本的Y方向偏移
		int textX = 60;
		// 进度条的左上角X坐标
		int barX = 18;
		// 进度条的左上角Y坐标
		int barY = 95;
		// 进度条的高度
		int barHeight = 7;
		// 进度条的宽度（140像素）
		int barWidth = 140;
		// 未使用的变量
		int unusedVar1 = 0;
		int unusedVar2 = 0;
		// 要显示的状态信息
		String message = new String();

		// 填充整个屏幕背景为黑色
		setDrawColor(g, 0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// 根据通信状态设置不同的文本信息
		// 如果正在通信，显示"通信中"；否则显示"读入中"
		if (communicating) {
			message = "通信中";
			// 较短的文本向右移动
			textY += 20;
		} else {
			message = "读入中…";
		}

		// 设置文本颜色为白色，以在黑色背景上可见
		setDrawColor(g, 255, 255, 255);
		// textY is added to boardX and textX to boardY, so textY is the horizontal position
		// despite its name.
		g.setFont(Font.getFont(32, 0, 0));
		// 使用带阴影的文本绘制进度信息
		drawShadowText(g, message, textY + boardX, textX + boardY + fontHeight, 255, 255, 255);

		// 绘制进度条的灰色背景
		setDrawColor(g, 64, 64, 64);
		g.fillRect(barX + 2 + boardX, barY + 2 + boardY, barWidth, barHeight - 2);

		// 绘制进度条的当前进度（银色）
		setDrawColor(g, 192, 192, 192);
		// 计算进度宽度并转换为像素值
		int progressWidth = ((barWidth << 5) / total * progress) >> 5;
		// The width keeps 5 fractional bits, but it divides before multiplying, so precision is
		// still lost. With total 100 and progress 50: 4480 / 100 = 44, times 50 is 2200, shifted
		// right 5 gives 68 pixels instead of 70. total must be non-zero or the division throws.
		if (progressWidth < 0) {
			// 确保进度值不为负数
			progressWidth = 0;
		}
		g.fillRect(barX + 2 + boardX, barY + 2 + boardY, progressWidth, barHeight - 2);

		// 绘制进度条边框（白色）
		setDrawColor(g, 255, 255, 255);
		// The border uses the same formula at 100. With total 100 that is 4400 >> 5 = 137, plus 2,
		// for 139 pixels. A progress above total would push the filled bar past it.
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
		if (cornerImages[index] == null) {
			// An empty slot is skipped, so drawing before loadImage or after freeImage shows
			// nothing. index must still be 0 to 77.
			return;
		}
		// 使用Graphics.TOP | Graphics.LEFT参数绘制图象
		g.drawImage(cornerImages[index], x, y, Graphics.TOP | Graphics.LEFT);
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
			// An empty slot is skipped; digit must still be 0 to 19.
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
		// fileId 7 loads "/007.png". On failure only a message is printed, and the slot keeps
		// whatever image it held before.
		try {
			// 从资源路径加载PNG图象文件
			cornerImages[index] = Image.createImage("/" + filename + ".png");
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
		if (cornerImages[index] == null) {
			// System.gc runs only when a reference was actually cleared.
			return;
		}
		// 清空图象引用
		cornerImages[index] = null;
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
		// On failure backgroundImage keeps its previous value, so a later cropTile would crop the
		// older image.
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
		// The shadow is drawn first, one pixel down and right, so the coloured text covers it.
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
		// The four diagonal copies go down before the main text so it sits on top. g is left set
		// to the foreground colour.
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
		// Each decimal digit is swapped for its full-width form, so 105 becomes "１０５". number must
		// not be negative, since "-" cannot be parsed as a digit and Integer.valueOf throws.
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
		// Three 500 ms sleeps hold the splash for about 1.5 seconds, and an interruption ends the
		// wait early. gameLoop then runs on this same thread until the game stops.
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
		backgroundImage2 = null;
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
			// A null label becomes empty, and paint hides empty labels. Passing null or an empty
			// string therefore clears the key's text.
			label = "";
		}
		// 标签与当前值相同时不重复设置
		if (key == 1 && label == leftLabel) {
			return;
		}
		if (key == 2 && label == rightLabel) {
			return;
		}
		// 如果当前有左侧标签，先清除左侧命令
		if (leftLabel != null) {
			// The left command is dropped here and rebuilt from leftLabel further down on every
			// call, whichever key is being set.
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
			// Key 1 sets the right label and backCommand; any other key value sets the left label.
			rightLabel = label;
		} else {
			// 设置左侧软键标签
			leftLabel = label;
		}
		// 如果左侧有标签，创建对应的命令
		if (leftLabel != null) {
			leftCommand = new Command(leftLabel, Command.SCREEN, 4);
		}
	}

	/**
	 * 键盘按下事件处理
	 * 处理各种键盘按键的事件，包括导航键和数字键
	 * @param keyCode 按下的键码
	 */
	public void keyPressed(int keyCode) {
		System.out.println("dualSoftKey1 " + screenState);
		// 处理导航键
		switch (keyCode) {
		// Navigation codes -1 to -5 and digit keys 2, 4, 5, 6 and 8 set the same bits, so either
		// set of keys moves or confirms.
		case -5: // 确认键
			hoverY |= 16;
			break;
		case -4: // 右方向键
			hoverY |= 8;
			break;
		case -3: // 左方向键
			hoverY |= 4;
			break;
		case -2: // 下方向键
			hoverY |= 2;
			break;
		case -1: // 上方向键
			hoverY |= 1;
			break;
		default:
			break;
		}
		// 处理软键
		switch (keyCode) {
		case -7: // 触发左侧标签对应的命令
			// Soft keys call commandAction directly with the stored Command objects instead of
			// setting a hoverY bit. They act at once rather than on the next frame.
			commandAction(leftCommand, null);
			break;
		case -6: // 触发右侧标签对应的命令
			commandAction(backCommand, null);
			break;
		// 处理数字键
		case 53: // 5键
			hoverY |= 16;
			break;
		case 56: // 8键
			hoverY |= 2;
			break;
		case 52: // 4键
			hoverY |= 4;
			break;
		case 54: // 6键
			hoverY |= 8;
			break;
		case 50: // 2键
			hoverY |= 1;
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
		// Directions are decoded through getGameAction here, unlike the raw codes in keyPressed.
		// If a digit key also maps to a game action, its bit is set twice, which OR makes
		// harmless.
		case 1: // 上
			holdTicks |= 1;
			break;
		case 6: // 下
			holdTicks |= 2;
			break;
		case 2: // 左
			holdTicks |= 4;
			break;
		case 5: // 右
			holdTicks |= 8;
			break;
		case 8: // 确认
			holdTicks |= 16;
			break;
		default:
			break;
		}
		// 处理数字键
		switch (keyCode) {
		case 53: // 5键
			holdTicks |= 16;
			break;
		case 56: // 8键
			holdTicks |= 2;
			break;
		case 52: // 4键
			holdTicks |= 4;
			break;
		case 54: // 6键
			holdTicks |= 8;
			break;
		case 50: // 2键
			holdTicks |= 1;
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
		System.out.println("Save:" + recordName);
		// 记录存储对象
		RecordStore recordStore = null;
		// 记录ID（默认为1）
		int recordId = 1;
		// 如果数组为空，直接返回
		if (arrayData == null) {
			return;
		}
		// Null or empty input writes nothing and leaves any earlier record untouched.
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
		// Each int is now stored big-endian in 4 bytes, so 258 becomes 00 00 01 02.
		try {
			// 打开或创建记录存储
			// 第二个参数true表示如果不存在则创建
		recordStore = RecordStore.openRecordStore(recordName, true);
			// 如果记录存储中还没有记录，先添加一个空记录
		if (recordStore.getNumRecords() == 0) {
				// 添加记录并获取记录ID
			recordId = recordStore.addRecord(new byte[1], 0, 1);
				// The 1-byte placeholder exists only so setRecord below has an ID to overwrite.
				System.out.println("Open Record New");
			} else {
				// For an existing store recordId stays 1, so record 1 is the one overwritten.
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
		try {
			try {
				// 尝试打开或创建记录存储
				recordStore = RecordStore.openRecordStore(recordName, true);
			} catch (Exception e) {
				// 如果无法打开记录存储，删除它并返回默认长度的空数组
				RecordStore.deleteRecordStore(recordName);
				// If the delete here throws as well, the outer catch tries deleting again and
				// still returns defaultLength zeros.
				return new int[defaultLength];
			}
			// 枚举记录存储中的记录
			recordEnum = recordStore.enumerateRecords(null, null, true);
		// Only the first record the enumeration gives is read; any further records are ignored.
		recordEnum.reset();
			// 获取第一个记录的ID
		recordId = recordEnum.nextRecordId();
			// 获取记录大小
		int recordSize = recordStore.getRecordSize(recordId);
		// Fewer than 4 bytes, such as a 1-byte placeholder, yields defaultLength zeros without
		// deleting the store.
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
			// The result has recordSize / 4 elements, not defaultLength, and trailing bytes past a
			// multiple of 4 are dropped. The masks after each shift undo byte sign extension, so a
			// stored 0xFF low byte reads back as 255. The finally block still closes the store
			// after this return.
			return dataArray;
		} catch (Exception e) {
			// 如果加载过程中出现异常，删除记录存储并返回默认长度的空数组
		try {
			RecordStore.deleteRecordStore(recordName);
			} catch (Exception e1) {
				// 忽略删除时的异常
			}
			// Any read failure, including an empty store where nextRecordId throws, deletes the
			// whole store so the next load starts from nothing.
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
			// Only the upper bound is clamped, which keeps the bar inside its border when total is
			// 100. Negative widths are floored in drawProgress. serviceRepaints runs before
			// repaint, so the repaint queued here is painted on a later service, not in this call.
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
		try {
			// 加载启动画面图象
			backgroundImage2 = Image.createImage("/logo.png");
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
		// loadOptions runs after these defaults, so any values it sets take precedence.
		playerSide = 1;
		System.out.println("Test");
		// 读取保存的游戏设置
		loadOptions();

	}

	/**
	 * 完成游戏
	 * 保存选项并通知游戏主类结束
	 */
	private void finishGame() {
		// 保存游戏选项到持久存储
		saveOptions();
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
		statusText = "";
	}

	/**
	 * 游戏主循环
	 * 负责游戏的所有逻辑更新、输入处理和画面渲染
	 */
	public void gameLoop() {
			// frameStartTime2 starts at 0, so the first frame sees a huge elapsed time and does
			// not sleep. After that, elapsed runs from the end of the previous sleep, so it
			// includes update and paint time.
			try {
				// Input is folded before updateState reads it. repaintScreen blocks until paint
				// finishes, so the 90 ms floor covers logic and drawing together, capping the loop
				// at about 11 frames per second.
				while (game.running) {
					// 更新逻辑
					updateKeyState();
					updateState();
					// 绘制画面
					repaintScreen();
					// 获取当前时间
					frameStartTime = System.currentTimeMillis();
					// 求出本帧耗时
					elapsed = frameStartTime - frameStartTime2;
					// 每帧至少90毫秒，不足则休息
					if (90 - elapsed > 0)
						Thread.sleep(90 - elapsed);
					// 获取结束时间
					frameStartTime2 = System.currentTimeMillis();
				}
				// This is reached only when game.running turns false. An exception leaves the loop
				// silently and skips this call.
				game.destroyQuietly();
			} catch (Exception e) {
			}
	}

}
