import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GomokuCanvas extends FullCanvas implements Runnable, CommandListener{
    //----------------------------------------------
	// 不可更改的常量
	//----------------------------------------------
	private static final int BOARD_SIZE = 15; // 棋盘大小
	/**
	 * Two sets of ten digit tiles: indices 0–9 for drawNumber and 10–19 for the side panels.
	 */
	private static final int DIGIT_TILE_NUM = 20;
	
	private static long frameStartTime = 0;
	// 加载资源期间为true
	private static boolean boardLoading = false;
	
	private static int blackFlags = 0;
	private static int whiteFlags = 0;
	
	private static int keyHeld = 0;
	
	//定义游戏的常用变量值
	private static int canvasWidth;
	private static int canvasHeight;
	private static int screenWidth;
	private static int screenHeight;
	private static int boardX; // 棋盘的表格起始绘制坐标
	private static int boardY;
	private static int lineHeight = 0; // 游戏的行高
	private static int fontHeight = 0; // 游戏的字体高度
    // 游戏所有的状态值
	private static int screenState = 0; // 当前的游戏画面
	// 用数组的方式来保存每一个格子里的图块编号
	private static int[][] board = new int[BOARD_SIZE][BOARD_SIZE]; // 实际棋盘信息
	/**
	 * Holds the game board while the help pages use board for their diagrams.
	 */
	private static int[][] lineCache = new int[BOARD_SIZE][BOARD_SIZE]; // 棋盘信息的备份
	
	// 棋盘格子上的标记
	private static int[][] markers = new int[BOARD_SIZE][BOARD_SIZE];
			
	//保存的选项记录
	private static int[][] bestScores = {{0,0,0,999},{0,0,0,999},{0,0,0,999},{0,0,0,999}};
	
	private static int[][] bestMoves = {{0,0,0,999},{0,0,0,999}};
	
	private static boolean needsRedraw = false;
	private static boolean hasPrevious = false;
	private static boolean inMenu = false;
	private static boolean exitRequested = false;
	private static boolean gameOverPending = false;
	private static int currentPlayer;
	private static int playerSide;
	private static int blackCount;
	private static int blackCount2;
	private static int menuIndex;
	private static int level = 0;
	private static int animTick = 0;
	private static int hintCount = 0;
	private static String statusText = new String();
	private static String messageText = new String();
	
	private static Image[] digitImages = new Image[DIGIT_TILE_NUM];
	private static Image[] cornerImages = new Image[78];
	private static Command backCommand = null;
	Image backgroundImage2;
	
    /** 绘制数字 */
	private void drawNumber(Graphics g, int x, int y, int num){
		int[] dnum = new int[3];
		int dCount = 3;
		
		// Leading zeros are dropped only from the front. Tens are dropped only if hundreds already
		// were, and the units digit is always drawn, so 0 shows as "0" and 105 keeps its middle
		// zero.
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
		
		// Always steps x by one digit width, even for a suppressed leading zero, so numbers stay
		// right-aligned in a three-digit field. For 42 the digits are hundreds 0, tens 4, units 2:
		// the first slot stays blank and "4" and "2" fill the last two.
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawDigit(g, x, y, dnum[i]);
			}
			
			x += digitImages[0].getWidth();
		}
	}
	
	private void drawDigit(Graphics g, int x, int y, int num){
		// Values outside 0–9 draw nothing. For 1000 or more the hundreds value is 10 or more and
		// that slot stays blank; negative digits are skipped the same way.
		if(num >= 0 && num <= 9){
			drawTile(g, 0 + num, x, y, digitImages[0].getWidth(), digitImages[0].getHeight());
		}
		
	}
	
	/** 绘制两侧的计数面板 */
	private void drawSidePanel(Graphics g){
		// The two counter headers swap images 51 and 52 depending on playerSide.
		if(playerSide == 1){
			drawCachedImage( g, 52, ( boardX + 0 ), ( boardY + 0 ), (cornerImages[52].getWidth()), (cornerImages[52].getHeight()) );
		}else{
			drawCachedImage( g, 51, ( boardX + 0 ), ( boardY + 0 ), (cornerImages[51].getWidth()), (cornerImages[51].getHeight()) );
		}
		
		int[] dnum = new int[3];
		int dCount = 3;
		
		dnum[2] = blackCount2 / 100;
		if(dCount == 3 && dnum[2] == 0){
			dCount--;
		}
		
		dnum[1] = (blackCount2 % 100) / 10;
		if(dCount == 2 && dnum[1] == 0){
			dCount--;
		}
		
		dnum[0] = (blackCount2 % 100) % 10;
		
		int drawY = boardY + cornerImages[51].getHeight();
		// Digits stack downward and drawY advances only for drawn digits, so image 53 sits right
		// under the last digit with no gap for dropped zeros.
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawTile(g, 10 + dnum[i], boardX + 0, drawY, digitImages[10].getWidth(), digitImages[10].getHeight());
				drawY += digitImages[10].getHeight();
			}
		}
		
		drawCachedImage( g, 53, ( boardX + 0 ), drawY, (cornerImages[53].getWidth()), (cornerImages[53].getHeight()) );
		
		if(playerSide == 1){
			drawCachedImage( g, 51, ( boardX + canvasWidth - cornerImages[51].getWidth() ), ( boardY + 130 ), (cornerImages[51].getWidth()), (cornerImages[51].getHeight()) );
		}else{
			drawCachedImage( g, 52, ( boardX + canvasWidth - cornerImages[52].getWidth() ), ( boardY + 130 ), (cornerImages[52].getWidth()), (cornerImages[52].getHeight()) );
		}
		
		dCount = 3;
		dnum[2] = blackCount / 100;
		if(dCount == 3 && dnum[2] == 0){
			dCount--;
		}
		
		dnum[1] = (blackCount % 100) / 10;
		if(dCount == 2 && dnum[1] == 0){
			dCount--;
		}
		
		dnum[0] = (blackCount % 100) % 10;
		
		// The right panel starts 130 pixels below boardY. Its digit offset uses the height of
		// image 51 whichever header was drawn.
		drawY = boardY + 130 + cornerImages[51].getHeight();
		for(int i = 2; i >= 0; i--){
			if(dCount - i >= 1){
				drawTile(g, 10 + dnum[i], boardX + canvasWidth - cornerImages[52].getWidth(), drawY, digitImages[10].getWidth(), digitImages[10].getHeight());
				drawY += digitImages[10].getHeight();
			}
		}
		
		drawCachedImage( g, 53, ( boardX + canvasWidth - cornerImages[52].getWidth() ), drawY, (cornerImages[53].getWidth()), (cornerImages[53].getHeight()) );
	}
	
    /** 显示规则帮助 */
	private void drawHelp(Graphics g){
		String[] title = {"操作","胜负","禁手","三三","四四","长连","关于"};
		
		String[][] help = {
			// level 0显示操作
			{"方向键移动","中央键放子","左软键调出菜单","",""},
			
			// level 1显示胜负
			{"黑棋先下,白棋后下,","不管是横向,纵向,","还是斜着,","只要那一方先将5","个棋子连起来就获胜。","",""},
			
			// level 2显示禁手
			{"只是对黑棋有禁手,","不能下[三三],","[四四],[长连]等禁手","＊棋盘上的○为","在实际游戏中不被显示。","",""},
			
			// level 3显示三三
			{"一子落下同时形成两个","或两个以上的活三。","","",""},
			
			// level 4显示四四
			{"一子落下同时形成两个","或两个以上的活四。","","",""},
			
			// level 5显示长连
			{"6个或6个以上的子不","间断相连。","","",""},
			
			// level 6显示关于
			{"EXAMPLE制作","示例公司代理","客服:000-00000000","        10000000000","support@vendor.example","wap.vendor.example","",""}
		};
		int[] helpCount = {2,4,4,1,1,1,5};
	
		drawCornerImages(g,0,0);
		
		drawBoard(g, false);
		
		drawCachedImage( g, 40, ( boardX+0 ), ( boardY+canvasHeight - cornerImages[40].getHeight() ), (cornerImages[40].getWidth()), (cornerImages[40].getHeight()) );
		
		int tStart = 0;
		int textTop = (screenHeight >> 1) + 20;
		
		int maxItem = 3;
		int subMenuWidth = 0;
		
		Font accentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_MEDIUM));
		drawOutlinedText(g,"◇"+title[level]+"说明◇",boardX,boardY+fontHeight+2,255,255,255,255,0,0);
		
		tStart = 5;
		subMenuWidth = boardY+canvasHeight-cornerImages[40].getHeight()+lineHeight;
		
		g.setFont(accentFont);
		int drawn = 0;
		
		// Clamps the start line to the last one allowed for this page, so the three-line window
		// never starts past it. changeLevel only limits hintCount to 0–4.
		if(hintCount > helpCount[level]){
			hintCount = helpCount[level];
		}
		
		for(int i = 0; i < maxItem; i++){
			int idx = hintCount + i;
			
			// Lines past index 5 are never drawn, whatever the page holds.
			if(idx >= 0 && idx <= 5){
				drawOutlinedText(g,help[level][idx],tStart,subMenuWidth+lineHeight*i,255,255,255,255,0,0);
			}
		}
		
		if(level > 0){
			int id = 0;
			// The arrow images change when bit 4 (left) or bit 8 (right) is set in either flag
			// word. The left arrow is hidden on the first page and the right one on the last.
			if((blackFlags & 4) == 4 || (whiteFlags & 4) == 4){
				id = 55;
			}else{
				id = 54;
			}
			drawCachedImage( g, id, ( boardX+47 ), ( boardY+88+88 - cornerImages[id].getHeight() ), (cornerImages[id].getWidth()), (cornerImages[id].getHeight()) );
		}
		if(level < 6){
			int id = 0;
			if((blackFlags & 8) == 8 || (whiteFlags & 8) == 8){
				id = 57;
			}else{
				id = 56;
			}
			drawCachedImage( g, id, ( boardX+65 ), ( boardY+88+88 - cornerImages[id].getHeight() ), (cornerImages[id].getWidth()), (cornerImages[id].getHeight()) );
		}
		
		// Page counter in full-width digits, e.g. "３／７" on level 2.
		String cText = "" + toFullWidth(level+1) + "／" + toFullWidth(7);
		drawOutlinedText(g,cText,boardX+canvasWidth-accentFont.stringWidth(cText),boardY+lineHeight+2,255,255,255,255,0,0);
	}
    
	/** 删除记录的确认对话框 */
	private void drawConfirmDialog(Graphics g, int index){
		String[] title = {"是","否"};
		
		Font accentFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		// Room for three text lines (the question, an empty line and the yes/no row) plus 4 pixels
		// of margin.
		int subMenuHeight = lineHeight*(1+2)+4;
		int subMenuWidth = 140;
		
		int paddingX = (screenWidth >> 1) - (subMenuWidth >> 1);
		int paddingY = (screenHeight >> 1) - (subMenuHeight >> 1);
		
		setDrawColor(g,0,0,0);
		
		g.fillRect(paddingX, paddingY, subMenuWidth, subMenuHeight);
		setDrawColor(g,255,255,255);
		
		g.setFont(accentFont);
		g.drawString("记录删除吗?", paddingX+(subMenuWidth>>1)-(accentFont.stringWidth("记录删除吗?")>>1), paddingY+2+lineHeight, Graphics.BOTTOM|Graphics.LEFT);
		
		// menuIndex 0 highlights the first choice and 1 the second. The other choice is drawn
		// grey.
		if(menuIndex == 0){
			setDrawColor(g,255,255,255);
		}else{
			setDrawColor(g,126,126,126);
		}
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
	private void changeLevel(){
		if(isKeyHeld(4)){
			hintCount = 0;
			level--;
			
			if(level < 0){
				level = 0;
			}
			
			// The board and markers are cleared before each diagram is laid out, so no stones
			// carry over from another page. Levels 0 and 6 show an empty board.
			for(int y = 0; y < BOARD_SIZE; y++ ){
				for(int x = 0; x < BOARD_SIZE; x++ ){
					board[y][x] = 0;
					markers[y][x] = 0;
				}
			}
			
			switch(level){
				// 显示‘胜负’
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
				
				// 显示‘禁手’
				case 2:
					board[3][2] = 1;
					board[3][4] = 1;
					board[2][3] = 1;
					board[4][3] = 1;
					
					// A marker value of 2 flags the point the diagram explains. Board values 1 and
					// 2 are the two kinds of stone.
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
		
		if(isKeyHeld(8) ){
			hintCount = 0;
			level++;
			
			if(level >= 7){
				level = 6;
			}
			
			for(int y = 0; y < BOARD_SIZE; y++ ){
				for(int x = 0; x < BOARD_SIZE; x++ ){
					board[y][x] = 0;
					markers[y][x] = 0;
				}
			}
			
			// Rebuilds the diagram for the page just reached. This switch is separate from the one
			// for key 4, so a diagram edited here must also be edited there.
			switch(level){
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
		
		if(isKeyHeld(1) ){
			hintCount--;
			
			if(hintCount < 0){
				hintCount = 0;
			}
		}
		
		// Keys 1 and 2 scroll the text window one line. drawHelp further lowers the upper bound of
		// 4 for each page.
		if(isKeyHeld(2) ){
			hintCount++;
			
			if(hintCount > 4){
				hintCount = 4;
			}
		}
	}
	
	/** 显示主菜单 */
	private void drawMenu(Graphics g){
		Font accentFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int maxHeight = lineHeight;
		String[] title = {"返回游戏","规则","选项","（返回）到界面"};
		
		g.setFont(accentFont);
		
		// Menu width follows the longest label, title[3], plus 2 pixels.
		int subMenuWidth = accentFont.stringWidth(title[3])+2;
		int subMenuHeight = maxHeight*title.length+4;
		
		int paddingX = (screenWidth >> 1) - (subMenuWidth >> 1);
		int paddingY = (screenHeight >> 1) - (subMenuHeight >> 1);
		
		setDrawColor(g,0,0,0);
		
		g.fillRect(paddingX, paddingY, subMenuWidth, subMenuHeight);
		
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
		// Keys 1 and 2 move the highlight with wrap-around over the four entries, and key 16
		// selects.
		if(isKeyHeld(1)){
			menuIndex--;
			
			if(menuIndex < 0){
				menuIndex = 3;
			}
		}
		
		if(isKeyHeld(2)){
			menuIndex++;
			menuIndex %= 4;
		}
		
		if(isKeyHeld(16)){
			switch(menuIndex){
				case 0:
					inMenu = false;
					setSoftKey(0,"返回界面");
					statusText = "返回界面";
					
					// The second soft key offers the step back only when hasPrevious is false.
					if(!hasPrevious){
						setSoftKey(1,"返回前一操作");
						messageText = "返回前一操作";
					}else{
						setSoftKey(1,"");
						messageText = "";
					}
					
				break;
				
				case 1:
					
					setSoftKey(0,"");
					statusText = "";
					
					setSoftKey(1,"");
					messageText = "";
					
				    setProgress(0);
					
					// boardLoading stays true while images are swapped. It is reset before
					// onBoardReady runs.
					boardLoading = true;
					// The game position is copied into lineCache before the board is cleared,
					// because the help pages draw their diagrams into the same board array.
					for(int y = 0; y < BOARD_SIZE; y++ ){
						for(int x = 0; x < BOARD_SIZE; x++ ){
							lineCache[y][x] = board[y][x] ;
							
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
					gameOverPending = true;

					level = 0;
					hintCount = 0;
					boardLoading = false;
					
					setSoftKey(1,"返回");
					messageText = "返回";
					
					setSoftKey(0,"");
					statusText = "";
					
					onBoardReady();
					
				break;
				
				case 2:
					exitRequested = true;
					menuIndex = 0;
				break;
				
				case 3:
					inMenu = false;
					
					setSoftKey(0,"");
					statusText = "";
					
					setSoftKey(1,"");
					messageText = "";
					
					boardLoading = true;
					
					setProgress(0);
					
					// Going back to the title screen frees the game images and both sets of digit
					// tiles before loading the title images, then sets screenState to 1.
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
					
					onBoardReady();
					
					clearLabels();
					setSoftKey(0,"开始");
					statusText = "开始";
					setSoftKey(1,"结束");
					messageText = "结束";
					
				break;
				
				default:
				break;
			}
		}
	}
	
	private void onBoardReady(){
		
	}
	
	/** 
	 * 保存所有选项
	 */
	private void saveOptions() {
	    for(int i = 0; i < 4; i++) {
		// Each option is saved under its own name at offset 16 * i. loadOptions must use the same
		// name and offset to read it back.
		saveIntArray( "option" + i, bestScores[ i ], 16 * i );
	    }
	}

	/** 
	 * 加载保存的选项
	 */
	private void loadOptions() {
	    for(int i = 0; i < 4; i++) {
		bestScores[ i ] = loadIntArray( "option" + i, 16 * i, 4 );
		// A stored 0 in slot 3 is read back as 999, the same default the array starts with.
		if(bestScores[i][3] == 0){
		    bestScores[i][3] = 999;
		}
	    }
	}
}
