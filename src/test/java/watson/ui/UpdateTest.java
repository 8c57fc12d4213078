package watson.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static watson.ui.Harness.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.EpicStandIn;
import watson.updtr.VersionSystem;

class UpdateTest {

	static HttpServer updateSite(String version, File jar) throws Exception {
		HttpServer site = EpicStandIn.start(0, DATA.getPath(), jar == null ? null : jar.getPath(), version);
		System.setProperty("updates.url", "http://localhost:" + site.getAddress().getPort());
		return site;
	}

	@Test
	void anUpdateIsNeededForANewerOrUnknownVersionOnly() throws Exception {
		setUp();
		try {
			assertFalse(VersionSystem.needsUpdate());
			updateSite("1.34", null).stop(0);
			assertTrue(VersionSystem.needsUpdate());
			updateSite("1.34", null);
			assertTrue(VersionSystem.needsUpdate());
		} finally {
			System.setProperty("updates.url", api);
		}
	}

	@Test
	void yesDownloadsTheServedJarAndStartsIt() throws Exception {
		setUp();
		File served = File.createTempFile("served", ".jar");
		File saved = new File(Files.createTempDirectory("update").toFile(), "FortniteLauncher.jar");
		Files.write(served.toPath(), new byte[] { 'P', 'K', 3, 4, 1, 2, 3 });
		updateSite("1.34", served);
		write(SAVE, "{\"currentVersion\":8}");
		try {
			FortniteLauncher.main(new String[0]);
			expect("Update Found!", "Yes");
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
					if (perm.getName().startsWith("exitVM")) {
						throw new SecurityException("the launcher exits here");
					}
				}
			});
			JFileChooser chooser = null;
			while (chooser == null) {
				for (Window w : Window.getWindows()) {
					chooser = w.isShowing() && chooser == null ? find(w, JFileChooser.class, null) : chooser;
				}
			}
			JFileChooser answer = chooser;
			SwingUtilities.invokeLater(() -> {
				answer.setSelectedFile(saved);
				answer.approveSelection();
			});
			Thread.sleep(500);
			SwingUtilities.invokeAndWait(() -> { });
			assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
		} finally {
			System.setSecurityManager(null);
			System.setProperty("updates.url", api);
		}
	}
}
