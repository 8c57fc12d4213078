/*
 * Turns user input into a Fortnite creative island lookup. The input is cut down to its digits,
 * checked for a length of twelve, and reformatted as three dash-separated groups of four. It is
 * then sent, with the launcher's first account, to the island API. checkMapCode returns {"Error",
 * message} on any failure or exception, and otherwise {creator name, title, mnemonic}.
 */
package watson.fortnite;

import watson.ui.FortniteLauncher;
import watson.util.AccountSave;

public class Creative {

	public static String[] checkMapCode(String mapCode) {
		try {
			// Example: "island?code=1234-5678-9012" is cut after the last '=' to "1234-5678-9012",
			// then reduced to "123456789012"; formatting then restores "1234-5678-9012".
			mapCode = stripMapCode(mapCode);
			if (!validCode(mapCode)) {
				return new String[] { "Error",
						"Invalid Code\nInput \"" + mapCode + "\"\nCould not be validated as a map code." };
			}
			mapCode = formatMapCode(mapCode);
			AccountSave accountInfo = FortniteLauncher.getSelf().getFirstAccount();
			if (accountInfo == null) {
				return new String[] { "Error",
						"Make sure you have at least one account connected to the Fortnite Launcher." };
			}
			IslandData res = APIHandler.getCreativeIsland(accountInfo, mapCode);
			if (res.getErrorMessage() != null) {
				System.out.println(res);
				return new String[] { "Error", res.getErrorMessage() };
			}
			return new String[] { res.getCreatorName(), res.getMetadata().getTitle(), res.getMnemonic() };
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "Error", "An unknown error occured." };
		}
	}

	public static String formatMapCode(String mapCode) {
		// Assumes at least twelve characters, which validCode guarantees here; shorter input makes
		// substring throw.
		mapCode = mapCode.substring(0, 4) + "-" + mapCode.substring(4, 8) + "-" + mapCode.substring(8, 12);
		return mapCode;
	}

	public static boolean validCode(String mapCode) {
		// Only the length is checked, because stripMapCode has already removed every non-digit; a
		// null from stripMapCode is rejected here.
		if (mapCode == null || mapCode.length() != 12) {
			return false;
		}
		return true;
	}

	public static String stripMapCode(String mapCode) {
		if (mapCode == null || mapCode.length() < 1) {
			return mapCode;
		}
		if (mapCode.contains("/")) {
			mapCode = mapCode.substring(mapCode.lastIndexOf('/') + 1);
		}
		if (mapCode.contains("=")) {
			mapCode = mapCode.substring(mapCode.lastIndexOf('=') + 1);
		}
		mapCode = mapCode.replaceAll("[^\\d]", "");
		return mapCode;
	}
}
