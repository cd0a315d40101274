package unnamed;

class RefreshRunnable implements Runnable {

	final DialFragment fragment;

	RefreshRunnable(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	@Override
	public void run() {
		// Despite the class name, this only initializes the tone generator.
		fragment.initToneGenerator();
	}

}
