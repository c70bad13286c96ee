/*
 * Declares a single send method with an empty body.
 */
package com.sytalia.jyxca;

public class CgiTestManager {
	public void send() {
	}
}
