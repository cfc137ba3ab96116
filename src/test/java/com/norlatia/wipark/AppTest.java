package com.norlatia.wipark;

import com.norlatia.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs against the replacement server and leaves no screen running behind it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		Host.server();
	}

	@After
	public void closeScreens() {
		Host.closeAll();
	}
}
