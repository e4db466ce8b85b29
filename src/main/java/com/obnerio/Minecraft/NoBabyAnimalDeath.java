/*
 * Protects baby animals from every kind of damage unless a command turns the protection off. On
 * enable, the plugin registers an inner listener that reads the shared allow flag. The nbad
 * command sets that flag: "off" allows damage and "on" blocks it again.
 */
package com.obnerio.Minecraft;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NoBabyAnimalDeath extends JavaPlugin {

    /**
     * Starts false, so protection is active from enable until "/nbad off". Note that "off" sets
     * this to true.
     */
    private boolean allow = false;

    public void onDisable() {
    }

    public void onEnable() {
        getServer().getPluginManager().registerEvents(new BabyAnimalListener(), this);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (label.equalsIgnoreCase("nbad")) {
            if (args.length > 0 && args[0].equalsIgnoreCase("off")) {
                allow = true;
                sender.sendMessage("Baby animal killing allowed");
                return true;
            } else if (args.length > 0 && args[0].equalsIgnoreCase("on")) {
                allow = false;
                sender.sendMessage("Baby animal killing dis-allowed");
                return true;
            } else {
                // A missing or unknown argument still returns true, so Bukkit does not print the
                // command's usage text.
                sender.sendMessage("Please enter either \"on\" or \"off\"");
                return true;
            }
        }
        return false;
    }

    /**
     * Non-static inner class, so it reads the enclosing plugin's current allow value on each
     * event.
     */
    class BabyAnimalListener implements Listener {

        @EventHandler
        public void denyBabyDeath(EntityDamageEvent event) {
            if (event.getEntity() instanceof Animals) {
                if (!allow) {
                    if (((Animals) event.getEntity()).isAdult() == false) {
                        // Cancels damage from any cause, not only damage from players.
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
