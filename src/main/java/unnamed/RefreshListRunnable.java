package unnamed;

class RefreshListRunnable implements Runnable {

	final DialFragment fragment;

	RefreshListRunnable(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	@Override
	public void run() {
		// Despite the class name, this only initializes the tone generator.
		fragment.initToneGenerator();
	}

}
