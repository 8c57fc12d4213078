package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SaveTest {

	static void choose(int account, String mode, String party) throws Exception {
		JComboBox<String> accounts = field("accComboBox");
		JComboBox<String> modes = field("modeSelectCbx");
		JComboBox<String> parties = field("partySizeCbx");
		SwingUtilities.invokeAndWait(() -> accounts.setSelectedIndex(account));
		if (mode != null) {
			SwingUtilities.invokeAndWait(() -> modes.setSelectedItem(mode));
			SwingUtilities.invokeAndWait(() -> parties.setSelectedItem(party));
		}
	}

	static void assertChosen(int account, String mode, String party) throws Exception {
		choose(account, null, null);
		assertEquals(mode, ((JComboBox<?>) field("modeSelectCbx")).getSelectedItem());
		assertEquals(party, ((JComboBox<?>) field("partySizeCbx")).getSelectedItem());
		assertTrue(((AbstractButton) field("chckbxCustomLaunch")).isSelected());
	}

	@Test
	void aRestartReadsBackEachAccountsOwnLaunchSettingsTheSelectionIslandsAndAchievements() throws Exception {
		start(null);
		connect("AlphaPlayer");
		connect("BravoPlayer");
		connect("CharliePlayer");
		IslandTest.addIsland("1234-5678-9012", "Map Added Successfully.");
		idle();
		String[][] chosen = { { "Battle Royale", "Duos" }, { "Festival", "Jam Stage" }, { "Ranked BR", "Trios" } };
		for (int i = 0; i < 3; i++) {
			choose(i, null, null);
			click((AbstractButton) field("chckbxCustomLaunch"));
			if (i == 0) {
				expect("Confirm Settings Overwrite", "Don't Ask Again");
			}
			idle();
			choose(i, chosen[i][0], chosen[i][1]);
		}
		choose(2, null, null);
		String total = ((JLabel) field("lblTotalAchievements")).getText();

		start(read(SAVE));
		assertEquals("CharliePlayer", ((JComboBox<?>) field("accComboBox")).getSelectedItem());
		assertEquals("Ranked BR", ((JComboBox<?>) field("modeSelectCbx")).getSelectedItem());
		assertTrue(read(SAVE).contains("\"saveName\":\"AlphaPlayer\",\"accountId\":\"" + ALPHA));
		for (int i = 0; i < 3; i++) {
			assertChosen(i, chosen[i][0], chosen[i][1]);
		}
		assertEquals("Stand-in Box Fights", ((JComboBox<?>) field("modeSelectCbx")).getItemAt(8));
		assertEquals(total, ((JLabel) field("lblTotalAchievements")).getText());
	}

	@Test
	void aSaveThatCannotBeWrittenSaysSo() throws Exception {
		start(null);
		connect("AlphaPlayer");
		SAVE.delete();
		SAVE.mkdir();
		JComboBox<String> modes = field("modeSelectCbx");
		SwingUtilities.invokeLater(() -> modes.setSelectedItem("Battle Royale"));
		assertTrue(expect("Error: Save Failed", "OK").contains("fnAccounts.json"));
		idle();
		SAVE.delete();
	}
}
