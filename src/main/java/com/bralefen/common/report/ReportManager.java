package com.bralefen.common.report;

/**
 * Hands held-back report events to the stats agent. Events are sent to QHStatAgent as they happen
 * in this build, so nothing is held back and flush() has nothing to send.
 */
public class ReportManager {

	public static void flush() {
	}
}
