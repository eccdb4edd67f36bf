package com.sellefen.android.taxi.passenger.androidpn.client;

import java.util.concurrent.Future;

/**
 * A TaskSubmitter submits tasks to the owner's executor, as long as that
 * executor is still running.
 */
public class TaskSubmitter {
  final NotificationService service;
	
  final NotificationService owner;

  public TaskSubmitter(NotificationService service, NotificationService owner) {
	this.service = service;
	this.owner = owner;
  }

  /**
   * A null return means the task was not run, because the executor was shut down or terminated or
   * the task was null. Callers must check for it.
   */
  public Future submitTask(Runnable task) {
    if (owner.getExecutor().isTerminated() || owner.getExecutor().isShutdown()
        || task == null)
      return null;
    return owner.getExecutor().submit(task);
  }

}
