package com.lorviren.view.control;

import org.junit.After;
import org.junit.Before;

/** A test in "dan"'s home: SocketSessionTest's cloud and controller stand-ins around each test. */
public abstract class HomeSession {
	protected SocketSessionTest home = new SocketSessionTest();

	@Before
	public void servers() throws Exception {
		home.servers();
	}

	@After
	public void stop() {
		home.stop();
	}
}
