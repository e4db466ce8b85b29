/*
 * Cancels damage to non-adult animals, with a global switch and a per-species toggle stored in
 * config.yml. On enable, loadFile writes defaults if no config file exists, the Enabled key is
 * read into a field, and then an anonymous listener is registered to check each damage event
 * against that field and the species keys. The /nbad command flips either the global field or one
 * species key and saves the config, so the listener sees the change on the next event.
 */
package com.obnerio.NoBabyAnimalDeath;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NoBabyAnimalDeath extends JavaPlugin {
	
	/**
	 * Global switch the listener consults; after enable it changes only through the command, which
	 * also mirrors it into the Enabled key.
	 */
	private boolean enabled;
	
	private FileConfiguration config;
	
	public void onEnable(){
		loadFile();
		// Needs loadFile to have run first, because that is where config is assigned; a missing
		// key counts as true.
		this.enabled = config.getBoolean("Enabled", true);
		
		getServer().getPluginManager().registerEvents(new Listener() {
			
				@EventHandler
				public void denyBabyDeath(EntityDamageEvent e){
					// Fetched again on each event so species keys changed by the command take
					// effect without a reload.
					config = getConfig();
					// Non-animal entities, and any event while the switch is off, pass through
					// unchanged.
					if(e.getEntity() instanceof Animals && enabled == true){
						final Animals animal = (Animals) e.getEntity();
						// Adults are never protected; for example, a baby cow is shielded only
						// while Cow is true, and setting Cow to false lets its damage through.
						if(animal instanceof Cow){
							if (!animal.isAdult() && config.getBoolean("Cow", true)){
								e.setCancelled(true);
							}
						}else if(animal instanceof Chicken){
							if (!animal.isAdult() && config.getBoolean("Chicken", true)){
								e.setCancelled(true);
							}
						}else if(animal instanceof Sheep){
							if (!animal.isAdult() && config.getBoolean("Sheep", true)){
								e.setCancelled(true);
							}
						}else if(animal instanceof Pig){
							if (!animal.isAdult() && config.getBoolean("Pig", true)){
								e.setCancelled(true);
							}
						}else if(animal instanceof Ocelot){
							if (!animal.isAdult() && config.getBoolean("Ocelot", true)){
								e.setCancelled(true);
							}
						}else if(animal instanceof Wolf){
							if (!animal.isAdult() && config.getBoolean("Wolf", true)){
								e.setCancelled(true);
							}
						}else{
							// Other animal types are always protected while young
							if (!animal.isAdult()){
								e.setCancelled(true);
							}
						}
					}
				}
		}, this);
	}
	
	private void loadFile(){
		config = getConfig();
		File configFile = new File(getDataFolder(), "config.yml");
		// Defaults are written only when the file is absent; an existing file that lacks a key
		// still yields true through the getBoolean defaults.
		if(!configFile.exists()){
			config.set("Enabled", true);
			config.set("Cow", true);
			config.set("Chicken", true);
			config.set("Sheep", true);
			config.set("Pig", true);
			config.set("Ocelot", true);
			config.set("Wolf", true);
			saveConfig();
		}
		
	}
	
	/**
	 * Accepts only one or two arguments under the nbad label; anything else gets the usage
	 * message.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(label.equalsIgnoreCase("nbad") && args.length > 0 && args.length < 3){
			config = getConfig();
			// The global on/off check comes before the species checks, so "/nbad on x" toggles the
			// global switch and ignores x.
			if(args[0].equalsIgnoreCase("off")){
				enabled = false;
				sender.sendMessage("Baby animal killing allowed");
				config.set("Enabled", enabled);
				saveConfig();
			}else if(args[0].equalsIgnoreCase("on")){
				enabled = true;
				sender.sendMessage("Baby animal killing dis-allowed");
				config.set("Enabled", enabled);
				saveConfig();
			}else if(args[0].equalsIgnoreCase("wolf") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Wolf", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else if(args[0].equalsIgnoreCase("cow") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Cow", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else if(args[0].equalsIgnoreCase("chicken") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Chicken", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else if(args[0].equalsIgnoreCase("pig") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Pig", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else if(args[0].equalsIgnoreCase("sheep") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Sheep", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else if(args[0].equalsIgnoreCase("ocelot") && args.length > 1 && (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off"))){
				boolean allow = true;
				if(args[1].equalsIgnoreCase("off")){
					allow = false;
				}
				config.set("Ocelot", allow);
				saveConfig();
				sender.sendMessage("set killing of " + args[0] + " to " + args[1]);
			}else{ sender.sendMessage("Please enter either /nbad <animal> [on || off] or just /nbad <on || off>");
			}
		}else{
		sender.sendMessage("Please enter either /nbad <animal> [on || off] or just /nbad <on || off>");
		}
		// Returning true on every path means the sender sees only this method's own replies.
		return true;
	}
	
	public void onDisable(){
		// Saves the in-memory config on shutdown, keeping command changes made during the session.
		config = getConfig();
		saveConfig();
	}
}
