import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * J2ME Entry point class
 */
public class gomoku extends MIDlet {
	
	/** 
	 * Graphic form of the game
	 */
	public GomokuCanvas gameScreen;
	
	/**
	 * Indicates if there is a game running
	 */
	public boolean running=true;
	
	/** Midlet display */
	public Display  display = Display.getDisplay(this);
	
	/** game thread */
	private Thread gameThread = null;
	
	/**
	 * Whether the Game was started
	 */
	boolean started = false;
    
    /** Constructor */
	public gomoku() {		
		running=true;
		gameScreen  = new GomokuCanvas(this);
		
     }
    
    /* (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    public void startApp() throws MIDletStateChangeException {

       
        // startApp runs at launch and again on every resume from pause, so only the first call
        // creates the game thread; later calls just show the canvas again.
        if (!started) {
        	
        	// Set the display to the game Canvas
            display.setCurrent(gameScreen);
            
            // Create and execute the Canvas game loop as a thread
            gameThread = new Thread(gameScreen);
            
            try {
            	gameThread.start();
            }
            catch(Error err) {
            	// An Error while starting the thread ends the MIDlet instead of leaving it without
            	// a game loop.
            	destroyQuietly();
            }
            
            started = true;
        }
        else {
        	
        	 // Return to the game view (from pause)
            display.setCurrent(gameScreen);
        }		
          
    }

    public void pauseApp() {
    }

    public void destroyQuietly() {
        try {
        	
            // Exceptions from destroyApp are ignored here, so callers need not handle them.
            destroyApp (true);
        }
        catch (Exception ex) {
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        running = false;
        gameScreen = null;
        display.setCurrent(null);
        display = null;
        gameThread = null;
        // Called last, once the fields are cleared.
        notifyDestroyed();
    }
 
	


}
