package com.norlatia.host;

import android.app.Activity;

import com.norlatia.wipark.ActivityWelcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a phone would: the replacement server, then SUApplication and the launcher
 * ActivityWelcome under Robolectric. The welcome countdown runs into the next screen; each
 * screen's text is printed and a PNG of it saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.server();
		Activity screen = Host.launch(ActivityWelcome.class);
		show(1, screen);
		show(2, Host.followNext());
	}

	private static void show(int n, Activity screen) throws Exception {
		Host.idleFor(500);
		System.out.println("=== screen " + n + ": " + screen.getClass().getSimpleName() + "\n" + Host.screenText(screen));
		Host.savePng(screen, new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png"));
	}
}
