/*
 * Builds one borderless Swing window that keeps saved game accounts, launches the game client or
 * its editor for a chosen account, and tracks counters for the launcher's own achievements. All
 * persistent state lives in a single Config object. loadSave reads it from ./fnAccounts.json and
 * save writes it back as JSON, and most handlers change that object and then call save. initialize
 * builds six tabs, loads the config, and then creates the mode and party combo boxes. Their
 * choices are stored per account and, when custom launch is on, are written into the game's
 * GameUserSettings.ini before launch. A launch looks up install manifests for the executable and
 * hands the account and paths to a LaunchController, and postResponse turns status strings into
 * button text and dialogs.
 */
package watson.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import watson.fortnite.APIHandler;
import watson.fortnite.Creative;
import watson.fortnite.FortniteAuth;
import watson.fortnite.FortniteUser;
import watson.fortnite.IslandSave;
import watson.fortnite.d.LauncherAchievements;
import watson.fortnite.d.LauncherAchievements.AchievementData;
import watson.fortnite.d.LauncherAchievements.AchievementDisplay;
import watson.updtr.VersionSystem;
import watson.util.AccountSave;
import watson.util.Config;

/**
 * Holds every widget plus the shared Config. Widgets are created in a fixed order inside
 * initialize, and some helpers run before later widgets exist, which is why several handlers and
 * helpers test fields for null before use.
 */
public class FortniteLauncher {

	/**
	 * When true, postResponse prints each status string it receives to standard output. The flag
	 * is static and exposed through isDebugMode.
	 */
	private static boolean debugMode = false;

	public static final Color UI_BACKGROUND_COLOR = new Color(0, 102, 255);
	public static final Color UI_TEXT_COLOR = new Color(0, 0, 0);
	
	private static final Color TAB_SELECT_COLOR = new Color(0, 255, 255);
	public static final Color UI_BUTTON_COLOR = new Color(0, 255, 255);
	
	/**
	 * Used by selectAchievement to print unlock times: abbreviated month, day, a comma, four-digit
	 * year, then 12-hour time with the AM/PM marker directly after the minutes.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd,yyyy hh:mmaa");

	/**
	 * Ten key codes matched one key press at a time by the listeners from getKonamiListener.
	 * konamiStage is the index of the next code expected.
	 */
	private static final int[] KONAMI_KEYS = new int[] { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN,
			KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_B, KeyEvent.VK_A,

	};

	/**
	 * One counter shared by every listener getKonamiListener returns, so progress carries across
	 * components. Pressing up in the account box and then up in the exchange-code field brings it
	 * to 2.
	 */
	private int konamiStage = 0;
	/**
	 * Assigned once in main on the event dispatch thread. getSelf returns null before that point.
	 */
	private static FortniteLauncher self;

	/**
	 * @wbp.nonvisual location=38,296
	 */
	private Config saveConfig;
	private JFrame frmFortniteLauncher;
	private JComboBox<String> accComboBox;
	private JComboBox<String> accUEFNComboBox;
	private JTextField txtFortniteapp;
	private JTextField textField;
	private JButton btnLaunch;
	private JButton btnUEFNLaunch;
	private JToggleButton chckbxCustomLaunch;
	/**
	 * Replaced by a new JList each time createAccountList runs, so code must read this field at
	 * the moment it needs the list and not keep an older reference.
	 */
	private JList<AccountSave> listAccountManage;
	private JScrollPane scrollPaneAccountManage;
	private JButton btnMoveToBottom;
	private JButton btnDeleteSave;
	private JButton btnMoveToTop;
	private JButton btnMoveDownOne;
	private JButton btnRefreshAccountName;
	private JButton btnMoveUpOne;
	private JList<AchievementDisplay> achList;
	private JLabel lblSelectAnAchievement;
	private JTextPane achDescPane;
	private JLabel lblTotalAchievements;
	private JComboBox<String> modeSelectCbx;
	private JComboBox<String> partySizeCbx;

	/**
	 * Party choices that getPartyOptions returns for the selected mode. The chosen label later
	 * reaches setCustomPlaylist, which drops a trailing s, so "Duos" becomes the playlist suffix
	 * "Duo".
	 */
	private static final String[] BATTLE_OPTIONS = new String[] { "Solos", "Duos", "Trios", "Squads" };
	private static final String[] FESTIVAL_OPTIONS = new String[] { "Main Stage", "Jam Stage" };
	private static final String[] ROCKET_OPTIONS = new String[] { "Tutorial", "Normal", "Ranked" };
	private static final String[] LEGO_OPTIONS = new String[] { "Default", "Minimal" };

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Look-and-feel and TabbedPane defaults are set before any component is created, because
		// Swing reads UIManager values when each component installs its UI. Any failure is printed
		// and startup continues with the defaults.
		try {

			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			Insets insets = UIManager.getInsets("TabbedPane.contentBorderInsets");
			// Each side of the content border insets is set to -1 before the Insets object is put
			// back under the same key, so tabbed panes built afterwards use these values.
			insets.top = -1;
			insets.left = -1;
			insets.right = -1;
			insets.bottom = -1;
			UIManager.put("TabbedPane.contentBorderInsets", insets);
			UIManager.put("TabbedPane.borderHightlightColor", UI_BACKGROUND_COLOR);
			UIManager.put("TabbedPane.darkShadow", UI_BACKGROUND_COLOR);
			UIManager.put("TabbedPane.selected", TAB_SELECT_COLOR);
			// darkShadow is put a second time here. UIManager keeps one value per key, so this
			// color replaces the one set two lines above.
			UIManager.put("TabbedPane.darkShadow", TAB_SELECT_COLOR);
			UIManager.put("TabbedPane.light", TAB_SELECT_COLOR);
			UIManager.put("TabbedPane.selectHighlight", TAB_SELECT_COLOR);
			UIManager.put("TabbedPane.focus", TAB_SELECT_COLOR);
			UIManager.put("ToggleButton.select", UI_BUTTON_COLOR);
			UIManager.put("ComboBox.selectionBackground", TAB_SELECT_COLOR);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The window is built and shown on the event dispatch thread. The update prompt and
		// version notes come after setVisible so their modal dialogs have a visible parent frame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					self = new FortniteLauncher();
					self.frmFortniteLauncher.setVisible(true);
					// Both calls may open modal dialogs and run in this order: the update prompt
					// first, then any stored-version notices.
					self.versionCheck();

					self.checkCurrentVersion();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public FortniteLauncher() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// A default Config exists from the start so widget setup has one to use. loadSave, called
		// later in this method, may replace it with the contents of the save file.
		saveConfig = new Config();
		frmFortniteLauncher = new JFrame();
		// With no system title bar, the menuPanel built below supplies the close and minimize
		// controls. MotionPanel is given the frame it belongs to.
		frmFortniteLauncher.setUndecorated(true);
		frmFortniteLauncher.setTitle("Fortnite Launcher by ExampleDev");
		frmFortniteLauncher.setBounds(100, 100, 450, 170);
		frmFortniteLauncher.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// The same icon image is used as the window icon and, after scaling to 32 by 32, as the
		// image of the title label.
		ImageIcon icon = new ImageIcon(FortniteLauncher.class.getResource("/incl/logo.png"));

		frmFortniteLauncher.setIconImage(icon.getImage());

		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(UI_BACKGROUND_COLOR);
		frmFortniteLauncher.getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(new BorderLayout(0, 0));

		MotionPanel menuPanel = new MotionPanel(frmFortniteLauncher);
		menuPanel.setBackground(UI_BACKGROUND_COLOR.darker());
		menuPanel.setLayout(new BorderLayout(0, 0));

		JLabel menuLabel = new JLabel("");
		menuLabel.setForeground(UI_TEXT_COLOR);
		// Clicking the close image ends the JVM directly, which matches the frame's EXIT_ON_CLOSE
		// behavior.
		menuLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				System.exit(0);
			}
		});
		menuLabel.setIcon(new ImageIcon(FortniteLauncher.class.getResource("/incl/x.png")));
		menuLabel.setBounds(0, 0, 34, 32);
		menuPanel.add(menuLabel, BorderLayout.EAST);

		// menuLabel is reused for three labels. Each assignment creates a new component, and
		// labels already added stay in menuPanel.
		menuLabel = new JLabel("");
		menuLabel.setForeground(UI_TEXT_COLOR);
		menuLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		menuLabel.setIcon(new ImageIcon(FortniteLauncher.class.getResource("/incl/-.png")));
		menuLabel.setBounds(0, 0, 34, 32);
		menuLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				frmFortniteLauncher.setState(Frame.ICONIFIED);
			}
		});
		menuPanel.add(menuLabel, BorderLayout.CENTER);

		menuLabel = new JLabel("Fortnite Launcher by ExampleDev");
		menuLabel
				.setIcon(new ImageIcon(toBufferedImage(icon.getImage()).getScaledInstance(32, 32, Image.SCALE_FAST)));
		menuLabel.setForeground(UI_TEXT_COLOR);
		menuLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
		menuLabel.setBounds(0, 0, 34, 32);
		menuPanel.add(menuLabel, BorderLayout.WEST);

		mainPanel.add(menuPanel, BorderLayout.NORTH);

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setFocusable(false);
		tabbedPane.setBackground(UI_BACKGROUND_COLOR);
		mainPanel.add(tabbedPane, BorderLayout.CENTER);

		JPanel launchPanel = new JPanel();
		tabbedPane.addTab("Launch", null, launchPanel, null);
		// Null layout: every child is placed only by its setBounds values, so positions on this
		// tab must stay inside the frame's fixed 450 by 170 size.
		launchPanel.setLayout(null);

		// A 4 by 4 label in the corner, colored like the background. Its only job is to bump a
		// hidden achievement counter when clicked.
		JLabel btnSecret = new JLabel("");
		btnSecret.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				LauncherAchievements.increaseSButton(saveConfig);
			}
		});
		btnSecret.setForeground(UI_BACKGROUND_COLOR);
		btnSecret.setFocusable(false);
		btnSecret.setBackground(UI_BACKGROUND_COLOR);
		btnSecret.setBounds(0, 0, 4, 4);
		launchPanel.add(btnSecret);

		JLabel lblPickAnAccount = new JLabel("Pick an account, press launch.");
		lblPickAnAccount.setBounds(62, 4, 177, 16);
		lblPickAnAccount.setForeground(UI_TEXT_COLOR);
		lblPickAnAccount.setHorizontalAlignment(SwingConstants.CENTER);
		launchPanel.add(lblPickAnAccount);

		accComboBox = new JComboBox<String>();
		accComboBox.addKeyListener(getKonamiListener());
		accComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// While no accounts exist the box shows "Placeholder", whose index would not map
				// to any save, so nothing is done.
				if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
					return;
				}
				// The combo index is used directly as the save index. This relies on
				// updateComboBox filling the model in the same order as getSaveData.
				AccountSave save = saveConfig.getSaveData().get(accComboBox.getSelectedIndex());
				
				// The chosen index is stored and written at once, so the next start reopens on
				// this account. The byte cast holds indexes up to 127.
				saveConfig.setAccSel((byte)accComboBox.getSelectedIndex());
				save();
				
				// Toggle, mode and party widgets are reloaded from the newly chosen save. Setting
				// the mode index fires the mode box listener, which stores the mode back into this
				// save and gives the party box a fresh model before the party index is restored on
				// the next line.
				chckbxCustomLaunch.setSelected(save.getCustomLaunch() == 1);
				modeSelectCbx.setSelectedIndex(save.getModeSelect());
				// Falls back to the first party option when the stored index is past the end of
				// the current list. A stored 3 with the two-entry Festival list gives 2 - 1 < 3,
				// so index 0 is selected.
				partySizeCbx.setSelectedIndex(partySizeCbx.getModel().getSize() - 1 < save.getPartySelect() ? 0 : save.getPartySelect());

				modeSelectCbx.setEnabled(chckbxCustomLaunch.isSelected());
				// Party size is editable only with custom launch on and a mode index from 1 to 7
				// other than 5. With the model from rebuildModeModal, that rules out Save The
				// World at 0, Lego at 5, and every saved island at 8 and above.
				partySizeCbx.setEnabled(chckbxCustomLaunch.isSelected() && modeSelectCbx != null && modeSelectCbx.getSelectedIndex() > 0 && modeSelectCbx.getSelectedIndex() != 5 && modeSelectCbx.getSelectedIndex() <= 7);
			}
		});
		accComboBox.setBounds(244, 0, 140, 25);
		accComboBox.setBackground(new Color(0, 153, 204));
		accComboBox.setForeground(UI_TEXT_COLOR);
		accComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Placeholder" }));
		launchPanel.add(accComboBox);

		btnLaunch = new JButton("Launch");
		btnLaunch.setBounds(343, 27, 95, 26);
		btnLaunch.setBorderPainted(false);
		btnLaunch.setFocusable(false);
		btnLaunch.setBackground(UI_BUTTON_COLOR);
		btnLaunch.setForeground(UI_TEXT_COLOR);
		btnLaunch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Order matters here. The account and install path are checked first, then
				// GameUserSettings.ini is rewritten, and only then is the LaunchController
				// started, so the playlist values are on disk before launch.
				AccountSave save = getSelectedSave();
				if (save == null) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"Please select an account from the drop-down. If you have not added any accounts, please use the 'connect' tab.",
							"Error: No account found", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Element 0 is the full executable path and element 1 is the manifest's
				// LaunchCommand. Null means no manifest matched.
				String[] installDir = getManifestData();
				if (installDir == null || installDir[0].length() < 1) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"<html>Please make sure Fortnite is installed on your computer.</html>",
							"Error: Unable to find Fortnite!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Whether to rewrite the playlist comes from the save's own flag, not from the
				// toggle button's current look.
				if(save.getCustomLaunch() == 1) {
					setCustomPlaylist();
				}
				LaunchController lc = new LaunchController(save, installDir[0], installDir[1]);
				lc.execute();
			}
		});
		launchPanel.add(btnLaunch);

		JPanel uefnPanel = new JPanel();
		uefnPanel.setLayout(null);
		uefnPanel.setOpaque(true);
		uefnPanel.setForeground(UI_TEXT_COLOR);
		uefnPanel.setBackground(UI_BACKGROUND_COLOR);
		tabbedPane.addTab("UEFN", null, uefnPanel, null);
		// Colors only this tab's title. Titles of tabs 0 and 2 to 5 are colored after all tabs
		// exist, near the end of initialize.
		tabbedPane.setForegroundAt(1, Color.BLACK);

		JLabel lblPickAnAccountUEFN = new JLabel("Pick an account, press launch.");
		lblPickAnAccountUEFN.setHorizontalAlignment(SwingConstants.CENTER);
		lblPickAnAccountUEFN.setForeground(Color.BLACK);
		lblPickAnAccountUEFN.setBounds(62, 4, 177, 16);
		uefnPanel.add(lblPickAnAccountUEFN);

		accUEFNComboBox = new JComboBox<String>();
		accUEFNComboBox.addKeyListener(getKonamiListener());
		// Only returns early. The editor tab's selection is not stored anywhere, so
		// getSelectedUEFNSave reads it back by name at launch time.
		accUEFNComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
					return;
				}
			}
		});
		accUEFNComboBox.setBounds(244, 0, 140, 25);
		accUEFNComboBox.setBackground(new Color(0, 153, 204));
		accUEFNComboBox.setForeground(UI_TEXT_COLOR);
		accUEFNComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Placeholder" }));
		uefnPanel.add(accUEFNComboBox);

		btnUEFNLaunch = new JButton("Launch UEFN");
		btnUEFNLaunch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				AccountSave save = getSelectedUEFNSave();
				if (save == null) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"Please select an account from the drop-down. If you have not added any accounts, please use the 'connect' tab.",
							"Error: No account found", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Same flow as the main Launch button but with the editor's manifest entry and no
				// playlist rewrite.
				String[] installDir = getUEFNManifestData();
				if (installDir == null || installDir[0].length() < 1) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"<html>Please make sure Unreal Editor for Fortnite is installed on your computer.</html>",
							"Error: Unable to find UEFN!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				LaunchController lc = new LaunchController(save, installDir[0], installDir[1]);
				lc.execute();
			}
		});
		btnUEFNLaunch.setForeground(Color.BLACK);
		btnUEFNLaunch.setFocusable(false);
		btnUEFNLaunch.setBorderPainted(false);
		btnUEFNLaunch.setBackground(Color.CYAN);
		btnUEFNLaunch.setBounds(154, 27, 123, 26);
		uefnPanel.add(btnUEFNLaunch);

		JLabel lblSacUEFN = new JLabel(
				"<html><center>Use Code <span style=\"color:white;\">ExampleCode</span> in the Fortnite Item Shop<br>and Epic Games Store to help support me & my tools.</center></html>");
		lblSacUEFN.setForeground(Color.BLACK);
		lblSacUEFN.setBounds(72, 75, 300, 32);
		uefnPanel.add(lblSacUEFN);

		JLabel btnSacSecret_1 = new JLabel("");

		btnSacSecret_1.setForeground(UI_BACKGROUND_COLOR);
		btnSacSecret_1.setFocusable(false);
		btnSacSecret_1.setBackground(UI_BACKGROUND_COLOR);
		btnSacSecret_1.setBounds(163, 75, 34, 16);
		uefnPanel.add(btnSacSecret_1);

		JPanel connectPanel = new JPanel();
		tabbedPane.addTab("Connect", null, connectPanel, null);

		JLabel lblExchangeCode = new JLabel("Exchange Code:");
		lblExchangeCode.setForeground(UI_TEXT_COLOR);
		connectPanel.add(lblExchangeCode);

		// setBorder is overridden to do nothing, so neither the look-and-feel nor any later call
		// can give this field a border.
		textField = new JTextField() {
			private static final long serialVersionUID = -3948926064531265158L;

			@Override
			public void setBorder(Border border) {
			}
		};
		textField.addKeyListener(getKonamiListener());
		textField.setBackground(new Color(0, 153, 204));
		textField.setForeground(UI_TEXT_COLOR);
		connectPanel.add(textField);
		textField.setColumns(13);

		JButton btnConnect = new JButton("Connect");
		btnConnect.setBorderPainted(false);
		btnConnect.setFocusable(false);
		btnConnect.setForeground(UI_TEXT_COLOR);
		btnConnect.setBackground(UI_BUTTON_COLOR);
		btnConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The counter is bumped before any validation, so every press counts, including
				// empty or rejected input.
				LauncherAchievements.increaseHiddenBtns(saveConfig, 1);
				String exchangeCode = (textField == null || textField.getText() == null
						|| textField.getText().length() < 1) ? "" : textField.getText();
				if (exchangeCode.length() < 1) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"Please make sure to input an Exchange Code.", "Error: No Code Found",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Accepts either a bare code or a pasted fragment. For text that has "?code="
				// followed by 32 characters, a double quote and more text, everything after the
				// first "code=" is kept and then cut at the first double quote, leaving the 32
				// characters.
				try {
					if (exchangeCode.contains("code=")) {
						exchangeCode = exchangeCode.substring(exchangeCode.indexOf("code=") + "code=".length());
					}
					if (exchangeCode.contains("\"")) {
						exchangeCode = exchangeCode.substring(0, exchangeCode.indexOf('"'));
					}
				} catch (Exception er) {
					// Any failure while cutting the text leaves an empty string, which the length
					// check below rejects.
					exchangeCode = "";
				}
				// Only a result of exactly 32 characters goes on to the login request.
				if (exchangeCode.length() != 32) {
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"Unable to retrieve exchange code from the input provided.", "Error: Bad Input",
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				// verifySave rejects a null result or a save with any empty id, device id, secret
				// or name. Otherwise it stores the save in the config list, replacing an earlier
				// save for the same account.
				AccountSave newSave = APIHandler.doDeviceLogin(exchangeCode);
				if (verifySave(newSave)) {
					LauncherAchievements.increaseAccountAchievements(saveConfig, 1);
					updateComboBox();
					JOptionPane.showMessageDialog(frmFortniteLauncher,
							"<html><center>Account <b>" + newSave.getSaveName()
									+ "</b></br> has been added successfully!</center></html>",
							"Success: Account Saved", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		});
		connectPanel.add(btnConnect);

		JButton btnGetExchangeCode = new JButton("Get Exchange Code");
		btnGetExchangeCode.setBorderPainted(false);
		btnGetExchangeCode.setFocusable(false);
		btnGetExchangeCode.setForeground(UI_TEXT_COLOR);
		btnGetExchangeCode.setBackground(UI_BUTTON_COLOR);
		btnGetExchangeCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// This counter is bumped even when the user cancels the prompt that follows.
				LauncherAchievements.increaseHiddenBtns(saveConfig, 2);
				int response = JOptionPane.showConfirmDialog(frmFortniteLauncher,
						"<html><center>Make sure you are logged into the desired Epic Games account on <b>your favorite browser</b>.<br>"
								+ "Once you press ok, a browser window will launch. Please copy the <b>redirectUrl</b> value.<br>"
								+ "It will look kind of like this: https://accounts.epicgames.com/fnauth?code=abc123def456ghi789jkl012mno345pq<br>Paste the copied url into the 'Exchange Code' field.</center></html>",
						"Heads Up!", JOptionPane.OK_CANCEL_OPTION);
				// Anything other than OK stops here, including closing the dialog.
				if (response != JOptionPane.OK_OPTION) {
					return;
				}
				// A successful browse call returns at once. An exception, or a desktop that cannot
				// browse, falls through to the error dialog below.
				try {
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new java.net.URI(
								"https://www.epicgames.com/id/api/redirect?clientId=YOUR_CLIENT_ID&responseType=code"));
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				JOptionPane.showMessageDialog(frmFortniteLauncher,
						"Unable to open browser page for one reason or another.", "Couldn't open URL.",
						JOptionPane.ERROR_MESSAGE);
			}
		});
		connectPanel.add(btnGetExchangeCode);

		JPanel configPanel = new JPanel();

		JLabel lblFortniteLocation = new JLabel("Fortnite Shortcut Location:");
		lblFortniteLocation.setForeground(UI_TEXT_COLOR);
		configPanel.add(lblFortniteLocation);

		txtFortniteapp = new JTextField() {

			private static final long serialVersionUID = -7927043040484595035L;

			@Override
			public void setBorder(Border border) {
			}
		};
		txtFortniteapp.setBackground(new Color(0, 153, 204));
		txtFortniteapp.setForeground(UI_TEXT_COLOR);
		txtFortniteapp.setEnabled(false);
		configPanel.add(txtFortniteapp);
		txtFortniteapp.setColumns(10);

		JLabel lblWhenSelectingThe = new JLabel(
				"<html><center>If the Launch Command is too big, you need to use a shortcut file.<br>To do this, navigate to the folder Fortnite is installed in"
						+ "<br>(\\Fortnite\\FortniteGame\\Binaries\\Win64\\) and right-click the<br>FortniteLauncher.exe"
						+ " then press \"Create Shortcut\", then move it<br>to a location with a shorter folder path.</center></html>");
		lblWhenSelectingThe.setForeground(UI_TEXT_COLOR);
		configPanel.add(lblWhenSelectingThe);
		connectPanel.setForeground(UI_TEXT_COLOR);
		connectPanel.setBackground(UI_BACKGROUND_COLOR);
		connectPanel.setOpaque(true);

		JLabel lblLoginToYour = new JLabel(
				"<html><center>To connect an Epic Games account, press the \"Get Exchange Code\"<br> button first.</center></html>");
		lblLoginToYour.setForeground(UI_TEXT_COLOR);
		connectPanel.add(lblLoginToYour);
		launchPanel.setForeground(UI_TEXT_COLOR);
		launchPanel.setBackground(UI_BACKGROUND_COLOR);
		launchPanel.setOpaque(true);

		JLabel lblSac = new JLabel(
				"<html><center>Use Code <span style=\"color:white;\">ExampleCode</span> in the Fortnite Item Shop<br>and Epic Games Store to help support me & my tools.</center></html>");
		lblSac.setBounds(72, 75, 300, 32);
		lblSac.setForeground(UI_TEXT_COLOR);
		launchPanel.add(lblSac);

		// Invisible label placed inside the area of the support-code text. Clicking it only bumps
		// a hidden achievement counter.
		JLabel btnSacSecret = new JLabel("");
		btnSacSecret.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				LauncherAchievements.increaseSCButton(saveConfig);
			}
		});
		btnSacSecret.setForeground(UI_BACKGROUND_COLOR);
		btnSacSecret.setFocusable(false);
		btnSacSecret.setBackground(UI_BACKGROUND_COLOR);
		btnSacSecret.setBounds(163, 75, 34, 16);
		launchPanel.add(btnSacSecret);

		// Reflects the custom-launch flag of the account chosen in the main box. When this flag is
		// on, the Launch handler rewrites the playlist lines of GameUserSettings.ini before
		// starting the client.
		chckbxCustomLaunch = new JToggleButton("");
		chckbxCustomLaunch
				.setToolTipText("If enabled, this will set your Playlist\r\n to the selection in the combobox.");
		chckbxCustomLaunch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
					return;
				}
				// Acts on the save at the main account box's index, the same mapping the account
				// box listener uses.
				AccountSave saveData = saveConfig.getSaveData().get(accComboBox.getSelectedIndex());
				LauncherAchievements.increaseHiddenBtns(saveConfig, 3);
				// Turning the option off needs no confirmation. The flag is cleared and saved, and
				// both mode widgets are disabled.
				if (saveData.getCustomLaunch() == 1) {
					saveData.setCustomLaunch((byte)0);
					save();
					chckbxCustomLaunch.setSelected(false);
					modeSelectCbx.setEnabled(false);
					partySizeCbx.setEnabled(false);
					return;
				}
				Object[] options = { "Don't Ask Again", "Overwrite", "Don't Overwrite" };
				// After "Don't Ask Again" has been chosen once, getPrompt is 1 or more and the
				// dialog is skipped as if that option were chosen again. Option indexes are 0
				// Don't Ask Again, 1 Overwrite, 2 Don't Overwrite, and closing the dialog returns
				// -1.
				int choice = saveConfig.getPrompt() >= 1 ? 0
						: JOptionPane.showOptionDialog(frmFortniteLauncher,
								"This will overwrite the GameSettings.ini file before each launch;\n"
										+ "changing the \"LastSelectedPlaylist\" data to values matching \n"
								+ "Save The World's playlist. " + "This action CANNOT be undone.\n",
								"Confirm Settings Overwrite", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
								null, options, options[2]);
				
				
				// Choices 0 and 1 both enable the option for this account. Only choice 0 also
				// records that the prompt should not be shown again.
				if (choice == 0) {
					modeSelectCbx.setEnabled(true);
					partySizeCbx.setEnabled(true);
					saveData.setCustomLaunch((byte)1);
					saveConfig.setPrompt((byte)1);
					save();
					return;
				} else if (choice == 1) {
					modeSelectCbx.setEnabled(true);
					partySizeCbx.setEnabled(true);
					saveData.setCustomLaunch((byte)1);
					save();
					return;
				}
				// Any other result, such as 2 or a closed dialog at -1, leaves the save unchanged
				// and resets the toggle's selected state.
				partySizeCbx.setEnabled(false);
				chckbxCustomLaunch.setSelected(false);
			}
		});
		chckbxCustomLaunch.setBorderPainted(false);
		chckbxCustomLaunch.setBackground(UI_BUTTON_COLOR);
		chckbxCustomLaunch.setOpaque(true);
		chckbxCustomLaunch.setFocusable(false);
		chckbxCustomLaunch.setForeground(UI_TEXT_COLOR);
		chckbxCustomLaunch.setBounds(281, 27, 34, 26);
		chckbxCustomLaunch.setIcon(new ImageIcon(FortniteLauncher.class.getResource("/incl/disabled.png")));
		chckbxCustomLaunch.setSelectedIcon(new ImageIcon(FortniteLauncher.class.getResource("/incl/enabled.png")));
		launchPanel.add(chckbxCustomLaunch);

		JPanel managePane = new JPanel();
		managePane.setForeground(UI_TEXT_COLOR);
		managePane.setBackground(UI_BACKGROUND_COLOR);
		managePane.setOpaque(true);
		tabbedPane.addTab("Manage", null, managePane, null);
		managePane.setLayout(null);

		scrollPaneAccountManage = new JScrollPane();
		scrollPaneAccountManage.setBounds(0, 0, 150, 110);
		managePane.add(scrollPaneAccountManage);

		btnRefreshAccountName = new JButton("Refresh Save Name");
		btnRefreshAccountName.setEnabled(false);
		btnRefreshAccountName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LauncherAchievements.increaseHiddenBtns(saveConfig, 4);
				updateAccountName();
			}
		});
		btnRefreshAccountName.setBorderPainted(false);
		btnRefreshAccountName.setFocusable(false);
		btnRefreshAccountName.setBackground(UI_BUTTON_COLOR);
		btnRefreshAccountName.setForeground(UI_TEXT_COLOR);
		btnRefreshAccountName.setBounds(162, 80, 150, 26);
		managePane.add(btnRefreshAccountName);

		btnDeleteSave = new JButton("Delete Save");
		btnDeleteSave.setEnabled(false);
		btnDeleteSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The counter is bumped after deleteSave returns, whether or not the deletion was
				// confirmed.
				deleteSave();
				LauncherAchievements.increaseHiddenBtns(saveConfig, 5);
			}
		});
		btnDeleteSave.setForeground(Color.BLACK);
		btnDeleteSave.setFocusable(false);
		btnDeleteSave.setBorderPainted(false);
		btnDeleteSave.setBackground(Color.CYAN);
		btnDeleteSave.setBounds(321, 80, 112, 26);
		managePane.add(btnDeleteSave);

		btnMoveToTop = new JButton("Move To Top");
		btnMoveToTop.setEnabled(false);
		btnMoveToTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToTop();
				LauncherAchievements.increaseHiddenBtns(saveConfig, 6);
			}
		});
		btnMoveToTop.setForeground(Color.BLACK);
		btnMoveToTop.setFocusable(false);
		btnMoveToTop.setBorderPainted(false);
		btnMoveToTop.setBackground(Color.CYAN);
		btnMoveToTop.setBounds(162, 6, 112, 26);
		managePane.add(btnMoveToTop);

		btnMoveUpOne = new JButton("Move Up One");
		btnMoveUpOne.setEnabled(false);
		btnMoveUpOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUpOne();
				LauncherAchievements.increaseHiddenBtns(saveConfig, 7);
			}
		});
		btnMoveUpOne.setForeground(Color.BLACK);
		btnMoveUpOne.setFocusable(false);
		btnMoveUpOne.setBorderPainted(false);
		btnMoveUpOne.setBackground(Color.CYAN);
		btnMoveUpOne.setBounds(321, 6, 112, 26);
		managePane.add(btnMoveUpOne);

		btnMoveToBottom = new JButton("Move To Bottom");
		btnMoveToBottom.setEnabled(false);
		btnMoveToBottom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveToBottom();
				LauncherAchievements.increaseHiddenBtns(saveConfig, 8);
			}
		});
		btnMoveToBottom.setForeground(Color.BLACK);
		btnMoveToBottom.setFocusable(false);
		btnMoveToBottom.setBorderPainted(false);
		btnMoveToBottom.setBackground(Color.CYAN);
		btnMoveToBottom.setBounds(162, 38, 125, 26);
		managePane.add(btnMoveToBottom);

		btnMoveDownOne = new JButton("Move Down One");
		btnMoveDownOne.setEnabled(false);
		btnMoveDownOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDownOne();
				LauncherAchievements.increaseHiddenBtns(saveConfig, 9);
			}
		});
		btnMoveDownOne.setForeground(Color.BLACK);
		btnMoveDownOne.setFocusable(false);
		btnMoveDownOne.setBorderPainted(false);
		btnMoveDownOne.setBackground(Color.CYAN);
		btnMoveDownOne.setBounds(308, 38, 125, 26);
		managePane.add(btnMoveDownOne);
		// Must run after all six manage buttons exist, because createAccountList disables each of
		// them. It installs an empty list, which updateComboBox replaces once accounts are loaded.
		createAccountList(null);

		JPanel supportPanel = new JPanel();
		supportPanel.addKeyListener(getKonamiListener());
		supportPanel.setForeground(UI_TEXT_COLOR);
		supportPanel.setBackground(UI_BACKGROUND_COLOR);
		supportPanel.setOpaque(true);
		tabbedPane.addTab("Support", null, supportPanel, null);
		supportPanel.setLayout(null);

		JLabel lblFeedback = new JLabel(
				"<html><center>If you have feedback regarding this tool, would like to report a bug,"
						+ "<br> or just want to check out my other projects, visit the links below.</center></html>");
		lblFeedback.setHorizontalAlignment(SwingConstants.CENTER);
		lblFeedback.setBounds(0, 5, 445, 32);
		lblFeedback.setForeground(UI_TEXT_COLOR);
		supportPanel.add(lblFeedback);

		JButton btnTwitter = new JButton("Twitter");
		btnTwitter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// The achievement counter is bumped whenever browse does not throw, including
					// when the desktop cannot browse and nothing opens. Only an IOException or
					// URISyntaxException reaches the fallback dialog.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new java.net.URI("https://twitter.com/ExampleDev"));
					}
					LauncherAchievements.increaseTwit(saveConfig);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				JOptionPane.showMessageDialog(frmFortniteLauncher,
						"Unable to open browser page for one reason or another. Feel free to visit https://twitter.com/ExampleDev",
						"Couldn't open URL.", JOptionPane.ERROR_MESSAGE);
			}
		});
		btnTwitter.setForeground(Color.BLACK);
		btnTwitter.setFocusable(false);
		btnTwitter.setBorderPainted(false);
		btnTwitter.setBackground(Color.CYAN);
		btnTwitter.setBounds(12, 72, 95, 26);
		supportPanel.add(btnTwitter);

		JButton btnWebsite = new JButton("Website");
		btnWebsite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Same pattern as the first link button: the counter rises unless browse
					// throws, and only a thrown exception leads to the fallback dialog.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new java.net.URI("https://launcherdev.example"));
					}
					LauncherAchievements.increaseSeeB(saveConfig);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				JOptionPane.showMessageDialog(frmFortniteLauncher,
						"Unable to open browser page for one reason or another. Feel free to visit https://launcherdev.example",
						"Couldn't open URL.", JOptionPane.ERROR_MESSAGE);
			}
		});
		btnWebsite.setForeground(Color.BLACK);
		btnWebsite.setFocusable(false);
		btnWebsite.setBorderPainted(false);
		btnWebsite.setBackground(Color.CYAN);
		btnWebsite.setBounds(119, 72, 95, 26);
		supportPanel.add(btnWebsite);

		JButton btnDiscord = new JButton("Discord");
		btnDiscord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Same pattern as the other link buttons, with its own achievement counter.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new java.net.URI("https://discord.gg/exampleinvite"));
					}
					LauncherAchievements.increaseDisc(saveConfig);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				JOptionPane.showMessageDialog(frmFortniteLauncher,
						"Unable to open browser page for one reason or another. Feel free to visit https://discord.gg/exampleinvite",
						"Couldn't open URL.", JOptionPane.ERROR_MESSAGE);
			}
		});
		btnDiscord.setForeground(Color.BLACK);
		btnDiscord.setFocusable(false);
		btnDiscord.setBorderPainted(false);
		btnDiscord.setBackground(Color.CYAN);
		btnDiscord.setBounds(226, 72, 95, 26);
		supportPanel.add(btnDiscord);

		JButton btnDonate = new JButton("Donate");
		btnDonate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Same pattern again: no desktop browse support still counts as a success, and
					// only an exception shows the dialog.
					if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						Desktop.getDesktop().browse(new java.net.URI("https://launcherdev.example/donate.php"));
					}
					LauncherAchievements.increaseDonate(saveConfig);
					return;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				JOptionPane.showMessageDialog(frmFortniteLauncher,
						"Unable to open browser page for one reason or another. Feel free to visit https://launcherdev.example/donate.php",
						"Couldn't open URL.", JOptionPane.ERROR_MESSAGE);
			}
		});
		btnDonate.setForeground(Color.BLACK);
		btnDonate.setFocusable(false);
		btnDonate.setBorderPainted(false);
		btnDonate.setBackground(Color.CYAN);
		btnDonate.setBounds(333, 72, 95, 26);
		supportPanel.add(btnDonate);
		configPanel.setForeground(UI_TEXT_COLOR);
		configPanel.setBackground(UI_BACKGROUND_COLOR);
		configPanel.setOpaque(true);

		JPanel achPanel = new JPanel();
		achPanel.addKeyListener(getKonamiListener());
		achPanel.setForeground(UI_TEXT_COLOR);
		achPanel.setBackground(UI_BACKGROUND_COLOR);
		achPanel.setOpaque(true);
		tabbedPane.addTab("Achievements", null, achPanel, null);
		achPanel.setLayout(null);

		JScrollPane achScrollPane = new JScrollPane();
		achScrollPane.setBounds(0, 0, 150, 110);
		achPanel.add(achScrollPane);

		achList = new JList<AchievementDisplay>();
		achList.addKeyListener(getKonamiListener());
		achList.setBackground(new Color(0, 153, 204));
		achList.setForeground(UI_TEXT_COLOR);
		achList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent arg0) {
				selectAchievement();
			}
		});
		achScrollPane.setViewportView(achList);

		lblTotalAchievements = new JLabel("0/0 Achievements Unlocked");
		lblTotalAchievements.setForeground(UI_TEXT_COLOR);
		lblTotalAchievements.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalAchievements.setBounds(150, 94, 295, 16);
		achPanel.add(lblTotalAchievements);

		lblSelectAnAchievement = new JLabel("Select An Achievement");
		lblSelectAnAchievement.setForeground(UI_TEXT_COLOR);
		lblSelectAnAchievement.setHorizontalAlignment(SwingConstants.CENTER);
		lblSelectAnAchievement.setBounds(150, 2, 295, 16);
		achPanel.add(lblSelectAnAchievement);

		achDescPane = new JTextPane();
		achDescPane.addKeyListener(getKonamiListener());
		// Center alignment is set on the document's paragraphs before any achievement text is
		// placed in the pane.
		StyledDocument doc = achDescPane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);
		achDescPane.setForeground(UI_TEXT_COLOR);
		achDescPane.setEnabled(false);
		achDescPane.setBackground(UI_BACKGROUND_COLOR);
		achDescPane.setBounds(160, 20, 285, 70);
		achPanel.add(achDescPane);
		// Tab 1 is skipped because its title color was set when that tab was added.
		tabbedPane.setForegroundAt(0, UI_TEXT_COLOR);
		tabbedPane.setForegroundAt(2, UI_TEXT_COLOR);
		tabbedPane.setForegroundAt(3, UI_TEXT_COLOR);
		tabbedPane.setForegroundAt(4, UI_TEXT_COLOR);
		tabbedPane.setForegroundAt(5, UI_TEXT_COLOR);
		tabbedPane.setBackgroundAt(0, UI_BACKGROUND_COLOR);
		tabbedPane.setBackgroundAt(2, UI_BACKGROUND_COLOR);
		tabbedPane.setBackgroundAt(3, UI_BACKGROUND_COLOR);
		tabbedPane.setBackgroundAt(4, UI_BACKGROUND_COLOR);
		tabbedPane.setBackgroundAt(5, UI_BACKGROUND_COLOR);
		// Runs after the account boxes and manage list exist so it can fill them, but before
		// modeSelectCbx is built. updateComboBox sees the null mode box and skips selecting an
		// account, so no account listener fires during this first fill.
		loadSave();
		
		// isCustomLaunch reads the flag from the account at the stored selection index, or from
		// the first account if that index is out of range.
		chckbxCustomLaunch.setSelected(isCustomLaunch());
		
		modeSelectCbx = new JComboBox<String>();
		modeSelectCbx.setToolTipText("Note: Some modes are not enabled.\r\nAs such, selecting them may not work as intended.");
		modeSelectCbx.setEnabled(chckbxCustomLaunch.isSelected());
		modeSelectCbx.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignores events with no accounts or no selection, so nothing is written to a save
				// that does not exist.
				if(saveConfig.getSaveData().size() < 1 || modeSelectCbx == null || modeSelectCbx.getSelectedIndex() < 0 || modeSelectCbx.getSelectedItem() == null) {
					return;
				}
				if(modeSelectCbx.getSelectedItem().toString() != "Save The World" && modeSelectCbx.getSelectedItem().toString() != "Lego" && modeSelectCbx.getSelectedIndex() <= 7) {
					partySizeCbx.setEnabled(true);
				} else {
					partySizeCbx.setEnabled(false);
				}
				// Stores the mode index in the save picked in the main account box. The party box
				// then gets a fresh model built by getPartyOptions for the new mode, and
				// everything is saved.
				saveConfig.getSaveData().get(accComboBox.getSelectedIndex()).setModeSelect((byte)modeSelectCbx.getSelectedIndex());
				partySizeCbx.setModel(new DefaultComboBoxModel<String>(getPartyOptions()));
				save();
			}
		});
		// Fills the eight fixed modes, then one entry per saved island title.
		rebuildModeModal();
		modeSelectCbx.setForeground(Color.BLACK);
		modeSelectCbx.setBackground(new Color(0, 153, 204));
		modeSelectCbx.setBounds(12, 28, 140, 25);
		launchPanel.add(modeSelectCbx);
		
		partySizeCbx = new JComboBox<String>();
		partySizeCbx.setToolTipText("More options coming soon, maybe.");
		partySizeCbx.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(saveConfig.getSaveData().size() < 1 || partySizeCbx == null || partySizeCbx.getSelectedIndex() < 0 || partySizeCbx.getSelectedItem() == null) {
					return;
				}
				saveConfig.getSaveData().get(accComboBox.getSelectedIndex()).setPartySelect((byte)partySizeCbx.getSelectedIndex());
				save();
			}
		});
		// Same enabling rule as in the account box listener: custom launch on and a mode index
		// from 1 to 7, except 5.
		partySizeCbx.setEnabled(chckbxCustomLaunch.isSelected() && modeSelectCbx != null && modeSelectCbx.getSelectedIndex() > 0 && modeSelectCbx.getSelectedIndex() != 5 && modeSelectCbx.getSelectedIndex() <= 7);
		// Built from whichever mode is selected at this moment. The restored mode is applied a few
		// lines below.
		partySizeCbx.setModel(new DefaultComboBoxModel<String>(getPartyOptions()));
		partySizeCbx.setForeground(Color.BLACK);
		partySizeCbx.setBackground(new Color(0, 153, 204));
		partySizeCbx.setBounds(158, 28, 76, 25);
		launchPanel.add(partySizeCbx);
		// Restores the last selected account. Index 0 is skipped because the first entry is
		// already selected after loadSave, and an index past the end of the list is ignored.
		// setSelectedIndex fires the account box listener, which reloads the toggle, mode and
		// party widgets for that account.
		if(saveConfig.getAccSel() > 0 && saveConfig.getAccSel() < saveConfig.getSaveData().size()) {
			accComboBox.setSelectedIndex(saveConfig.getAccSel());
		}
		// Reapplies the stored mode and party of the resolved account. As in the account listener,
		// the party index falls back to 0 when it is beyond the options for that mode.
		modeSelectCbx.setSelectedIndex(getModeSelect());
		partySizeCbx.setSelectedIndex(partySizeCbx.getModel().getSize() - 1 < getPartySelect() ? 0 : getPartySelect());
		
		
		JToggleButton chckbxAddIsland = new JToggleButton("");
		chckbxAddIsland.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// Counts the click before the dialog, so cancelled attempts count as well.
					LauncherAchievements.clickAddIsland(saveConfig);
					String mapInput = JOptionPane.showInputDialog(launchPanel, "Input a map code, it will be verified and added as an option.", "Map Code Input", JOptionPane.QUESTION_MESSAGE);
					
					// showInputDialog returns null on cancel, and empty input is treated the same
					// way.
					if(mapInput == null || mapInput.length() < 1) {
						return;
					}
					
					// From the checks below: an array whose element 0 is "Error" carries the
					// message in element 1. Otherwise element 1 is shown as the map name, element
					// 0 after "By", and element 2 is the code that is stored and later passed into
					// the playlist rewrite.
					String[] mapResp = Creative.checkMapCode(mapInput);
					if(mapResp == null || mapResp.length < 1) {
						JOptionPane.showMessageDialog(launchPanel, "Unknown error occured.",
								"An Error Occured.",
								JOptionPane.ERROR_MESSAGE);
						LauncherAchievements.addIslandFailed(saveConfig);
						return;
					}
					if(mapResp[0].equals("Error")) {
						JOptionPane.showMessageDialog(launchPanel, mapResp[1],
								"An Error Occured.",
								JOptionPane.ERROR_MESSAGE);
						LauncherAchievements.addIslandFailed(saveConfig);
						return;
					}
					IslandSave isl = new IslandSave();
					isl.setI(mapResp[2]);
					isl.setCn(mapResp[0]);
					isl.setT(mapResp[1]);
					
					// Duplicates are detected by an exact, case-sensitive match on the stored
					// island code.
					boolean exists = false;
					for(IslandSave i : saveConfig.getSavedIslands()) {
						if(i.getI().equals(isl.getI())) {
							exists = true;
							break;
						}
					}
					
					if(exists) {
						JOptionPane.showMessageDialog(launchPanel,
								"You have already added this map.",
								"Duplicate Entry",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					// The achievement and success dialog come before the island is added to the
					// list and saved.
					LauncherAchievements.increaseIslandAchievements(saveConfig);
					JOptionPane.showMessageDialog(launchPanel, 
							"Map " + mapResp[1] + "\nBy " + mapResp[0] + "\nHas been added.", 
							"Map Added Successfully.", JOptionPane.INFORMATION_MESSAGE);
					
					saveConfig.getSavedIslands().add(isl);
					save();
					// The mode index is kept across the rebuild because rebuildModeModal replaces
					// the whole model. Islands are only appended, so existing indexes keep their
					// meaning, and the index is clamped to the last entry if the list is shorter.
					int oldSel = modeSelectCbx.getSelectedIndex();
					rebuildModeModal();
					if(oldSel > -1) {
						modeSelectCbx.setSelectedIndex(oldSel >= modeSelectCbx.getModel().getSize() ? modeSelectCbx.getModel().getSize() - 1 : oldSel);
						partySizeCbx.setSelectedIndex(partySizeCbx.getModel().getSize() - 1 < getPartySelect() ? 0 : getPartySelect());
					}
				}  catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		chckbxAddIsland.setToolTipText("<html>Add a Island Code to the Mode Selection.<br>Management tools coming SoonTM</html>");
		chckbxAddIsland.setSelected(false);
		chckbxAddIsland.setOpaque(true);
		chckbxAddIsland.setForeground(Color.BLACK);
		chckbxAddIsland.setFocusable(false);
		chckbxAddIsland.setBorderPainted(false);
		chckbxAddIsland.setBackground(Color.CYAN);
		chckbxAddIsland.setBounds(240, 27, 34, 26);
		chckbxAddIsland.setIcon(new ImageIcon(FortniteLauncher.class.getResource("/incl/addisl.png")));
		launchPanel.add(chckbxAddIsland);
		displayAllAchievements();
	}
	
	/**
	 * Resolves the account index the same way as the startup restore: the stored selection if it
	 * lies between 1 and size - 1, otherwise 0. With at least one account, the answer comes from
	 * that account's flag, and any exception while reading it counts as off. With no accounts, the
	 * launcher-wide flag in Config is used.
	 */
	private boolean isCustomLaunch() {
		byte currentAcc = saveConfig.getAccSel() > 0 && saveConfig.getAccSel() < saveConfig.getSaveData().size() ? saveConfig.getAccSel() : 0;
		
		byte cSel = 0;
		if(saveConfig.getSaveData() != null && saveConfig.getSaveData().size() >= 1) {
			try {
				cSel = saveConfig.getSaveData().get(currentAcc).getCustomLaunch();
			} catch(Exception e) {
				cSel = 0;
			}
			if(cSel == 1) {
				return true;
			}else  {
				return false;
			}
		}
		if(saveConfig.getCustomLaunch() == 1) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Same account resolution as isCustomLaunch. A stored selection of 3 with two saves resolves
	 * to index 0, and that save's party index is returned. With no saves, the Config-wide value is
	 * used.
	 */
	private int getPartySelect() {
		byte currentAcc = saveConfig.getAccSel() > 0 && saveConfig.getAccSel() < saveConfig.getSaveData().size() ? saveConfig.getAccSel() : 0;
		
		if(saveConfig.getSaveData() != null && saveConfig.getSaveData().size() >= 1) {
			try {
				return saveConfig.getSaveData().get(currentAcc).getPartySelect();
			} catch(Exception e) {
				return 0;
			}
		}
		return saveConfig.getPartySelect();
	}
	/**
	 * Same resolution as getPartySelect, returning the per-account mode index, which maps into the
	 * model built by rebuildModeModal.
	 */
	private int getModeSelect() {
		byte currentAcc = saveConfig.getAccSel() > 0 && saveConfig.getAccSel() < saveConfig.getSaveData().size() ? saveConfig.getAccSel() : 0;
		
		if(saveConfig.getSaveData() != null && saveConfig.getSaveData().size() >= 1) {
			try {
				return saveConfig.getSaveData().get(currentAcc).getModeSelect();
			} catch(Exception e) {
				return 0;
			}
		}
		return saveConfig.getModeSelect();
	}
	
	/**
	 * The eight fixed entries fill indexes 0 to 7. The index checks against 5 and 7 elsewhere, and
	 * the minus-eight offset in setCustomPlaylist, depend on this, so adding or reordering fixed
	 * modes means updating those checks too.
	 */
	protected void rebuildModeModal() {
		DefaultComboBoxModel<String> modal = new DefaultComboBoxModel<String>();
		modal.addElement("Save The World");
		modal.addElement("Battle Royale");
		modal.addElement("Zero Build BR");
		modal.addElement("Ranked BR");
		modal.addElement("Ranked Zero Build");
		modal.addElement("Lego");
		modal.addElement("Festival");
		modal.addElement("Rocket Racing");
		if(saveConfig == null) {
			modeSelectCbx.setModel(modal);
			return; 
		}
		// A missing island list is replaced with an empty one and saved, so later loops and the
		// add-island handler can use it directly.
		if(saveConfig.getSavedIslands() == null) {
			saveConfig.setSavedIslands(new ArrayList<IslandSave>());
			save();
			modeSelectCbx.setModel(modal);
			return;
		}
		for(IslandSave i : saveConfig.getSavedIslands()) {
			modal.addElement(i.getT());	
		}
		
		modeSelectCbx.setModel(modal);
	}

	/**
	 * Chooses party options by the selected label text. Any label not listed, including saved
	 * island titles, gets the battle options.
	 */
	private String[] getPartyOptions() {
		if(modeSelectCbx == null || modeSelectCbx.getSelectedItem() == null) {
			return BATTLE_OPTIONS;
		}
		String mode = modeSelectCbx.getSelectedItem().toString();
		switch(mode) {
		
			case "Save The World": {
				return BATTLE_OPTIONS;
			}
			case "Battle Royale": {
				return BATTLE_OPTIONS;
			}
			case "Ranked BR": {
				return BATTLE_OPTIONS;
			}
			case "Ranked Zero Build": {
				return BATTLE_OPTIONS;
			}
			case "Zero Build BR": {
				return BATTLE_OPTIONS;
			}
			case "Festival": {
				return FESTIVAL_OPTIONS;
			}
			case "Rocket Racing": {
				return ROCKET_OPTIONS;
			}

			default: {
				return BATTLE_OPTIONS;
			}
		
		}
	}
	/**
	 * For indexes 0 to 7, sends the mode label and, only when the party box is enabled, its label.
	 * A disabled party box sends an empty string, which leaves the playlist name without a suffix.
	 * Island entries send "NoPlaylist" plus the island code instead. All exceptions are printed,
	 * and the launch still goes ahead afterwards.
	 */
	protected void setCustomPlaylist() {
		try {
			int selectedPl = modeSelectCbx.getSelectedIndex();
			if(selectedPl <= 7) {
				setCustomPlaylist((modeSelectCbx != null && modeSelectCbx.getSelectedItem() != null) ? modeSelectCbx.getSelectedItem().toString() : "", (partySizeCbx != null && partySizeCbx.isEnabled() && partySizeCbx.getSelectedItem() != null) ? partySizeCbx.getSelectedItem().toString() : "");
			} else {
				// saved islands follow the eight built-in modes in the combo box
				selectedPl -= 8;
				// Example: combo index 9 minus 8 gives 1, the second saved island. An index past
				// the end of the island list falls back to the first island.
				IslandSave island = saveConfig.getSavedIslands().size() - 1 < selectedPl ? saveConfig.getSavedIslands().get(0) : saveConfig.getSavedIslands().get(selectedPl);
				setCustomPlaylist("NoPlaylist", island.getI());
				System.out.println("Set custom playlist: " + island.getT() + " " + island.getCn() + " " + island.getI());
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the PlaylistName and Mnemonic values, then rewrites every line of
	 * GameUserSettings.ini that starts with LastSelectedPlaylist. Example: "Battle Royale" with
	 * "Duos" trims to "Duo" and gives Playlist_DefaultDuo with playlist_defaultduo. "Zero Build
	 * BR" with "Squads" gives Playlist_NoBuildBR_Squad with playlist_nobuildbr_squad.
	 */
	protected void setCustomPlaylist(String playlistSelection, String partySize) {
		if(playlistSelection == null || playlistSelection.length() < 1) {
			return;
		}
		
		// Only a trailing s is dropped: Solos becomes Solo and Squads becomes Squad, while labels
		// such as Main Stage or Normal stay unchanged.
		if(partySize != null && partySize.length() > 0 && partySize.endsWith("s")) {
			partySize = partySize.substring(0, partySize.length() - 1);
		}
		String playlistName = "";
		String mnemonic = "";
		
		switch(playlistSelection) {
		
			// Reached by island entries: "NoPlaylist" is not a case label, so the name becomes
			// NoPlaylist and the mnemonic becomes the island code passed in as partySize.
			default: {
				playlistName = "NoPlaylist";
				mnemonic = partySize;
				break;
			}
			case "Save The World": {
				playlistName = "Campaign";
				mnemonic = "campaign";
				break;
			}
			case "Battle Royale": {
				// With an empty party size, as sent when the party box is disabled, the name is
				// just Playlist_Default.
				playlistName = "Playlist_Default" + partySize ;
				mnemonic = "playlist_default" + partySize.toLowerCase();
				break;
			}
			case "Ranked BR": {
				playlistName = "Playlist_Habanero" + partySize ;
				mnemonic = "playlist_habanero" + partySize.toLowerCase();
				break;
			}
			case "Ranked Zero Build": {
				playlistName = "Playlist_NoBuildBR_Habanero_" + partySize.toLowerCase();
				mnemonic = "playlist_nobuildbr_habanero_" + partySize.toLowerCase();
				break;
			}
			case "Zero Build BR": {
				playlistName = "Playlist_NoBuildBR_" + partySize;
				mnemonic = "playlist_nobuildbr_" + partySize.toLowerCase();
				break;
			}
			case "Lego": {
				if(partySize.equalsIgnoreCase("minimal")) {
					playlistName = "Playlist_Juno_MinimalLobby";
					mnemonic = "playlist_juno_minimallobby";
				} else {
					playlistName = "Playlist_Juno";
					mnemonic = "playlist_juno";
				}
				break;
			}
			case "Festival": {
				if(partySize.equalsIgnoreCase("main stage")) {
					playlistName = "Playlist_PilgrimQuickplay";
					mnemonic = "playlist_pilgrimquickplay";
				} else {
					playlistName = "Playlist_FMClubIsland";
					mnemonic = "playlist_fmclubisland";
				}
				break;
			}
			// The label is compared case-insensitively against each of the three rocket options in
			// turn.
			case "Rocket Racing": {
				if(partySize.equalsIgnoreCase("tutorial")) {
					playlistName = "Playlist_DelMar_Tutorial";
					mnemonic = "playlist_delmar_tutorial";
				} if(partySize.equalsIgnoreCase("ranked")) {
					playlistName = "Playlist_DelMar_Competitve";
					mnemonic = "playlist_delmar_competitive";
				} if(partySize.equalsIgnoreCase("normal")) {
					playlistName = "Playlist_DelMar";
					mnemonic = "playlist_delmar";
				}
				break;
			}
		
		}
		
		// The path starts from the LOCALAPPDATA environment variable. If that is unset, string
		// concatenation yields a path beginning with "null", the file is not found, and the
		// exception is printed.
		String fileDir = System.getenv("LOCALAPPDATA") + "/FortniteGame/Saved/Config/WindowsClient/GameUserSettings.ini";
		// The whole file is read into memory before the writer opens it, because FileWriter
		// truncates the file when it opens. Every line is rejoined with \n, whatever line endings
		// the file had.
		try (BufferedReader reader = new BufferedReader(new FileReader(fileDir))) {
			StringBuffer readData = new StringBuffer();

			String in = "";
			while ((in = reader.readLine()) != null) {
				if (in.startsWith("LastSelectedPlaylist")) {
					in = replacePlaylistData(in, playlistName, mnemonic);
				}
				readData.append(in + "\n");
			}
			reader.close();

			BufferedWriter wr = new BufferedWriter(new FileWriter(fileDir));
			wr.write(readData.toString());
			wr.flush();
			wr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Replaces the text between PlaylistName=" and the next quote, then does the same after
	 * Mnemonic=". For a line holding PlaylistName="A" and Mnemonic="b", the first pass keeps
	 * everything up to the opening quote, inserts the new name, and keeps from the closing quote
	 * onward. The second pass then swaps b. Any exception is printed, and the line is returned
	 * with whatever replacement had already been made.
	 */
	private String replacePlaylistData(String lastPlaylist, String playlistName, String mnemonic) {
		try {
			String chunk = lastPlaylist.substring(0, lastPlaylist.indexOf("PlaylistName=\"") + "PlaylistName=\"".length());
			lastPlaylist = lastPlaylist.substring(lastPlaylist.indexOf("PlaylistName=\"") + "PlaylistName=\"".length());
			lastPlaylist = chunk + playlistName + lastPlaylist.substring(lastPlaylist.indexOf('"'));

			chunk = lastPlaylist.substring(0, lastPlaylist.indexOf("Mnemonic=\"") + "Mnemonic=\"".length());
			lastPlaylist = lastPlaylist.substring(lastPlaylist.indexOf("Mnemonic=\"") + "Mnemonic=\"".length());
			lastPlaylist = chunk + mnemonic + lastPlaylist.substring(lastPlaylist.indexOf('"'));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastPlaylist;
	}
	/**
	 * Shows the selected achievement's name and description, or "???" with its progress while it
	 * is locked.
	 */
	protected void selectAchievement() {
		AchievementDisplay achName = (achList == null || achList.getSelectedIndex() < 0) ? null : achList.getSelectedValue();
		if(achName == null) {
			lblSelectAnAchievement.setText("Select An Achievement");
			achDescPane.setText("");
			return;
		}
		AchievementData ach = getAchievementForId(achName.getId());
		if(ach == null) {
			lblSelectAnAchievement.setText("Select An Achievement");
			achDescPane.setText("");
			return;
		}
		
		long unlockTime = 0;
		long numFin = 0;
		// Saved progress is an array of long triples read as id, count and unlock time in
		// milliseconds. An id with no entry keeps count 0.
		for(long[] sD : saveConfig.getAchievements()) {
			if(sD[0] == ach.getAchId()) {
				numFin = sD[1];
				unlockTime = sD[2];
				break;
			}
		}
		
		// Example: count 3 against a requirement of 5 shows ??? and "Progress: 3/5". An unlock
		// time of 0 leaves out the Unlocked line below.
		if(numFin < ach.getNumReq()) {
			lblSelectAnAchievement.setText("???");
			achDescPane.setText("Locked Achievement.\nProgress: " + numFin + "/" + ach.getNumReq());
			return;
		}
		lblSelectAnAchievement.setText(ach.getAchName());
		achDescPane.setText(ach.getAchDesc() + ((unlockTime > 0) ? "\nUnlocked: " + DATE_FORMAT.format(new Date(unlockTime)) : "" ));
		
		
	}
	
	/**
	 * Linear search over all AchievementData values. Returns null when no value has this id.
	 */
	private AchievementData getAchievementForId(long id) {
		for(AchievementData d : AchievementData.values()) {
			if(d.getAchId() == id) {
				return d;
			}
		}
		return null;
	}
	
	/**
	 * The total is taken from every AchievementData value, but the list only holds achievements
	 * present in the saved progress array, in that array's order. With no saved progress, the
	 * label reads 0 of the total and the list keeps its current model.
	 */
	public void displayAllAchievements() {
		
		lblTotalAchievements.setText("0/" + AchievementData.values().length + " Achievements Unlocked");
		if(saveConfig.getAchievements() == null) {
			return;
		}
		if(saveConfig.getAchievements().length < 1) {
			return;
		}
		
		DefaultListModel<AchievementDisplay> listModel = new DefaultListModel<AchievementDisplay>();
		int totalAch = 0;
		for(long[] d : saveConfig.getAchievements()) {
			for(AchievementData a : AchievementData.values()) {
				if(a.getAchId() == d[0]) {
					// Entries with an empty name or description are left out of both the list and
					// the unlocked count.
					if(a.getAchName().length() < 1 || a.getAchDesc().length() < 1) {
						continue;
					}
					if(d[1] >= a.getNumReq()) {
						totalAch++;
					}
					listModel.addElement(new AchievementDisplay(a.getAchId(), a.getNumReq() > d[1] ? "???" : a.getAchName()));
				}
			}
		}
		lblTotalAchievements.setText("" + totalAch + "/" + AchievementData.values().length + " Achievements Unlocked");
		achList.setModel(listModel);
	}
	
	/**
	 * Same read-then-rewrite of GameUserSettings.ini as the two-argument setCustomPlaylist, but
	 * every LastSelectedPlaylist line gets the fixed Campaign values, which match that method's
	 * Save The World case.
	 */
	protected void setStwPlaylist() {
		String fileDir = System.getenv("LOCALAPPDATA") + "/FortniteGame/Saved/Config/WindowsClient/GameUserSettings.ini";
		try (BufferedReader reader = new BufferedReader(new FileReader(fileDir))) {
			StringBuffer readData = new StringBuffer();
			
			String in = "";
			while((in = reader.readLine()) != null) {
				if(in.startsWith("LastSelectedPlaylist")) {
					in = replacePlaylistData(in);
				}
				readData.append(in + "\n");
			}
			reader.close();
			
			BufferedWriter wr = new BufferedWriter(new FileWriter(fileDir));
			wr.write(readData.toString());
			wr.flush();
			wr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same splice as the three-argument overload, with the name fixed to Campaign and the mnemonic
	 * fixed to campaign.
	 */
	private String replacePlaylistData(String lastPlaylist) {
		try {
			String chunk = lastPlaylist.substring(0, lastPlaylist.indexOf("PlaylistName=\"") + "PlaylistName=\"".length());
			lastPlaylist = lastPlaylist.substring(lastPlaylist.indexOf("PlaylistName=\"")
					+ "PlaylistName=\"".length());
			lastPlaylist = chunk + "Campaign" + lastPlaylist.substring(lastPlaylist.indexOf('"'));
			
			chunk = lastPlaylist.substring(0, lastPlaylist.indexOf("Mnemonic=\"") + "Mnemonic=\"".length());
			lastPlaylist = lastPlaylist.substring(lastPlaylist.indexOf("Mnemonic=\"")
			+ "Mnemonic=\"".length());
			lastPlaylist = chunk + "campaign" + lastPlaylist.substring(lastPlaylist.indexOf('"'));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastPlaylist;
	}
	
	/**
	 * Uses the manage list's selected index as the save index; both are filled from getSaveData in
	 * the same order by updateComboBox. A null lookup result or name leaves the save unchanged and
	 * shows no message.
	 */
	protected void updateAccountName() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		AccountSave save = saveConfig.getSaveData().get(selectedIndex);
		
		FortniteAuth iosAuth = APIHandler.getIosAuth(save.getAccountId(), save.getDeviceId(), save.getSecret());
		
		FortniteUser refreshData = APIHandler.lookupUserId(iosAuth.getAccessToken(), save.getAccountId());
		if(refreshData == null || refreshData.getDisplayName() == null) {
			return;
		}
		String oldName = save.getSaveName(); 
		save.setSaveName(refreshData.getDisplayName());
		// Rebuilding the lists replaces the manage JList, so its selection is cleared and its
		// buttons are disabled again.
		updateComboBox();
		
		save();
		
		JOptionPane.showMessageDialog(frmFortniteLauncher,
				"Account \"" + oldName + "\" has been updated to \"" + save.getSaveName() + "\"!",
				"Name Updated!",
				JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * Removal is by list index after the user confirms. Rebuilding resets the main account box to
	 * its first entry, and the new order is then saved.
	 */
	protected void deleteSave() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		AccountSave save = saveConfig.getSaveData().get(selectedIndex);
		
		boolean confirm = (JOptionPane.showConfirmDialog(frmFortniteLauncher,
				"Are you sure you wish to delete the account \"" + save.getSaveName() + "\"?\nThis action is permanent.",
				"Confirm Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) == JOptionPane.YES_OPTION;
		if(!confirm) {
			return;
		}
		saveConfig.getSaveData().remove(selectedIndex);
		
		updateComboBox();
		
		save();
	}
	
	/**
	 * Returns when the selection is already last, for example index 2 of 3 since 3 > 2. With no
	 * selection, -1 passes this check and is rejected in moveAccountIndex.
	 */
	protected void moveDownOne() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		if(selectedIndex + 1 > saveConfig.getSaveData().size() - 1) {
			return;
		}
		moveAccountIndex(selectedIndex, selectedIndex + 1);
	}

	/**
	 * Returns at the top and also with no selection, since -1 - 1 is below 0.
	 */
	protected void moveUpOne() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		if(selectedIndex - 1 < 0) {
			return;
		}
		moveAccountIndex(selectedIndex, selectedIndex - 1);
	}
	
	/**
	 * Remove-then-insert puts the account last: with four saves, moving index 1 leaves three and
	 * inserts at 3, the new end.
	 */
	protected void moveToBottom() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		moveAccountIndex(selectedIndex, saveConfig.getSaveData().size() - 1);
	}
	
	protected void moveToTop() {
		int selectedIndex = listAccountManage.getSelectedIndex();
		moveAccountIndex(selectedIndex, 0);
	}
	
	/**
	 * Removing and then inserting shifts every account between the two positions by one place.
	 * After the rebuild, the new index is selected in the fresh list, which re-enables the manage
	 * buttons through its listener, and the order is saved.
	 */
	private void moveAccountIndex(int selectedIndex, int newIndex) {
		if(selectedIndex < 0 || saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1 || selectedIndex > saveConfig.getSaveData().size()) {
			return;
		}
		AccountSave selectedAccount = saveConfig.getSaveData().get(selectedIndex);
		if(selectedAccount == null) {
			return;
		}
		
		saveConfig.getSaveData().remove(selectedIndex);
		saveConfig.getSaveData().add(newIndex, selectedAccount);
		
		updateComboBox();
		
		listAccountManage.setSelectedIndex(newIndex);
		
		save();
	}
	
	
	/**
	 * Asks before downloading. Any answer other than Yes, including closing the dialog, skips the
	 * update.
	 */
	protected void versionCheck() {
		if(!VersionSystem.needsUpdate()) {
			return;
		}
		int resp = JOptionPane.showConfirmDialog(frmFortniteLauncher, "<html><center>There is an update for the Fortnite Launcher.<br>To download this update, press \"Yes\". To ignore the update<br>simply close this dialog box.</center><html>", "Update Found!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if(resp != JOptionPane.YES_OPTION) {
			return;
		}
		VersionSystem.downloadUpdate(frmFortniteLauncher);
	}

	/**
	 * The stored version number marks which notices have been shown. Each block raises it and
	 * saves so its notice appears once. The checks run top to bottom against the value as changed
	 * by earlier blocks, so a config below 8 is raised to 8 by the first block before any later
	 * comparison.
	 */
	private void checkCurrentVersion() {

		if (saveConfig.getCurrentVersion() < 8) {
			saveConfig.setCurrentVersion(8);
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>In this version of the Fortnite Launcher I focused on multi-account users."
							+ "<br>The Fortnite Launcher now remebers your last selected account between launches,"
							+ "<br>letting you get back into the game even faster."
							+ "<br>Additionally, game mode selection is now done on a per-account basis."
							+ "<br>This means different accounts can launch into different modes without you having to"
							+ "<br>fumble around looking for it. You can also disable playlist-overwriting per-account"
							+ "<br>to prevent accidental playlist overwrites."
							+ "<br><span style=\"color:red\"><b>Discover/Creative Update!</b></span>"
							+ "<br>You can now add Island Codes to the Fortnite Launcher."
							+ "<br>Click the new island icon, input a code, and once it's verified the map will be available for selection."
							+ "<br>You can even have individual accounts set to launch into different islands!"
							+ "<br><i>Management of Island Codes coming SoonTM</i>"
							+ "<br></center></html>",
					"Update 1.33", JOptionPane.WARNING_MESSAGE);
			save();
		}
		if (saveConfig.getCurrentVersion() < 7) {
			saveConfig.setCurrentVersion(7);
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>Sorry for the wall of text. This message is to remove the barrage of"
							+ "<br>pop-ups when doing a fresh install of the launcher."
							+ "<br>As of Launcher Version 1.30, you can now select a default playlist"
							+ "<br>for the main \"By Epic\" game modes, including up-and-coming ones.*"
							+ "<br>*up-and-coming game mode playlists may not behave as expected."
							+ "<br><span style=\"color:red\"><b>PLEASE READ THIS NEXT SECTION.</b></span>"
							+ "<br>Due to Epic Games changing policies with their Anti-Cheats"
							+ "<br>Only ONE instance of EACH ANTI-CHEAT can be open at a time."
							+ "<br>Unfortunately, this limits how many clients can be opened to a max of two."
							+ "<br>Additionally, every day at reset (00:00:00 UTC), the Anti-Cheat your account launches with changes."
							+ "<br>So if your account launches with BattleEye (BE) one day,"
							+ "<br>It will launch with Easy-Anti-Cheat (EAC) the next reset."
							+ "<br><span style=\"color:red\"><b>THERE IS NO WORKAROUND TO THIS OUTSIDE OF WAITING.</b></span>"
							+ "<br><b>PLEASE DO NOT CONTACT ME OR MY DISCORD REGARDING THIS, UNLESS YOU HAVE A WORKAROUND.</b>"
							+ "<br></center></html>",
					"Update Summary (v1.00-v1.31)", JOptionPane.WARNING_MESSAGE);
			save();
			return;
		}

		if (saveConfig.getCurrentVersion() < 1) {
			saveConfig.setCurrentVersion(1);
			save();
		}
		if (saveConfig.getCurrentVersion() < 2) {
			saveConfig.setCurrentVersion(2);
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>Due to Fortnite ONCE AGAIN changing how the game launches<br>There is <b>NO WAY</b> to force Easy Anti Cheat (EAC) to launch Fortnite.<br>Due to this, some of your accounts will launch with BattlEye (BE).<br>If your accounts launch with BE, it will close ALL other<br> instances of the Fortnite client running BE (EAC instances will be fine).<br>If your accounts launch with EAC, it will allow more than one instance to open.<br><span style=\"color:red\"><b>THERE IS NO KNOWN WORKAROUND TO THIS OUTSIDE OF WAITING.</b></span><br>Every day at reset (00:00:00 UTC) it appears to change which Anti-Cheat service your account gets.<br>So if your account launches with BE one day, it should launch with EAC the next.<br><span style=\"color:red\"><b>THERE IS NO KNOWN WORKAROUND TO THIS OUTSIDE OF WAITING.</b></span><br><b>PLEASE DO NOT CONTACT ME OR MY DISCORD REGARDING THIS ISSUE, UNLESS YOU HAVE A WORKAROUND.</b></center></html>",
					"READ ME! Account Launch Warning", JOptionPane.WARNING_MESSAGE);
			save();
		}
		if (saveConfig.getCurrentVersion() < 3) {
			saveConfig.setCurrentVersion(3);
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>In this update, I've added a way to Manage your saved Fortnite Accounts"
							+ "<br>Click on the new \"Manage\" tab and select an account to move where it's"
							+ "<br>positioned in the account selection box, update the name from the Fortnite API,"
							+ "<br>or delete the account data from the launcher."
							+ "<br>Additionally, the \"Load into STW\" button is now tied to individual accounts"
							+ "<br>instead of the entire launcher. Please make sure to re-select the option"
							+ "<br>on the account(s) you wish to load into STW."
							+ "<br>Thank you for using my launcher. Consider using code \"<span style=\"color:red\"><b>"
							+ "ExampleCode" + "</b></span>\" in the item shop<br>"
							+ "to support my projects. #EpicPartner"
							+ "<br></center></html>",
					"Update 1.10", JOptionPane.WARNING_MESSAGE);
			save();
		}
		if (saveConfig.getCurrentVersion() < 4) {

			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>In v19.30 of Fortnite, Epic Games has removed the \"Select Game Mode\" screen."
							+ "<br>With the removal of this screen, it's no longer possible to force launch into STW."
							+ "<br>Due to these changes, I have removed the \"Load into STW\" toggle button."
							+ "<br>In the event I find a way to force launch STW, or if Epic Games adds a way,"
							+ "<br>I'll be sure to add it back."
							+ "<br><br>Thank you for using my launcher. Consider using code \"<span style=\"color:red\"><b>"
							+ "ExampleCode" + "</b></span>\" in the item shop<br>"
							+ "to support my projects. #EpicPartner"
							+ "<br></center></html>",
					"Update 1.12", JOptionPane.WARNING_MESSAGE);
			saveConfig.setCurrentVersion(4);
			save();
		}
		if (saveConfig.getCurrentVersion() < 5) {
			saveConfig.setCurrentVersion(5);
			save();
		}

		if (saveConfig.getCurrentVersion() < 6) {
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center><b>Introducing the \"UEFN\" Tab!</b><br>Users with Unreal Editor for Fortnite installed can now launch it through"
							+ "<br>the Fortnite Launcher. Please report any issues with this new feature"
							+ "<br>in the LauncherDev Community Discord Server. You can find the link"
							+ "<br>in the \"Support\" tab."
							+ "<br><br>Thank you for using my launcher. Consider using code \"<span style=\"color:red\"><b>"
							+ "ExampleCode" + "</b></span>\" in the item shop<br>"
							+ "to support my projects. #EpicPartner"
							+ "<br></center></html>",
					"Update 1.21", JOptionPane.WARNING_MESSAGE);
			saveConfig.setCurrentVersion(6);
			save();
		}

	}

	/**
	 * An image that is already a BufferedImage is returned as is. Otherwise it is drawn onto a new
	 * ARGB image of the same size, so transparency is kept. The size comes from getWidth and
	 * getHeight with a null observer, so the image must already be loaded, as an ImageIcon's image
	 * is.
	 */
	public static BufferedImage toBufferedImage(Image img) {
		if (img instanceof BufferedImage) {
			return (BufferedImage) img;
		}

		// Create a buffered image with transparency
		BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

		// Draw the image on to the buffered image
		Graphics2D bGr = bimage.createGraphics();
		bGr.drawImage(img, 0, 0, null);
		bGr.dispose();

		// Return the buffered image
		return bimage;
	}

	/**
	 * Returns false for null input or any empty field and leaves the list untouched in that case.
	 * A save whose account id matches an existing one, ignoring case, replaces it: the old entry
	 * is removed and the new one appended at the end, so reconnecting an account moves it to the
	 * bottom. Null entries are skipped during the search.
	 */
	protected boolean verifySave(AccountSave newSave) {
		if (newSave == null || newSave.getAccountId() == null || newSave.getDeviceId() == null
				|| newSave.getSecret() == null || newSave.getSaveName() == null || newSave.getAccountId().length() < 1
				|| newSave.getDeviceId().length() < 1 || newSave.getSecret().length() < 1
				|| newSave.getSaveName().length() < 1) {
			return false;
		}
		int index = -1;
		if (saveConfig.getSaveData().size() < 1) {
			saveConfig.getSaveData().add(newSave);
			return true;
		}

		for (int i = 0; i < saveConfig.getSaveData().size(); i++) {
			if (saveConfig.getSaveData().get(i) == null) {
				continue;
			}
			if (saveConfig.getSaveData().get(i).getAccountId().equalsIgnoreCase(newSave.getAccountId())) {
				index = i;
				break;
			}
		}
		if (index > -1) {
			saveConfig.getSaveData().remove(index);
		}
		saveConfig.getSaveData().add(newSave);
		return true;
	}

	/**
	 * Writes the whole Config as JSON with Gson to ./fnAccounts.json in the working directory,
	 * replacing the file each time. A write failure is shown in a dialog instead of being thrown.
	 */
	public void save() {
		try (BufferedWriter fileWriter = new BufferedWriter(new FileWriter("./fnAccounts.json"))) {
			fileWriter.write(new Gson().toJson(saveConfig));
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"<html><center>Unable to save your accounts and settings to fnAccounts.json:<br>" + e.getMessage()
							+ "</center></html>", "Error: Save Failed",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Compares saved names ignoring case and skips null entries. Null or empty text always gives
	 * false.
	 */
	protected boolean nameExists(String text) {
		if (text == null || text.length() < 1) {
			return false;
		}
		for (AccountSave s : saveConfig.getSaveData()) {
			if (s == null || s.getSaveName() == null) {
				continue;
			}
			if (s.getSaveName().equalsIgnoreCase(text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A missing file returns early and keeps the Config made at the top of initialize. If reading
	 * throws, the previous Config stays. If Gson returns null, as for an empty file, a new Config
	 * takes its place.
	 */
	private void loadSave() {
		try {
			File saveFile = new File("./fnAccounts.json");
			if (!saveFile.exists()) {
				return;
			}
			BufferedReader reader = new BufferedReader(new FileReader(saveFile));
			saveConfig = new Gson().fromJson(reader, Config.class);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (saveConfig == null) {
			saveConfig = new Config();
		}
		// The account boxes are filled only when saves exist. Otherwise they keep their
		// Placeholder entry.
		if (saveConfig.getSaveData().size() > 0) {
			updateComboBox();
		}
	}

	/**
	 * Rebuilds the editor's account box, the main account box and the manage list from
	 * getSaveData, all in the same order. That shared order lets the index-based handlers map a
	 * combo or list index straight to a save.
	 */
	private void updateComboBox() {
		updateUEFNComboBox();
		if (accComboBox == null) {
			return;
		}
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		DefaultListModel<AccountSave> listModel = new DefaultListModel<AccountSave>();
		if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
			accComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Placeholder" }));
			createAccountList(listModel);
			return;
		}
		for (AccountSave save : saveConfig.getSaveData()) {
			model.addElement(save.getSaveName());
			listModel.addElement(save);
		}
		createAccountList(listModel);
		
		accComboBox.setModel(model);
		// Once modeSelectCbx exists, index 0 is selected, which fires the account box listener.
		// That stores selection 0, saves, and reloads the first account's mode settings.
		if (modeSelectCbx != null) {
			accComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Fills the editor's account box by save name in list order. No earlier selection is restored,
	 * so the box shows its first entry.
	 */
	private void updateUEFNComboBox() {
		if (accUEFNComboBox == null) {
			return;
		}
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		DefaultListModel<AccountSave> listModel = new DefaultListModel<AccountSave>();
		if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
			accUEFNComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Placeholder" }));
			return;
		}
		for (AccountSave save : saveConfig.getSaveData()) {
			model.addElement(save.getSaveName());
			listModel.addElement(save);
		}

		accUEFNComboBox.setModel(model);
	}

	/**
	 * Installs a brand-new JList each time, so listeners from the previous list are not carried
	 * over. Every manage button stays disabled until an entry is selected.
	 */
	private void createAccountList(DefaultListModel<AccountSave> listModel) {
		listAccountManage = (listModel == null) ? new JList<AccountSave>() : new JList<AccountSave>(listModel);
		btnMoveDownOne.setEnabled(false);
		btnMoveUpOne.setEnabled(false);
		btnMoveToBottom.setEnabled(false);
		btnMoveToTop.setEnabled(false);
		btnDeleteSave.setEnabled(false);
		btnRefreshAccountName.setEnabled(false);
		
		listAccountManage.addKeyListener(getKonamiListener());
		listAccountManage.addListSelectionListener(new ListSelectionListener() {
			// Buttons follow the selected position: a lone entry disables all four moves, the
			// first entry disables the upward moves, and the last entry disables the downward
			// moves. Delete and refresh become available for any selection.
			public void valueChanged(ListSelectionEvent e) {
				int index = listAccountManage.getSelectedIndex();
				if (index == 0 && listAccountManage.getModel().getSize() == 1) {
					btnMoveToTop.setEnabled(false);
					btnMoveUpOne.setEnabled(false);
					btnMoveDownOne.setEnabled(false);
					btnMoveToBottom.setEnabled(false);
				} else if (index == 0) {
					btnMoveToTop.setEnabled(false);
					btnMoveUpOne.setEnabled(false);

					btnMoveDownOne.setEnabled(true);
					btnMoveToBottom.setEnabled(true);
				} else if (index == listAccountManage.getModel().getSize() - 1) {
					btnMoveToTop.setEnabled(true);
					btnMoveUpOne.setEnabled(true);

					btnMoveDownOne.setEnabled(false);
					btnMoveToBottom.setEnabled(false);
				} else {
					btnMoveToTop.setEnabled(true);
					btnMoveUpOne.setEnabled(true);

					btnMoveDownOne.setEnabled(true);
					btnMoveToBottom.setEnabled(true);
				}
				btnDeleteSave.setEnabled(true);
				btnRefreshAccountName.setEnabled(true);
			}
		});
		listAccountManage.setBackground(new Color(0, 153, 204));
		listAccountManage.setForeground(UI_TEXT_COLOR);
		
		scrollPaneAccountManage.setViewportView(listAccountManage);
		scrollPaneAccountManage.getViewport().setBackground(new Color(0, 153, 204));
	}

	/**
	 * Matches by display name ignoring case and returns the first match, so two saves with the
	 * same name resolve to the earlier one in the list.
	 */
	private AccountSave getSelectedSave() {
		String cbValue = accComboBox == null ? "" : accComboBox.getSelectedItem().toString();
		if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
			return null;
		}
		for (AccountSave save : saveConfig.getSaveData()) {
			if (!save.getSaveName().equalsIgnoreCase(cbValue)) {
				continue;
			}
			return save;
		}
		return null;
	}

	/**
	 * Same name lookup as getSelectedSave, using the editor tab's account box.
	 */
	private AccountSave getSelectedUEFNSave() {
		String cbValue = accUEFNComboBox == null ? "" : accUEFNComboBox.getSelectedItem().toString();
		if (saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
			return null;
		}

		for (AccountSave save : saveConfig.getSaveData()) {
			if (!save.getSaveName().equalsIgnoreCase(cbValue)) {
				continue;
			}
			return save;
		}
		return null;
	}

	/**
	 * Returns the save at index 0, or null when there is no config or no saves.
	 */
	public AccountSave getFirstAccount() {
		if (saveConfig == null || saveConfig.getSaveData() == null || saveConfig.getSaveData().size() < 1) {
			return null;
		}
		return saveConfig.getSaveData().get(0);
	}

	/**
	 * Maps status strings to feedback. "Program Launched" bumps the game or editor launch counter.
	 * A string containing "too long" shows the command-length dialog, and "login start" sets the
	 * button to Launching. Any other string sets the button to an error or launching label and
	 * schedules a reset back to Launch.
	 */
	public void postResponse(String res, boolean UEFN) {
		if (debugMode) {
			System.out.println(res);
		}
		if (res == null) {
			return;
		}
		if (res.equals("Program Launched") && !UEFN) {
			LauncherAchievements.increaseLaunchAchievements(saveConfig, 1);
		}
		if (res.equals("Program Launched") && UEFN) {
			LauncherAchievements.increaseUEFNLaunchAchievements(saveConfig, 1);
		}
		// Checked before the button updates, so this message returns without changing the button
		// text or starting the timer.
		if (res.contains("too long")) {
			JOptionPane.showMessageDialog(frmFortniteLauncher, "<html><center>"
					+ "Due to windows having a strict 260 character limit in the run prompt, your launch will not work."
					+ "<br>Please follow the instructions in the" + "\"Config\" tab and set the location to your "
					+ "Shortcut file.</center></html>", "Error: Launch Command Too Long", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (res.equals("login start")) {
			(UEFN ? btnUEFNLaunch : btnLaunch).setText("Launching");
			return;
		}
		(UEFN ? btnUEFNLaunch : btnLaunch).setText(
				(res.contains("Authorize") || res.contains("authorizing")) ? "Error Authorizing!" : "Launching");
		// The timer is created without a listener and stops itself inside its own action, so the
		// text resets once, 2000 ms later.
		Timer swingTimer = new Timer(2000, null);
		swingTimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(UEFN ? btnUEFNLaunch : btnLaunch).setText("Launch");
				swingTimer.stop();
			}
		});
		swingTimer.start();
		if (res.contains("Authorizing") || res.contains("authorizing")) {
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"There was an error authorizing with Fortnite Servers.\n"
							+ "Please reconnect your account using the \"Connect\" tab.",
					"Error: Authorization Failed", JOptionPane.ERROR_MESSAGE);
		}
		if (res.contains("Unable To Launch")) {
			JOptionPane.showMessageDialog(frmFortniteLauncher,
					"Unable to start FortniteLauncher.exe, ensure your directory is correct.", "Error: Unable To Launch",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Scans each .item file in the launcher's manifest folder and returns the first one that
	 * matches. A match needs LaunchExecutable to contain FortniteLauncher.exe and InstallLocation
	 * plus "/" plus the executable to exist on disk. The result is the full path and
	 * LaunchCommand, and files that fail to read are printed and skipped.
	 */
	private String[] getManifestData() {

		File folder = new File("C:/ProgramData/Epic/EpicGamesLauncher/Data/Manifests/");
		if (folder == null || !folder.exists() || !folder.isDirectory()) {
			return null;
		}
		for (File f : folder.listFiles()) {
			if (f == null || !f.getName().toLowerCase().endsWith(".item")) {
				continue;
			}
			try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
				
				// Parsed into a generic map so only the keys used below need to exist. Values come
				// back as plain Objects and are turned into strings with toString.
				HashMap<String, Object> manifest = new Gson().fromJson(reader, new TypeToken<HashMap<String, Object>>() {}.getType());
				if (manifest == null) {
					continue;
				}
				if (!manifest.containsKey("LaunchExecutable")) {
					continue;
				}
				if (!manifest.get("LaunchExecutable").toString().contains("FortniteLauncher.exe")) {
					continue;
				}
				if (!new File(
						manifest.get("InstallLocation").toString() + "/" + manifest.get("LaunchExecutable").toString())
								.exists()) {
					continue;
				}
				return new String[] {
						manifest.get("InstallLocation").toString() + "/" + manifest.get("LaunchExecutable").toString(),
						manifest.get("LaunchCommand").toString() };
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Same scan as getManifestData, matching an executable name that contains
	 * UnrealEditorFortnite-.
	 */
	private String[] getUEFNManifestData() {
		File folder = new File("C:/ProgramData/Epic/EpicGamesLauncher/Data/Manifests/");
		if (folder == null || !folder.exists() || !folder.isDirectory()) {
			return null;
		}
		for (File f : folder.listFiles()) {
			if (f == null || !f.getName().toLowerCase().endsWith(".item")) {
				continue;
			}
			try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
				
				HashMap<String, Object> manifest = new Gson().fromJson(reader, new TypeToken<HashMap<String, Object>>() {}.getType());
				if (manifest == null) {
					continue;
				}
				if (!manifest.containsKey("LaunchExecutable")) {
					continue;
				}
				if (!manifest.get("LaunchExecutable").toString().contains("UnrealEditorFortnite-")) {
					continue;
				}
				if (!new File(
						manifest.get("InstallLocation").toString() + "/" + manifest.get("LaunchExecutable").toString())
								.exists()) {
					continue;
				}
				return new String[] {
						manifest.get("InstallLocation").toString() + "/" + manifest.get("LaunchExecutable").toString(),
						manifest.get("LaunchCommand").toString() };
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Each call returns a new listener, but all of them advance the one konamiStage field. A wrong
	 * key resets the stage to 0 without testing that key as the first one, so three ups followed
	 * by down fails: the third up resets the stage. After all ten keys, the counter is bumped and
	 * the stage returns to 0.
	 */
	private KeyListener getKonamiListener() {
		return new KeyListener() {

			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KONAMI_KEYS[konamiStage]) {
					konamiStage++;
				} else {
					konamiStage = 0;
				}
				if (konamiStage >= KONAMI_KEYS.length) {
					LauncherAchievements.increaseKonami(saveConfig);
					konamiStage = 0;
				}
			}
		};
	}

	/**
	 * Returns the instance created in main, or null if main has not yet built it.
	 */
	public static FortniteLauncher getSelf() {
		return self;
	}

	public JFrame getMainFrame() {
		return frmFortniteLauncher;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

}
