package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class IslandTest {

	/**
	 * Clicks each toggle button beside chckbxCustomLaunch other than itself and expects the map
	 * code prompt. Then types the input and answers the result dialog that has this title.
	 */
	static String addIsland(String input, String resultTitle) throws Exception {
		JToggleButton custom = field("chckbxCustomLaunch");
		for (Component c : custom.getParent().getComponents()) {
			if (c instanceof JToggleButton && c != custom) {
				SwingUtilities.invokeLater(((JToggleButton) c)::doClick);
			}
		}
		expect("Map Code Input", "OK", input);
		return expect(resultTitle, "OK");
	}

	@Test
	void islandsAreAddedByCodeAndByUrlAndOfferedAsModes() throws Exception {
		start(null);
		connect("AlphaPlayer");
		assertTrue(addIsland("1234-5678-9012", "Map Added Successfully.").contains("Stand-in Box Fights"));
		idle();
		assertTrue(addIsland("https://www.fortnite.com/@mapmaker/4826-1937-5500", "Map Added Successfully.").contains("By mapmaker"));
		idle();
		JComboBox<String> modes = field("modeSelectCbx");
		// The islands follow the eight modes before them, in the order added.
		assertEquals("Stand-in Box Fights", modes.getItemAt(8));
		assertEquals("Stand-in Zone Wars", modes.getItemAt(9));
		assertTrue(read(SAVE).contains("{\"i\":\"4826-1937-5500\",\"cn\":\"mapmaker\",\"t\":\"Stand-in Zone Wars\"}"));
		// The first code without its dashes counts as the same island.
		assertTrue(addIsland("123456789012", "Duplicate Entry").contains("already added"));
	}

	@Test
	void badCodesUnknownIslandsAndNoAccountAreErrors() throws Exception {
		start(null);
		// Adding an island is refused until an account is connected.
		assertTrue(addIsland("1234-5678-9012", "An Error Occured.").contains("at least one account"));
		connect("AlphaPlayer");
		assertTrue(addIsland("12-34", "An Error Occured.").contains("Invalid Code"));
		assertTrue(addIsland("9999-9999-9999", "An Error Occured.").contains("the island code 9999-9999-9999 could not be found"));
		idle();
		assertTrue(unlocked.toString().contains("Participation Trophy"));
	}
}
