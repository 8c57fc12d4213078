package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import watson.util.AccountSave;

class ConnectTest {

	@Test
	void aCodeAndAPastedRedirectUrlEachSaveTheirAccount() throws Exception {
		start(null);
		connect("AlphaPlayer");
		// Uses the bare authorization code, not the redirect URL that connect() pastes.
		String code = http("GET", "/id/api/redirect?clientId=YOUR_CLIENT_ID&responseType=code&login=BravoPlayer", null, null)
				.get("authorizationCode").getAsString();
		JTextField field = field("textField");
		SwingUtilities.invokeAndWait(() -> field.setText(code));
		click("Connect");
		assertTrue(expect("Success: Account Saved", "OK").contains("BravoPlayer"));
		idle();
		JComboBox<String> accounts = field("accComboBox");
		JComboBox<String> uefnAccounts = field("accUEFNComboBox");
		JList<AccountSave> manage = field("listAccountManage");
		// Index 1, because AlphaPlayer, connected first, stays at index 0.
		assertEquals("BravoPlayer", accounts.getItemAt(1));
		assertEquals("BravoPlayer", uefnAccounts.getItemAt(1));
		assertEquals(2, manage.getModel().getSize());
		assertTrue(read(SAVE).contains(ALPHA));
	}

	@Test
	void anEmptyFieldOrInputWithoutACodeIsRefused() throws Exception {
		start(null);
		click("Connect");
		expect("Error: No Code Found", "OK");
		JTextField field = field("textField");
		SwingUtilities.invokeAndWait(() -> field.setText("https://accounts.epicgames.com/fnauth?code=short"));
		click("Connect");
		expect("Error: Bad Input", "OK");
		idle();
		// "Placeholder" still selected shows that neither input saved an account.
		assertEquals("Placeholder", ((JComboBox<?>) field("accComboBox")).getSelectedItem());
	}

	@Test
	void refreshSaveNameTakesTheNameTheServiceNowHas() throws Exception {
		start(null);
		connect("AlphaPlayer");
		String data = read(DATA);
		try {
			write(DATA, data.replace("\"AlphaPlayer\"", "\"AlphaRenamed\""));
			JList<AccountSave> manage = field("listAccountManage");
			SwingUtilities.invokeAndWait(() -> manage.setSelectedIndex(0));
			click("Refresh Save Name");
			assertTrue(expect("Name Updated!", "OK").contains("\"AlphaRenamed\""));
			idle();
			assertTrue(read(SAVE).contains("\"saveName\":\"AlphaRenamed\""));
			assertEquals("AlphaRenamed", ((JComboBox<?>) field("accComboBox")).getSelectedItem());
		} finally {
			write(DATA, data);
		}
	}
}
