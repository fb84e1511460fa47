/*
 * Stand-in for the Nokia UI API's FullCanvas, which no package registry serves. It is a plain MIDP
 * Canvas that asks for full-screen mode, enough for the game's canvas to run in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this stub defines no KEY_SOFTKEY or arrow-key constants and lets
 * addCommand work, where Nokia's throws IllegalStateException.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
