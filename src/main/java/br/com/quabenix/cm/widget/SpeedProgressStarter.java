/*
 * Runnable that calls startAnimation on its SpeedProgress when a delayed post fires.
 */
package br.com.quabenix.cm.widget;

class SpeedProgressStarter implements Runnable {
	
	final SpeedProgress progress;
	
	SpeedProgressStarter(SpeedProgress speedProgress) {
		this.progress = speedProgress;
	}
	
	@Override
	public void run() {
		progress.startAnimation();
	}
}
