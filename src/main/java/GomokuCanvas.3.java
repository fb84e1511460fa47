import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen game canvas whose state is all static, so every instance shares it; painting
 * follows screenState and, inside the game screen, subState.
 */
class GomokuCanvas extends FullCanvas implements Runnable, CommandListener {

    private static boolean boardLoading;

    private static int blackFlags=0,whiteFlags=0;
    
    private static int canvasWidth,canvasHeight,boardX,boardY,progressPercent;
    private static int lineHeight=0,fontHeight=0;
    
    // 当前界面
    private static int screenState = 0;
 
    private static int subState;// 屏幕内的状态
 
    /**
     * Indexed [row][col] by cursorRow and cursorCol, which must stay within 0..14. A cell value of
     * 0 is what lets the placement cursor show.
     */
    private static int[][] board = new int[15][15]; // 15x15
    private static int[][] markers = new int[15][15];
 
    /**
     * There is one row per title on the results page (resultIndex 0..3), and all four values of a
     * row are printed there.
     */
    private static int[][] bestScores={{0,0,0,999},{0,0,0,999},{0,0,0,999},{0,0,0,999}};
    /**
     * Row 0 is shown when currentPlayer equals currentComputer, and row 1 otherwise.
     */
    private static int[][] bestMoves={{0,0,0,999},{0,0,0,999}};
 
    private static boolean soundOn = true;
 
    private static boolean boardFlipped = false;
    private static boolean option1Enabled=true;
    private static boolean canvasActive = false;
 
    private static boolean needsRedraw = false;
    private static boolean hasPrevious = false;
    private static boolean inMenu = false; // 是否在菜单
    
    private static boolean exitRequested = false;
    private static boolean gameOverPending = false;
 
    private static int scoreDifficulty = 2;
 
    private static int currentPlayer, currentComputer;

    // 光标所在的列和行
    private static int cursorCol, cursorRow;
 
    // 动画
    private static int animFromX, animFromY;
    /**
     * A vertical pixel offset added to the result banner and score box.
     */
    private static int delayTimer = 0;
    private static int animToX, animToY;

    // 头像图片的帧偏移
    private static int faceFrame = 0;
 
    private static int difficulty;
    private static int menuIndex;
    private static int resultIndex;

    /**
     * The cursor circle's diameter is half this value.
     */
    private static int markSize = 0;

    private static String debugLog=new String();
    private static String helpText=new String();

    /**
     * Only entry 0's width is used to space digits, so all digit images are expected to share that
     * width.
     */
    private static Image[] digitImages=new Image[20];
    /**
     * Indices 0..77 are addressed directly, with 77 the highest used.
     */
    private static Image[] cornerImages = new Image[78];

    Graphics currentGraphics;

    /**
     * 绘制当前界面
     *
     * @param g the current Graphics
     */ 
    private void paintScreen(Graphics g) {
        /* currentGraphics 保存当前屏幕UI的画笔对象 */
        this.currentGraphics = g;
 
        // This check runs first and returns, so no cornerImages entry is read while boardLoading
        // is set.
        if (boardLoading) {
        	// 加载的时候显示
        	drawProgress(g,100,progressPercent,0);
        	return;
        }
 
        // A pending game over overrides every screenState and shows the help page instead.
        if(gameOverPending){
        	drawHelp(g);
        	return;
        	}
 
        // 根据当前界面状态，调用绘制界面不同函数
        switch (screenState) {
        case 1:
        	drawCachedImage(g, 0, boardX, boardY, cornerImages[0].getWidth(), cornerImages[0].getHeight());
 
        	// Both images are placed around boardX+88. Image 69 is centred on (boardX+88,
        	// boardY+88), while image 76 is centred horizontally with its bottom edge at
        	// boardY+176. A 40-pixel-wide image lands at boardX+68.
        	drawCachedImage(g, 69, boardX+88-((cornerImages[69].getWidth())>>1), boardY+88-((cornerImages[69].getHeight())>>1), cornerImages[69].getWidth(),cornerImages[69].getHeight());
        	drawCachedImage(g, 76, boardX+88-((cornerImages[76].getWidth())>>1), boardY+88+88-cornerImages[76].getHeight(), cornerImages[76].getWidth(),cornerImages[76].getHeight());
        	
        	break;
        	
		
        case 2:			
 
            drawCachedImage(g, 0, boardX, boardY, cornerImages[0].getWidth(), cornerImages[0].getHeight());
            // Each of the three items shows its even image (28, 30, 32) when menuIndex selects it
            // and the odd neighbour otherwise.
            if (menuIndex == 0) {
                drawCachedImage(g, 28, boardX+19, boardY+25, cornerImages[28].getWidth(),cornerImages[28].getHeight());
            } else {
                drawCachedImage(g, 29, boardX+19, boardY+25, cornerImages[29].getWidth(),cornerImages[29].getHeight());
            }
            if (menuIndex == 1) {
                drawCachedImage(g, 30, boardX+69, boardY+25,cornerImages[30].getWidth(),cornerImages[30].getHeight());
            } else {
                drawCachedImage(g, 31, boardX+69, boardY+25,cornerImages[31].getWidth(),cornerImages[31].getHeight());
            }
 
            if (menuIndex == 2) {
                drawCachedImage(g, 32, boardX+119, boardY+25,cornerImages[32].getWidth(),cornerImages[32].getHeight());
            } else {
                drawCachedImage(g, 33, boardX+119, boardY+25,cornerImages[33].getWidth(),cornerImages[33].getHeight());
            }
            break;
            
        case 3:
 
            drawCachedImage(g, 0, boardX, boardY, cornerImages[0].getWidth(), cornerImages[0].getHeight());
            // Two items: 72 and 70 are the selected looks for menuIndex 0 and 1, with 73 and 71
            // shown otherwise.
            if (menuIndex == 0) {
                drawCachedImage(g, 72, boardX+29, boardY+8,cornerImages[72].getWidth(),cornerImages[72].getHeight());
            } else {
                drawCachedImage(g, 73, boardX+29, boardY+8,cornerImages[73].getWidth(),cornerImages[73].getHeight());
            }
            if (menuIndex == 1) {
                drawCachedImage(g, 70, boardX+104, boardY+8,cornerImages[70].getWidth(),cornerImages[70].getHeight());
            } else {
                drawCachedImage(g, 71, boardX+104, boardY+8,cornerImages[71].getWidth(),cornerImages[71].getHeight());
            }

            break;
            
        case 4:			

            drawCachedImage(g, 0, boardX, boardY, cornerImages[0].getWidth(), cornerImages[0].getHeight());
 
            // difficulty picks the highlighted face 10, 14 or 18, the first frame of each portrait
            // group, and otherwise 24, 25 or 26. Labels 34, 36 and 38 are the selected forms of
            // 35, 37 and 39. Every face is sized by image 10, and each label starts 9+18-14 = 13
            // pixels right of its face.
            if (difficulty == 0) {
                drawCachedImage(g, 10, boardX+9, boardY+ 9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 34, boardX+9+18-14,boardY+59,cornerImages[34].getWidth(),cornerImages[34].getHeight());
            } else {
                drawCachedImage(g, 24, boardX+9, boardY+ 9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 35, boardX+9+18-14,boardY+59,cornerImages[35].getWidth(),cornerImages[35].getHeight());
            }
 
            if (difficulty == 1) {
                drawCachedImage(g, 14, boardX+64, boardY+9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 36, boardX+64+18-14,boardY+59,cornerImages[36].getWidth(),cornerImages[36].getHeight());
            } else {
                drawCachedImage(g, 25, boardX+64, boardY+9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 37, boardX+64+18-14,boardY+59,cornerImages[37].getWidth(),cornerImages[37].getHeight());
            }
 
            if (difficulty == 2) {
                drawCachedImage(g, 18, boardX+117, boardY+9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 38, boardX+117+18-14,boardY+59,cornerImages[38].getWidth(),cornerImages[38].getHeight());
            } else {
                drawCachedImage(g, 26, boardX+117, boardY+9,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                drawCachedImage(g, 39, boardX+117+18-14,boardY+59,cornerImages[39].getWidth(),cornerImages[39].getHeight());
            }

            break;
            
        case 5:
 
            drawCachedImage(g, 27, boardX, boardY,cornerImages[27].getWidth(),cornerImages[27].getHeight());
            // Image 56 marks the selected row only for menuIndex 0 and 1; for menuIndex 2 the
            // bottom button switches between 49 and 50 instead.
            if (menuIndex == 0){
                drawCachedImage(g, 56, boardX+12, boardY+47,cornerImages[56].getWidth(),cornerImages[56].getHeight());
            }
            // Each pair follows a single flag, so exactly one choice of the two looks selected.
            // currentComputer 1 shows 43 and 42, and any other value shows 44 and 41. Sound on
            // shows 45 and 48, and off shows 46 and 47.
            if (currentComputer != 1){
                drawCachedImage(g, 44, boardX+69, boardY+37,cornerImages[44].getWidth(),cornerImages[44].getHeight());
            } else{
                drawCachedImage(g, 43, boardX+69, boardY+37,cornerImages[43].getWidth(),cornerImages[43].getHeight());
            }
            if (currentComputer == 1){
                drawCachedImage(g, 42, boardX+120, boardY+37,cornerImages[42].getWidth(),cornerImages[42].getHeight());
            } else{
                drawCachedImage(g, 41, boardX+120, boardY+37,cornerImages[41].getWidth(),cornerImages[41].getHeight());
            }

            if (menuIndex == 1){
                drawCachedImage(g, 56, boardX+12, boardY+95,cornerImages[56].getWidth(),cornerImages[56].getHeight());
            }
            if (!soundOn){
                drawCachedImage(g, 46, boardX+64, boardY+92,cornerImages[46].getWidth(),cornerImages[46].getHeight());
            } else{
                drawCachedImage(g, 45, boardX+64, boardY+92,cornerImages[45].getWidth(),cornerImages[45].getHeight());
            }
            if (soundOn){
                drawCachedImage(g, 48, boardX+116, boardY+92,cornerImages[48].getWidth(),cornerImages[48].getHeight());
            } else{
                drawCachedImage(g, 47, boardX+116, boardY+92,cornerImages[47].getWidth(),cornerImages[47].getHeight());
            }
            
           if (menuIndex == 2){
               drawCachedImage(g, 49, boardX+25, boardY+125,cornerImages[49].getWidth(),cornerImages[49].getHeight());
           }else{
               drawCachedImage(g, 50, boardX+25, boardY+125,cornerImages[50].getWidth(),cornerImages[50].getHeight());
           }
 
            break;
            
        case 6:
            drawCornerImages(g, 0, 0);
            drawBoard(g, boardFlipped);
            drawSidePanel(g);

            switch (subState) {
 
            case 0:
            	// The circle and cross appear only over a cell holding 0, while the marker image
            	// below is drawn either way.
            	if(board[cursorRow][cursorCol]==0){
            	if (currentPlayer == 1){
                    setDrawColor(g,0,0,255);
            	}else{
                    setDrawColor(g,255,0,0);
            	}
 
                // Grid points are 10 pixels apart, with the first at boardX+17, boardY+16, so
                // cursorCol 3 sits near boardX+47. The circle's diameter is markSize/2 and it is
                // shifted by markSize/4 plus 1. With markSize 12 this gives a 6-pixel circle
                // starting 4 pixels left of the point.
                g.drawArc(boardX+17+ 10* cursorCol-(markSize>>2)-1,boardY+16+10*cursorRow-(markSize>>2), markSize>>1, markSize>>1,0,360);
                g.drawLine(boardX + 17+ 10 * cursorCol-4, boardY + 16+10*cursorRow,boardX + 15+ 10 * cursorCol+3, boardY + 15+10*cursorRow);
                g.drawLine(boardX + 17+ 10 * cursorCol-1, boardY + 16+10*cursorRow-3, boardX + 17+ 10 * cursorCol-1, boardY + 16+10*cursorRow+4);
            	}
            	
                // Image 7 gates the marker. With hasPrevious set, player 1 gets image 77 and
                // everyone else keeps 7.
                if (cornerImages[7] != null) {
                    if (hasPrevious) {
                        if (currentPlayer == 1) {
                            drawCachedImage(g, 77, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, cornerImages[77].getWidth(),cornerImages[77].getHeight());
                        } else {
                            drawCachedImage(g, 7, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, cornerImages[7].getWidth(),cornerImages[7].getHeight());
                        }
                    } else {
                        drawCachedImage(g, 7, boardX + 17+ 10 * cursorCol+2,boardY +16+ 10 * cursorRow+1, cornerImages[7].getWidth(),cornerImages[7].getHeight());
                    }
                }
            	break;

            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                if(option1Enabled && !hasPrevious){
                    // Portrait frames come in groups of four per difficulty, starting at image 10.
                    // Difficulty 2 with faceFrame 3 picks image 21, so faceFrame must stay within
                    // 0..3 or it shows the next group. SubStates 4, 5, 12 and 13 instead pin
                    // frames 1, 3, 0 and 2.
                    drawCachedImage(g, 10+ difficulty*4+faceFrame, boardX + cornerImages[9].getWidth(),boardY +0,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, cornerImages[9].getWidth(),cornerImages[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    // debugLog and helpText go beside the portrait, on baselines one and two font
                    // heights below boardY.
                    g.drawString(debugLog, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(helpText, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    // This break leaves the whole subState case, so while the portrait is shown
                    // the forbidden-move and thinking labels below are never drawn.
                    break;
                }

                switch (subState) {
                // Every forbidden-move label uses the same box: black fill stringWidth+2 wide and
                // lineHeight+2 tall, text inset by 1 pixel, then a white outline.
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
                    if(!option1Enabled && debugLog!=""){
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

            case 2:
                // Animation coordinates carry 5 fractional bits, so >>5 turns them into pixels;
                // animFromX of 1600 draws at x 50. The stone image is 5 plus currentPlayer minus
                // 1, so player 1 uses 5 and player 2 uses 6.
                drawCachedImage(g, 5+(currentPlayer-1), animFromX>>5, animFromY>>5, cornerImages[5].getWidth(),cornerImages[5].getHeight());
                break;

            case 3:
                drawCachedImage(g, 5+(currentPlayer-1), animToX>>5, animToY>>5, cornerImages[5].getWidth(),cornerImages[5].getHeight());
                break;
 
            case 4:
            	if(!hasPrevious){
                    if(option1Enabled){
                    drawCachedImage(g, 10+ difficulty*4+1, boardX + cornerImages[9].getWidth(),boardY +0,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, cornerImages[9].getWidth(),cornerImages[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(debugLog, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(helpText, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                    
            	}
                if(!hasPrevious){
                    drawCachedImage(g, 58, boardX+18, boardY + 47,cornerImages[58].getWidth(),cornerImages[58].getHeight());
                }else{
	                if (currentPlayer == 1){
	                    drawCachedImage(g, 74, boardX+10, boardY + 47,cornerImages[74].getWidth(),cornerImages[74].getHeight());
	                } else{
	                    drawCachedImage(g, 75, boardX+10, boardY + 47,cornerImages[75].getWidth(),cornerImages[75].getHeight());
	                }
 
	                drawCachedImage(g, 58, boardX+28, boardY + 47,cornerImages[58].getWidth(),cornerImages[58].getHeight());
                }
                break;
 
            case 5:
                if(!hasPrevious){
                    if(option1Enabled){
                    drawCachedImage(g, 10+ difficulty*4+3, boardX + cornerImages[9].getWidth(),boardY +0,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, cornerImages[9].getWidth(),cornerImages[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(debugLog, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(helpText, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                    
                }
                drawCachedImage(g, 59, boardX+18, boardY + 47,cornerImages[59].getWidth(),cornerImages[59].getHeight());
                break;
                
            case 12:
                if(!hasPrevious){
                    if(option1Enabled){
                    drawCachedImage(g, 10+ difficulty*4, boardX + cornerImages[9].getWidth(),boardY +0,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, cornerImages[9].getWidth(),cornerImages[9].getHeight());
                    
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    setDrawColor(g,0,0,0);
                    g.drawString(debugLog, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(helpText, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }
                }
               
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
                // The text is centred on boardX plus half the canvas width, half a font height
                // below the vertical middle, measured from a four-character string.
                drawShadowText(g, "比赛开始",boardX+(canvasWidth>>1)-(g.getFont().stringWidth("胜负开始")>>1),boardY+(canvasHeight>>1)+(fontHeight>>1),0xFF,0xFF,0xFF);
 
                break;           
            case 13:
            	if(!hasPrevious){
                    if(option1Enabled){
                	drawCachedImage(g, 10+ difficulty*4+2, boardX + cornerImages[9].getWidth(),boardY +0,cornerImages[10].getWidth(),cornerImages[10].getHeight());
                    drawCachedImage(g, 9, boardX+ 0, boardY+0, cornerImages[9].getWidth(),cornerImages[9].getHeight());
 
                    setDrawColor(g,0,0,0);
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));
                    g.drawString(debugLog, boardX+10, boardY+fontHeight, Graphics.BOTTOM|Graphics.LEFT);
                    g.drawString(helpText, boardX+10, boardY+fontHeight*2, Graphics.BOTTOM|Graphics.LEFT);
                    }                       
                }
                drawCachedImage(g, 60, boardX+2, boardY + 47,cornerImages[60].getWidth(),cornerImages[60].getHeight());
 
                break;
                
           default:
            	break;                     
            }
            
            // The menu is painted after the game screen so it covers it, and exitRequested picks
            // the option menu over the normal one.
            if (inMenu) {
                if (exitRequested) {
                    drawOptionMenu(g);
                } else {
                    drawMenu(g);
                }
                return;
            }
            break;
 
        case 7:
        case 10:
        {
            drawCornerImages(g, 0, 0);
            drawBoard(g, boardFlipped);
            drawSidePanel(g);
        	// delayTimer moves the banner and the score box below it vertically. At 0 the banner
        	// sits at boardY+47, the same row subStates 4, 5 and 13 use.
        	int offsetAI=boardY+47+delayTimer;
            
            int offsetI;
            
            // With hasPrevious a stone image takes boardX+10, so banner 58 moves 10 pixels right
            // to boardX+28, matching subState 4.
            if(!hasPrevious){
                offsetI=0;
            }else{
                offsetI=10;
            }
 
            // scoreDifficulty picks the banner: 0 gives 59, 1 gives 58 and 2 gives 60, the same
            // images subStates 5, 4 and 13 show. Any other value draws no banner, but the score
            // box is still drawn.
            switch(scoreDifficulty){
            case 0: drawCachedImage(g, 59, boardX+18, offsetAI,cornerImages[59].getWidth(),cornerImages[59].getHeight());
            	break;
            case 1: drawCachedImage(g, 58, boardX+18+offsetI, offsetAI,cornerImages[58].getWidth(),cornerImages[58].getHeight());
	            if(hasPrevious){
		            if (currentPlayer == 1) {
		                drawCachedImage(g, 74, boardX+10, offsetAI,cornerImages[74].getWidth(),cornerImages[74].getHeight());
		            } else {
		                drawCachedImage(g, 75, boardX+10, offsetAI,cornerImages[75].getWidth(),cornerImages[75].getHeight());
		            }
	            }
            	break;
            case 2: drawCachedImage(g, 60, boardX+2, offsetAI,cornerImages[60].getWidth(),cornerImages[60].getHeight());
            	break;
            default:
            	break;
            }
            
            offsetAI+=40;

            int[] tempPoints=new int[4];
            
            // With hasPrevious the values come from bestMoves: row 0 when currentPlayer equals
            // currentComputer, row 1 otherwise. Without it they come from row 0 of bestScores.
            if(hasPrevious){
            	if(currentPlayer==currentComputer){
	            	tempPoints[0]=bestMoves[0][0];
	            	tempPoints[1]=bestMoves[0][1];
	            	tempPoints[2]=bestMoves[0][2];
	            	tempPoints[3]=bestMoves[0][3];
            	}else{
	            	tempPoints[0]=bestMoves[1][0];
	            	tempPoints[1]=bestMoves[1][1];
	            	tempPoints[2]=bestMoves[1][2];
	            	tempPoints[3]=bestMoves[1][3];
            	}
            }else{
            	tempPoints[0]=bestScores[0][0];
            	tempPoints[1]=bestScores[0][1];
            	tempPoints[2]=bestScores[0][2];
            	tempPoints[3]=bestScores[0][3];
            }
            
            // The box is as wide as image 63 (label column) plus three digit widths plus image 65,
            // and three rows tall. For example, 30+3*8+20 = 74 pixels, centred by subtracting 37
            // from boardX plus half the canvas width.
            int tsx=cornerImages[63].getWidth()+digitImages[0].getWidth()*3+cornerImages[65].getWidth();
            int tsy=cornerImages[61].getHeight()+cornerImages[62].getHeight()+cornerImages[62].getHeight();
        	int startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	int startY=offsetAI+(fontHeight+8);
        	
        	int ox=startX;
        	int oy=startY;
    		// The box is filled black before the rows are drawn, and the white outline comes last
    		// so it stays on top of the row images.
    		setDrawColor(g,0,0,0);
    		g.fillRect(ox, oy, tsx, tsy);
        	drawCachedImage(g, 61, startX, startY,cornerImages[61].getWidth(),cornerImages[61].getHeight());
            // Every row advances by image 63's width, so the number columns line up whichever
            // label image the row uses.
            startX+=cornerImages[63].getWidth();
            drawNumber(g,startX,startY+2,tempPoints[0]);
        	drawCachedImage(g, 65, startX+digitImages[0].getWidth()*3, startY,cornerImages[65].getWidth(),cornerImages[65].getHeight());
            
        	startX=boardX+(canvasWidth>>1)-((cornerImages[63].getWidth()+digitImages[0].getWidth()*3+cornerImages[66].getWidth())>>1);
        	startY=startY+cornerImages[61].getHeight();
        	drawCachedImage(g, 62, startX, startY,cornerImages[62].getWidth(),cornerImages[62].getHeight());
            startX+=cornerImages[63].getWidth();
            drawNumber(g,startX,startY+2,tempPoints[1]);
        	drawCachedImage(g, 66, startX+digitImages[0].getWidth()*3, startY,cornerImages[66].getWidth(),cornerImages[66].getHeight());
            
        	startX=boardX+(canvasWidth>>1)-((cornerImages[63].getWidth()+digitImages[0].getWidth()*3+cornerImages[66].getWidth())>>1);
        	startY=startY+cornerImages[62].getHeight();
        	drawCachedImage(g, 63, startX, startY,cornerImages[63].getWidth(),cornerImages[63].getHeight());
            startX+=cornerImages[63].getWidth();
            drawNumber(g,startX,startY+2,tempPoints[2]);
            drawCachedImage(g, 68, startX+digitImages[0].getWidth()*3, startY,cornerImages[68].getWidth(),cornerImages[68].getHeight());
            
    		setDrawColor(g,0xFF,0xFF,0xFF);
            g.drawRect(ox, oy, tsx, tsy);

            break;
        }
            
        case 8:
        {
        	// While exitRequested is set, the confirm dialog replaces the whole results page.
        	if(exitRequested){
        		drawConfirmDialog(g, menuIndex);
	        	return;
        		}
        	 
            drawCachedImage(g, 0, boardX, boardY, cornerImages[0].getWidth(),cornerImages[0].getHeight());

            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

            // resultIndex must stay within 0..3 to match these four titles and the four rows of
            // bestScores.
            String polms[]={"综合成绩","初级成绩","中级成绩","高级成绩"};

            int offsetAI=boardY+fontHeight;
            
            int offsetI=boardX+(canvasWidth>>1)-(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(polms[resultIndex])>>1);
            // The title baseline sits three font heights below boardY, so fontHeight 14 puts it at
            // boardY+42.
            int offsetJ=offsetAI+(fontHeight<<1);

            drawOutlinedText(g, polms[resultIndex], offsetI, offsetJ, 0xFF, 0xFF, 0xFF, 0,0,0xFF);

            // The left hint image appears only when resultIndex is above 0, and the right one only
            // when it is below 3. The value 4 in either flag word swaps image 54 for 55, and the
            // value 8 swaps 56 for 57.
            if(resultIndex>0){
                if((blackFlags&4)==4||(whiteFlags&4)==4){
                    drawCachedImage(g, 55, offsetI-cornerImages[55].getWidth()-5, offsetJ-fontHeight+(cornerImages[55].getHeight()>>1),cornerImages[55].getWidth(),cornerImages[55].getHeight());
                }else{
                    drawCachedImage(g, 54, offsetI-cornerImages[54].getWidth()-5, offsetJ-fontHeight+(cornerImages[54].getHeight()>>1),cornerImages[54].getWidth(),cornerImages[54].getHeight());
                }
            }

            if(resultIndex<3){
                if((blackFlags&8)==8||(whiteFlags&8)==8){
                    drawCachedImage(g, 57, offsetI+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(polms[resultIndex])+5, offsetJ-fontHeight+(cornerImages[57].getHeight()>>1),cornerImages[57].getWidth(),cornerImages[57].getHeight());
                }else{
                    drawCachedImage(g, 56, offsetI+Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_MEDIUM).stringWidth(polms[resultIndex])+5, offsetJ-fontHeight+(cornerImages[56].getHeight()>>1),cornerImages[56].getWidth(),cornerImages[56].getHeight());
                }
            }

        	int tsx=cornerImages[64].getWidth()+digitImages[0].getWidth()*3+cornerImages[67].getWidth();
            // All four rows are given image 61's height, and the label column width comes from
            // image 64 here rather than 63.
            int tsy=cornerImages[61].getHeight()*4;
            int startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	int startY=offsetJ+fontHeight;
        	
        	int ox=startX;
        	int oy=startY;
    		setDrawColor(g,0,0,0);
    		g.fillRect(ox, oy, tsx, tsy);
        	drawCachedImage(g, 61, startX, startY,cornerImages[61].getWidth(),cornerImages[61].getHeight());
            startX+=cornerImages[64].getWidth();
            drawNumber(g,startX,startY+2,bestScores[resultIndex][0]);
        	drawCachedImage(g, 65, startX+digitImages[0].getWidth()*3, startY,cornerImages[65].getWidth(),cornerImages[65].getHeight());
            
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+cornerImages[61].getHeight();
        	drawCachedImage(g, 62, startX, startY,cornerImages[62].getWidth(),cornerImages[62].getHeight());
            startX+=cornerImages[64].getWidth();
            drawNumber(g,startX,startY+2,bestScores[resultIndex][1]);
        	drawCachedImage(g, 66, startX+digitImages[0].getWidth()*3, startY,cornerImages[66].getWidth(),cornerImages[66].getHeight());
 
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+cornerImages[62].getHeight();
        	drawCachedImage(g, 63, startX, startY,cornerImages[63].getWidth(),cornerImages[63].getHeight());
            startX+=cornerImages[64].getWidth();
            drawNumber(g,startX,startY+2,bestScores[resultIndex][2]);
            drawCachedImage(g, 68, startX+digitImages[0].getWidth()*3, startY,cornerImages[68].getWidth(),cornerImages[68].getHeight());
 
        	startX=boardX+(canvasWidth>>1)-(tsx>>1);
        	startY=startY+cornerImages[63].getHeight();
        	drawCachedImage(g, 64, startX, startY,cornerImages[64].getWidth(),cornerImages[64].getHeight());
            startX+=cornerImages[64].getWidth();
            drawNumber(g,startX,startY+2,bestScores[resultIndex][3]);
            drawCachedImage(g, 67, startX+digitImages[0].getWidth()*3, startY,cornerImages[67].getWidth(),cornerImages[67].getHeight());
 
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
}
