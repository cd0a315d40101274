package unnamed;

class PendingRunnable implements Runnable {

	final DialFragment fragment;

	PendingRunnable(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	@Override
	public void run() {
		// 只能显示一次提示
		if (DialFragment.needsValueUpdate) {						
			fragment.fetchAccountInfo(0);
			DialFragment.needsValueUpdate = false;
		}

	}

}
