/*
 * Saves and restores the player's profile as one local file of comma-separated lines. saveProfile
 * builds the body in the shared profileData string through the add and addSep helpers, then
 * prepends a header line holding a hash of the body plus key and the format version,
 * Base64-encodes the result and writes it only when the body differs from the last write.
 * loadProfile decodes the file, checks the hash, and parses the lines by version (1 to 4) into
 * World.player0, MyAudio and World fields. A missing file, hash mismatch, unknown version or any
 * exception falls back to defaults. Because profileData is shared, the add helpers must only run
 * inside a saveProfile pass, which starts by clearing it.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;

import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Key;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Valuable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.world.World;

public class Gamedata {
    /**
     * Written into every header; loadProfile only has branches for 1 to 4, so a new value needs
     * its own branch there or each save will load as defaults.
     */
    static final int FILE_VERSION = 4;
    /**
     * profileData is the decoded body on load and the body being built on save; fileData is the
     * encoded text as it sits in the file.
     */
    static String profileData, fileData;
    /**
     * Resolved when the class is first used, so Gdx.files must already be set up by then.
     */
    static FileHandle saveFile = Gdx.files.local("save");
    /**
     * Mixed into the hash on both save and load; changing it makes every existing save fail the
     * check and reset to defaults.
     */
    static String key = "SAVE_KEY_PLACEHOLDER";
    static Base64Coder cipher;
    /**
     * Body of the last write; it starts null, so the first saveProfile always writes because
     * equals(null) is false.
     */
    static String prevFile;

    /**
     * hasError is cleared only as the last step of a recognised version branch, so any failure
     * before that point ends in the default profile below.
     */
    public static void loadProfile(){
      boolean hasError = true;
      if(saveFile.exists()){
        try {
          fileData = saveFile.readString();
          profileData = new String(Base64Coder.decode(fileData));
          String[] profileDataSplit = profileData.split("\n");
          String[] headerSplit = profileDataSplit[0].split(",");
          if(headerSplit[0] != null && !headerSplit[0].isEmpty()){
            int CRC = parseInt(headerSplit[0]);
            int fileVersion = parseInt(headerSplit[1]);
            // The checksum covers everything after the header line plus the key string. This
            // mirrors saveProfile, which hashes profileData + key before prepending the header.
            // Both sides must keep the same order and layout or every save is rejected.
            String keyCheckHash = profileData.substring(profileDataSplit[0].length() + 1, profileData.length()) + key;
            // String.hashCode is fixed by the Java spec, so the value is stable across runs.
            // Example: header "12345,4" has length 7, so the body starts at index 8, just past its
            // newline.
            if(CRC == keyCheckHash.hashCode()){

              if(fileVersion == 1){
                String[] split = profileDataSplit[1].split(",");
                World.player0.level = parseInt(split[0]);
                World.player0.exp = parseInt(split[1]);
                World.player0.scoreBest = parseInt(split[2]);
                World.player0.gamePlus = parseInt(split[3]);
                World.player0.upgradePoints = parseInt(split[4]);
                World.player0.coins = parseInt(split[5]);
                for(int i = 0; i < 5; i++){
                  int val = parseInt(split[i+6]);
                  // Refunds each old upgrade level as points using cumulative costs 1, 3, 6, 10,
                  // then zeroes the level. Example: level 3 adds 6 points; a level above 4 adds
                  // nothing.
                  World.player0.upgradePoints += val == 1 ? 1 : val == 2 ? 3 : val == 3 ? 6 : val == 4 ? 10 : 0;
                  World.player0.upgradeLevels[i] = 0;
                }
                for(int i = 0; i < 4; i++){
                  World.player0.customize[i] = parseInt(split[i+11]);
                }
                World.player0.body.set(World.player0.customize);
                split = profileDataSplit[2].split(",");
                int[] item = new int[7];
                // An empty item line was saved as " ", which splits into one element and is
                // skipped; otherwise the count must be a multiple of 7 or the read runs past the
                // end and the whole load resets.
                if(split.length > 1){
                  for(int i = 0; split.length > i; i+=7){
                    for(int i2 = 0; i2 < 7; i2++){
                      item[i2] = parseInt(split[i+i2]);
                    }
                    // Version 1 records lack the upgraded flag, so wearables load as not upgraded.
                    if(item[0] == 0){ // armour, boots, tool, weapon
                      World.player0.inventoryAdd(new Wearable(item[1], item[2], item[3], item[5], item[6], false), false, false);
                    } else if(item[0] == 1){ // key
                      // The Key receives (field 2 + 1) times the stack; for example 2 and 3 give
                      // 9.
                      World.player0.inventoryAddMultiPass(new Key((item[2] + 1) * item[4]), false);
                    } else if (item[0] == 2){ // usable
                      World.player0.inventoryAdd(new Usable(item[2], item[4]), false, false);
                    }
                  }
                }
                split = profileDataSplit[3].split(",");
                MyAudio.isSoundEnabled = parseInt(split[0]) == 1;
                MyAudio.isMusicEnable = parseInt(split[1]) == 1;
                split = profileDataSplit[4].split(",");
                for(int i = 0; i < split.length; i++){
                  // Tip counts are matched by position; more values than tips throws and resets
                  // the profile.
                  World.tips[i].shows = parseInt(split[i]);
                }
                // Files without this line leave World.isRatePrompted as it already was.
                if(profileDataSplit.length >= 6) {
                  split = profileDataSplit[5].split(",");
                  World.isRatePrompted = parseInt(split[0]) == 1;
                }
                hasError = false;

              } else if (fileVersion == 2) {
                String[] split = profileDataSplit[1].split(",");
                World.player0.level = parseInt(split[0]);
                World.player0.exp = parseInt(split[1]);
                World.player0.scoreBest = parseInt(split[2]);
                World.player0.gamePlus = parseInt(split[3]);
                World.player0.upgradePoints = parseInt(split[4]);
                World.player0.coins = parseInt(split[5]);
                for (int i = 0; i < 5; i++) {
                  World.player0.upgradeLevels[i] = parseInt(split[i+6]);
                }
                // The thresholds add up: level 3, for example, marks buildings 1 to 6 and sets 8
                // storage slots.
                if (World.player0.upgradeLevels[0] >= 1) { // camp buildings
                  World.player0.campBuildCompleted[1] = true;
                  World.player0.campBuildCompleted[4] = true;
                }
                if (World.player0.upgradeLevels[0] >= 2) { // camp buildings
                  World.player0.campBuildCompleted[2] = true;
                  World.player0.campBuildCompleted[5] = true;
                }
                if (World.player0.upgradeLevels[0] >= 3) { // camp buildings and storage slots
                  World.player0.campBuildCompleted[3] = true;
                  World.player0.campBuildCompleted[6] = true;
                  World.player0.unlockedStorageSlots = 8;
                }
                if (World.player0.upgradeLevels[0] >= 4) { // camp buildings
                  World.player0.campBuildCompleted[7] = true;
                  World.player0.campBuildCompleted[9] = true;
                }
                // Must run before the loop below zeroes the levels; level 3 here gives 6 inventory
                // slots.
                World.player0.unlockedInventorySlots = World.player0.upgradeLevels[4] * 2;
                for (int i = 0; i < 5; i++) { // convert upgradelevels to upgradepoints
                  World.player0.upgradePoints += World.player0.upgradeLevels[i] == 1 ? 1 : World.player0.upgradeLevels[i] == 2 ? 3 : World.player0.upgradeLevels[i] == 3 ? 6 : World.player0.upgradeLevels[i] == 4 ? 10 : 0;
                  World.player0.upgradeLevels[i] = 0;
                }

                for (int i = 0; i < 4; i++) {
                  World.player0.customize[i] = parseInt(split[i+11]);
                }
                World.player0.body.set(World.player0.customize);

                split = profileDataSplit[2].split(",");
                int[] item = new int[8];
                if (split.length > 1) {
                  for (int i = 0; split.length > i; i += 8) {
                    for (int i2 = 0; i2 < 8; i2++) {
                      item[i2] = parseInt(split[i + i2]);
                    }
                    loadItemV2(item, false);
                  }
                }
                split = profileDataSplit[3].split(",");
                int[] item2 = new int[8];
                if (split.length > 1) {
                  for (int i = 0; split.length > i; i += 8) {
                    for (int i2 = 0; i2 < 8; i2++) {
                      item2[i2] = parseInt(split[i + i2]);
                    }
                    loadItemV2(item2, true);
                  }
                }
                // Each value is an item's position among the non-null inventory entries as
                // saveProfile counted them; here it is used directly as an inventory array index.
                split = profileDataSplit[4].split(",");
                // saveProfile writes " " when nothing is equipped.
                if (!split[0].trim().isEmpty()) {
                  for (String s : split) {
                    int index = parseInt(s);
                    if (World.player0.inventory[index] != null) {
                      // Flags are tested in the order armour, boots, weapon, tool, so an item that
                      // is both weapon and tool becomes the weapon.
                      if (World.player0.inventory[index].isArmour) {
                        World.player0.currentArmour = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isBoots) {
                        World.player0.currentBoots = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isWeapon) {
                        World.player0.currentWeapon = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isTool && !World.player0.inventory[index].isWeapon) {
                        World.player0.currentTool = (Wearable) World.player0.inventory[index];
                      }
                    }
                  }
                }
                split = profileDataSplit[5].split(",");
                MyAudio.isSoundEnabled = parseInt(split[0]) == 1;
                MyAudio.isMusicEnable = parseInt(split[1]) == 1;
                split = profileDataSplit[6].split(",");
                for (int i = 0; i < split.length; i++) {
                  World.tips[i].shows = parseInt(split[i]);
                }
                split = profileDataSplit[7].split(",");
                if(profileDataSplit.length >= 9) {
                  split = profileDataSplit[8].split(",");
                  World.isRatePrompted = parseInt(split[0]) == 1;
                }

                hasError = false;
              } else if (fileVersion == 3 || fileVersion == 4) {
                String[] split = profileDataSplit[1].split(",");
                World.player0.level = parseInt(split[0]);
                World.player0.exp = parseInt(split[1]);
                World.player0.scoreBest = parseInt(split[2]);
                World.player0.gamePlus = parseInt(split[3]);
                World.player0.upgradePoints = parseInt(split[4]);
                World.player0.coins = parseInt(split[5]);
                if(fileVersion == 4) {
                  for (int i = 0; i < 5; i++) { // upgradelevels 0-4
                    World.player0.upgradeLevels[i] = parseInt(split[i + 6]);
                  }
                } else if(fileVersion == 3) {
                  World.player0.upgradePoints = World.player0.level <= 50 ? World.player0.level : 50;
                }
                for (int i = 0; i < 4; i++) {
                  World.player0.customize[i] = parseInt(split[i+11]);
                }
                World.player0.body.set(World.player0.customize);
                // Fields 15 and 16 follow the four customize values.
                World.player0.unlockedInventorySlots = parseInt(split[15]);
                World.player0.unlockedStorageSlots = parseInt(split[16]);

                for(int i = 0; i < World.player0.campBuildCompleted.length; i++) {
                  // Flags start at field 17; missing trailing flags load as false. Example: with
                  // 10 saved flags the split has 27 fields, and flag 9 needs 27 >= 27, which
                  // holds.
                  World.player0.campBuildCompleted[i] = split.length >= 17 + i + 1 ? parseInt(split[17+i]) == 1 : false; // start after 17 items in list
                }

                split = profileDataSplit[2].split(",");
                int[] item = new int[8];
                if (split.length > 1) {
                  for (int i = 0; split.length > i; i += 8) {
                    for (int i2 = 0; i2 < 8; i2++) {
                      item[i2] = parseInt(split[i + i2]);
                    }
                    loadItemV2(item, false);
                  }
                }
                split = profileDataSplit[3].split(",");
                int[] item2 = new int[8];
                if (split.length > 1) {
                  for (int i = 0; split.length > i; i += 8) {
                    for (int i2 = 0; i2 < 8; i2++) {
                      item2[i2] = parseInt(split[i + i2]);
                    }
                    loadItemV2(item2, true);
                  }
                }
                split = profileDataSplit[4].split(",");
                if (!split[0].trim().isEmpty()) {
                  for (String s : split) {
                    int index = parseInt(s);
                    if (World.player0.inventory[index] != null) {
                      if (World.player0.inventory[index].isArmour) {
                        World.player0.currentArmour = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isBoots) {
                        World.player0.currentBoots = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isWeapon) {
                        World.player0.currentWeapon = (Wearable) World.player0.inventory[index];
                      } else if (World.player0.inventory[index].isTool && !World.player0.inventory[index].isWeapon) {
                        World.player0.currentTool = (Wearable) World.player0.inventory[index];
                      }
                    }
                  }
                }
                split = profileDataSplit[5].split(",");
                MyAudio.isSoundEnabled = parseInt(split[0]) == 1;
                MyAudio.isMusicEnable = parseInt(split[1]) == 1;
                split = profileDataSplit[6].split(",");
                for (int i = 0; i < split.length; i++) {
                  World.tips[i].shows = parseInt(split[i]);
                }
                split = profileDataSplit[7].split(",");
                if(profileDataSplit.length >= 9) {
                  split = profileDataSplit[8].split(",");
                  World.isRatePrompted = parseInt(split[0]) == 1;
                  World.isRatedComplete = parseInt(split[1]) == 1;
                  if(split.length > 2) World.ratePromptedTime = parseLong(split[2]);
                }
                if(profileDataSplit.length >= 10) {
                  split = profileDataSplit[9].split(",");
                  for(int i = 0; i < split.length; i++) {
                    World.player0.lastBonusTime[i] = parseLong(split[i]);
                  }
                }
                // The sum of banner levels replaces achievement 13, but only when the achievement
                // line exists.
                int totalBannerLevel = 0;
                if(profileDataSplit.length >= 11) {
                  split = profileDataSplit[10].split(","); // banner levels
                  for(int i = 0; i < split.length; i++) {
                    World.player0.bannerLevel[i] = parseInt(split[i]);
                    totalBannerLevel += World.player0.bannerLevel[i];
                  }
                }
                if(profileDataSplit.length >= 12) {
                  split = profileDataSplit[11].split(","); // achievement progress
                  for(int i = 0; i < split.length; i++) {
                    World.player0.achieved[i] = parseInt(split[i]);
                  }
                  World.player0.achieved[13] = totalBannerLevel;
                }
                if(profileDataSplit.length >= 13) {
                  split = profileDataSplit[12].split(","); // daily quest
                  World.dailyQuestScored = parseInt(split[0]);
                  World.dailyQuestStarted = parseLong(split[1]);
                }
                hasError = false;
              }
            }
          }
        } catch (Exception e) {
          // Any bad number, missing line, out-of-range index or bad Base64 lands here, leaving
          // hasError set.
          System.out.println("SAVE FILE CORRUPTED");
        }
      }
      // Defaults: show the tutorial, reset the profile and turn both sound and music on.
      if(hasError){ // set default save data
        Digaway.showTutorial = true;
        World.player0.resetProfile(false);
        MyAudio.isSoundEnabled = true;
        MyAudio.isMusicEnable = true;
      }
    }

    /**
     * Reads one 8-field record in the order saveItem writes it: type tag, type0, type1,
     * durability, stack, two dice ratios, upgraded flag. Tag 3 adds Valuable items; unknown tags
     * add nothing.
     */
    public static void loadItemV2(int[] split, boolean slotStorage) {
      if (split[0] == 0) { // armour, boots, tool, weapon
        World.player0.inventoryAdd(new Wearable(split[1], split[2], split[3], split[5], split[6], split[7] == 1), false, slotStorage);
      } else if (split[0] == 1) { // key
        World.player0.inventoryAddMultiPass(new Key((split[2] + 1) * split[4]), false, slotStorage);
      } else if (split[0] == 2) { // usable
        World.player0.inventoryAdd(new Usable(split[2], split[4]), false, slotStorage);
      } else if (split[0] == 3) {
        World.player0.inventoryAdd(new Valuable(split[1], split[2], split[4]), false, slotStorage);
      }
    }

    /**
     * An empty field, as left by a trailing comma, reads as 0 instead of throwing; a field of only
     * spaces still throws, which is why the " " placeholder lines are checked before parsing.
     */
    public static int parseInt(String s){
      if(!s.isEmpty()) return Integer.parseInt(s);
      else return 0;
    }

    public static long parseLong(String s){
      if(!s.isEmpty()) return Long.parseLong(s);
      else return 0;
    }

    /**
     * Appends one 8-field record, ending in a comma, to profileData; only valid during a
     * saveProfile pass.
     */
    public static void saveItem(Item item) {
      // save_type 0=wearable, 1=key, 2=usable, 3=valuable
      int[] toSave = new int[8];
      toSave[0] = item.itemType;
      toSave[1] = item.type0;
      toSave[2] = item.type1;
      // Durability is stored as the fraction of its maximum, scaled by 1000 and truncated.
      toSave[3] = (int)(item.durability / item.durabilityMax * 1000);
      toSave[4] = item.stack;
      // Both dice values are stored as the dice part divided by the rest of the value, times 100;
      // non-wearables store 0.
      toSave[5] = item.isWearable ? (int)(((Wearable)item).param0Dice / (((Wearable)item).param0 - ((Wearable)item).param0Dice) * 100) : 0;
      toSave[6] = item.isWearable ? (int)(((Wearable)item).durabilityDice / (((Wearable)item).durabilityMax - ((Wearable)item).durabilityDice) * 100) : 0;
      toSave[7] = item.isUpgraded ? 1 : 0;
      add(toSave);
    }

    /**
     * Writes one line per section, and every section adds at least one value because addSep
     * removes the last character.
     */
    public static void saveProfile(){
      profileData = "";
      // exp is truncated to a whole number here.
      add(new int[] {World.player0.level, (int)World.player0.exp, World.player0.scoreBest, World.player0.gamePlus, World.player0.upgradePoints, World.player0.coins});
      add(World.player0.upgradeLevels);
      add(World.player0.customize);
      add(new int[] {World.player0.unlockedInventorySlots, World.player0.unlockedStorageSlots});
      add(World.player0.campBuildCompleted);
      addSep();
      int invItems = 0;
      for (Item item : World.player0.inventory){
        if(item != null) {
          saveItem(item);
          invItems++;
        }
      }
      // The " " placeholder keeps the line non-empty; without it addSep would remove the previous
      // newline and merge two lines.
      if(invItems == 0) add(" ");
      addSep();
      invItems = 0;
      for (Item item : World.player0.storage){
        if(item != null) {
          saveItem(item);
          invItems++;
        }
      }
      if(invItems == 0) add(" ");
      addSep();
      // b counts equipped items; i counts only non-null entries, matching the order saveItem used
      // above.
      int b = 0, i = 0;
      for (Item item : World.player0.inventory){
        if(item != null) {
          if(item == World.player0.currentArmour || item == World.player0.currentBoots || item == World.player0.currentTool || item == World.player0.currentWeapon) {
            add(Integer.toString(i));
            b++;
          }
          i++;
        }
      }
      if(b == 0) add(" ");
      addSep();
      add(new int[] {MyAudio.isSoundEnabled ? 1 : 0, MyAudio.isMusicEnable ? 1 : 0});
      addSep();
      // Writes exactly 20 tip counts; loadProfile assigns them back by position.
      add(new int[] {World.tips[0].shows, World.tips[1].shows, World.tips[2].shows, World.tips[3].shows, World.tips[4].shows,
          World.tips[5].shows, World.tips[6].shows, World.tips[7].shows, World.tips[8].shows, World.tips[9].shows,
          World.tips[10].shows, World.tips[11].shows, World.tips[12].shows, World.tips[13].shows, World.tips[14].shows,
          World.tips[15].shows, World.tips[16].shows, World.tips[17].shows, World.tips[18].shows, World.tips[19].shows
      });
      addSep();
      // A placeholder line that keeps the later lines at the positions loadProfile reads.
      add(" ");
      addSep();
      add(new long[] {World.isRatePrompted ? 1 : 0, World.isRatedComplete ? 1 : 0, World.ratePromptedTime});
      addSep();
      add(World.player0.lastBonusTime);
      addSep();
      add(World.player0.bannerLevel);
      addSep();
      add(World.player0.achieved);
      addSep();
      add(new long[] {World.dailyQuestScored, World.dailyQuestStarted});
      addSep();

      // An unchanged body skips the write, but lastSaveTime is still reset below.
      if(!profileData.equals(prevFile)) {
        prevFile = profileData; // if anything is different
        // Hashes the same text loadProfile recovers after the header, so the two values match.
        String crcHash = Integer.toString((profileData + key).hashCode());
        fileData = Base64Coder.encodeString(crcHash + "," + FILE_VERSION + "\n" + profileData);
        saveFile.writeString(fileData, false);
      }
      Digaway.lastSaveTime = 0; // save complete. reset lastSaveTime
    }

  /**
   * Each value ends with a comma that addSep later turns into the line break.
   */
  private static void add(String value){
      profileData += value + ",";
    }

    private static void add(int[] values){
      for(int i: values){
        add(Integer.toString(i));
      }
    }

    private static void add(long[] values){
      for(long i: values){
        add(Long.toString(i));
      }
    }

    private static void add(boolean[] values){
      for(boolean i: values){
        add(i ? "1" : "0");
      }
    }

    /**
     * Replaces the trailing comma with a newline; if profileData is empty, substring(0, -1)
     * throws.
     */
    private static void addSep(){
      profileData = profileData.substring(0, profileData.length() - 1);
      profileData += "\n";
    }
}
