// Stand-in for a CraftBukkit server: loads plug-ins, lets players join and runs what is typed at its console.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.entity.BasePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
	private final Constructor<? extends BasePlayer> playerConstructor;
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = message -> System.out.println(message);
	private final Map<String, BasePlayer> players = new HashMap<String, BasePlayer>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, JavaPlugin> owners = new HashMap<String, JavaPlugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	/** A server of the given build (v1_4_6, v1_4_R1 or v1_5_R3), keeping plug-in data in pluginsFolder. */
	public CraftServer(String build, File pluginsFolder) throws ReflectiveOperationException {
		playerConstructor = Class.forName("org.bukkit.craftbukkit." + build + ".entity.CraftPlayer")
				.asSubclass(BasePlayer.class).getConstructor(CraftServer.class, String.class);
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("Usage: java -jar server.jar v1_4_6|v1_4_R1|v1_5_R3 PLUGIN.jar...");
			System.exit(2);
		}
		CraftServer server = new CraftServer(args[0], new File("plugins"));
		for (String jar : Arrays.asList(args).subList(1, args.length)) {
			server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Loads the plug-in that plugin.yml in the loader names, registers its commands and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = loader.loadClass((String) description.get("main")).asSubclass(JavaPlugin.class)
				.getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		Map<String, Map<String, Object>> named = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : named.entrySet()) {
			String name = entry.getKey().toLowerCase();
			commands.put(name, new Command(entry.getKey(), (String) entry.getValue().get("usage")));
			owners.put(name, plugin);
		}
		plugin.onEnable();
		plugins.add(plugin);
		return plugin;
	}

	/** Runs console lines until stop or the end of input, then disables the plug-ins. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty()) {
				try {
					console(line.trim());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * join, quit, hide and as act for test players; CraftBukkit's console has no such words and
	 * runs every line as a command.
	 */
	private void console(String line) {
		String[] words = line.split("\\s+");
		if (words[0].equals("join")) {
			BasePlayer player = players.get(words[1].toLowerCase());
			if (player == null) {
				player = newPlayer(words[1]);
				players.put(words[1].toLowerCase(), player);
			}
			player.join(Integer.parseInt(words[2]), Arrays.asList(words).subList(3, words.length));
		} else if (words[0].equals("quit")) {
			online(words[1]).quit();
		} else if (words[0].equals("hide")) {
			online(words[1]).hide(words[2]);
		} else if (words[0].equals("as")) {
			Player player = online(words[1]);
			String text = line.split("\\s+", 3)[2];
			if (text.startsWith("/")) {
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					// Bukkit runs the event's message, which handlers may change; this event
					// cannot change it, so the typed text is used.
					dispatch(player, text.substring(1));
				}
			}
		} else {
			ServerCommandEvent event = new ServerCommandEvent(line);
			pluginManager.callEvent(event);
			dispatch(console, event.getCommand());
		}
	}

	/** Runs NAME ARGS... from the sender; the command's usage is sent back when its plug-in returns false. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		String name = words[0].toLowerCase();
		Command command = commands.get(name);
		if (command == null) {
			// Bukkit's reply to an unknown command also tells the sender to type help.
			sender.sendMessage("Unknown command.");
			return false;
		}
		if (!owners.get(name).onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// The usage is sent as written here; Bukkit replaces <command> in it with the typed
			// label, sends it line by line and skips an empty usage.
			sender.sendMessage(command.getUsage());
		}
		return true;
	}

	private BasePlayer online(String name) {
		BasePlayer player = (BasePlayer) getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online.");
		}
		return player;
	}

	private BasePlayer newPlayer(String name) {
		try {
			return playerConstructor.newInstance(this, name);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The online player with this name, else the online player with the shortest name that starts with it. */
	@Override
	public Player getPlayer(String name) {
		BasePlayer found = null;
		for (BasePlayer player : players.values()) {
			if (player.isOnline() && player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		BasePlayer player = players.get(name.toLowerCase());
		return player != null ? player : newPlayer(name);
	}
}
