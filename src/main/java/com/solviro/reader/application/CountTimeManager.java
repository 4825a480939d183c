/*
 * Counts whole seconds on a java.util.Timer through one shared instance from getInstance. init
 * sets the target and mode and builds a fresh Timer and task. start schedules the task every
 * second after a one-second delay. Each tick runs handleTime on the Timer's thread. At
 * totalSeconds the timer is released, and in repeat mode it is started again from 0. pause and
 * reset both cancel the timer and zero the count.
 */
package com.solviro.reader.application;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时统一管理，两种模式：
 * 		1.正常计时模式，从0计到totalSeconds，然后退出
 * 		2.重复计时模式，从0计到totalSeconds，然后重复
 * 提供计时变化、完成等回调。
 */
public class CountTimeManager {

	private static CountTimeManager mInstance;
	
	/*Timer start flag*/
	private boolean isInit = false;
	
	private int currentSeconds;
	
	// 计时总时间
	private int totalSeconds;
	
	private boolean isRepeatedMode = false;
	
	public static final int STATE_TIMER_RUNNING = 1;
	public static final int STATE_TIMER_PAUSE 	= 2;
	private int state;
	
	/*Timer object*/
	private Timer mTimer;
	private TimerTask mTimerTask;
	public OnTimerChangeListener mOnTimerChangeListener;
	
	private CountTimeManager() {
	}

	public static CountTimeManager getInstance(){
		if(mInstance==null){
			mInstance = new CountTimeManager();
		}
	    return mInstance;
	}
	
	/* 1.正常计时模式，从0计到totalSeconds，然后退出
	 * 2.重复计时模式，从0计到totalSeconds，然后重复
 	 */
	public void init(int _totalSeconds,  boolean _isRepeatedMode) {
		totalSeconds = _totalSeconds;
		isRepeatedMode = _isRepeatedMode;
		init();
	}	
	private void init() {
		
		mTimer = new Timer();
		
		mTimerTask = new TimerTask() {
			public void run() {
				handleTime();
			}
		};
		isInit = true;
	}
	
	public void start() {
		if(!isInit){
			init();
		}
		// Do not call start twice without a pause or reset in between: Timer throws
		// IllegalStateException for a task that is already scheduled.
		mTimer.schedule(mTimerTask, 1000, 1000);
		 
		/*state update*/
		state = STATE_TIMER_RUNNING;
	}
	
	public void pause() {
		release();
		
		/*state update*/
		state=STATE_TIMER_PAUSE;
	}
	
	public void reset(){
		// Cancels the old Timer and builds a new one; start must be called to count again.
		release();
		init();
		currentSeconds =0;
	}
	
	
	private void release(){
		if(mTimer !=null){
			mTimer.cancel();
			mTimer=null;
		}
		if(mTimerTask!=null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		currentSeconds =0;
		isInit=false;
		
	}
	
	final void handleTime(){		
		currentSeconds ++;
		// The listener must be set before start. It is called here without a null check, on the
		// Timer thread rather than the main thread.
		mOnTimerChangeListener.onTimerChange(currentSeconds);
		// With totalSeconds 3, the ticks report 1, 2, 3. On 3, release zeroes the count, and in
		// repeat mode start builds a new Timer so the next tick reports 1 again. With a target of
		// 0 or less the values never match, and the count keeps rising.
		if(currentSeconds == totalSeconds){
			release();
			if(isRepeatedMode){
				start();
				mOnTimerChangeListener.onRepeatModeFinish();
			}else{
				mOnTimerChangeListener.onTimerFinish();
			}
		}
	}
	
	public void setOnTimerChangeListener(
			OnTimerChangeListener mOnTimerChangeListener) {
		this.mOnTimerChangeListener = mOnTimerChangeListener;
	}
	
	public interface OnTimerChangeListener{
		void onTimerChange(int currentmilliseconds);
		void onTimerFinish();
		void onRepeatModeFinish();
	}

}
