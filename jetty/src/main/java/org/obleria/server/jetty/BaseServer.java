/*
 * Starts an embedded Jetty server whose connectors, database settings and logging are driven by a
 * properties file under a user directory, with environment variables able to supply or override
 * values. start runs a fixed sequence: logging setup, built-in defaults, the optional config file,
 * then server construction (connectors, a servlet context with a static resource base and init
 * parameters, and a session timeout), and finally start and join. The shared Properties object is
 * filled by setConfigDefaults and loadConfig and read by the two lookup methods. Subclasses can
 * extend the context through configureContext.
 */
package org.obleria.server.jetty;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.SessionHandler;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.jdbi.v3.core.Jdbi;
import org.jdbi.v3.sqlobject.SqlObjectPlugin;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseServer {
	static Logger log;
	protected Server server;
	protected String configPrefix = "";
	private Properties config = new Properties();
	protected String userDir;

	/**
	 * Consults the environment only when the property is absent or its value starts with "ENV:".
	 * The variable name is the property uppercased with dots turned into underscores, tried first
	 * with configPrefix and then without: with an empty prefix, "server.mainport.port" becomes
	 * SERVER_MAINPORT_PORT. If no variable is set, an "ENV:xyz" value yields "xyz", and an absent
	 * property yields null.
	 */
	protected String locateConfigItem(String prop) {
		String val = config.getProperty(prop);
		if (val == null || val.startsWith("ENV:")) {
			String env = prop.toUpperCase().replace('.', '_');
			String eval = System.getenv(configPrefix + env);
			if (eval == null) {
				eval = System.getenv(env);
			}
			if (eval != null) {
				val = eval;
			} else if (val == null) {
				return null;
			} else {
				val = val.substring(val.indexOf(':') + 1);
			}
		}
		return val;
	}

	/**
	 * Use this for required settings: it throws instead of returning null, so callers receive a
	 * non-null value.
	 */
	protected String getConfigItem(String prop) {
		String val = locateConfigItem(prop);
		if (val == null) {
			throw new RuntimeException("Could neither find configuration setting " + prop + " nor matching environment variable");
		}
		return val;
	}

	protected void configurePorts() throws Exception {
		String key = "server.ports";
		String list = getConfigItem(key);
		if (list == null) {
			throw new Exception("Could not find property " + key + " with list of ports");
		}
		// Each comma-separated name becomes one connector, and its settings are read from keys of
		// the form server.<name>.port and server.<name>.host.
		String[] portlist = list.split("\\,");
		for (String portname : portlist) {
			key = "server." + portname + ".port";
			String v = getConfigItem(key);
			if (v == null) {
				throw new Exception("Could not find property " + key);
			}
			// A non-numeric port throws NumberFormatException, which reaches start and ends the
			// process.
			int port = Integer.parseInt(v);

			key = "server." + portname + ".host";
			String host = getConfigItem(key);

			key = "server." + portname + ".keystore";
			// The keystore is optional and read with locateConfigItem; whether it is present
			// decides between a plain and a TLS connector.
			v = locateConfigItem(key);

			HttpConfiguration httpConfig = new HttpConfiguration();
			// This customizer is added to the HTTP configuration of every connector, whether or
			// not TLS is used.
			httpConfig.addCustomizer(new SecureRequestCustomizer());
			HttpConnectionFactory http11 = new HttpConnectionFactory(httpConfig);

			ServerConnector scc;

			if (v == null) {
				scc = new ServerConnector(server, new ConnectionFactory[] { http11 });
			} else {

				SslContextFactory.Server sslContextFactory = new SslContextFactory.Server();
				// Store paths are resolved relative to the user directory, not the working
				// directory.
				sslContextFactory.setKeyStorePath(userDir + "/" + v);

				key = "server." + portname + ".keystorepassword";
				v = getConfigItem(key);
				sslContextFactory.setKeyStorePassword(v);

				key = "server." + portname + ".truststore";
				// Configuring a truststore also switches on required client certificates, so
				// clients must then present a certificate.
				v = locateConfigItem(key);
				if (v != null) {
					sslContextFactory.setTrustStorePath(userDir + "/" + v);
					key = "server." + portname + ".truststorepassword";
					v = getConfigItem(key);
					sslContextFactory.setTrustStorePassword(v);
					sslContextFactory.setNeedClientAuth(true);
				}

				// TLS is given HTTP/1.1 as its next protocol, and it is listed first in the array
				// so that decrypted traffic is passed on to http11.
				SslConnectionFactory tls = new SslConnectionFactory(sslContextFactory, http11.getProtocol());
				scc = new ServerConnector(server, new ConnectionFactory[] { tls, http11 });
			}
			scc.setPort(port);
			scc.setName(portname);
			scc.setHost(host);
			server.addConnector(scc);
		}
	}

	protected Jdbi configureDatabase() {
		String url = getConfigItem("database.url");
		String user = getConfigItem("database.user");
		String password = getConfigItem("database.password");

		Jdbi jdbi = Jdbi.create(url, user, password);
		jdbi.installPlugin(new SqlObjectPlugin());
		return jdbi;
	}

	static void initLogBack(String fname) {
		// reset clears any earlier configuration before the file is applied. A JoranException is
		// swallowed, and the problems are reported through the status printer instead.
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			context.reset();
			configurator.doConfigure(fname);
		} catch (JoranException je) {
			// StatusPrinter will handle this
		}
		StatusPrinter.printInCaseOfErrorsOrWarnings(context);
	}

	protected void initLogging() {
		String fname = userDir + "/etc/logback.xml";
		File file = new File(fname);
		// Without etc/logback.xml, the root logger is switched off, which silences all logging
		// through it.
		if (file.exists()) {
			System.out.println("Sourcing logback configuration from " + fname);
			initLogBack(fname);
		} else {
			ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");
			rootLogger.setLevel(Level.OFF);
		}
		// Assigned only after configuration, so log remains null if an earlier step here throws.
		log = LoggerFactory.getLogger(BaseServer.class);
	}

	protected void setConfigDefaults() {
		config.put("server.ports", "mainport");
		config.put("server.mainport.port", "8080");
		config.put("server.mainport.host", "127.0.0.1");
	}

	/**
	 * Calls log, so it must run after initLogging.
	 */
	protected void loadConfig() throws IOException {
		File file = new File(userDir + "/etc/server.conf");
		if (!file.exists()) {
			log.info("Using default configuration");
			return;
		}

		FileInputStream fi = new FileInputStream(file);
		config.load(fi);
		fi.close();
	}

	/**
	 * Empty hook for subclasses. It runs after the init parameters are set and before the context
	 * becomes the server's handler.
	 */
	protected void configureContext(ServletContextHandler context) {

	}

	@SuppressWarnings("resource")
	protected void initServer(String[] args) throws Exception {
		server = new Server();

		// start ports based upon server.conf
		configurePorts();

		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		String webContent = null;
		// This local variable shadows the field. It reads USERDIR only, with no fallback to
		// user.dir.
		String userDir = System.getenv("USERDIR");
		if (userDir != null) {
			String fname = userDir + "/static";
			File file = new File(fname);
			// A static directory under USERDIR takes precedence over the bundled WebContent
			// resource.
			if (file.exists()) {
				webContent = file.getAbsolutePath();
			}
			context.setInitParameter("userDir", userDir);
		}
		URL url = BaseServer.class.getClassLoader().getResource("WebContent");
		if (webContent == null && url != null) {
			webContent = url.toExternalForm();
		}
		// Only when no WebContent is bundled on the classpath is the working directory's static
		// folder tried and sysDir set.
		if (url == null) {
			// no bundled WebContent, fall back to the working directory
			String cwd = System.getProperty("user.dir"); // ${user.dir}
			if (webContent == null && cwd != null) {
				String fname = cwd + "/static";
				File file = new File(fname);
				if (file.exists()) {
					webContent = file.getAbsolutePath();
				}
			}
			context.setInitParameter("sysDir", cwd);
		}

		if (webContent != null) {
			log.info("Setting resource base to " + webContent);
			context.setBaseResourceAsString(webContent);
		}
		// These settings are required here even though the defaults do not provide them; a missing
		// one makes getConfigItem throw.
		String[] copyParams = { "database.url", "database.user", "database.password" };
		for (String s : copyParams) {
			context.setInitParameter(s, getConfigItem(s));
		}
		configureContext(context);

		server.setHandler(context);

		SessionHandler sh = context.getSessionHandler();
		// The session timeout is in seconds, so 1800 means 30 minutes.
		sh.setMaxInactiveInterval(1800);

	}

	/**
	 * The order is required: logging before loadConfig, and defaults before the file so that the
	 * file overrides them.
	 */
	protected void start(String[] args) {
		try {
			initLogging();
			setConfigDefaults();
			loadConfig();
			initServer(args);
			server.start();
			// Blocks the calling thread until the server stops.
			server.join();
		} catch (Exception e) {
			// log can still be null if initLogging failed, so the stack trace is also printed
			// directly.
			if (log != null) {
				log.error("Problem starting server", e);
			}
			e.printStackTrace();
			System.exit(1);
		}
	}

	protected BaseServer() {
		// USERDIR takes priority, and the working directory is the fallback.
		userDir = System.getenv("USERDIR");
		if (userDir == null) {
			userDir = System.getProperty("user.dir");
		}
		System.out.println("Using " +	userDir + " as user directory");
	}
	public static void main(String[] args) {
		BaseServer launcher = new BaseServer();
		launcher.start(args);
	}

}
