package unnamed;

class RefreshListRunnableAlt implements Runnable {

	final DialFragment fragment;

	RefreshListRunnableAlt(final DialFragment dialfragment) {
		fragment = dialfragment;
	}

	@Override
	public void run() {
		// Despite the class name, this only initializes the tone generator.
		fragment.initToneGenerator();
	}

}
