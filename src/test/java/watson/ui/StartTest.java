package watson.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void newUserStartsWithTheTabsAndTheWhatsNewMessage() throws Exception {
		JFrame frame = start(null).getMainFrame();
		assertTrue(frame.isUndecorated());
		JTabbedPane tabs = find(frame, JTabbedPane.class, null);
		String[] titles = { "Launch", "UEFN", "Connect", "Manage", "Support", "Achievements" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], tabs.getTitleAt(i));
		}
		assertTrue(read(SAVE).contains("\"currentVersion\":8"));
	}

	@Test
	void savedAccountsAndSelectionAreReadBack() throws Exception {
		start("{\"accSel\":1,\"currentVersion\":8,\"saveData\":[{\"saveName\":\"One\",\"accountId\":\"1\",\"deviceId\":\"d\",\"secret\":\"s\"},"
				+ "{\"saveName\":\"Two\",\"accountId\":\"2\",\"deviceId\":\"d\",\"secret\":\"s\"}],\"savedIslands\":[]}");
		JComboBox<String> accounts = field("accComboBox");
		JComboBox<String> uefnAccounts = field("accUEFNComboBox");
		assertEquals("Two", accounts.getSelectedItem());
		assertEquals(2, uefnAccounts.getItemCount());
	}

	@Test
	void draggingTheTitleBarMovesTheWindow() throws Exception {
		JFrame frame = start(null).getMainFrame();
		MotionPanel bar = find(frame, MotionPanel.class, null);
		Point before = frame.getLocation();
		SwingUtilities.invokeAndWait(() -> {
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 50, 30, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(new Point(before.x + 40, before.y + 20), frame.getLocation());
	}
}
