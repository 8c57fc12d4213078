package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LaunchTest {
	static final File LOG = new File(WIN64, "launches.log");
	static final String INI_LINE = "LastSelectedPlaylist=(PlaylistName=\"Playlist_DefaultSolo\",Mnemonic=\"playlist_defaultsolo\")\n";

	/** Presses a launch button and waits for the cmd.exe stand-in's new record. */
	static String launch(String button) throws Exception {
		// Waits up to about 10 s for a new line, then asserts that exactly one was added.
		int before = records().size();
		click((AbstractButton) field(button));
		for (int i = 0; i < 200 && records().size() == before; i++) {
			Thread.sleep(50);
		}
		idle();
		List<String> records = records();
		assertEquals(before + 1, records.size());
		return records.get(before);
	}

	static List<String> records() throws Exception {
		return LOG.exists() ? java.nio.file.Files.readAllLines(LOG.toPath()) : java.util.Collections.<String>emptyList();
	}

	static String codeAccount(String record) throws Exception {
		Matcher m = Pattern.compile("-AUTH_PASSWORD=(\\w+) ").matcher(record);
		assertTrue(m.find(), record);
		return exchangeLogin(m.group(1));
	}

	@Test
	void launchStartsFortniteWithAnExchangeCodeOfTheAccount() throws Exception {
		start(null);
		connect("AlphaPlayer");
		String record = launch("btnLaunch");
		assertTrue(record.startsWith("/d /s /c \"start FortniteLauncher.exe -obfuscationid=test -AUTH_LOGIN=unused -AUTH_PASSWORD="), record);
		assertEquals(ALPHA, codeAccount(record));
		assertTrue(unlocked.toString().contains("Launchers Launch"));
	}

	@Test
	void launchUefnStartsTheEditor() throws Exception {
		start(null);
		connect("AlphaPlayer");
		String record = launch("btnUEFNLaunch");
		assertTrue(record.contains("start UnrealEditorFortnite-Win64-Shipping.exe -obfuscationid=test"), record);
		assertEquals(ALPHA, codeAccount(record));
	}

	@Test
	void aRejectedDeviceSecretIsAnAuthorisationError() throws Exception {
		start("{\"currentVersion\":8,\"saveData\":[{\"saveName\":\"AlphaPlayer\",\"accountId\":\"" + ALPHA
				+ "\",\"deviceId\":\"d\",\"secret\":\"wrong\"}],\"savedIslands\":[]}");
		int before = records().size();
		click((AbstractButton) field("btnLaunch"));
		expect("Error: Authorization Failed", "OK");
		// The refused secret leaves no launch record.
		assertEquals(before, records().size());
	}

	@Test
	void aBattlEyeAccountWithABattlEyeClientRunningIsAskedAndNoCancels() throws Exception {
		start(null);
		connect("BravoPlayer");
		// bash's exec -a gives sleep the BattlEye client's process name for 60 s; the process is
		// destroyed in finally.
		Process be = new ProcessBuilder("bash", "-c", "exec -a FortniteClient-Win64-Shipping_BE.exe sleep 60").start();
		try {
			int before = records().size();
			click((AbstractButton) field("btnLaunch"));
			assertTrue(expect("AntiCheat Warning", "No").contains("launch with BattlEye Anti-Cheat"));
			idle();
			// Answering "No" cancels the launch, so no record is written.
			assertEquals(before, records().size());
		} finally {
			be.destroy();
		}
	}

	@Test
	void customLaunchWritesTheAccountsPlaylistAndOffLeavesTheFile() throws Exception {
		start(null);
		connect("AlphaPlayer");
		IslandTest.addIsland("1234-5678-9012", "Map Added Successfully.");
		idle();
		write(INI, "[/Script/FortniteGame.FortGameUserSettings]\n" + INI_LINE);
		launch("btnLaunch");
		// With custom launch off, the file keeps the line written before.
		assertTrue(read(INI).endsWith(INI_LINE));

		click((AbstractButton) field("chckbxCustomLaunch"));
		expect("Confirm Settings Overwrite", "Overwrite");
		JComboBox<String> modes = field("modeSelectCbx");
		JComboBox<String> party = field("partySizeCbx");
		SwingUtilities.invokeAndWait(() -> modes.setSelectedItem("Battle Royale"));
		SwingUtilities.invokeAndWait(() -> party.setSelectedItem("Duos"));
		launch("btnLaunch");
		assertTrue(read(INI).endsWith("LastSelectedPlaylist=(PlaylistName=\"Playlist_DefaultDuo\",Mnemonic=\"playlist_defaultduo\")\n"));

		SwingUtilities.invokeAndWait(() -> modes.setSelectedItem("Stand-in Box Fights"));
		launch("btnLaunch");
		// An island mode writes NoPlaylist, with the island code as the mnemonic.
		assertTrue(read(INI).endsWith("LastSelectedPlaylist=(PlaylistName=\"NoPlaylist\",Mnemonic=\"1234-5678-9012\")\n"));

		// another account picked with its own settings; after a Connect the shown account launches with its own
		connect("BravoPlayer");
		JComboBox<String> accounts = field("accComboBox");
		SwingUtilities.invokeAndWait(() -> accounts.setSelectedIndex(1));
		click((AbstractButton) field("chckbxCustomLaunch"));
		expect("Confirm Settings Overwrite", "Overwrite");
		SwingUtilities.invokeAndWait(() -> modes.setSelectedItem("Battle Royale"));
		SwingUtilities.invokeAndWait(() -> party.setSelectedItem("Duos"));
		connect("CharliePlayer");
		// Neither the account nor the playlist took on BravoPlayer's Battle Royale Duos settings.
		assertEquals(ALPHA, codeAccount(launch("btnLaunch")));
		assertTrue(read(INI).endsWith("LastSelectedPlaylist=(PlaylistName=\"NoPlaylist\",Mnemonic=\"1234-5678-9012\")\n"));

		// adding an island keeps the shown account's party
		SwingUtilities.invokeAndWait(() -> accounts.setSelectedIndex(1));
		IslandTest.addIsland("4826-1937-5500", "Map Added Successfully.");
		idle();
		launch("btnLaunch");
		// Duos shows that BravoPlayer's party survived an island being added while it was shown.
		assertTrue(read(INI).endsWith("LastSelectedPlaylist=(PlaylistName=\"Playlist_DefaultDuo\",Mnemonic=\"playlist_defaultduo\")\n"));
	}
}
