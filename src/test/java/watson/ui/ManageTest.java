package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import watson.util.AccountSave;

class ManageTest {

	static void select(int index) throws Exception {
		JList<AccountSave> manage = field("listAccountManage");
		SwingUtilities.invokeAndWait(() -> manage.setSelectedIndex(index));
	}

	static void assertOrder(String... names) throws Exception {
		JComboBox<String> accounts = field("accComboBox");
		JList<AccountSave> manage = field("listAccountManage");
		String saved = read(SAVE);
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], accounts.getItemAt(i));
			assertEquals(names[i], manage.getModel().getElementAt(i).getSaveName());
			assertTrue(i == 0 || saved.indexOf(names[i - 1]) < saved.indexOf(names[i]), saved);
		}
		assertEquals(names.length, accounts.getItemCount());
	}

	@Test
	void movesReorderAndDeleteAsksThenRemoves() throws Exception {
		start(null);
		connect("AlphaPlayer");
		connect("BravoPlayer");
		connect("CharliePlayer");
		select(2);
		assertTrue(((AbstractButton) field("btnMoveToTop")).isEnabled());
		assertFalse(((AbstractButton) field("btnMoveDownOne")).isEnabled());
		click("Move To Top");
		idle();
		assertOrder("CharliePlayer", "AlphaPlayer", "BravoPlayer");
		click("Move Down One");
		idle();
		assertOrder("AlphaPlayer", "CharliePlayer", "BravoPlayer");
		click("Move To Bottom");
		idle();
		assertOrder("AlphaPlayer", "BravoPlayer", "CharliePlayer");
		click("Move Up One");
		idle();
		assertOrder("AlphaPlayer", "CharliePlayer", "BravoPlayer");

		JComboBox<String> accounts = field("accComboBox");
		SwingUtilities.invokeAndWait(() -> accounts.setSelectedIndex(2));
		select(0);
		click("Delete Save");
		expect("Confirm Deletion", "No");
		idle();
		assertOrder("AlphaPlayer", "CharliePlayer", "BravoPlayer");
		select(0);
		click("Delete Save");
		assertTrue(expect("Confirm Deletion", "Yes").contains("\"AlphaPlayer\""));
		idle();
		assertOrder("CharliePlayer", "BravoPlayer");

		start(read(SAVE));
		assertOrder("CharliePlayer", "BravoPlayer");
	}
}
