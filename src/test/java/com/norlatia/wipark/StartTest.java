package com.norlatia.wipark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norlatia.wipark.sys.SUApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeShowsItsScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SUApplication);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		TextView head = welcome.findViewById(R.id.txtUserProtocol);
		assertEquals("WiPark 园区免费Wi-Fi", head.getText().toString());
	}
}
