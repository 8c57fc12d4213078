package watson.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import standin.EpicStandIn;

/** Starts the launcher as main() does, in target/testrun with the stand-ins, and answers its dialogs. */
class Harness {
	static final File SAVE = new File("fnAccounts.json");
	static final File DATA = new File("epic-data.json");
	static final File WIN64 = new File("Fortnite/FortniteGame/Binaries/Win64");
	/**
	 * If LOCALAPPDATA is unset, the null parent makes this a path relative to the working
	 * directory.
	 */
	static final File INI = new File(System.getenv("LOCALAPPDATA"), "FortniteGame/Saved/Config/WindowsClient/GameUserSettings.ini");
	static final String ALPHA = "a1f4c2e8b7d94e0a9c3b5d6e7f801234";
	/**
	 * Text of each achievement pop-up answered since the last start().
	 */
	static final List<String> unlocked = new ArrayList<>();
	static String api;

	static synchronized void setUp() throws Exception {
		if (api != null) {
			return;
		}
		Files.copy(Paths.get(System.getProperty("basedir"), "stubs", "epic-data.json"), DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
		HttpServer standIn = EpicStandIn.start(0, DATA.getPath(), null, null);
		api = "http://localhost:" + standIn.getAddress().getPort();
		System.setProperty("epic.api", api);
		System.setProperty("updates.url", api);
		File manifests = new File("C:/ProgramData/Epic/EpicGamesLauncher/Data/Manifests");
		manifests.mkdirs();
		WIN64.mkdirs();
		INI.getParentFile().mkdirs();
		for (String exe : new String[] { "FortniteLauncher.exe", "UnrealEditorFortnite-Win64-Shipping.exe" }) {
			new File(WIN64, exe).createNewFile();
			write(new File(manifests, exe + ".item"), "{\"InstallLocation\":\"Fortnite\",\"LaunchExecutable\":\"FortniteGame/Binaries/Win64/"
					+ exe + "\",\"LaunchCommand\":\" -obfuscationid=test\"}");
		}
	}

	/** Starts the launcher with this fnAccounts.json (null: none) and answers the start's dialogs. */
	static FortniteLauncher start(String saved) throws Exception {
		setUp();
		FortniteLauncher old = FortniteLauncher.getSelf();
		if (old != null) {
			SwingUtilities.invokeAndWait(() -> old.getMainFrame().dispose());
		}
		// Every test begins without a save unless one is given.
		SAVE.delete();
		if (saved != null) {
			write(SAVE, saved);
		}
		unlocked.clear();
		FortniteLauncher.main(new String[0]);
		// Waits up to about 10 s (200 × 50 ms) for a new instance's window to show.
		for (int i = 0; FortniteLauncher.getSelf() == old || !FortniteLauncher.getSelf().getMainFrame().isShowing(); i++) {
			if (i > 200) {
				fail("The window did not open");
			}
			Thread.sleep(50);
		}
		if (saved == null) {
			// Without a save, the launcher first shows the update notice.
			expect("Update 1.33", "OK");
		}
		idle();
		return FortniteLauncher.getSelf();
	}

	/** Answers dialogs (achievement pop-ups with OK) until one with this title shows; presses button there, after typing input. */
	static String expect(String title, String button, String... input) throws Exception {
		// Gives up after 15 s.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
				if (pane == null) {
					continue;
				}
				String found = ((JDialog) w).getTitle();
				String text = found + "\n" + pane.getMessage();
				// Any dialog other than the wanted one or an achievement pop-up fails the test.
				if (!found.equals(title) && !found.equals("Achievement Unlocked!")) {
					fail("Unexpected dialog: " + text);
				}
				if (input.length > 0 && found.equals(title)) {
					SwingUtilities.invokeAndWait(() -> find(w, JTextField.class, null).setText(input[0]));
				}
				AbstractButton b = find(w, AbstractButton.class, found.equals(title) ? button : "OK");
				// Uses invokeLater because the click may open another modal dialog and block the
				// event thread. The loop then waits for this dialog to close.
				SwingUtilities.invokeLater(b::doClick);
				while (w.isShowing()) {
					Thread.sleep(20);
				}
				if (found.equals("Achievement Unlocked!")) {
					unlocked.add(text);
				}
				if (found.equals(title)) {
					return text;
				}
			}
			Thread.sleep(50);
		}
		fail("No dialog " + title);
		return null;
	}

	/** Waits until the launcher is quiet: no dialog for a second, achievement pop-ups answered. */
	static void idle() throws Exception {
		try {
			while (true) {
				// The empty task flushes the event queue. A dialog appearing within a second is
				// taken for an achievement pop-up; expect() fails on any other.
				SwingUtilities.invokeAndWait(() -> { });
				long end = System.currentTimeMillis() + 1000;
				while (!dialogShowing()) {
					if (System.currentTimeMillis() > end) {
						return;
					}
					Thread.sleep(50);
				}
				expect("Achievement Unlocked!", "OK");
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	static boolean dialogShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Presses the launcher's button with this text, as a click does; its dialogs are left to expect(). */
	static void click(String text) throws Exception {
		click(find(FortniteLauncher.getSelf().getMainFrame(), AbstractButton.class, text));
	}

	/**
	 * Uses invokeLater for the same reason as in expect(): the button may open a modal dialog.
	 */
	static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Reads a private field of the current launcher. A wrong T fails with ClassCastException at
	 * the caller.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception {
		Field f = FortniteLauncher.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(FortniteLauncher.getSelf());
	}

	/** Connects the stand-in's account by pasting the redirect URL of its code into the Connect tab. */
	static void connect(String login) throws Exception {
		String url = http("GET", "/id/api/redirect?clientId=YOUR_CLIENT_ID&responseType=code&login=" + login, null, null)
				.get("redirectUrl").getAsString();
		JTextField code = field("textField");
		SwingUtilities.invokeAndWait(() -> code.setText(url));
		click("Connect");
		expect("Success: Account Saved", "OK");
		idle();
	}

	/** The account that this exchange code logs in, with the launcher's client at the stand-in. */
	static String exchangeLogin(String code) throws Exception {
		return http("POST", "/account/api/oauth/token", "basic " + Base64.getEncoder().encodeToString(
				"YOUR_LAUNCHER_CLIENT_ID:YOUR_LAUNCHER_CLIENT_SECRET".getBytes(StandardCharsets.UTF_8)),
				"grant_type=exchange_code&exchange_code=" + code).get("account_id").getAsString();
	}

	static JsonObject http(String method, String path, String auth, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(api + path).openConnection();
		c.setRequestMethod(method);
		if (auth != null) {
			c.setRequestProperty("Authorization", auth);
		}
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Error statuses make getInputStream throw, so a refused request fails the test.
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/**
	 * Searches depth-first and returns the first match. A non-null text is compared as button
	 * text, so it only works with button types.
	 */
	static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			T inner = c instanceof Container ? find((Container) c, type, text) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
