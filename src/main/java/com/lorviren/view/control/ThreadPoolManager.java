/*
 * Lazily creates one shared fixed-size thread pool. The size passed to the first getInstance call
 * wins, since later calls return the existing instance whatever size they pass. shutdown stops new
 * work and clears both executor and instance, so the next getInstance builds a new pool.
 */
package com.lorviren.view.control;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager
{
  public ExecutorService executor;
  private int poolSize;
  private static final int DEFAULT_POOL_SIZE = 5;
  public static ThreadPoolManager instance;

  private ThreadPoolManager(int poolSize)
  {
    this.poolSize = poolSize;
    if (this.executor == null)
      this.executor = Executors.newFixedThreadPool(this.poolSize);
  }

  public static ThreadPoolManager getDefault()
  {
    return getInstance(5);
  }

  public static ThreadPoolManager getInstance(int poolSize)
  {
    if (instance == null) {
      instance = new ThreadPoolManager(poolSize);
    }
    return instance;
  }

  public void execute(Runnable runnable)
  {
    if (runnable != null)
      this.executor.execute(runnable);
  }

  public void shutdown()
  {
    this.executor.shutdown();
    this.executor = null;
    instance = null;
  }
}
