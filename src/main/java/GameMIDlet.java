import com.sincetimes.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet implements Runnable {

	private GameCanvas gameView;

	public static GameMIDlet instance;
	
	/**
	 * Static, so the trial billing check runs only once per process, even when startApp is called
	 * again after pauseApp.
	 */
	private static boolean isMasTrialStarted = false;

	protected void startApp() throws MIDletStateChangeException {
		//首次启动时先进行试用计费检查，未通过则退出
		if(isMasTrialStarted==false){
			if(!TrialOnLaunches.checkOnLaunchesBilling(this)){
				notifyDestroyed();
				return;
			}
			isMasTrialStarted = true;
		}
		mas_startAppienwpkdoz();
	}

	public void destroyApp(boolean arg0) {

	}

	public void pauseApp() {

	}

	public void startThread() {
		(new Thread(this)).start();
	}
	
	//mas扩展点
	public void mas_startAppienwpkdoz() { 
	}

	public void run() {
		// A true result from runLoop destroys the MIDlet; otherwise the thread just ends.
		if (this.gameView.runLoop()) {
			this.notifyDestroyed();
		}
	}

	public GameMIDlet() {
		instance = this;
		this.gameView = new GameCanvas();
		// This runs in the constructor, so the game thread starts before startApp.
		Display.getDisplay(this).setCurrent(this.gameView);
		this.startThread();
	}
}
