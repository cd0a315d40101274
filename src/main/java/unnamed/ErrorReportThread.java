/*
 * Builds an exception report and posts it off the caller's thread, so reporting never blocks the
 * code that raised the error.
 */
package unnamed;

class ErrorReportThread extends Thread {
	private final int index;
	private final Exception error;

	ErrorReportThread(int paramInt, Exception paramException) {
		this.index = paramInt;
		this.error = paramException;
	}

	@Override
	public void run() {
		String str = ErrorReporter.buildExceptionReport(this.index, this.error);
		ErrorReporter.sendReport(str);
	}
}
