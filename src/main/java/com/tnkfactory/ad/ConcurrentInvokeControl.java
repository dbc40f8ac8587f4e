package com.tnkfactory.ad;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps a second identical call (same service and method) from starting while one is in
 * flight.
 */
class ConcurrentInvokeControl {
	/**
	 * Keys are "service/method". A key stays until clearInvoke removes it, so a pair that is never
	 * cleared stays blocked.
	 */
	private final Set<String> running = new HashSet<String>();

	/** @return true when the call is already running and must be skipped */
	synchronized boolean checkInvoke(String service, String method) {
		return running.contains(service + "/" + method);
	}

	synchronized void markInvoke(String service, String method) {
		running.add(service + "/" + method);
	}

	synchronized void clearInvoke(String service, String method) {
		running.remove(service + "/" + method);
	}
}
