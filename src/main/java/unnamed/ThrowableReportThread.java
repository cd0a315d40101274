/*
 * Builds a throwable report, which includes the link id, and posts it off the caller's thread.
 * reportFatal uses it after its broadcast.
 */
package unnamed;

class ThrowableReportThread extends Thread {
  private final int index;
  private final Throwable error;

  ThrowableReportThread(int paramInt, Throwable paramThrowable)
  {
    this.index = paramInt;
    this.error = paramThrowable;
  }

  @Override
  public void run() {
    String str = ErrorReporter.buildThrowableReport(this.index, this.error);
    ErrorReporter.sendReport(str);
  }
}
