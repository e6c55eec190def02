/*
 * Checks the config-driven PingReply on a CraftServer built for v1_5_R3. start points System.out
 * at out and enables the plugin. type runs console lines until stop or their end, which disables
 * the plugin, and returns what was printed between the two messages. restoreConsole puts
 * System.out back after each test.
 */
package com.gallelin.PingReply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PingReplyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private File config() {
		// config.yml sits in a folder named after the plugin, under the server's plugins folder,
		// which here is the temporary root.
		return new File(folder.getRoot(), "PingReply/config.yml");
	}

	/** Starts the part on the v1_5_R3 stand-in, printing into out. */
	private CraftServer start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		CraftServer server = new CraftServer("v1_5_R3", folder.getRoot());
		server.load(getClass().getClassLoader());
		return server;
	}

	/** Types the lines and gives what was printed between enable and disable. */
	private List<String> type(CraftServer server, String... lines) throws Exception {
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		// Also strips ANSI colour sequences such as ESC[0m. out is never cleared and run ends by
		// disabling the plugin, so type suits one call per server.
		List<String> printed = new ArrayList<String>(Arrays.asList(out.toString("UTF-8").replaceAll("\u00a7.|\u001b\\[\\d*m", "").split("\n")));
		assertTrue(printed.remove(0).endsWith("PingReply Enabled"));
		assertTrue(printed.remove(printed.size() - 1).endsWith("PingReply Disabled"));
		return printed;
	}

	@Test
	public void firstStartWritesDefaults() throws Exception {
		type(start(), "stop");
		// The defaults come out in the order they were added, in single-quoted YAML where '' is
		// one quote, so the last value is "'s Ping is: ".
		assertEquals(Arrays.asList("prefix: '[Ping] '", "message: 'Your Ping is: '", "messageother: '''s Ping is: '"),
				Files.readAllLines(config().toPath()));
	}

	@Test
	public void valuesInConfigAreKeptAndUsed() throws Exception {
		// The data folder does not exist before start, so it is made here for the file written
		// below.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), "message: 'Latency: '\n".getBytes(StandardCharsets.UTF_8));
		assertEquals(Arrays.asList("[Alice] [Ping] Latency: 42"), type(start(), "join Alice 42 gallelin.ping", "as Alice /ping"));
		// The saved file keeps the given message and gains the prefix from the defaults.
		assertTrue(Files.readAllLines(config().toPath()).containsAll(Arrays.asList("message: 'Latency: '", "prefix: '[Ping] '")));
	}

	@Test
	public void otherPlayersPing() throws Exception {
		// Both bob and Bo find Bob, because getPlayer matches a prefix and ignores case; the reply
		// is the name, then messageother, then the ping.
		assertEquals(Arrays.asList("[Alice] [Ping] Bob's Ping is: 7", "[Alice] [Ping] Bob's Ping is: 7"),
				type(start(), "join Alice 42 gallelin.ping.other", "join Bob 7", "as Alice /ping bob", "as Alice /ping Bo"));
	}

	@Test
	public void reloadTakesEditsIn() throws Exception {
		CraftServer server = start();
		String edited = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).replace("[Ping]", "[Pong]");
		Files.write(config().toPath(), edited.getBytes(StandardCharsets.UTF_8));
		// The first /ping still shows [Ping] because the edit is read only at reload; both reload
		// replies keep the earlier prefix, and Bob, who has only gallelin.ping, may not reload.
		assertEquals(Arrays.asList("[Alice] [Ping] Your Ping is: 42", "[Alice] [Ping] Reloading Config...", "[Alice] [Ping] Done!",
				"[Alice] [Pong] Your Ping is: 42", "[Pong] Reloading Config...", "[Pong] Done!", "[Bob] [Pong] No Permissions!"),
				type(server, "join Alice 42 gallelin.ping gallelin.ping.reload", "join Bob 7 gallelin.ping", "as Alice /ping",
						"as Alice /pingreload", "as Alice /ping", "pingreload", "as Bob /pingreload"));
	}

	@Test
	public void consolePing() throws Exception {
		assertEquals(Arrays.asList("[Ping] Bob's Ping is: 7", "[Ping] Bob's Ping is: 7", "[Ping] You can't ping the Console.", "[Ping] Player has not played before.",
				"[Ping] Bob is Offline."), type(start(), "join Bob 7", "ping Bob", "ping Bo", "ping", "ping Zed", "quit Bob", "ping Bob"));
	}

	@Test
	public void withoutPermissionNoPing() throws Exception {
		assertEquals(Arrays.asList("[Bob] [Ping] No Permissions!", "[Alice] [Ping] No Permissions!"),
				type(start(), "join Alice 42", "join Bob 7 gallelin.ping.other", "as Bob /ping", "as Alice /ping Bob"));
	}

	@Test
	public void hiddenOfflineAndUnknownTargets() throws Exception {
		// Carol is online but hidden from Alice, so she is reported offline with the player
		// wording; Bob, who really quit, gets the console's wording.
		assertEquals(Arrays.asList("[Alice] [Ping] Carol Is Offline!", "[Alice] [Ping] Bob is Offline.", "[Alice] [Ping] Player has not played before."),
				type(start(), "join Alice 42 gallelin.ping.other", "join Bob 7", "join Carol 3", "hide Alice Carol", "as Alice /ping Carol",
						"quit Bob", "as Alice /ping Bob", "as Alice /ping Zed"));
	}
}
