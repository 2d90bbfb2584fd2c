package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class RunnableTimerTask extends TimerTask
{

  /**
   * Each task owns its own Timer and thread, so cancelling it affects only this task.
   */
  private Timer timer = new Timer();
  private Runnable task;
  /**
   * True for a task triggered once; its timer is cancelled after the run, which ends its thread.
   */
  private boolean once;

  /**
   * Makes a timer-task from a runnable triggered once, after a certain delay.
   */
  public RunnableTimerTask(Runnable runnable, long delayMillis)
  {
    // The runnable is stored before scheduling, because a short delay can fire run() on the timer
    // thread right away.
    this.task = runnable;
    this.once = true;
    timer.schedule(this, delayMillis);
  }

  /**
   * Makes a timer-task from a runnable triggered periodically, after a certain
   * delay and then every period ms.
   */
  public RunnableTimerTask(Runnable runnable, long delayMillis, long periodMillis)
  {
    this.task = runnable;
    timer.schedule(this, delayMillis, periodMillis);
  }

  /**
   * Cancels the underlying timer.
   */
  public final void stopTimer()
  {
    // A cancelled Timer cannot schedule again; a new instance is needed to restart.
    timer.cancel();
  }

  /**
   * Cancels the task together with its timer, so the timer's thread ends too.
   */
  public final boolean cancel()
  {
    timer.cancel();
    return super.cancel();
  }

  public final void run()
  {
    task.run();
    if (once)
    {
      timer.cancel();
    }
  }
}
