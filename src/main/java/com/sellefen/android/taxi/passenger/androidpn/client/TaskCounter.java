/*
 * Counts tasks by adding or subtracting one on the TaskCounter that the owning service returns.
 * Each change is made while synchronized on that same object, so calls from different threads do
 * not interleave their updates.
 */
package com.sellefen.android.taxi.passenger.androidpn.client;

import android.util.Log;

/**
 * The TaskCounter keeps track of active tasks.
 */
public class TaskCounter {
  final NotificationService service;
	
  final NotificationService owner;

  public int taskCount;

  public TaskCounter(NotificationService service, NotificationService owner) {
        this.service = service;
    this.owner = owner;
    taskCount = 0;
  }

  public void incrementTaskCount() {
    // The lock and the field being changed both belong to owner.getTaskCounter(); the logged value
    // is read from this instance's taskCount.
    synchronized (owner.getTaskCounter()) {
      owner.getTaskCounter().taskCount += 1;
      Log.d(NotificationService.TAG, "Incremented task count to " + taskCount);
    }
  }

  public void decrementTaskCount() {
    synchronized (owner.getTaskCounter()) {
      owner.getTaskCounter().taskCount -= 1;
      Log.d(NotificationService.TAG, "Decremented task count to " + taskCount);
    }
  }

}
