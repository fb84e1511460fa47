import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GomokuCanvas extends FullCanvas implements Runnable, CommandListener {

    private static Random random = new Random(System.currentTimeMillis());
    private static int tick = 0;
    private static int menuIndex;
    private static int boardX;
    private static int boardY;
    private static int[][] board = new int[15][15];
    private static int[][] scores = new int[15][15];
    private static int[][] forbiddenMarks = new int[15][15];
    private static int[][] markers = new int[15][15];
    // step per direction; direction d + 4 is the opposite of direction d
    private static int[][] directions = {{0, -1}, {1, 0}, {1, -1}, {1, 1}, {0, 1}, {-1, 0}, {-1, 1}, {-1, -1}};
    // set by atk when the counted run ends on an empty cell
    private static boolean openEnd;
    private static boolean forbiddenRules = true;
    private static boolean gameOver = false;
    private static boolean won = false;
    private static boolean thinking = false;
    private static boolean dirty = false;
    private static int phase;
    private static int cursorCol;
    private static int cursorRow;
    private static int aiCol;
    private static int aiRow;
    private static int stoneCount;
    private static int difficulty;
    private static Image[] images = new Image[78];
    private static Random aiRandom = new Random(System.currentTimeMillis());

    private void drawStones(Graphics graphics, boolean showScores) {
        for (int boardRow = 0; boardRow < 15; boardRow++) {
            for (int boardCol = 0; boardCol < 15; boardCol++) {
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
                    // Cells are 10 px apart after a 13 px margin; column 3 is drawn at boardX +
                    // 43.
                    int cellX = boardX + 13 + 10 * boardCol;
                    int cellY = boardY + 13 + 10 * boardRow;
                    if (imageIndex != -1) {
                        drawCachedImage(graphics, imageIndex, cellX, cellY, this.images[imageIndex].getWidth(), this.images[imageIndex].getHeight());
                    }
                    if (showScores) {
                        // Small italic system font. The score is centred on the width of stone
                        // image 5 and anchored LEFT | BOTTOM.
                        graphics.setFont(Font.getFont(0, 2, 8));
                        // Black text on stones of player 2, white on all others.
                        if (this.board[boardRow][boardCol] == 2) {
                            setDrawColor(graphics, 0, 0, 0);
                        } else {
                            setDrawColor(graphics, 255, 255, 255);
                        }
                        graphics.drawString(this.scores[boardRow][boardCol] + "", 13 + boardX + 10 * boardCol + (this.images[5].getWidth() >> 1) - (Font.getFont(0, 2, 8).stringWidth(this.scores[boardRow][boardCol] + "") >> 1), boardY + 13 + 10 * boardRow + 3 + (this.images[5].getHeight() >> 1), 4 | 0x20);
                    }
                }
                // Markers are drawn after the stone so they lie on top of it. Value 2 uses image
                // 23; any other nonzero value uses image 22.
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
        boolean find = false;
        // Only one action runs per call, the first matching code, and the cursor is kept within
        // 0..14.
        if ((this.isKeyPressed(1) || this.HandleCommandAction(1)) && cursorRow > 0) {
            cursorRow--;
        } else if ((this.isKeyPressed(2) || this.HandleCommandAction(2)) && cursorRow < 14) {
            cursorRow++;
        } else if ((this.isKeyPressed(4) || this.HandleCommandAction(4)) && cursorCol > 0) {
            cursorCol--;
        } else if ((this.isKeyPressed(8) || this.HandleCommandAction(8)) && cursorCol < 14) {
            cursorCol++;
        } else if (this.isKeyPressed(16)) {
            if (this.board[cursorRow][cursorCol] != 0) {
                return false;
            }
            find = true;
        }
        return find;
    }

    private boolean isBoardFull(int n) {
        boolean full = false;
        // The board counts as full only once stoneCount exceeds 225, the 15 x 15 cell count.
        if (stoneCount > 225) {
            full = true;
        }
        return full;
    }

    /**
     * Resets stones, markers and scores; forbiddenMarks is not touched.
     */
    private void clearBoard() {
        int board_row = 0;
        int board_col = 0;
        while (board_row < 15) {
            for (board_col = 0; board_col < 15; ++board_col) {
                this.board[board_row][board_col] = 0;
                this.markers[board_row][board_col] = 0;
                this.scores[board_row][board_col] = 0;
            }
            ++board_row;
        }
    }

    private void clearMarkers() {
        int row = 0;
        int col = 0;
        while (row < 15) {
            for (col = 0; col < 15; ++col) {
                this.markers[row][col] = 0;
            }
            ++row;
        }
    }

    // Picks the move for player into aiCol/aiRow. Returns 1 for a winning move,
    // 2 when no useful move exists or the chosen cell is forbidden, else 0.
    private int separarBlocos(int player) {
        int max_attack = 0;
        int attack_possition_row = 0;
        int attack_possition_col = 0;
        int max_defense = 0;
        int defend_possition_row = 0;
        int defend_possition_col = 0;
        // Stays true only when no cell rates above 0, which includes a full board; 2 is returned
        // then.
        boolean may_direction = true;
        int[] ax = new int[5];
        int[] ax2 = new int[5];
        int attack_count = 0;
        int[] ay = new int[5];
        int[] ay2 = new int[5];
        int defend_count = 0;
        int anti_player = player == 1 ? 2 : 1;
        int boardCol;
        int boardRow = 0;
        while (boardRow < 15) {
            for (boardCol = 0; boardCol < 15; ++boardCol) {
                int defend_value;
                // Each empty cell is tried first for the mover and then for the opponent, and it
                // is reset to 0 before the next cell.
                if (this.board[boardRow][boardCol] != 0) continue;
                this.board[boardRow][boardCol] = player;
                int hand = player;
                int valueToAtk = this.atkPoint(boardCol, boardRow, hand, true);
                // A negative forbidden mark replaces the rating, and negative ratings never become
                // candidates.
                if (this.forbiddenRules && this.forbiddenMarks[boardRow][boardCol] < 0) {
                    valueToAtk = this.forbiddenMarks[boardRow][boardCol];
                }
                if (valueToAtk >= 0) {
                    // A new maximum restarts the tie list with this cell. At most the first five
                    // tied cells in row-major order are kept.
                    if (valueToAtk > max_attack) {
                        max_attack = valueToAtk;
                        attack_possition_row = boardRow;
                        attack_possition_col = boardCol;
                        may_direction = false;
                        attack_count = 0;
                    }
                    if (max_attack == valueToAtk && attack_count < 5) {
                        ax[attack_count] = boardCol;
                        ay[attack_count] = boardRow;
                        ++attack_count;
                    }
                }
                this.board[boardRow][boardCol] = 0;
                this.board[boardRow][boardCol] = anti_player;
                hand = anti_player;
                defend_value = this.atkPoint(boardCol, boardRow, hand, false);
                if (this.forbiddenRules && this.forbiddenMarks[boardRow][boardCol] < 0) {
                    defend_value = this.forbiddenMarks[boardRow][boardCol];
                }
                if (defend_value >= 0) {
                    if (defend_value > max_defense) {
                        max_defense = defend_value;
                        defend_possition_row = boardRow;
                        defend_possition_col = boardCol;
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
        if (may_direction) {
            return 2;
        }
        // A winning cell is taken as first found, without choosing among ties.
        if (max_attack >= 10000000) {
            aiCol = attack_possition_col;
            aiRow = attack_possition_row;
            if (this.forbiddenRules && this.forbiddenMarks[aiRow][aiCol] < 0) {
                return 2;
            }
            return 1;
        }
        // Blocking the opponent's five comes before everything except winning.
        if (max_defense >= 10000000) {
            if (defend_count > 0) {
                // Taking the remainder first keeps Math.abs away from Integer.MIN_VALUE, so the
                // index is 0 to defend_count - 1.
                boardRow = Math.abs(aiRandom.nextInt() % defend_count);
                defend_possition_col = ax2[boardRow];
                defend_possition_row = ay2[boardRow];
            }
            attack_possition_col = defend_possition_col;
            attack_possition_row = defend_possition_row;
        } else if (max_defense >= 1000000) {
            if (max_attack < 1000000) {
                if (defend_count > 0) {
                    boardRow = Math.abs(aiRandom.nextInt() % defend_count);
                    defend_possition_col = ax2[boardRow];
                    defend_possition_row = ay2[boardRow];
                }
                attack_possition_col = defend_possition_col;
                attack_possition_row = defend_possition_row;
            } else if (player == 1) {
                if (defend_count > 0) {
                    boardRow = Math.abs(aiRandom.nextInt() % defend_count);
                    defend_possition_col = ax2[boardRow];
                    defend_possition_row = ay2[boardRow];
                }
                attack_possition_col = defend_possition_col;
                attack_possition_row = defend_possition_row;
            }
        } else if (max_defense > max_attack) {
            if (defend_count > 0) {
                boardRow = Math.abs(aiRandom.nextInt() % defend_count);
                defend_possition_col = ax2[boardRow];
                defend_possition_row = ay2[boardRow];
            }
            attack_possition_col = defend_possition_col;
            attack_possition_row = defend_possition_row;
        } else if (attack_possition_col == defend_possition_col && attack_possition_row == defend_possition_row) {
            if (defend_count > 0) {
                boardRow = Math.abs(aiRandom.nextInt() % defend_count);
                attack_possition_col = ax2[boardRow];
                attack_possition_row = ay2[boardRow];
            }
        } else if (attack_count > 0) {
            boardRow = Math.abs(aiRandom.nextInt() % attack_count);
            attack_possition_col = ax[boardRow];
            attack_possition_row = ay[boardRow];
        }
        aiCol = attack_possition_col;
        aiRow = attack_possition_row;
        if (this.forbiddenRules && this.forbiddenMarks[aiRow][aiCol] < 0) {
            return 2;
        }
        return 0;
    }

    // Counts the run of stones k starting at (i, j) in direction z.
    private int atk(int i, int j, int k, int z) {
        int pontos = 0;
        // The flag is cleared on every call, so callers must read it before the next atk call. It
        // stays false when the run stops at the board edge or at the other player's stone.
        openEnd = false;
        // Board cells are indexed [row][column], so i is the column and j the row. (i, j) must be
        // on the board. The start cell is counted too, so the result is 0 only when (i, j) does
        // not hold k.
        while (this.board[j][i] == k) {
            ++pontos;
            i += directions[z][0];
            j += directions[z][1];
            if (i < 0 || i >= 15 || j < 0 || j >= 15) break;
            // A stone of k keeps the loop going; any other stone fails the loop test and ends the
            // run closed.
            if (this.board[j][i] != 0) continue;
            openEnd = true;
            return pontos;
        }
        return pontos;
    }

    // Rates the stone of playerHand at (x, y); negative values mark forbidden moves.
    private int atkPoint(int x, int y, int playerHand, boolean can_fordibden) {
        // The stone of playerHand must already stand at (x, y); separarBlocos places it before
        // calling.
        int two_open = 0;
        int three_open = 0;
        int three_close = 0;
        int four_open = 0;
        int four_close = 0;
        int five = 0;
        int great_than_5 = 0;
        int two_jump = 0;
        int three_jump = 0;
        int four_jump = 0;
        int point = 0;
        int jumps = 0;
        int anti_side = 4;
        // a_side runs over directions 0..3 and anti_side over their opposites 4..7, so each of the
        // four lines is rated once.
        for (int a_side = 0; a_side <= 3; ++a_side, ++anti_side) {
            int dir_seven = this.atk(x, y, playerHand, a_side);
            boolean one_side_blank = openEnd;
            // Both runs include (x, y), hence the minus one. Example: stones at x-1, x and x+1
            // give 2 + 2 - 1 = 3. After this call openEnd describes the anti_side end and
            // one_side_blank the a_side end.
            int value = dir_seven + (this.atk(x, y, playerHand, anti_side) - 1);
            if (value >= 1 && value < 4) {
                int max_atk = value;
                boolean by_side_blank = one_side_blank;
                boolean prevBlank = openEnd;
                int doubleThree = 0;
                // try one more stone along the line, stopping at the first one that lengthens it
                for (int k = 1; k <= 5; ++k) {
                    int cellX = x + directions[a_side][0] * k;
                    int cellY = y + directions[a_side][1] * k;
                    if (cellX >= 0 && cellX < 15 && cellY >= 0 && cellY < 15) {
                        if (this.board[cellY][cellX] == 0) {
                            // The empty cell is filled for a moment and the whole line through it
                            // is measured again; the gain counts one less because the filled cell
                            // is not a real stone. Example: two stones, a gap and one more stone
                            // give 4 when filled, rated 3.
                            this.board[cellY][cellX] = playerHand;
                            int forward = this.atk(cellX, cellY, playerHand, a_side);
                            boolean side = openEnd;
                            int length = forward + (this.atk(cellX, cellY, playerHand, anti_side) - 1);
                            // The trial stone is removed before any break or return, so atkPoint
                            // leaves the board as it found it.
                            this.board[cellY][cellX] = 0;
                            // Counts empty cells that would complete exactly five for player 1;
                            // two of them return -2 when the rules are on and the line was
                            // lengthened.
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
                // Same search on the opposite side; it can still replace the first side's result
                // if it lengthens the line further.
                for (int k = 1; k <= 5; ++k) {
                    int cellX = x + directions[anti_side][0] * k;
                    int cellY = y + directions[anti_side][1] * k;
                    if (cellX >= 0 && cellX < 15 && cellY >= 0 && cellY < 15) {
                        if (this.board[cellY][cellX] == 0) {
                            this.board[cellY][cellX] = playerHand;
                            int forward = this.atk(cellX, cellY, playerHand, a_side);
                            boolean side = openEnd;
                            int length = forward + (this.atk(cellX, cellY, playerHand, anti_side) - 1);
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
                // A gap that would complete five leaves value as measured; only shorter lines
                // become jump shapes.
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
                // The trial atk calls overwrote openEnd, so the end flags saved with the best
                // trial are put back before the line is classified.
                one_side_blank = by_side_blank;
                openEnd = prevBlank;
            }
            // Runs of 3 or 4 that are closed at both ends count for nothing; exactly 5 is a five,
            // and longer runs are overlines.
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
                        ++great_than_5;
                    }
                    break;
            }
        }
        // Forbidden shapes apply only to player 1 with the rules on, and any five outranks them:
        // double open three gives -1, double four -2, overline -3.
        if (playerHand == 1 && this.forbiddenRules && five == 0) {
            if (three_open >= 2) {
                return -1;
            }
            if (four_open + four_close >= 2) {
                return -2;
            }
            if (great_than_5 > 0) {
                return -3;
            }
        }
        // A five (10000000) outranks an open four (about 1000000); separarBlocos tests against
        // these two values. Example: an open four that needed one jump scores 1000000 - 10000 =
        // 990000, plus 10000 if a closed four is also made.
        if (five + great_than_5 > 0) {
            point = 10000000;
        } else if (four_open > 0) {
            // can_fordibden is true when rating the mover's own attack. Defensive ratings ignore
            // difficulty and use the difficulty 2 weights.
            if (can_fordibden) {
                // difficulty is expected to be 0, 1 or 2; any other value leaves point at 0 in
                // these switches.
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
            if (can_fordibden) {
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
            if (can_fordibden) {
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
            if (can_fordibden) {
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
            if (three_open > 0) {
                point += 1000;
            }
        } else if (three_open + three_close >= 2) {
            if (can_fordibden) {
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
            if (can_fordibden) {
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
            if (can_fordibden) {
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
            // This branch applies difficulty to defensive ratings as well.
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
            point = 100 * two_open - jumps * 10;
        } else if (x == 7 && y == 7) {
            point = 10;
        } else if (x == 7 && y == 6) {
            point = 5;
        } else {
            point = 1;
        }
        return point;
    }
}
