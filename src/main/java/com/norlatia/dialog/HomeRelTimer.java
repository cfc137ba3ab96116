package com.norlatia.dialog;

import java.util.Timer;

/**
 * A Timer whose thread carries the given name.
 */
public class HomeRelTimer extends Timer {

	public HomeRelTimer(String name) {
		super(name);
	}
}
