/*
 * Cancels a download's underlying call unless the task has already completed, then logs whether
 * the emitter is disposed and whether the task completed.
 */
package app.download;

import app.logging.LogFacade;

import io.reactivex.functions.Cancellable;

public final class DownloadCanceller implements Cancellable {

  public DownloadTask emitter;

  @Override public final void cancel() {
    // Checking completion first means a finished call is left alone.
    if (!DownloadTask.isCompleted(emitter)) {
      r.f_2 task = DownloadTask.getCall(emitter);
      if (task != null)
        task.cancel();
    }
    LogFacade.logWarn(DownloadTask.getTag(), "Emitter Canceled? " + DownloadTask.getEmitter(emitter).isDisposed()
        + " Completed? " + DownloadTask.isCompleted(emitter));
  }

}
