/*
 * Loads five name tables from a stream and answers lookups against them. The stream holds a
 * version byte, then skills, items, maps, heroes and skins in that order, each as a signed byte
 * count followed by that many UTF strings. The version picks one of two save keys. The indexOf
 * methods scan one table for an exact match, getArray picks a table by property code, and the
 * static helpers split key strings on '-' and '_'. clear expects all five tables to have been
 * read.
 */
package unnamed;

import java.io.DataInputStream;

public class PlayerData2 {
	private byte version;
    private String[] skillNames;
    private String[] itemNames;
    private String[] mapNames;
    private String[] heroNames;
    private String[] skinNames;
    private String saveKey;

    /**
     * Any read error is caught and logged, and every table after the failing one stays null. A
     * count byte read as negative throws on allocation into the same catch.
     */
    public PlayerData2(DataInputStream in) {
    	
        try {
        	version = in.readByte();
            skillNames = new String[in.readByte()];
            int n = 0;
            while (n < this.skillNames.length) {
                skillNames[n] = in.readUTF();
                ++n;
            }
            itemNames = new String[in.readByte()];
            n = 0;
            while (n < this.itemNames.length) {
               itemNames[n] = in.readUTF();
                ++n;
            }
            mapNames = new String[in.readByte()];
            n = 0;
            while (n < this.mapNames.length) {
                mapNames[n] = in.readUTF();
                ++n;
            }
            this.heroNames = new String[in.readByte()];
            n = 0;
            while (n < this.heroNames.length) {
                this.heroNames[n] = in.readUTF();
                ++n;
            }
            skinNames = new String[in.readByte()];
            n = 0;
            while (n < this.skinNames.length) {
                skinNames[n] = in.readUTF();
                ++n;
            }
            // Version 0 picks the first key; every other version, including negative ones, picks
            // the second.
            if (version==0)
            	saveKey = "0-7-0" + "_" + 0;
            else
            	saveKey = "0-7-1"+ "_" + 0;
        }
        catch (Exception e) {
            DebugLog.log("PlayerData..EX:" + e.toString());
        }
    }

    /**
     * Returns the second '-' part as a byte, so "x-3-9_2" gives 3. Fewer than two parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    public static byte parseGroup(String keyString) {
        return Byte.parseByte(keyString.split("-")[1]);
    }

    /**
     * Returns the whole third '-' part, so "x-3-9_2" gives "9_2".
     */
    public static String parseTail(String keyString) {
        return keyString.split("-")[2];
    }

    /**
     * Takes the third '-' part and parses only the text before its first '_', so "x-3-9_2" gives
     * 9.
     */
    public static byte parseLevel(String keyString) {
        return Byte.parseByte(keyString.split("-")[2].split("_")[0]);
    }

    public byte getVersion() {
        return this.version;
    }

    /**
     * Returns the first matching index, or 0 for a null argument or no match, so a result of 0
     * does not show that the name was found. A byte counter is enough because a table read from a
     * signed byte count holds at most 127 names.
     */
    public byte indexOfSkill(String src) {
        if (src != null) {
            byte n = 0;
            while (n < this.skillNames.length) {
                if (this.skillNames[n].equals(src)) {
                    return n;
                }
                ++n;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Codes 1, 3, 4, 5 and 6 return the stored table itself. Code 7 wraps the save key in a new
     * one-element array, and any other code returns null.
     */
    public String[] getArray(byte propCode) {
    	String[] array = null; 
        switch (propCode) {
            case 3: {
                array = getItemNames();
                break;
            }
            case 6: {
            	array = getSkillNames();
                break;
            }
            case 4: {
            	array = getMapNames();
                break;
            }
            case 1: {
            	array = getHeroNames();
                break;
            }
            case 5: {
            	array = getSkinNames();
                break;
            }
            case 7: {
            	array = new String[]{this.saveKey};
                break;
            }
        }
        return array;
    }

    /**
     * Same lookup rule as indexOfSkill, over the item table.
     */
    public byte indexOfItem(String src) {
        if (src != null) {
            byte n = 0;
            while (n < this.itemNames.length) {
                if (this.itemNames[n].equals(src)) {
                    return n;
                }
                ++n;
            }
            return 0;
        }
        return 0;
    }

    public String[] getSkillNames() {
        return this.skillNames;
    }

    /**
     * Same lookup rule as indexOfSkill, over the map table.
     */
    public byte indexOfMap(String src) {
        if (src != null) {
            byte n = 0;
            while (n < this.mapNames.length) {
                if (this.mapNames[n].equals(src)) {
                    return n;
                }
                ++n;
            }
            return 0;
        }
        return 0;
    }

    public String[] getItemNames() {
        return this.itemNames;
    }

    /**
     * Same lookup rule as indexOfSkill, over the hero table.
     */
    public byte indexOfHero(String src) {
        if (src != null) {
            byte n = 0;
            while (n < this.heroNames.length) {
                if (this.heroNames[n].equals(src)) {
                    return n;
                }
                ++n;
            }
            return 0;
        }
        return 0;
    }

    public String[] getMapNames() {
        return this.mapNames;
    }

    /**
     * Same lookup rule as indexOfSkill, over the skin table.
     */
    public byte indexOfSkin(String src) {
        if (src != null) {
            byte n = 0;
            while (n < this.skinNames.length) {
                if (this.skinNames[n].equals(src)) {
                    return n;
                }
                ++n;
            }
            return 0;
        }
        return 0;
    }

    public String[] getHeroNames() {
        return this.heroNames;
    }

    public String[] getSkinNames() {
        return this.skinNames;
    }

    /**
     * Nulls each entry before dropping its table. It needs all five tables to be present: a table
     * left null by a failed read throws NullPointerException here.
     */
    public void clear() {
        int n = 0;
        while (n < this.skillNames.length) {
            this.skillNames[n] = null;
            ++n;
        }
        this.skillNames = null;
        n = 0;
        while (n < this.itemNames.length) {
            this.itemNames[n] = null;
            ++n;
        }
        this.itemNames = null;
        n = 0;
        while (n < this.mapNames.length) {
            this.mapNames[n] = null;
            ++n;
        }
        this.mapNames = null;
        n = 0;
        while (n < this.heroNames.length) {
            this.heroNames[n] = null;
            ++n;
        }
        this.heroNames = null;
        n = 0;
        while (n < this.skinNames.length) {
            this.skinNames[n] = null;
            ++n;
        }
        this.skinNames = null;
        saveKey = null;
    }
}
