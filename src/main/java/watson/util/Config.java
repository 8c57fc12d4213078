/*
 * Holds the program's settings: a selection byte, four option bytes, a version number, the stored
 * account saves, the stored island saves and a two-dimensional long array exposed as achievements.
 * The getters hand out the stored lists and array themselves, not copies, so a caller that changes
 * them changes this config.
 */
package watson.util;

import java.util.ArrayList;

import watson.fortnite.IslandSave;

public class Config {
    private byte accSel;
    private byte customLaunch, modeSelect, partySelect, prompt;

    private int currentVersion;
    private ArrayList<AccountSave> saveData;
    private ArrayList<IslandSave> savedIslands;
    // field name is kept as the serialized config key
    private long[][] d;

    /**
     * Both lists start empty, the byte and int fields start at 0, and the array starts as null.
     */
    public Config() {
        this.saveData = new ArrayList<>();
        this.savedIslands = new ArrayList<>();
    }

    /**
     * fortniteLocation is not stored, and savedIslands stays null here, so getSavedIslands returns
     * null until setSavedIslands is called.
     */
    public Config(String fortniteLocation, ArrayList<AccountSave> saveData) {
        this.saveData = saveData;
    }

    public byte getAccSel() {
        return accSel;
    }

    public void setAccSel(byte accSel) {
        this.accSel = accSel;
    }

    public byte getCustomLaunch() {
        return customLaunch;
    }

    public void setCustomLaunch(byte customLaunch) {
        this.customLaunch = customLaunch;
    }

    public byte getModeSelect() {
        return modeSelect;
    }

    public void setModeSelect(byte modeSelect) {
        this.modeSelect = modeSelect;
    }

    public byte getPartySelect() {
        return partySelect;
    }

    public void setPartySelect(byte partySelect) {
        this.partySelect = partySelect;
    }

    public byte getPrompt() {
        return prompt;
    }

    public void setPrompt(byte prompt) {
        this.prompt = prompt;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public ArrayList<AccountSave> getSaveData() {
        return saveData;
    }

    public void setSaveData(ArrayList<AccountSave> saveData) {
        this.saveData = saveData;
    }

    public long[][] getAchievements() {
        return d;
    }

    /**
     * Stores the given array reference, so later changes the caller makes to that array show up
     * through getAchievements.
     */
    public void setAchievements(long[][] d) {
        this.d = d;
    }

    public ArrayList<IslandSave> getSavedIslands() {
        return savedIslands;
    }

    public void setSavedIslands(ArrayList<IslandSave> savedIslands) {
        this.savedIslands = savedIslands;
    }
}
