/*
 * Checks how BaseServer resolves settings from etc/server.conf under its userDir. Plain values
 * come back as written. For an ENV: value, the test expects the key's environment variable (PATH
 * for path) when it exists, and otherwise the text after ENV:. A key absent from the file with no
 * matching variable throws with the message checked.
 */
package org.obleria.server.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BaseServerTest {

	@Test
	public void settingsComeFromServerConfOrEnvironment(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("etc"));
		Files.writeString(dir.resolve("etc/server.conf"),
				"database.url=jdbc:h2:mem:x\npath=ENV:unused\nserver.nosuchvariable=ENV:fallback\n");
		BaseServer server = new BaseServer();
		// Set before loadConfig, which reads etc/server.conf relative to it.
		server.userDir = dir.toString();
		server.loadConfig();

		assertEquals("jdbc:h2:mem:x", server.getConfigItem("database.url"));
		assertEquals(System.getenv("PATH"), server.getConfigItem("path"));
		assertEquals("fallback", server.getConfigItem("server.nosuchvariable"));
		// Passes only while the test environment has no variable matching database.user.
		RuntimeException e = assertThrows(RuntimeException.class, () -> server.getConfigItem("database.user"));
		assertEquals("Could neither find configuration setting database.user nor matching environment variable", e.getMessage());
	}
}
