package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import watson.fortnite.d.LauncherAchievements.AchievementDisplay;

class AchievementTest {

	/**
	 * Clicks every label that has no text, no icon and a mouse listener (the hidden buttons).
	 * After each click it answers the pop-ups before moving on.
	 */
	static void clickSecretLabels(java.awt.Container in) throws Exception {
		for (Component c : in.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText().isEmpty() && ((JLabel) c).getIcon() == null
					&& c.getMouseListeners().length > 0) {
				SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
				idle();
			} else if (c instanceof java.awt.Container) {
				clickSecretLabels((java.awt.Container) c);
			}
		}
	}

	/**
	 * Selects the first list entry with this name and returns the heading and description then
	 * shown. Returns null if no entry has that name.
	 */
	static String show(String name) throws Exception {
		JList<AchievementDisplay> list = field("achList");
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getModel().getElementAt(i).getDisplayName().equals(name)) {
				int index = i;
				SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(index));
				return ((JLabel) field("lblSelectAnAchievement")).getText() + "\n" + ((JTextPane) field("achDescPane")).getText();
			}
		}
		return null;
	}

	@Test
	void unlocksPopUpAndShowInTheListTheTotalAndTheSecrets() throws Exception {
		start(null);
		clickSecretLabels(FortniteLauncher.getSelf().getMainFrame());
		assertTrue(unlocked.toString().contains("\"Shhhh\""));
		assertTrue(unlocked.toString().contains("\"Support-A-Secret\""));
		assertTrue(unlocked.toString().contains("\"Button Clicker\""));
		assertTrue(show("Shhhh").startsWith("Shhhh\nDon't tell anyone about the secret button!\nUnlocked: "));
		// Progress 2/10 is Buttons Clicked: each of the two secret labels counted one click.
		assertEquals("???\nLocked Achievement.\nProgress: 2/10", show("???"));
		// 59 is the number of AchievementData constants, the nine hidden Btn entries included.
		assertEquals("3/59 Achievements Unlocked", ((JLabel) field("lblTotalAchievements")).getText());

		JList<AchievementDisplay> list = field("achList");
		// The Konami code, sent to each key listener of the list.
		for (int key : new int[] { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT,
				KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_B, KeyEvent.VK_A }) {
			for (KeyListener l : list.getKeyListeners()) {
				SwingUtilities.invokeLater(() -> l.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
			}
		}
		assertTrue(expect("Achievement Unlocked!", "OK").contains("\"Secret Unlocked\""));
	}

	@Test
	void supportButtonsCountTheirAchievement() throws Exception {
		start(null);
		click("Discord");
		idle();
		assertTrue(unlocked.toString().contains("\"Accordion\""));
		// Id 25 with progress 1; the unlock time varies, so it is left out of the match.
		assertTrue(read(SAVE).contains("[25,1,"));
	}

	@Test
	void eachUefnLaunchCountsOnceTowardsTheUefnAchievements() throws Exception {
		start(null);
		connect("AlphaPlayer");
		for (int i = 0; i < 5; i++) {
			LaunchTest.launch("btnUEFNLaunch");
		}
		assertTrue(unlocked.toString().contains("\"Beginner Creator\""));
		assertFalse(unlocked.toString().contains("\"The Makings of a Pro\""));
		// Id 31 needs 10 launches, so five leave it at progress 5 with no unlock time.
		assertTrue(read(SAVE).contains("[31,5,0]"));
	}
}
