/*
 * Runs the PingReply plugin on a CraftServer built for v1_5_R3 without editing config.yml. Each
 * test types console lines and compares what was printed between the "PingReply Enabled" and
 * "PingReply Disabled" messages.
 */
package com.gallelin.PingReply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PingReplyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts the part on the v1_5_R3 stand-in, types the lines and gives what was printed between enable and disable. */
	private List<String> run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			CraftServer server = new CraftServer("v1_5_R3", folder.getRoot());
			server.load(getClass().getClassLoader());
			server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		// Besides § colour codes, removes ANSI colour sequences such as ESC[0m, so only the text
		// of each line is compared.
		List<String> printed = new ArrayList<String>(Arrays.asList(out.toString("UTF-8").replaceAll("\u00a7.|\u001b\\[\\d*m", "").split("\n")));
		assertTrue(printed.remove(0).endsWith("PingReply Enabled"));
		assertTrue(printed.remove(printed.size() - 1).endsWith("PingReply Disabled"));
		return printed;
	}

	@Test
	public void startAndStop() throws Exception {
		assertEquals(Collections.emptyList(), run("stop"));
	}

	@Test
	public void ownPing() throws Exception {
		assertEquals(Arrays.asList("[Alice] [Ping] Your Ping is: 42"), run("join Alice 42 gallelin.ping", "as Alice /ping"));
	}

	@Test
	public void otherPlayersPing() throws Exception {
		// bob and Bo both reach Bob, since getPlayer takes the online player with the shortest
		// name that starts with the text, ignoring case.
		assertEquals(Arrays.asList("[Alice] [Ping] Ping of Bob is: 7", "[Alice] [Ping] Ping of Bob is: 7"),
				run("join Alice 42 gallelin.ping.other", "join Bob 7", "as Alice /ping bob", "as Alice /ping Bo"));
	}

	@Test
	public void consolePing() throws Exception {
		// From the console, ping with no name is refused rather than answered; a player who has
		// quit is offline, and a name that never joined is unknown.
		assertEquals(Arrays.asList("[Ping] Ping of Bob is: 7", "[Ping] Ping of Bob is: 7", "[Ping] You can't ping the Console.", "[Ping] Player has not played before.",
				"[Ping] Bob is Offline."), run("join Bob 7", "ping Bob", "ping Bo", "ping", "ping Zed", "quit Bob", "ping Bob"));
	}

	@Test
	public void withoutPermissionNoPing() throws Exception {
		assertEquals(Arrays.asList("[Bob] [Ping] No Permissions!", "[Alice] [Ping] No Permissions!"),
				run("join Alice 42", "join Bob 7 gallelin.ping.other", "as Bob /ping", "as Alice /ping Bob"));
	}

	@Test
	public void hiddenOfflineAndUnknownTargets() throws Exception {
		// Carol is online but hidden from Alice, so she is reported offline in wording unlike that
		// for Bob, who really quit.
		assertEquals(Arrays.asList("[Alice] [Ping] Carol Is Offline!", "[Alice] [Ping] Bob is Offline.", "[Alice] [Ping] Player has not played before."),
				run("join Alice 42 gallelin.ping.other", "join Bob 7", "join Carol 3", "hide Alice Carol", "as Alice /ping Carol",
						"quit Bob", "as Alice /ping Bob", "as Alice /ping Zed"));
	}
}
