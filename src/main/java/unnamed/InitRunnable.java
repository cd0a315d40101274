package unnamed;

class InitRunnable implements Runnable {

	final DialFragment fragment;

	InitRunnable(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	@Override
	public void run() {
		// Despite the class name, this only initializes the tone generator.
		fragment.initToneGenerator();
	}

}
