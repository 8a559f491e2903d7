/*
 * Worker thread that runs queued Runnables one at a time in FIFO order; queueEvent may be called
 * from any thread.
 */
package org.telvovex.integrations;

import android.util.Log;

import java.util.ArrayList;

class FacebookThread extends Thread {
	FacebookThread() {
		mEventQueue = new ArrayList<Runnable>();
	}
	
	public void run() {
		try {
			guardedRun();
		} catch (InterruptedException e) {
			Log.d(FacebookIntegration.LOG_TAG, "FacebookThread interrupted");
		}
	}

	void queueEvent(Runnable r) {
		if (r == null) {
			throw new IllegalArgumentException("r must not be null");
		}
		synchronized (mEventQueue) {
			mEventQueue.add(r);
			mEventQueue.notifyAll();
		}
	}

	private void guardedRun() throws InterruptedException {
		while(true) {
			Runnable r = null;
			synchronized(mEventQueue) {
				if (mEventQueue.size() != 0) {
					r = mEventQueue.remove(0);
				}
				if (r == null) {
					// wait releases the lock until queueEvent's notifyAll; the loop then rechecks
					// the list, and r.run() executes outside the lock.
					mEventQueue.wait();
				}
			}
			if (r != null) {
				r.run();
			}
		}
	}	
	
	private ArrayList<Runnable> mEventQueue;
}
