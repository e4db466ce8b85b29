/*
 * Runs the plug-in end to end through Server.run, feeding console lines from a string and
 * comparing the printed replies with expected text. Each test gets a fresh temporary plugins
 * folder, so NoBabyAnimalDeath/config.yml is absent unless a test writes it first. The reader
 * handed to the server copies config.yml into saved before every readLine, so saved.get(n) is the
 * file as it stood after n lines had been handled, which lets tests check what each command
 * stored.
 */
package com.obnerio.NoBabyAnimalDeath;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the plug-in through the stand-in server's console, as plugin.yml has it loaded.
public class NoBabyAnimalDeathTest {

	private static final String[] KINDS = {"Cow", "Chicken", "Sheep", "Pig", "Ocelot", "Wolf"};

	private static final String DEFAULTS = "Enabled: true\nCow: true\nChicken: true\nSheep: true\nPig: true\nOcelot: true\nWolf: true\n";

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	// config.yml each time the console is read
	private final List<String> saved = new ArrayList<>();

	private File config(){
		return new File(plugins.getRoot(), "NoBabyAnimalDeath/config.yml");
	}

	private String stored() throws IOException{
		return config().exists() ? Files.readString(config().toPath()) : "";
	}

	private String console(String lines) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(getClass().getClassLoader(), plugins.getRoot(), new BufferedReader(new StringReader(lines)){
			@Override
			public String readLine() throws IOException{
				// The copy is taken before delegating, so even the final call that returns null
				// records one; console("") therefore leaves the file as onEnable left it in
				// saved.get(0).
				saved.add(stored());
				return super.readLine();
			}
		}, new PrintStream(out, true));
		return out.toString();
	}

	@Test
	public void firstEnableWritesDefaultsAndLaterOnesReadThem() throws Exception{
		console("");
		assertEquals(DEFAULTS, saved.get(0));
		Files.writeString(config().toPath(), "Enabled: false\n");
		// The second run starts from a file saying Enabled: false, so the Cow baby is no longer
		// protected, showing that enabling reads the stored value instead of rewriting the
		// defaults.
		assertEquals("Cow baby took damage\n", console("damage Cow baby"));
	}

	@Test
	public void onlyBabyAnimalsTakeNoDamage() throws Exception{
		// Entity is not an Animals subtype, so its baby still takes damage, while Animals and each
		// listed kind are protected only when the proxy reports not adult.
		String lines = "damage Entity baby\n", expected = "Entity baby took damage\n";
		for(String kind : List.of("Animals", "Cow", "Chicken", "Sheep", "Pig", "Ocelot", "Wolf")){
			lines += "damage " + kind + " baby\ndamage " + kind + " adult\n";
			expected += kind + " baby took no damage\n" + kind + " adult took damage\n";
		}
		assertEquals(expected, console(lines));
	}

	@Test
	public void offAndOnSwitchAllKindsAtOnceAndAreSaved() throws Exception{
		assertEquals("Baby animal killing allowed\nPig baby took damage\nBaby animal killing dis-allowed\nPig baby took no damage\n",
				console("nbad off\ndamage Pig baby\nnbad on\ndamage Pig baby"));
		// Index 1 is taken after the first line, nbad off; index 3 after the third line, nbad on.
		assertEquals(DEFAULTS.replace("Enabled: true", "Enabled: false"), saved.get(1));
		assertEquals(DEFAULTS, saved.get(3));
	}

	@Test
	public void eachKindIsSwitchedAloneAndSaved() throws Exception{
		String lines = "", expected = "";
		for(String kind : KINDS){
			String name = kind.toLowerCase();
			lines += "nbad " + name + " off\n";
			expected += "set killing of " + name + " to off\n";
			for(String other : KINDS){
				lines += "damage " + other + " baby\n";
				expected += other + " baby took " + (other.equals(kind) ? "damage\n" : "no damage\n");
			}
			lines += "nbad " + name + " on\n";
			expected += "set killing of " + name + " to on\n";
		}
		assertEquals(expected, console(lines));
		for(int i = 0; i < KINDS.length; i++){
			// Each kind uses 8 lines: off, six damage lines, on. For kind i, 8i+1 follows its off
			// line and 8i+8 its on line; for Sheep, i=2, these are 17 and 24.
			assertEquals(DEFAULTS.replace(KINDS[i] + ": true", KINDS[i] + ": false"), saved.get(8 * i + 1));
			assertEquals(DEFAULTS, saved.get(8 * i + 8));
		}
	}

	@Test
	public void wrongUseGivesTheUsageAndChangesNothing() throws Exception{
		String usage = "Please enter either /nbad <animal> [on || off] or just /nbad <on || off>\n";
		assertEquals(usage + usage + usage + usage + "Cow baby took no damage\n",
				console("nbad\nnbad foo\nnbad cow\nnbad cow off now\ndamage Cow baby"));
		// Read after the run has ended, so it reflects every save the plug-in made, including any
		// on disable.
		assertEquals(DEFAULTS, stored());
	}

	@Test
	public void stopSavesTheConfig() throws Exception{
		config().getParentFile().mkdirs();
		Files.writeString(config().toPath(), "{Enabled: false}");
		// The line after stop is never read because the loop ends there; the flow-style file comes
		// back in block style, still false, so it was rewritten on shutdown.
		console("stop\nnbad on");
		assertEquals("Enabled: false\n", stored());
	}
}
