/*
 * Tracks launcher achievements as progress counters kept in the saved Config and shows a dialog
 * when one unlocks. Event methods (accounts, game or UEFN launches, button clicks, islands) feed
 * one or more achievements through increaseAchievement. That method finds or appends the entry for
 * an id, raises its progress until the required count, stamps the unlock time and saves through
 * FortniteLauncher. Many events also count a general click and then re-check Button Master, which
 * needs eighteen other entries complete. All state lives in the Config's achievements array, and
 * the static methods keep none of their own.
 */
package watson.fortnite.d;

import java.util.Arrays;

import javax.swing.JOptionPane;

import watson.ui.FortniteLauncher;
import watson.util.Config;

public class LauncherAchievements {

	/**
	 * Each constant holds id, name, description, required count and increment. Saved progress is
	 * matched by achId, not by ordinal or name, so an id must stay fixed once entries are saved.
	 * Ids need not follow declaration order: AG uses 49, between 31 and 32.
	 */
	public enum AchievementData {
		A(0, "Accounts Added", "Look at you with more than one account.", 1, 1),
		B(1, "Account Controller", "Wow, 5 accounts? Play enough?", 5, 1),
		C(2, "Account Master", "10 Accounts? Maybe play a different game", 10, 1),
		D(3, "Touch Grass", "25 Accounts... Please.. go outside...", 25, 1),
		E(4, "Launchers Launch", "You launched the game. Have an Achievement for that.", 1, 1),
		F(5, "We Have Liftoff", "5 game launches, look at you superstar.", 5, 1),
		G(6, "Launch The Rocket", "10 game launches? I hope you like the launcher", 10, 1),
		H(7, "To The Moon", "25 game launches, look at you superstar.", 25, 1),
		I(8, "To Mars And Beyond", "This should have been a Fortnite reference.", 50, 1),
		J(9, "Are Husks Out Here?", "Do you think Husks live in Space?", 100, 1),
		K(10, "Please Stop Launching", "You're going to break something", 500, 1),
		L(11, "I Asked You Nicely", "Now everything is broken :(", 1000, 1),
		M(12, "Fine, Launch, Whatever", "After 2,500 Launches, I'm gonna bother telling you not to.", 2500, 1),
		N(13, "You're Just Doing This To Spite Me",
				"Every time you launch Dana loses a V-Buck. You've cost her 5,000 V-Bucks.", 5000, 1),
		O(14, "I Don't Believe You", "There's no way you've launched 7,500 times. You're a cheater.", 7500, 1),
		P(15, "Over 9,000", "Typical over 9,000 meme here.", 9001, 1),
		Q(16, "I Give Up", "10,000 launches. I'm out of achievements. You win.", 10000, 1),
		R(17, "Shhhh", "Don't tell anyone about the secret button!", 1, 1),
		S(18, "Secret Unlocked", "The Konami Code doesn't actually unlock anything but this achievement.", 1, 1),
		T(19, "Support-A-Secret",
				"Clicking my SAC doesn't actually help me in any way. But here's an achievement for doing so.", 1, 1),
		U(20, "Button Clicker", "Wow, you clicked a button. Bet you can't do THAT again.", 1, 1),
		V(21, "Buttons Clicked", "Look at you, clicking even more buttons.", 10, 1),
		W(22, "Super Clicker", "*click* *click* *click* *click* *click*", 100, 1),
		X(23, "Tweet Tweet", "You checked out my twitter <3", 1, 1),
		Y(24, "Beep-Boop", "You checked out the SeeBot website. <3", 1, 1),
		Z(25, "Accordion", "You checked out the Support Discord. <3", 1, 1),
		AA(26, "Mr Krabs", "You clicked the donate button. <3", 1, 1),
		AB(27, "Button Master", "Congrats, you clicked each button in the launcher at least once.", 1, 1),
		AC(28, "Too Many Clicks", "An obscure reference to the Adult Swim show \"Too Many Cooks\"", 1000, 1),
		AD(29, "That's Unreal!", "Launched Unreal Editor for Fortnite once.", 1, 1),
		AE(30, "Beginner Creator", "Launched Unreal Editor for Fortnite 5 times.", 5, 1),
		AF(31, "The Makings of a Pro", "Launched UEFN 10 times.", 10, 1),
		AG(49, "Ready. Set. Publish.", "Launched UEFN 25 times.", 25, 1),
		AH(32, "Just. One. More. Edit.", "Launched UEFN 50 times.", 50, 1),
		AI(33, "Are You Rich Yet?", "If you are, consider donating ;). Launched UEFN 100 times.", 100, 1),
		AJ(34, "Master Map Maker", "Have you been discovered yet? Launched UEFN 500 times.", 500, 1),
		AK(35, "Editor in Chief", "Show me your map I'll show you mine ;). Launched UEFN 1,000 times.", 1000, 1),
		AL(36, "Imposter Syndrome", "You must be a pro by now.. right? ... right? Launched UEFN 2,500 times.", 2500, 1),
		AM(37, "Master of Unreal", "Okay, now you're just messing with me. Launched UEFN 5,000 times.", 5000, 1),
		AN(38, "Unreal Expectations", "Will you make Unreal Tournament 3 for me, please? Launched UEFN 7,500 times.",
				7500, 1),
		AO(39, "Over 9,000... again?", "Vegeta would be proud. Launched UEFN 9,001 times.", 9001, 1),
		AP(40, "Maker of Fortnite", "I hope you've made something out of this. Launched UEFN 10,000 times.", 10000, 1),
		AQ(41, "New Button Who Dis?", "Clicked the new Add Island button.", 1, 1),
		AR(42, "Participation Trophy", "You tried, and that's what counts. (Tried to add invalid island code)", 1, 1),
		AS(43, "Washed Ashore", "Added your first Island code.", 1, 1),
		AT(44, "Beach Bum", "Added 5 Islands, look at you go.", 5, 1),
		AU(45, "Beach Bro", "Added 10 Islands, becoming quite popular around here, bro.", 10, 1),
		AV(46, "Port-U-Go", "Fun Fact: You've added more Islands than the country of Portugal has. Added 25 islands.",
				25, 1),
		AW(47, "Island Explorer", "Variety is the spice of the Island... or something. Added 50 islands.", 50, 1),
		AX(48, "Island Mogul", "Discover is going to run out of islands for you.. Added 100 Islands.", 100, 1),

		/**
		 * Hidden-button counters with empty descriptions; showAchievementPopup skips them, so they
		 * unlock silently and matter only for Button Master.
		 */
		ZZZZR(99980, "Btn1", "", 1, 1), ZZZZS(99981, "Btn2", "", 1, 1), ZZZZT(99982, "Btn3", "", 1, 1),
		ZZZZU(99983, "Btn4", "", 1, 1), ZZZZV(99984, "Btn5", "", 1, 1), ZZZZW(99985, "Btn6", "", 1, 1),
		ZZZZX(99986, "Btn7", "", 1, 1), ZZZZY(99987, "Btn8", "", 1, 1), ZZZZZ(99988, "Btn9", "", 1, 1),;

		private int achId;
		private String achName;
		private String achDesc;
		private int numReq;
		private int incrAmt;

		AchievementData(int achId, String achName, String achDesc, int numReq, int incrAmt) {
			this.achId = achId;
			this.achName = achName;
			this.achDesc = achDesc;
			this.numReq = numReq;
			this.incrAmt = incrAmt;
		}

		public int getAchId() {
			return achId;
		}

		public String getAchName() {
			return achName;
		}

		public String getAchDesc() {
			return achDesc;
		}

		public int getNumReq() {
			return numReq;
		}

		public int getIncrAmt() {
			return incrAmt;
		}
	}

	/**
	 * Maps hidden button 1 to 9 onto ZZZZR through ZZZZZ, and any other number returns without
	 * recording anything. Hidden buttons skip the general click tiers and only re-check Button
	 * Master.
	 */
	public static void increaseHiddenBtns(Config saveData, int btnId) {
		AchievementData d = null;
		switch (btnId) {
		case 1:
			d = AchievementData.ZZZZR;
			break;
		case 2:
			d = AchievementData.ZZZZS;
			break;
		case 3:
			d = AchievementData.ZZZZT;
			break;
		case 4:
			d = AchievementData.ZZZZU;
			break;
		case 5:
			d = AchievementData.ZZZZV;
			break;
		case 6:
			d = AchievementData.ZZZZW;
			break;
		case 7:
			d = AchievementData.ZZZZX;
			break;
		case 8:
			d = AchievementData.ZZZZY;
			break;
		case 9:
			d = AchievementData.ZZZZZ;
			break;
		}
		if (d == null) {
			return;
		}
		increaseAchievement(d, saveData, 1);
		increaseClickSpecial(saveData);
	}

	public static void increaseSButton(Config saveData) {
		increaseAchievement(AchievementData.R, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	public static void increaseSCButton(Config saveData) {
		increaseAchievement(AchievementData.T, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	/**
	 * The Konami code records S only; it counts neither as a click nor toward Button Master, whose
	 * list leaves S out.
	 */
	public static void increaseKonami(Config saveData) {
		increaseAchievement(AchievementData.S, saveData, 1);
	}

	public static void increaseTwit(Config saveData) {
		increaseAchievement(AchievementData.X, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	public static void increaseSeeB(Config saveData) {
		increaseAchievement(AchievementData.Y, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	public static void increaseDisc(Config saveData) {
		increaseAchievement(AchievementData.Z, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	public static void increaseDonate(Config saveData) {
		increaseAchievement(AchievementData.AA, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	/**
	 * Grants AB once every achievement in the list below has reached its required count. With no
	 * saved entries it returns at once, since nothing can be complete. AB needs one, so after it
	 * unlocks, later calls leave it unchanged.
	 */
	private static void increaseClickSpecial(Config saveData) {
		int btnAchEarned = 0;
		if (saveData.getAchievements() == null || saveData.getAchievements().length < 1) {
			return;
		}
		AchievementData[] buttnAchs = { AchievementData.E, AchievementData.R, AchievementData.T, AchievementData.X,
				AchievementData.Y, AchievementData.Z, AchievementData.AA, AchievementData.AD, AchievementData.ZZZZR,
				AchievementData.ZZZZS, AchievementData.ZZZZT, AchievementData.ZZZZU, AchievementData.ZZZZV,
				AchievementData.ZZZZW, AchievementData.ZZZZX, AchievementData.ZZZZY, AchievementData.ZZZZZ,
				AchievementData.AQ };
		// Each saved entry is compared with every listed achievement, and a match adds one when
		// its progress meets numReq. For example, E with progress 1 counts, while an achievement
		// with no saved entry adds nothing.
		for (long[] entry : saveData.getAchievements()) {
			for (AchievementData ach : buttnAchs) {
				if (entry[0] == ach.getAchId()) {
					btnAchEarned += entry[1] >= ach.getNumReq() ? 1 : 0;
				}
			}
		}
		// Reaching eighteen requires a game launch (E), a UEFN launch (AD), all nine hidden
		// buttons and Add Island (AQ), along with the five link and secret buttons.
		if (btnAchEarned >= buttnAchs.length) {
			increaseAchievement(AchievementData.AB, saveData, 1);
		}
	}

	/**
	 * Adds one to each click tier. The tiers unlock independently at 1, 10, 100 and 1000 clicks,
	 * so U stops changing after the first click while V keeps counting to ten.
	 */
	public static void increaseClicks(Config saveData) {
		AchievementData[] clickAchievements = { AchievementData.U, AchievementData.V, AchievementData.W,
				AchievementData.AC };
		for (AchievementData ach : clickAchievements) {
			increaseAchievement(ach, saveData, 1);
		}
	}

	/**
	 * Adds the same amount to all four account tiers. On a fresh save, an amount of 3 unlocks A
	 * (needs 1) and leaves B, C and D at 3, still locked.
	 */
	public static void increaseAccountAchievements(Config saveData, int increaseAmount) {
		AchievementData[] accountAchievements = { AchievementData.A, AchievementData.B, AchievementData.C,
				AchievementData.D };
		for (AchievementData ach : accountAchievements) {
			increaseAchievement(ach, saveData, increaseAmount);
		}
	}

	/**
	 * Advances all thirteen launch tiers and counts as a click. Button Master is re-checked
	 * afterwards because E is one of its requirements.
	 */
	public static void increaseLaunchAchievements(Config saveData, int increaseAmount) {
		AchievementData[] launchAchievements = { AchievementData.E, AchievementData.F, AchievementData.G,
				AchievementData.H, AchievementData.I, AchievementData.J, AchievementData.K, AchievementData.L,
				AchievementData.M, AchievementData.N, AchievementData.O, AchievementData.P, AchievementData.Q };
		for (AchievementData ach : launchAchievements) {
			increaseAchievement(ach, saveData, increaseAmount);
		}
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	/**
	 * Follows the same pattern for the thirteen UEFN tiers; AD is among the Button Master
	 * requirements.
	 */
	public static void increaseUEFNLaunchAchievements(Config saveData, int increaseAmount) {
		AchievementData[] launchAchievements = { AchievementData.AD, AchievementData.AE, AchievementData.AF,
				AchievementData.AG, AchievementData.AH, AchievementData.AI, AchievementData.AJ, AchievementData.AK,
				AchievementData.AL, AchievementData.AM, AchievementData.AN, AchievementData.AO, AchievementData.AP };
		for (AchievementData ach : launchAchievements) {
			increaseAchievement(ach, saveData, increaseAmount);
		}
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	public static void clickAddIsland(Config saveData) {
		increaseAchievement(AchievementData.AQ, saveData, 1);
		increaseClicks(saveData);
		increaseClickSpecial(saveData);
	}

	/**
	 * A rejected island code records AR only, with no click counting.
	 */
	public static void addIslandFailed(Config saveData) {
		increaseAchievement(AchievementData.AR, saveData, 1);
	}

	/**
	 * Advances each of the six island tiers (1 to 100 islands) by one per call.
	 */
	public static void increaseIslandAchievements(Config saveData) {
		AchievementData[] islandAchievements = { AchievementData.AS, AchievementData.AT, AchievementData.AU,
				AchievementData.AV, AchievementData.AW, AchievementData.AX };
		for (AchievementData ach : islandAchievements) {
			increaseAchievement(ach, saveData, 1);
		}
	}

	/**
	 * Example: B needs 5, so from a progress of 4 an increase of 3 gives 7, stamps the time and
	 * shows the popup. The next call sees 7 ≥ 5 and changes nothing, so progress stops once an
	 * achievement unlocks, apart from the overshoot of that last step.
	 */
	private static void increaseAchievement(AchievementData ach, Config saveData, long increaseAmount) {
		boolean exists = true;
		boolean showAch = false;
		if (saveData.getAchievements() == null || saveData.getAchievements().length < 1) {
			exists = false;
		}
		if (exists) {
			exists = false;
			for (long[] entry : saveData.getAchievements()) {
				if (entry[0] == ach.getAchId()) {
					exists = true;
					if (entry[1] < ach.getNumReq()) {
						entry[1] += increaseAmount;
						showAch = entry[1] >= ach.getNumReq();
						entry[2] = entry[1] >= ach.getNumReq() ? System.currentTimeMillis() : 0L;
						FortniteLauncher.getSelf().save();
					}
					// Stops at the first matching id, so any later entry with the same id is
					// ignored.
					break;
				}
			}
		}
		if (showAch) {
			showAchievementPopup(ach);
		}
		if (exists) {
			return;
		}
		// A null array is replaced with an empty one so the copy below can grow it by one slot.
		if (saveData.getAchievements() == null) {
			saveData.setAchievements(new long[0][0]);
		}
		// Entry layout: achievement id, progress, unlock time (0 while locked)
		long[] newData = new long[] { ach.getAchId(), increaseAmount, 0L };
		// A new entry can unlock at once when its first amount already meets numReq, as with any
		// tier requiring 1.
		showAch = newData[1] >= ach.getNumReq();
		newData[2] = newData[1] >= ach.getNumReq() ? System.currentTimeMillis() : 0L;
		// Arrays.copyOf keeps the existing entry arrays, so earlier progress carries over and the
		// new entry takes the last slot.
		saveData.setAchievements(Arrays.copyOf(saveData.getAchievements(), saveData.getAchievements().length + 1));
		saveData.getAchievements()[saveData.getAchievements().length - 1] = newData;
		FortniteLauncher.getSelf().save();
		if (showAch) {
			showAchievementPopup(ach);
		}
	}

	/**
	 * Achievements with an empty name or description, such as the hidden-button counters, are
	 * recorded without a dialog. Otherwise a modal dialog opens over the main frame, and then the
	 * launcher is asked to redisplay all achievements.
	 */
	private static void showAchievementPopup(AchievementData ach) {
		if (ach.getAchDesc().length() < 1 || ach.getAchName().length() < 1) {
			return;
		}
		JOptionPane.showMessageDialog(FortniteLauncher.getSelf().getMainFrame(),
				"You unlocked the achievement:\n\"" + ach.getAchName() + "\"\n\"" + ach.getAchDesc() + "\"",
				"Achievement Unlocked!", JOptionPane.INFORMATION_MESSAGE);
		FortniteLauncher.getSelf().displayAllAchievements();
	}

	/**
	 * Pairs an achievement id with text to show; toString returns only that text, so anything that
	 * renders the object as a string shows the name.
	 */
	public static class AchievementDisplay {
		private long id;
		private String displayName;

		public AchievementDisplay(long achId, String displayName) {
			this.setId(achId);
			this.setDisplayName(displayName);
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}
	}
}
