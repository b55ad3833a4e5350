/*
 * Reads GBK-encoded text tables from the /r/ resource folder into arrays of record objects, then
 * serves their fields through index-based getters. Each loader follows the same path: it reads the
 * resource bytes, decodes them into fileText, and indexes that text into lineStarts and
 * lineLengths. It then walks a fixed number of records, each spanning a fixed number of lines, and
 * cuts fields out with substring and Integer.parseInt. All loaders share those three scratch
 * fields, so one load must finish before another begins. initTables needs scriptPlayer,
 * entityManager, rules and ui already set, and it must run before loadSkills, which fills the
 * skill group arrays that initTables creates.
 */
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class GameDataLoader {

    private boolean monstersLoaded = false;
    public MonsterInfo[] monsters;
    private boolean skillsLoaded = false;
    private SkillInfo[] skills;
    private SkillGroupEntry[] skillGroup0;
    private SkillGroupEntry[] skillGroup1;
    private SkillGroupEntry[] skillGroup2;
    private SkillGroupEntry[] skillGroup3;
    private SkillGroupEntry[] skillGroup4;
    private SkillGroupEntry[] skillGroup5;
    private SkillGroupEntry[] skillGroup6;
    private SkillGroupEntry[] skillGroup7;
    private SkillGroupEntry[] skillGroup8;
    private SkillGroupEntry[] skillGroup9;
    private boolean[] skillGroupLoaded;
    /**
     * Record counts for the ten skill group files, in group order. They equal the lengths
     * initTables gives skillGroup0 through skillGroup9 and bound the read loop in loadSkills, so a
     * group file that gains or loses records needs both places changed.
     */
    private int[] skillGroupSizes = {24, 13, 12, 19, 38, 30, 21, 15, 17, 9};
    /**
     * Indexed view over skillGroup0 to skillGroup9, wired up by initTables. loadSkills and every
     * by-group getter go through this array, so skillGroups[3] and skillGroup3 are the same array
     * object.
     */
    private SkillGroupEntry[][] skillGroups;
    private boolean itemsLoaded;
    public ItemInfo[] items;
    private boolean equipmentsLoaded;
    public EquipmentInfo[] equipments;
    private boolean subEquipmentsLoaded;
    public SubWeaponInfo[] subEquipments;
    /**
     * One entry per record of subbasic.pak; only the first line of each record is kept, read back
     * through getSubBasicId.
     */
    private ShortHolder[] subBasics;
    private boolean missionsLoaded;
    public QuestInfo[] missions;
    private boolean dictionaryLoaded;
    public AchievementInfo[] dictionary;
    private boolean tutorialLoaded;
    public TutorialTable tutorial;
    private boolean helpLoaded;
    public HelpTable help;
    public StageInfo[] stages;
    private boolean questLoaded;
    private QuestTable quest;
    /**
     * Decoded text of the table currently being parsed. Every loader overwrites it, and
     * loadMonsters, loadSkills, loadItems, loadEquipments, loadSubEquipments, loadSubBasics and
     * loadMissions set it to null when they finish.
     */
    private String fileText;
    /**
     * Maps the n-th non-newline character of fileText to its position in fileText. Once offset
     * equals the total length of all lines before a given line, lineStarts[offset] is where that
     * line begins. For the text "ab\ncd\n" this holds {0,1,3,4}.
     */
    private int[] lineStarts;
    /**
     * Length of each '\n'-terminated line, in file order; "ab\ncd\n" gives {2,2}. Text after the
     * last '\n' is never recorded. Both arrays are sized to fileText.length(), which bounds both
     * the character count and the line count.
     */
    private int[] lineLengths;
    public GameCanvas canvas;
    public ScriptPlayer scriptPlayer;
    public EntityManager entityManager;
    public GameRules rules;
    public GameUi ui;

    /**
     * Allocates empty record objects for every table and the shared game objects. It dereferences
     * scriptPlayer, entityManager, rules and ui, so these must be non-null, and
     * entityManager.actors must hold at least 128 slots, or the method throws partway through.
     * Only the skill group arrays built here survive loading, because loadSkills writes into them.
     * Every other loader allocates a new array of its own.
     */
    public final void initTables() {
        skills = new SkillInfo[114];
        for (int i = 0; i < 114; i++) {
            skills[i] = new SkillInfo();
        }
        skillGroup0 = new SkillGroupEntry[24];
        for (int i = 0; i < 24; i++) {
            skillGroup0[i] = new SkillGroupEntry();
        }
        skillGroup1 = new SkillGroupEntry[13];
        for (int i = 0; i < 13; i++) {
            skillGroup1[i] = new SkillGroupEntry();
        }
        skillGroup2 = new SkillGroupEntry[12];
        for (int i = 0; i < 12; i++) {
            skillGroup2[i] = new SkillGroupEntry();
        }
        skillGroup3 = new SkillGroupEntry[19];
        for (int i = 0; i < 19; i++) {
            skillGroup3[i] = new SkillGroupEntry();
        }
        skillGroup4 = new SkillGroupEntry[38];
        for (int i = 0; i < 38; i++) {
            skillGroup4[i] = new SkillGroupEntry();
        }
        skillGroup5 = new SkillGroupEntry[30];
        for (int i = 0; i < 30; i++) {
            skillGroup5[i] = new SkillGroupEntry();
        }
        skillGroup6 = new SkillGroupEntry[21];
        for (int i = 0; i < 21; i++) {
            skillGroup6[i] = new SkillGroupEntry();
        }
        skillGroup7 = new SkillGroupEntry[15];
        for (int i = 0; i < 15; i++) {
            skillGroup7[i] = new SkillGroupEntry();
        }
        skillGroup8 = new SkillGroupEntry[17];
        for (int i = 0; i < 17; i++) {
            skillGroup8[i] = new SkillGroupEntry();
        }
        skillGroup9 = new SkillGroupEntry[9];
        for (int i = 0; i < 9; i++) {
            skillGroup9[i] = new SkillGroupEntry();
        }
        // One flag per group, set true by loadSkills after that group's file has been parsed.
        skillGroupLoaded = new boolean[10];
        for (int i = 0; i < 10; i++) {
            skillGroupLoaded[i] = false;
        }
        // Lets loadSkills and the by-group getters pick a group by number instead of naming each
        // of the ten fields.
        skillGroups = new SkillGroupEntry[10][];
        skillGroups[0] = skillGroup0;
        skillGroups[1] = skillGroup1;
        skillGroups[2] = skillGroup2;
        skillGroups[3] = skillGroup3;
        skillGroups[4] = skillGroup4;
        skillGroups[5] = skillGroup5;
        skillGroups[6] = skillGroup6;
        skillGroups[7] = skillGroup7;
        skillGroups[8] = skillGroup8;
        skillGroups[9] = skillGroup9;
        items = new ItemInfo[570];
        for (int i = 0; i < 570; i++) {
            items[i] = new ItemInfo();
        }
        equipments = new EquipmentInfo[151];
        for (int i = 0; i < 151; i++) {
            equipments[i] = new EquipmentInfo();
        }
        subEquipments = new SubWeaponInfo[267];
        for (int i = 0; i < 267; i++) {
            subEquipments[i] = new SubWeaponInfo();
        }
        subBasics = new ShortHolder[38];
        for (int i = 0; i < 38; i++) {
            subBasics[i] = new ShortHolder();
        }
        missions = new QuestInfo[37];
        for (int i = 0; i < 37; i++) {
            missions[i] = new QuestInfo();
        }
        dictionary = new AchievementInfo[114];
        for (int i = 0; i < 114; i++) {
            dictionary[i] = new AchievementInfo();
        }
        stages = new StageInfo[93];
        for (int i = 0; i < 93; i++) {
            stages[i] = new StageInfo();
        }
        // Only the 430-slot array is created here; every slot is left null for the script player
        // to fill.
        scriptPlayer.entries = new ScriptLine[430];
        for (int i = 0; i < 430; i++) {
            scriptPlayer.entries[i] = null;
        }
        // Fills slots 0 to 127 of an array owned by entityManager; the array itself must already
        // exist.
        for (int i = 0; i < 128; i++) {
            entityManager.actors[i] = new Actor();
        }
        rules.profile = new Profile();
        rules.gameState = new SaveGame();
        rules.level = new GameContext();
        ui.effectPool = new EffectPool();
    }

    /**
     * Parses Monster.pak as 248 records of 14 lines each, where line idx*14+n holds field n of
     * record idx. No loaded flag is checked, so each call rereads the file and replaces the
     * monsters array with new objects.
     */
    public final void loadMonsters() {
        byte[] bytes = null;
        try {
            InputStream s;
            // If readAll itself throws, the exception is only printed and bytes stays null. The
            // bytes.length in the decoding step then throws NullPointerException out of the
            // method.
            bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/Monster.pak"));
            s.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Decodes with the GBK charset. If the runtime lacks it, the exception is printed and
            // fileText keeps its previous value, which is null after an earlier load finished, so
            // the length call below then fails.
            this.fileText = new String(bytes, 0, bytes.length, "gbk");
        } catch (UnsupportedEncodingException ex1) {
            ex1.printStackTrace();
        }

        int charCount = 0;
        int lineCount = 0;
        int lineLength = 0;
        this.lineStarts = new int[this.fileText.length()];
        this.lineLengths = new int[this.fileText.length()];
        // Single pass over the text. Non-newline characters get the next lineStarts slot and grow
        // the current line's length, and each '\n' closes the line into lineLengths. For
        // "ab\ncd\n", positions 0,1,3,4 fill lineStarts and lengths 2 and 2 fill lineLengths.
        for (int pos = 0; pos < this.fileText.length(); pos++) {
            // Only '\n' ends a line, so a '\r' before it counts as part of the line and would end
            // up in the extracted substring.
            if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                this.lineStarts[charCount] = pos;
                charCount++;
                lineLength++;
            } else {
                this.lineLengths[lineCount] = lineLength;
                lineLength = 0;
                lineCount++;
            }
        }

        int offset = 0;
        this.monsters = new MonsterInfo[248];
        for (int idx = 0; idx < 248; idx++) {
            this.monsters[idx] = new MonsterInfo();
            // the first line of each record is skipped
            offset += this.lineLengths[idx * 14];
            this.monsters[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 1]);
            offset += this.lineLengths[idx * 14 + 1];
            // The byte cast keeps only the low 8 bits of the parsed value, so a stored "200"
            // becomes -56 and getMonsterTier-style getters then return negative numbers.
            this.monsters[idx].type = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 2]));
            offset += this.lineLengths[idx * 14 + 2];
            this.monsters[idx].tier = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 3]));
            offset += this.lineLengths[idx * 14 + 3];
            // The stored number is biased by 2000: a line reading "3500" yields a maxHealth of
            // 1500. A non-numeric line makes Integer.parseInt throw NumberFormatException, which
            // is not caught here.
            this.monsters[idx].maxHealth = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 4])) - 2000;
            offset += this.lineLengths[idx * 14 + 4];
            // Here the bias of 200 is removed before the short cast: a stored "450" gives
            // respawnTime 250.
            this.monsters[idx].respawnTime = (short) (Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 5])) - 200);
            offset += this.lineLengths[idx * 14 + 5];
            this.monsters[idx].kind = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 6]));
            offset += this.lineLengths[idx * 14 + 6];
            this.monsters[idx].speed = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 7]));
            offset += this.lineLengths[idx * 14 + 7];
            this.monsters[idx].dropChance = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 8]));
            offset += this.lineLengths[idx * 14 + 8];
            this.monsters[idx].damage = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 9]));
            offset += this.lineLengths[idx * 14 + 9];
            // Kept as a full int with no cast, unlike most neighbouring fields; getMonsterReward
            // widens it to long.
            this.monsters[idx].reward = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 10]));
            offset += this.lineLengths[idx * 14 + 10];
            this.monsters[idx].group = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 11]));
            offset += this.lineLengths[idx * 14 + 11];
            this.monsters[idx].dropItemId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 12]));
            offset += this.lineLengths[idx * 14 + 12];
        }

        // Drops the decoded text once every record holds its own substrings; lineStarts and
        // lineLengths keep the old index until the next load replaces them.
        this.fileText = null;
        this.monstersLoaded = false;
    }

    public final String getMonsterName(int idx) {
        return this.monsters[idx].name;
    }

    public final int getMonsterTier(int idx) {
        return this.monsters[idx].tier;
    }

    public final int getMaxHealth(int idx) {
        return this.monsters[idx].maxHealth;
    }

    public final int getMonsterKind(int idx) {
        return this.monsters[idx].kind;
    }

    /**
     * Returns the int reward widened to long, so the value is the same as the parsed line.
     */
    public final long getMonsterReward(int idx) {
        return this.monsters[idx].reward;
    }

    public final int getMonsterGroup(int idx) {
        return this.monsters[idx].group;
    }

    /**
     * Runs once, guarded by skillsLoaded. The first phase parses skill.pak as 114 records of 10
     * lines each. The second phase reads ten group files whose entries point back into skills by
     * skillIndex. It writes into skillGroups, so initTables must have run first.
     */
    public final void loadSkills() {
        byte[] bytes = null;
        if (!this.skillsLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/skill.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.skills = new SkillInfo[114];
            for (int idx = 0; idx < 114; idx++) {
                this.skills[idx] = new SkillInfo();
                offset += this.lineLengths[idx * 10];
                this.skills[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 1]);
                offset += this.lineLengths[idx * 10 + 1];
                this.skills[idx].mpCost = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 2]));
                offset += this.lineLengths[idx * 10 + 2];
                this.skills[idx].level = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 3]));
                offset += this.lineLengths[idx * 10 + 3];
                // skip an unused line
                offset += this.lineLengths[idx * 10 + 4];
                this.skills[idx].description = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 5]);
                offset += this.lineLengths[idx * 10 + 5];
                this.skills[idx].range = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 6]));
                offset += this.lineLengths[idx * 10 + 6];
                this.skills[idx].itemIds[0] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 7]));
                offset += this.lineLengths[idx * 10 + 7];
                this.skills[idx].itemIds[1] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 8]));
                offset += this.lineLengths[idx * 10 + 8];
            }

            this.fileText = null;
            // Set before the group files are read. If a group file load throws after this point,
            // later calls still skip the whole method because the guard is already true.
            this.skillsLoaded = true;

            // One pass per group file. The name is built from the loop index, so group 3 reads
            // "/r/mntmGcskilltitle_3.pak".
            for (int idx = 0; idx < 10; idx++) {
                // Each group file is indexed from scratch into lineStarts and lineLengths, so
                // character counting restarts at zero for every file.
                offset = 0;
                try {
                    InputStream s;
                    bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream(new StringBuffer().append("/r/mntmGcskilltitle_").append(idx).append(".pak").toString()));
                    s.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    this.fileText = new String(bytes, 0, bytes.length, "gbk");
                } catch (UnsupportedEncodingException ex1) {
                    ex1.printStackTrace();
                }
                // Drops the raw bytes before the next file is read, leaving only fileText alive.
                bytes = null;
                charCount = 0;
                lineCount = 0;
                lineLength = 0;
                this.lineStarts = new int[this.fileText.length()];
                this.lineLengths = new int[this.fileText.length()];
                for (int pos = 0; pos < this.fileText.length(); pos++) {
                    if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                        this.lineStarts[charCount] = pos;
                        charCount++;
                        lineLength++;
                    } else {
                        this.lineLengths[lineCount] = lineLength;
                        lineLength = 0;
                        lineCount++;
                    }
                }

                int k = 0;
                // Reads exactly skillGroupSizes[idx] entries of 7 lines each, indexed from the
                // start of this file. Entry k uses lines k*7 to k*7+5, and line k*7+6 must be
                // empty to keep offset aligned.
                while (k < this.skillGroupSizes[idx]) {
                    // Replaces the placeholder entry that initTables put in the same slot; the
                    // slot itself must exist, so the group array must be at least
                    // skillGroupSizes[idx] long.
                    this.skillGroups[idx][k] = new SkillGroupEntry();
                    // skillIndex is later used directly as an index into skills, so the value in
                    // the file has to lie between 0 and 113.
                    this.skillGroups[idx][k].skillIndex = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7]));
                    offset += this.lineLengths[k * 7];
                    this.skillGroups[idx][k].slot = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 1]));
                    offset += this.lineLengths[k * 7 + 1];
                    this.skillGroups[idx][k].power = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 2]));
                    offset += this.lineLengths[k * 7 + 2];
                    this.skillGroups[idx][k].duration = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 3]));
                    offset += this.lineLengths[k * 7 + 3];
                    this.skillGroups[idx][k].cooldown = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 4]));
                    offset += this.lineLengths[k * 7 + 4];
                    this.skillGroups[idx][k].target = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 5]));
                    offset += this.lineLengths[k * 7 + 5];

                    k++;
                }
                this.fileText = null;
                // Marks this group as parsed.
                this.skillGroupLoaded[idx] = true;
            }
        }
    }

    /**
     * Negative group numbers give 0; numbers from 10 up run off skillGroupSizes and throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int getSkillGroupSize(int idx) {
        if (idx < 0) {
            return 0;
        }
        return this.skillGroupSizes[idx];
    }

    /**
     * Indexes 114 and above give null; a negative index is not checked and throws.
     */
    public final SkillInfo getSkill(int idx) {
        if (idx >= 114) {
            return null;
        }
        return this.skills[idx];
    }

    /**
     * Returns null for a negative group or entry index, or for idx above 114. Otherwise the
     * entry's skillIndex selects the row in skills. idx must also stay below
     * getSkillGroupSize(groupIdx) for the lookup to land inside the group array.
     */
    public final SkillInfo getSkillByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].skillIndex];
        }
        return null;
    }
    
    /**
     * Same guard and double lookup as getSkillByGroup, returning only the skill's name; rejected
     * indexes give null.
     */
    public final String getWeaponSkillName(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].skillIndex].name;
        }
        return null;
    }

    /**
     * Reads mpCost from the skill the group entry points to; rejected indexes give 0, which a
     * caller cannot tell apart from a real cost of 0.
     */
    public final int getSkillCostByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].skillIndex].mpCost;
        }
        return 0;
    }

    /**
     * Reads range through the group entry's skillIndex; rejected indexes give 0.
     */
    public final int getSkillRangeByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].skillIndex].range;
        }
        return 0;
    }

    /**
     * Returns the raw row number into skills rather than the skill itself; rejected indexes give
     * 0, which is also the index of the first skill.
     */
    public final int getSkillIndexByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].skillIndex;
        }
        return 0;
    }

    /**
     * These entry-level getters read the group entry directly without touching skills, so they do
     * not depend on the first phase of loadSkills.
     */
    public final int getSkillSlotByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].slot;
        }
        return 0;
    }

    public final int getSkillPowerByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].power;
        }
        return 0;
    }

    public final int getSkillDurationByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].duration;
        }
        return 0;
    }

    public final int getSkillCooldownByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].cooldown;
        }
        return 0;
    }

    public final int getSkillTargetByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].target;
        }
        return 0;
    }

    /**
     * Level comes from the skill row, not the group entry, so two entries sharing a skillIndex
     * report the same level.
     */
    public final int getSkillLevelByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].skillIndex].level;
        }
        return 0;
    }

    public final void loadItems() {
        byte[] bytes = null;
        if (!this.itemsLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/item.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.items = new ItemInfo[570];
            for (int idx = 0; idx < 570; idx++) {
                this.items[idx] = new ItemInfo();
                this.items[idx].itemId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15]));
                offset += this.lineLengths[idx * 15];
                // skip an unused line
                offset += this.lineLengths[idx * 15 + 1];
                this.items[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 2]);
                offset += this.lineLengths[idx * 15 + 2];
                this.items[idx].kind = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 3]));
                offset += this.lineLengths[idx * 15 + 3];
                this.items[idx].damage = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 4]));
                offset += this.lineLengths[idx * 15 + 4];
                this.items[idx].range = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 5]));
                offset += this.lineLengths[idx * 15 + 5];
                this.items[idx].cost = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 6]));
                offset += this.lineLengths[idx * 15 + 6];
                this.items[idx].defense = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 7]));
                offset += this.lineLengths[idx * 15 + 7];
                this.items[idx].cooldown = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 8]));
                offset += this.lineLengths[idx * 15 + 8];
                this.items[idx].weight = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 9]));
                offset += this.lineLengths[idx * 15 + 9];
                // price is stored as a full int; the other numeric fields here pass through a byte
                // or short cast that keeps only their low bits.
                this.items[idx].price = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 10]));
                offset += this.lineLengths[idx * 15 + 10];
                this.items[idx].shop = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 11]));
                offset += this.lineLengths[idx * 15 + 11];
                // skip an unused line
                offset += this.lineLengths[idx * 15 + 12];
                this.items[idx].description = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 13]);
                offset += this.lineLengths[idx * 15 + 13];

            }

            this.fileText = null;
            this.itemsLoaded = true;
        }
    }

    public final int getItemId(int idx) {
        return this.items[idx].itemId;
    }

    public final String getItemName(int idx) {
        return this.items[idx].name;
    }

    public final int getItemType(int idx) {
        return this.items[idx].kind;
    }

    /**
     * p2 selects between two fields: 0 returns damage, and any other value, including negatives,
     * returns defense.
     */
    public final int getItemEffectType(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].damage;
        } else {
            return this.items[idx].defense;
        }
    }

    /**
     * Same selector as getItemEffectType: 0 returns range, any other value returns cooldown.
     */
    public final int getItemEffectValue(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].range;
        } else {
            return this.items[idx].cooldown;
        }
    }

    /**
     * Same selector again: 0 returns cost, any other value returns weight.
     */
    public final int getItemEffectDuration(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].cost;
        } else {
            return this.items[idx].weight;
        }
    }

    public final int getItemPrice(int idx) {
        return this.items[idx].price;
    }

    public final int getItemShop(int idx) {
        return this.items[idx].shop;
    }

    public final void loadEquipments() {
        byte[] bytes = null;
        if (!this.equipmentsLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/equip.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.equipments = new EquipmentInfo[151];
            for (int idx = 0; idx < 151; idx++) {
                this.equipments[idx] = new EquipmentInfo();
                this.equipments[idx].id = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx << 4]));
                offset += this.lineLengths[idx << 4];
                // skip an unused line
                offset += this.lineLengths[(idx << 4) + 1];
                this.equipments[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 2]);
                offset += this.lineLengths[(idx << 4) + 2];
                this.equipments[idx].attack = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 3]));
                offset += this.lineLengths[(idx << 4) + 3];
                // defense, critical, magic, slot and price keep the full parsed int, while attack,
                // life, specialType, specialValue and shop are cast to short.
                this.equipments[idx].defense = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 4]));
                offset += this.lineLengths[(idx << 4) + 4];
                this.equipments[idx].critical = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 5]));
                offset += this.lineLengths[(idx << 4) + 5];
                this.equipments[idx].life = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 6]));
                offset += this.lineLengths[(idx << 4) + 6];
                this.equipments[idx].magic = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 7]));
                offset += this.lineLengths[(idx << 4) + 7];
                this.equipments[idx].slot = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 8]));
                offset += this.lineLengths[(idx << 4) + 8];
                this.equipments[idx].price = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 9]));
                offset += this.lineLengths[(idx << 4) + 9];
                this.equipments[idx].specialType = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 10]));
                offset += this.lineLengths[(idx << 4) + 10];
                this.equipments[idx].specialValue = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 11]));
                offset += this.lineLengths[(idx << 4) + 11];
                this.equipments[idx].shop = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 12]));
                offset += this.lineLengths[(idx << 4) + 12];
                // skip an unused line
                offset += this.lineLengths[(idx << 4) + 13];
                this.equipments[idx].description = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 14]);
                offset += this.lineLengths[(idx << 4) + 14];

            }

            this.fileText = null;
            this.equipmentsLoaded = true;
        }
    }

    /**
     * The equipment getters index the equipments array directly, so idx must be 0 to 150 and
     * loadEquipments must have run.
     */
    public final int getEquipId(int idx) {
        return this.equipments[idx].id;
    }

    public final String getEquipName(int idx) {
        return this.equipments[idx].name;
    }

    public final int getEquipAttack(int idx) {
        return this.equipments[idx].attack;
    }

    public final int getEquipDefense(int idx) {
        return this.equipments[idx].defense;
    }

    public final int getEquipCritical(int idx) {
        return this.equipments[idx].critical;
    }

    public final int getEquipLife(int idx) {
        return this.equipments[idx].life;
    }

    public final int getEquipMagic(int idx) {
        return this.equipments[idx].magic;
    }

    public final int getEquipSlot(int idx) {
        return this.equipments[idx].slot;
    }

    public final int getEquipSpecialType(int idx) {
        return this.equipments[idx].specialType;
    }

    public final int getEquipSpecialValue(int idx) {
        return this.equipments[idx].specialValue;
    }

    public final void loadSubEquipments() {
        byte[] bytes = null;
        if (!this.subEquipmentsLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/subequip.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.subEquipments = new SubWeaponInfo[267];
            for (int idx = 0; idx < 267; idx++) {
                this.subEquipments[idx] = new SubWeaponInfo();
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 22];
                this.subEquipments[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 1]);
                offset += this.lineLengths[idx * 22 + 1];
                this.subEquipments[idx].id = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 2]));
                offset += this.lineLengths[idx * 22 + 2];
                this.subEquipments[idx].attack = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 3]));
                offset += this.lineLengths[idx * 22 + 3];
                this.subEquipments[idx].level = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 4]));
                offset += this.lineLengths[idx * 22 + 4];

                int k;
                for (k = 0; k < 4; k++) {
                    this.subEquipments[idx].frameOffsetsX[k] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 5 + k]));
                    offset += this.lineLengths[idx * 22 + 5 + k];
                }
                for (k = 0; k < 3; k++) {
                    this.subEquipments[idx].skills[k] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 9 + k]));
                    offset += this.lineLengths[idx * 22 + 9 + k];
                }
                this.subEquipments[idx].defense = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 12]));
                offset += this.lineLengths[idx * 22 + 12];
                this.subEquipments[idx].critical = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 13]));
                offset += this.lineLengths[idx * 22 + 13];
                this.subEquipments[idx].weaponClass = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 14]));
                offset += this.lineLengths[idx * 22 + 14];
                this.subEquipments[idx].specialType = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 15]));
                offset += this.lineLengths[idx * 22 + 15];
                this.subEquipments[idx].specialValue = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 16]));
                offset += this.lineLengths[idx * 22 + 16];
                this.subEquipments[idx].price = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 17]));
                offset += this.lineLengths[idx * 22 + 17];
                this.subEquipments[idx].shop = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 18]));
                offset += this.lineLengths[idx * 22 + 18];
                // skip an unused line
                offset += this.lineLengths[idx * 22 + 19];
                this.subEquipments[idx].description = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 20]);
                offset += this.lineLengths[idx * 22 + 20];

            }

            this.fileText = null;
            this.subEquipmentsLoaded = true;
        }
    }

    public final String getSubEquipName(int idx) {
        return this.subEquipments[idx].name;
    }

    public final int getWeaponSkill(int idx, int statIdx) {
        return this.subEquipments[idx].skills[statIdx];
    }

    public final int getSubEquipId(int idx) {
        return this.subEquipments[idx].id;
    }

    public final int getWeaponAttack(int idx) {
        return this.subEquipments[idx].attack;
    }

    public final int getSubEquipLevel(int idx) {
        return this.subEquipments[idx].level;
    }

    public final int getWeaponDefense(int idx) {
        return this.subEquipments[idx].defense;
    }

    public final int getWeaponCritical(int idx) {
        return this.subEquipments[idx].critical;
    }

    public final int weaponClass(int idx) {
        return this.subEquipments[idx].weaponClass;
    }

    public final int getWeaponSpecialType(int idx) {
        return this.subEquipments[idx].specialType;
    }

    public final int getWeaponSpecialValue(int idx) {
        return this.subEquipments[idx].specialValue;
    }

    /**
     * Parses subbasic.pak as 38 records of 3 lines; only the first line's value is stored. No
     * loaded flag is checked, so each call rereads the file.
     */
    public final void loadSubBasics() {
        byte[] bytes = null;
        try {
            InputStream s;
            bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/subbasic.pak"));
            s.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.fileText = new String(bytes, 0, bytes.length, "gbk");
        } catch (UnsupportedEncodingException ex1) {
            ex1.printStackTrace();
        }

        int charCount = 0;
        int lineCount = 0;
        int lineLength = 0;
        this.lineStarts = new int[this.fileText.length()];
        this.lineLengths = new int[this.fileText.length()];
        for (int pos = 0; pos < this.fileText.length(); pos++) {
            if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                this.lineStarts[charCount] = pos;
                charCount++;
                lineLength++;
            } else {
                this.lineLengths[lineCount] = lineLength;
                lineLength = 0;
                lineCount++;
            }
        }

        int offset = 0;
        this.subBasics = new ShortHolder[38];
        for (int idx = 0; idx < 38; idx++) {
            this.subBasics[idx] = new ShortHolder();
            this.subBasics[idx].shortValue = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 3]));
            offset += this.lineLengths[idx * 3];
            Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 3 + 1]));
            offset += this.lineLengths[idx * 3 + 1];

        }

        this.fileText = null;
    }

    /**
     * Returns the value from the first line of record idx; loadSubBasics must have run and idx
     * must be 0 to 37.
     */
    public final int getSubBasicId(int idx) {
        return this.subBasics[idx].shortValue;
    }

    public final void loadMissions() {
        byte[] bytes = null;
        if (!this.missionsLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/mission.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.missions = new QuestInfo[37];
            for (int idx = 0; idx < 37; idx++) {
                this.missions[idx] = new QuestInfo();
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 5];
                this.missions[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 1]);
                offset += this.lineLengths[idx * 5 + 1];
                this.missions[idx].target = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 2]));
                offset += this.lineLengths[idx * 5 + 2];
                this.missions[idx].itemType = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 3]));
                offset += this.lineLengths[idx * 5 + 3];

            }

            this.fileText = null;
            this.missionsLoaded = true;
        }
    }

    /**
     * Reads the mission table filled by loadMissions, not the quest table behind getMainQuestName.
     */
    public final String getQuestName(int idx) {
        return this.missions[idx].name;
    }

    public final int getQuestTarget(int idx) {
        return this.missions[idx].target;
    }

    public final void loadDictionary() {
        byte[] bytes = null;
        if (!this.dictionaryLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/dictionary.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.dictionary = new AchievementInfo[114];
            for (int idx = 0; idx < 114; idx++) {
                this.dictionary[idx] = new AchievementInfo();
                this.dictionary[idx].id = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13]));
                offset += this.lineLengths[idx * 13];
                // skip an unused line
                offset += this.lineLengths[idx * 13 + 1];
                this.dictionary[idx].title = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 2]);
                offset += this.lineLengths[idx * 13 + 2];
                offset += this.lineLengths[idx * 13 + 3];
                this.dictionary[idx].description = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 4]);
                offset += this.lineLengths[idx * 13 + 4];
                offset += this.lineLengths[idx * 13 + 5];
                this.dictionary[idx].rewardText = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 6]);
                offset += this.lineLengths[idx * 13 + 6];
                this.dictionary[idx].rewardSkillPoints = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 7]));
                offset += this.lineLengths[idx * 13 + 7];
                this.dictionary[idx].rewardItem = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 8]));
                offset += this.lineLengths[idx * 13 + 8];
                this.dictionary[idx].rewardExp = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 9]));
                offset += this.lineLengths[idx * 13 + 9];
                this.dictionary[idx].unlockCell = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 10]));
                offset += this.lineLengths[idx * 13 + 10];
                this.dictionary[idx].rewardGems = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 11]));
                offset += this.lineLengths[idx * 13 + 11];

            }

            this.dictionaryLoaded = true;
        }
    }

    /**
     * The dictionary getters return the fields in a different order from their names: this returns
     * rewardSkillPoints, getDictionaryCount returns rewardItem, getDictionaryRate rewardExp,
     * getDictionaryFlag rewardGems and getDictionaryGroup unlockCell.
     */
    public final int getDictionaryWeight(int idx) {
        return this.dictionary[idx].rewardSkillPoints;
    }

    public final int getDictionaryCount(int idx) {
        return this.dictionary[idx].rewardItem;
    }

    public final int getDictionaryRate(int idx) {
        return this.dictionary[idx].rewardExp;
    }

    public final int getDictionaryFlag(int idx) {
        return this.dictionary[idx].rewardGems;
    }

    public final int getDictionaryGroup(int idx) {
        return this.dictionary[idx].unlockCell;
    }

    public final void loadTutorial() {
        byte[] bytes = null;
        if (!this.tutorialLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/tutorial.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            // Replaces the empty table created by the constructor, so text read from the earlier
            // table is not reflected here.
            this.tutorial = new TutorialTable();
            for (int idx = 0; idx < 14; idx++) {
                this.tutorial.itemIds[idx] = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx << 2]));
                offset += this.lineLengths[idx << 2];
                // skip an unused line
                offset += this.lineLengths[(idx << 2) + 1];
                this.tutorial.texts[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 2) + 2]);
                offset += this.lineLengths[(idx << 2) + 2];

            }

            this.tutorialLoaded = true;
        }
    }

    /**
     * Needs loadTutorial to have run, since otherwise texts holds no parsed lines. The match is an
     * exact string comparison. Because the replacement text is stored back into the table, later
     * calls for the same idx skip straight to the return.
     */
    public final String getTutorialText(int idx) {
        // the skill-point hint is swapped for the sidearm upgrade hint on first access
        if (this.tutorial.texts[idx].equals("[升级说明]升级后获得一个技能点.技能点用来学习技能.")) {
            this.tutorial.texts[idx] = "[副手升级说明]升级后可以装备更高级的副手武器.";
        }
        return this.tutorial.texts[idx];
    }

    public final void loadHelp() {
        byte[] bytes = null;
        if (!this.helpLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/help.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.help = new HelpTable();
            for (int idx = 0; idx < 18; idx++) {
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 5];
                this.help.titles[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 1]);
                offset += this.lineLengths[idx * 5 + 1];
                offset += this.lineLengths[idx * 5 + 2];
                this.help.texts[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 3]);
                offset += this.lineLengths[idx * 5 + 3];

            }

            this.helpLoaded = true;
        }
    }

    public final void loadStages() {
        byte[] bytes = null;
        try {
            InputStream s;
            bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/stage.pak"));
            s.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            this.fileText = new String(bytes, 0, bytes.length, "gbk");
        } catch (UnsupportedEncodingException ex1) {
            ex1.printStackTrace();
        }

        int charCount = 0;
        int lineCount = 0;
        int lineLength = 0;
        this.lineStarts = new int[this.fileText.length()];
        this.lineLengths = new int[this.fileText.length()];
        for (int pos = 0; pos < this.fileText.length(); pos++) {
            if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                this.lineStarts[charCount] = pos;
                charCount++;
                lineLength++;
            } else {
                this.lineLengths[lineCount] = lineLength;
                lineLength = 0;
                lineCount++;
            }
        }

        int offset = 0;
        this.stages = new StageInfo[93];
        for (int idx = 0; idx < 93; idx++) {
            this.stages[idx] = new StageInfo();
            // the first line of each record is skipped
            offset += this.lineLengths[idx * 10];
            this.stages[idx].label = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 1]);
            offset += this.lineLengths[idx * 10 + 1];
            this.stages[idx].stageId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 2]));
            offset += this.lineLengths[idx * 10 + 2];
            this.stages[idx].questIds[0] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 3]));
            offset += this.lineLengths[idx * 10 + 3];
            this.stages[idx].questIds[1] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 4]));
            offset += this.lineLengths[idx * 10 + 4];
            this.stages[idx].questIds[2] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 5]));
            offset += this.lineLengths[idx * 10 + 5];
            this.stages[idx].rewardItem = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 6]));
            offset += this.lineLengths[idx * 10 + 6];
            this.stages[idx].rewardRes = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 7]));
            offset += this.lineLengths[idx * 10 + 7];
            this.stages[idx].rewardPoints = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 8]));
            offset += this.lineLengths[idx * 10 + 8];

        }

    }

    /**
     * Linear scan that returns the first stage whose stageId matches. An id found nowhere also
     * returns 0, the same as a match in the first slot, so callers cannot tell the two cases apart
     * from the result.
     */
    public final int findStageIndex(int stageId) {
        for (int i = 0; i < 93; ++i) {
            if (stageId == this.stages[i].stageId) {
                return i;
            }
        }
        return 0;
    }

    public final void loadQuests() {
        byte[] bytes = null;
        if (!this.questLoaded) {
            try {
                InputStream s;
                bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/quest.pak"));
                s.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.fileText = new String(bytes, 0, bytes.length, "gbk");
            } catch (UnsupportedEncodingException ex1) {
                ex1.printStackTrace();
            }

            int charCount = 0;
            int lineCount = 0;
            int lineLength = 0;
            this.lineStarts = new int[this.fileText.length()];
            this.lineLengths = new int[this.fileText.length()];
            for (int pos = 0; pos < this.fileText.length(); pos++) {
                if (!this.fileText.substring(pos, pos + 1).equals("\n")) {
                    this.lineStarts[charCount] = pos;
                    charCount++;
                    lineLength++;
                } else {
                    this.lineLengths[lineCount] = lineLength;
                    lineLength = 0;
                    lineCount++;
                }
            }

            int offset = 0;
            this.quest = new QuestTable();
            for (int idx = 0; idx < 32; idx++) {
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 6];
                this.quest.names[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 1]);
                offset += this.lineLengths[idx * 6 + 1];
                offset += this.lineLengths[idx * 6 + 2];
                this.quest.descriptions[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 3]);
                offset += this.lineLengths[idx * 6 + 3];
                this.quest.targets[idx] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 4]));
                offset += this.lineLengths[idx * 6 + 4];

            }

            this.questLoaded = true;
        }
    }

    /**
     * These three getters read the QuestTable from quest.pak, separate from the missions array
     * that getQuestName reads.
     */
    public final String getMainQuestName(int idx) {
        return this.quest.names[idx];
    }

    public final String getQuestDescription(int idx) {
        return this.quest.descriptions[idx];
    }

    public final int getMainQuestTarget(int idx) {
        return this.quest.targets[idx];
    }

    /**
     * Clears the loaded flags so each guarded loader parses on its first call. It also creates
     * empty tutorial, help and quest tables so their fields exist before loading. canvas takes
     * whatever GameCanvas.instance holds at construction time and is not refreshed later.
     */
    public GameDataLoader() {
        this.itemsLoaded = false;
        this.equipmentsLoaded = false;
        this.subEquipmentsLoaded = false;
        this.missionsLoaded = false;
        this.dictionaryLoaded = false;
        this.tutorialLoaded = false;
        this.tutorial = new TutorialTable();
        this.helpLoaded = false;
        this.help = new HelpTable();
        this.questLoaded = false;
        this.quest = new QuestTable();
        this.canvas = GameCanvas.instance;
    }
}
