import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;

class GomokuCanvas extends FullCanvas implements Runnable, CommandListener {

    private static final int SIZE = 15;
    private static int[][] board = new int[SIZE][SIZE]; // 0=empty 1=X 2=O
    private static int[][] markers = new int[SIZE][SIZE];
    private static final int EMPTY = 0, PLAYER_X = 1, PLAYER_O = 2;

    /**
     * Steps are {dx, dy}, and board is indexed [y][x]. Entry d + 4 is always the reverse of entry
     * d; every counting loop pairs dir with dir + 4, so reordering this table breaks them all.
     */
    private static int[][] DIRECTIONS = {
            {0, -1}, {1, 0}, {1, -1}, {1, 1},
            {0, 1}, {-1, 0}, {-1, 1}, {-1, -1}
    };
    // set by countRun: whether the run it just counted ends on an empty point
    private static boolean gameOver;
    private static boolean soundOn = true;
    private static boolean forcedFiveTest = false;
    private static int playerSide;
    private static int difficulty;

    /**
     * Scores a point for player. A negative result appears only for player 1 with soundOn set: -1
     * for a double three, -2 for a double four, -3 for an overline. Otherwise, with difficulty in
     * 0..2, the result is at least 1.
     */
    private int evaluateMove(int x, int y, int player, boolean vulnerability) {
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

        for (int dir = 0, opp = 4; dir <= 3; dir++, opp++) {

            consecutive = countRun(x, y, player, dir);
            // countRun leaves its end flag in gameOver, so it is copied here before the
            // opposite-direction call overwrites it. After the next line, xEnd holds the far end
            // in dir and gameOver the far end in opp.
            xEnd = gameOver;
            // (x, y) is counted by both calls, hence the -1. Example: one own stone on the dir
            // side and two on the opp side give 2 + 3 - 1 = 4.
            consecutive += countRun(x, y, player, opp) - 1;

            // a short run may grow when one more stone is placed further along the same line
            if (consecutive >= 1 && consecutive < 4) {
                // Start from the plain run and its end flags; a gap fill below may replace all
                // three.
                int dist_5IfPossible = consecutive;
                boolean openEnd_first5 = xEnd;
                boolean openEnd_final5 = gameOver;

                switch (dir) {
                    case 0: // vertical
                        // empty points on this line that would give player 1 exactly five
                        int count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x;
                            newy = y - i;
                            if (newy >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;

                                    int currentTotal = currentScore + (countRun(newx, newy, player, opp) - 1);

                                    // The trial stone is removed before any break or return, so
                                    // the board is unchanged whenever evaluateMove returns.
                                    board[newy][newx] = EMPTY;
                                    if (player == PLAYER_X) {
                                        if (currentTotal == 5) {
                                            count_5++;
                                        }
                                    }

                                    // The trial stone is not really there, so the run it completes
                                    // is worth one less. Example: X X _ X filled at the gap gives
                                    // 4, so the line counts as 3. Only a longer value is taken,
                                    // and the first such gap ends this direction's scan. The
                                    // second scan must therefore beat whatever the first one
                                    // found.
                                    if (dist_5IfPossible < (currentTotal - 1)) {
                                        dist_5IfPossible = currentTotal - 1;
                                        openEnd_first5 = currentEndScore;
                                        openEnd_final5 = gameOver;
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
                            if (newy < SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
                                        break;
                                    }
                                } else if (player == PLAYER_X ? board[newy][newx] == PLAYER_O : board[newy][newx] == PLAYER_X) {
                                    break;
                                }
                            }
                        }
                        // The gap result replaces the plain run only when it is longer and still
                        // under five. A gap fill that makes six or more stones gives 5 here and is
                        // ignored.
                        if (consecutive < dist_5IfPossible && dist_5IfPossible < 5) {
                            consecutive = dist_5IfPossible;
                            // Two empty points that each complete exactly five mean two fours at
                            // once. With soundOn set, player 1 gets -2, the same code as the
                            // double-four check below. This is reached only when the gap result
                            // was adopted.
                            if (count_5 >= 2) {
                                if (player == PLAYER_X) {
                                    if (soundOn) {
                                        return -2;
                                    }

                                }
                            }

                        }
                        // Hand the chosen end flags to the grading switch through the same two
                        // variables the plain run used.
                        xEnd = openEnd_first5;
                        gameOver = openEnd_final5;

                        break;
                    case 1: // horizontal
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y;
                            if (newx < SIZE) {

                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                                    if (soundOn) {
                                        return -2;
                                    }

                                }
                            }

                        }
                        xEnd = openEnd_first5;
                        gameOver = openEnd_final5;
                        break;
                    case 2:
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y - i;
                            if (newx < SIZE && newy >= 0) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                            if (newx >= 0 && newy < SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;
                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                                    if (soundOn) {
                                        return -2;
                                    }
                                }
                            }

                        }
                        xEnd = openEnd_first5;
                        gameOver = openEnd_final5;
                        break;
                    case 3:
                        count_5 = 0;
                        for (int i = 1; i <= 5; i++) {
                            newx = x + i;
                            newy = y + i;
                            if (newx < SIZE && newy < SIZE) {
                                if (board[newy][newx] == EMPTY) {
                                    board[newy][newx] = player;

                                    int currentScore = countRun(newx, newy, player, dir);
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                                    boolean currentEndScore = gameOver;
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
                                        openEnd_final5 = gameOver;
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
                                    if (soundOn) {
                                        return -2;

                                    }
                                }
                            }
                        }
                        xEnd = openEnd_first5;
                        gameOver = openEnd_final5;
                        break;
                }
            }
            // Twos count only with both ends open, and threes and fours need at least one open
            // end. Fives count regardless of ends.
            switch (consecutive) {
                case 0:
                case 1:
                    break;
                case 2:
                    if (xEnd && gameOver) {
                        two++;
                    }
                    break;
                case 3:
                    if (xEnd && gameOver) {
                        three++;
                    } else if (xEnd || gameOver) {
                        halfThree++;
                    }
                    break;
                case 4:
                    if (xEnd && gameOver) {
                        four++;
                    } else if (xEnd || gameOver) {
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

        // for player 1 with soundOn set and no five: double threes, double fours and overlines score negative
        if (player == 1 && soundOn && five == 0) {
            // The first matching check decides the code, so a double three that is also an
            // overline returns -1, not -3.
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

        // This chain is a priority ladder: only the strongest pattern found sets the score, and
        // weaker patterns alongside it add nothing. A five or an overline always scores
        // 10,000,000.
        if (five + six > 0) {
            bestScore = 10000000;
        } else if (four > 0) {
            // With vulnerability set, lower difficulties score a move lower. Without
            // vulnerability, every branch uses the difficulty 2 value. Example: an open four
            // scores 500 at difficulty 0 with vulnerability, below the 10,000 given to two half
            // fours. A difficulty outside 0..2 with vulnerability set leaves the score at 0.
            if (vulnerability) {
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
            if (vulnerability) {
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
            if (vulnerability) {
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
            if (vulnerability) {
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
            if (vulnerability) {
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
            // three is exactly 1 here, since larger counts and any half three alongside were taken
            // by the branches above. So this yields 500, 800 or 1000.
            if (vulnerability) {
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
            if (vulnerability) {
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
            // scored by difficulty alone, whether or not vulnerability is set
            switch ( difficulty) {
                case 0:
                    bestScore = 200;
                    break;
                case 1:
                    // At difficulty 1 and 2, a single half three scores 1, no more than a move
                    // with no pattern.
                    bestScore = 1;
                    break;
                case 2:
                    bestScore = 1;
                    break;
            }

        } else if (two > 0) {
            bestScore = 100 * two;
        } else {
            // (7, 7) is the center of the 15×15 board, and (7, 6) is next to it.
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

    /**
     * For every empty point, place a trial stone of the player, mark the runs it would join, then
     * remove it again, so the board ends as it began. useFive is false here, so the trial point
     * itself is never marked.
     */
    private void markThreats(int player) {
        // The bound 15 must equal SIZE.
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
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

        // Thresholds: with both ends open, a run needs at least checkScore (3 with useFive, 4
        // without); with both ends closed it needs 5; with one end open it needs 4. Example:
        // without useFive, an open run of 4 through (x, y) marks its three other stones.
        int checkScore = useFive ? 3 : 4;

        // Difficulty 2 marks nothing, and difficulty 1 marks only playerSide's runs. Nothing here
        // clears markers, so marks from earlier calls remain.
        if (difficulty == 2) {
            return;
        }
        if (difficulty == 1) {
            if (player != playerSide) {
                return;
            }
        }

        for (int dir = 0, opp = 4; dir <= 3; dir++, opp++) {

            int checkScore_scr1 = countRun(x, y, player, dir);
            // Copied before the opp call overwrites gameOver.
            boolean openEnd_first = gameOver;
            int checkScore_opp = countRun(x, y, player, opp) - 1;
            int checkScore_total = checkScore_scr1 + checkScore_opp;
            boolean openEnd_final = gameOver;

            if (openEnd_first && openEnd_final) {
                if (checkScore_total >= checkScore) {
                    // Starting i at 0 covers (x, y) and the stones in dir. The opp loop starts at
                    // 1, and its bound already excludes (x, y), so each stone of the run is
                    // visited once.
                    for (int i = 0; i < checkScore_scr1; i++) {
                        int newX2 = x + i * DIRECTIONS[dir][0];
                        int newY2 = y + i * DIRECTIONS[dir][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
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
                        } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }
                }
            } else if (!openEnd_first && !openEnd_final) {
                if (checkScore_total >= 5) {
                    for (int i = 0; i < checkScore_scr1; i++) {
                        int newX2 = x + i * DIRECTIONS[dir][0];
                        int newY2 = y + i * DIRECTIONS[dir][1];
                        if (newX2 == x && newY2 == y) {
                            if (newX2 == x && newY2 == y && useFive) {
                                markers[y][x] = player;
                            }
                        } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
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
                        } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
                            markers[newY2][newX2] = player;
                        }
                    }
                }
            } else if (checkScore_total >= 4) {
                // exactly one end is open
                for (int i = 0; i < checkScore_scr1; i++) {
                    int newX2 = x + i * DIRECTIONS[dir][0];
                    int newY2 = y + i * DIRECTIONS[dir][1];
                    if (newX2 == x && newY2 == y) {
                        if (newX2 == x && newY2 == y && useFive) {
                            markers[y][x] = player;
                        }
                    } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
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
                    } else if (newX2 >= 0 && newX2 < SIZE && newY2 >= 0 && newY2 < SIZE) {
                        markers[newY2][newX2] = player;
                    }
                }
            }
        }
    }

    private boolean wouldMakeFive(int x, int y, int player) {
        // Each sum pairs opposite directions, so every line through (x, y) is measured once, with
        // (x, y) counted a single time. The name vertical is reused for all four lines.
        int vertical = countRun(x, y, player, 0) + countRun(x, y, player, 4) - 1;
        int longest = countRun(x, y, player, 5) + countRun(x, y, player, 1) - 1;
        if (vertical > longest) longest = vertical;

        vertical = countRun(x, y, player, 7) + countRun(x, y, player, 3) - 1;
        if (vertical > longest) longest = vertical;

        vertical = countRun(x, y, player, 2) + countRun(x, y, player, 6) - 1;
        if (vertical > longest) longest = vertical;

        // Overlines count as five here, whereas evaluateMove scores five and six separately.
        if (longest >= 5) { // five or more in a row
            return true;
        }
        return false;
    }

    // True when (x, y) is not yet a five, but one more stone of the player somewhere on the
    // board would make a five through (x, y).
    private boolean canForceFive(int x, int y, int player) {
        boolean canForce = false;
        // (x, y) is expected to be empty: it is set to EMPTY on both return paths, whatever it
        // held before.
        board[y][x] = player;

        if (wouldMakeFive(x, y, player)) {
            board[y][x] = EMPTY;
            return false;
        }
        // Each trial stone is removed before the next one is placed, so only one extra stone is
        // tried at a time. The scan does not stop at the first hit, so all 225 points are visited
        // on every call.
        for (int j = 0; j < SIZE; j++) {
            for (int i = 0; i < SIZE; i++) {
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
}
