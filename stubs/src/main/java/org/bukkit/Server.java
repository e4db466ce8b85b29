// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit declares Server as an interface that the server software implements; this stub is a class
 * that loads the plug-in from plugin.yml itself and drives it from a console loop.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // Usage: Server <plug-in jar or classes folder>; the data folder is plugins/<name>/ here.
    public static void main(String[] args) throws Exception {
        URL plugin = new File(args[0]).toURI().toURL();
        run(new URLClassLoader(new URL[] {plugin}, Server.class.getClassLoader()), new File("plugins"),
                new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static void run(ClassLoader loader, File plugins, BufferedReader console, PrintStream out) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        Server server = new Server();
        plugin.init(server, new File(plugins, (String) description.get("name")));
        plugin.onEnable();
        CommandSender sender = out::println;
        for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
            String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
            try {
                if (commands.containsKey(words[0])) {
                    plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
                } else if (words[0].equals("damage") && words.length == 3) {
                    Class<?> kind = Class.forName("org.bukkit.entity." + words[1]);
                    boolean adult = words[2].equals("adult");
                    Object entity = Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, (proxy, method, arguments) -> adult);
                    EntityDamageEvent event = new EntityDamageEvent((Entity) entity);
                    server.pluginManager.callEvent(event);
                    out.println(words[1] + " " + words[2] + (event.isCancelled() ? " took no damage" : " took damage"));
                } else {
                    out.println("Unknown command: " + line);
                }
            } catch (ClassNotFoundException e) {
                out.println("Unknown kind: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }
}
