package com.norratec.gfparent;

import static org.junit.Assert.assertTrue;

import com.norratec.gfparent.utils.NetTool;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import appserver.AppServer;

/** Starts the app server stand-in on loopback with a fresh store, and waits for replies. */
public class TestServer {
	public static final File DATA = new File("stubs/appserver/data.json");

	public static AppServer start() throws Exception {
		File store = Files.createTempDirectory(new File("target").toPath(), "store").toFile();
		AppServer server = new AppServer(DATA, store);
		System.setProperty(NetTool.SERVER_PROPERTY, server.start(0));
		return server;
	}

	/** Runs the main looper until the condition holds (requests finish on background threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out waiting", condition.call());
	}

	/** Lets every request in flight finish and its answer run. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}
}
