/*
 * Thread that runs the given Runnable while keeping a reference to a login SuggestionFilter.
 */
package com.app.view;

/**worker thread*/
class WorkerThread extends Thread{
	final AppLoginActivity.SuggestionFilter loginTask;
	WorkerThread(AppLoginActivity.SuggestionFilter _task, Runnable _runnable){
		super(_runnable);
		loginTask = _task;
	}
}
