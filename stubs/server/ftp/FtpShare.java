/*
 * Builds an Apache FtpServer whose single listener and passive data connections use loopback,
 * saves one anonymous user rooted at the folder, and returns the bound port; stop needs a prior
 * start.
 */
package ftp;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;

/**
 * The controller's FTP share for runs and tests: Apache FtpServer on 127.0.0.1 (a free port),
 * anonymous sign-in allowed to read and write one folder.
 */
public class FtpShare {
	FtpServer server;
	Listener listener;

	/** Serves the folder; returns the port. */
	public int start(File folder) throws Exception {
		folder.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		listener = listenerFactory.createListener();
		factory.addListener("default", listener);
		ConnectionConfigFactory connection = new ConnectionConfigFactory();
		connection.setAnonymousLoginEnabled(true);
		factory.setConnectionConfig(connection.createConnectionConfig());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		anonymous.setHomeDirectory(folder.getAbsolutePath());
		anonymous.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(anonymous);
		server = factory.createServer();
		server.start();
		return listener.getPort();
	}

	public void stop() {
		server.stop();
	}
}
