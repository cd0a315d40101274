/*
 * Compile-time stand-in for the platform's hidden telephony binder interface, in the form the app
 * bundled for old releases (answer, silence, end a GSM call; send DTMF). At run time the platform's own
 * class of this name is the one loaded; where it lacks a method, the call fails there.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {
	void answerRingingCall() throws RemoteException;

	void silenceRinger() throws RemoteException;

	boolean endCall() throws RemoteException;

	void sendDtmf(String digits) throws RemoteException;
}
