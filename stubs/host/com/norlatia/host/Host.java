package com.norlatia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlatia.stubserver.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of running the app under Robolectric: the replacement server on a loopback
 * port with the app's address settings pointed at it, the main looper, the screens the app
 * starts, the Wi-Fi connection, a canvas for SurfaceViews, and what the screen shows.
 */
public class Host {
	private static CloudServer server;
	private static int accounts;
	private static final List<ActivityController<?>> running = new ArrayList<ActivityController<?>>();
	private static final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	/** Starts the server once per JVM, before the app's classes read their address settings. */
	public static synchronized CloudServer server() throws IOException {
		if (server == null) {
			PrintStream tee = new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					console.write(b);
					System.out.write(b);
				}
			}, true, "UTF-8");
			server = new CloudServer(0, tee).start();
			String address = "127.0.0.1:" + server.getPort();
			System.setProperty("wipark.cloudServer", address + "/visp");
			System.setProperty("wipark.router", address);
			System.setProperty("wipark.imageServer", "http://" + address + "/visp");
		}
		return server;
	}

	/** Sends one command to the server as the app would, and returns its reply. */
	public static JsonObject post(String path, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	/** Registers a new account with this password through the server, as a user of another phone would. */
	public static synchronized String newAccount(String password) throws IOException {
		return register("+86139" + String.format("%08d", ++accounts + System.nanoTime() % 1000 * 100000), password);
	}

	public static String register(String phone, String password) throws IOException {
		post("/visp/soa/smartgw/app/user/get_msg_code.php", "{\"phoneNumber\":\"" + phone + "\",\"phoneMsgCodePurpose\":0}");
		post("/visp/soa/smartgw/app/user/register.php", "{\"account\":\"" + phone + "\",\"password\":\"" + password
				+ "\",\"phoneMsgCode\":\"" + smsCode(phone) + "\"}");
		return phone;
	}

	/** Logs in through the server, as another phone would, and returns the new token. */
	public static String token(String phone, String password) throws IOException {
		return post("/visp/soa/smartgw/app/user/check_login.php", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}")
				.getAsJsonObject("data").get("tokenId").getAsString();
	}

	/** The last SMS code the server printed for this phone number. */
	public static synchronized String smsCode(String phone) {
		Matcher m = Pattern.compile(Pattern.quote(phone) + " code (\\d{6})").matcher(console.toString());
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Runs the main looper until the condition holds; background replies arrive meanwhile. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 65000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			destroyFinished(false);
			startServices();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper run for the given time. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/** The next screen the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen and brings it up. */
	public static Activity followNext() {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = nextStarted()) != null);
		return launch(next[0]);
	}

	/** Brings up the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
			running.add(controller);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Creates the services the app started, as the system does. */
	@SuppressWarnings("unchecked")
	private static void startServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A running service of this class, or null. */
	public static <T extends Service> T service(Class<T> cls) {
		for (ServiceController<? extends Service> c : services) {
			if (cls.isInstance(c.get())) {
				return cls.cast(c.get());
			}
		}
		return null;
	}

	/** Destroys the screens that finished, as the system does. */
	private static void destroyFinished(boolean all) {
		if (all) {
			for (ServiceController<? extends Service> c : services) {
				c.destroy();
			}
			services.clear();
		}
		for (ActivityController<?> c : new ArrayList<ActivityController<?>>(running)) {
			if (all || c.get().isFinishing()) {
				running.remove(c);
				c.pause().stop().destroy();
			}
		}
	}

	/** Closes every screen and dialog, as leaving the app would; their timers stop with them. */
	public static void closeAll() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		destroyFinished(true);
	}

	/** Connects the device's Wi-Fi to an access point with this BSSID. */
	public static void connectWifi(String bssid) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Puts the app's screen in front, or another app's. */
	public static void appInFront(boolean front) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(front ? RuntimeEnvironment.getApplication().getPackageName() : "com.example.other", "Top");
		task.baseActivity = task.topActivity;
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/**
	 * Gives a SurfaceView a bitmap-backed surface in place of the holder it keeps, and tells its
	 * callback the surface exists: Robolectric's SurfaceView has no canvas of its own.
	 */
	public static void attachSurface(View surfaceView, SurfaceHolder.Callback callback) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, surfaceView.getWidth()), Math.max(1, surfaceView.getHeight()), Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new SurfaceHolder() {
			public void addCallback(Callback c) { }
			public void removeCallback(Callback c) { }
			public boolean isCreating() { return false; }
			public void setType(int type) { }
			public void setFixedSize(int w, int h) { }
			public void setSizeFromLayout() { }
			public void setFormat(int format) { }
			public void setKeepScreenOn(boolean on) { }
			public Canvas lockCanvas() { return new Canvas(bitmap); }
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas canvas) { }
			public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
			public Surface getSurface() { return null; }
		};
		for (Field f : surfaceView.getClass().getDeclaredFields()) {
			if (f.getType() == SurfaceHolder.class) {
				f.setAccessible(true);
				f.set(surfaceView, holder);
			}
		}
		callback.surfaceCreated(holder);
	}

	/** The text of every shown TextView of the screen, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the screen into a PNG file. */
	public static void savePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
