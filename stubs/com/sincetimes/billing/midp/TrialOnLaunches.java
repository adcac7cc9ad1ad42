/*
 * Stand-in for the trial billing SDK, which no registry serves. With no billing service behind it,
 * it answers unpaid, so GameMIDlet.startApp destroys the MIDlet. Only a test's own call to setPaid
 * changes that answer; no start command, setting or property does.
 */
package com.sincetimes.billing.midp;

import javax.microedition.midlet.MIDlet;

public final class TrialOnLaunches {

	private static boolean paid = false;

	private TrialOnLaunches() {
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean checkOnLaunchesBilling(MIDlet midlet) {
		return paid;
	}
}
