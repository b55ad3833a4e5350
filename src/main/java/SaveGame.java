/**
 * Holds one saved game and rebuilds it from bytes: the constructor allocates every array and
 * record, then load walks a byte buffer from a given offset and writes each field in place in one
 * fixed order. Flags take one byte each, with any nonzero byte meaning true; numbers take one, two
 * or four bytes through ResourceLoader.readUnsigned and are narrowed by cast to the field's type,
 * and startTime takes eight through readLong. Nested records such as bag items, buffs and summon
 * statuses read themselves and hand back the next offset.
 */
final class SaveGame {
    boolean[] unlocked;
    boolean optionFlag;
    short town;
    /**
     * Ten rows of ten, built in the constructor and loaded row by row, 100 bytes in all.
     */
    boolean[][] openAreas;
    /**
     * Sized 32 at declaration to match load's 32 flag bytes.
     */
    boolean[] unlockFlags = new boolean[32];
    boolean pauseFlag;
    boolean[] openTowns = new boolean[10];
    boolean[][] clearedAreas;
    /**
     * A 10 by 10 by 10 block; load reads it with k varying fastest, 1000 bytes.
     */
    boolean[][][] scriptsPlayed;
    boolean[][] allQuestsDone;
    boolean[] triggerFlags = new boolean[14];
    boolean mapFlag;
    boolean soundOn;
    boolean musicOn;
    boolean starterKitPending;
    boolean tutorialDone;
    boolean hintShown;
    boolean paused;
    boolean hardMode;
    boolean cheatEnabled;
    boolean dialogOpen;
    boolean shopOpen;
    boolean hellMode;
    boolean gameOver;
    byte level;
    byte weaponClass;
    byte resumeState;
    short shadowAnim;
    short experience;
    short health;
    short mana;
    short skillPoints;
    short defense;
    short speed;
    short luck;
    short stamina;
    short wisdom;
    short strength;
    short agility;
    short charisma;
    short turn;
    /**
     * One two-byte count per index, 114 entries, matching the 114-iteration loop in load.
     */
    short[] itemCounts = new short[114];
    boolean dirty;
    short bonusWord;
    short storyChapter;
    int score;
    int playTime;
    int tick;
    /**
     * Load writes into this object's value rather than replacing it, so any code holding the same
     * IntRef sees the loaded value.
     */
    IntRef selection = new IntRef(0);
    int[] recipes = new int[152];
    /**
     * Four bytes per cell across 10 by 10 by 10 cells, so this block alone takes 4000 bytes of the
     * save.
     */
    int[][][] spawnsGone;
    int frameCount;
    int cameraX;
    int cameraY;
    int spawnTimer;
    int globalTimer;
    int gold;
    int itemScroll;
    int turns;
    int step;
    int hitCount;
    int missCount;
    int bonus;
    int penalty;
    int timeLeft;
    int seed;
    int endCode;
    long startTime;
    QuestSlot[] quests;
    /**
     * Created inline; load writes its flags, levels and cooldowns arrays, each indexed 0 to 113.
     */
    SkillTable skills = new SkillTable();
    ItemBag[] bags;
    Shortcut[] shortcuts;
    Portal[] portals;
    StatusEffect[] buffs;
    Mastery[] masteries;
    Summon summon;
    BombSlot[] bombSlots;

    /**
     * Every array length set here must match the loop count in load, since load indexes these
     * arrays directly and allocates nothing; a shorter array would throw partway through reading.
     */
    SaveGame() {
        this.unlocked = new boolean[114];
        this.optionFlag = false;
        this.town = (short)0;
        this.openAreas = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.openAreas[i] = new boolean[10];
        }
        this.clearedAreas = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.clearedAreas[i] = new boolean[10];
        }
        this.scriptsPlayed = new boolean[10][][];
        for (int i = 0; i < 10; i++) {
            this.scriptsPlayed[i] = new boolean[10][];
            for (int j = 0; j < 10; j++) {
                this.scriptsPlayed[i][j] = new boolean[10];
            }
        }
        this.allQuestsDone = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.allQuestsDone[i] = new boolean[10];
        }
        this.spawnsGone = new int[10][][];
        // Cells here are ints, filled by load from four-byte values.
        for (int i = 0; i < 10; i++) {
            this.spawnsGone[i] = new int[10][];
            for (int j = 0; j < 10; j++) {
                this.spawnsGone[i][j] = new int[10];
            }
        }
        this.quests = new QuestSlot[10];
        for (int i = 0; i < 10; i++) {
            this.quests[i] = new QuestSlot();
        }
        this.bags = new ItemBag[4];
        for (int i = 0; i < 4; i++) {
            this.bags[i] = new ItemBag();
        }
        this.shortcuts = new Shortcut[5];
        for (int i = 0; i < 5; i++) {
            this.shortcuts[i] = new Shortcut();
        }
        this.portals = new Portal[3];
        for (int i = 0; i < 3; i++) {
            this.portals[i] = new Portal();
        }
        this.buffs = new StatusEffect[15];
        for (int i = 0; i < 15; i++) {
            this.buffs[i] = new StatusEffect();
        }
        this.masteries = new Mastery[10];
        for (int i = 0; i < 10; i++) {
            this.masteries[i] = new Mastery();
        }
        this.summon = new Summon();
        this.bombSlots = new BombSlot[10];
        for (int i = 0; i < 10; i++) {
            this.bombSlots[i] = new BombSlot();
        }
    }

    /**
     * Returns the offset just past the last byte consumed, so a caller can read whatever follows.
     * With offset 0, the fixed-size part through the skill cooldowns ends at 7003; the rest
     * depends on how many bytes FlagRecord, StatusEffect and the summon statuses consume.
     */
    final int load(byte[] data, int offset) {
        for (int i = 0; i < 114; i++) {
            // Each flag byte maps to false only when it reads as zero; 1, 2 or 255 all give true.
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.unlocked[i] = false;
            } else {
                this.unlocked[i] = true;
            }
            offset++;
        }
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.optionFlag = false;
        } else {
            this.optionFlag = true;
        }
        offset++;
        // The short cast keeps the low 16 bits of the value read.
        this.town = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        // Row-major: i selects the row and j the cell, so cell [2][5] sits 25 bytes into this
        // block.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.openAreas[i][j] = false;
                } else {
                    this.openAreas[i][j] = true;
                }
                offset++;
            }
        }
        // 32 flag bytes then one pause byte; with offset 0 this block starts at 217.
        for (int i = 0; i < 32; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.unlockFlags[i] = false;
            } else {
                this.unlockFlags[i] = true;
            }
            offset++;
        }
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.pauseFlag = false;
        } else {
            this.pauseFlag = true;
        }
        offset++;
        for (int i = 0; i < 10; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.openTowns[i] = false;
            } else {
                this.openTowns[i] = true;
            }
            offset++;
        }
        // Cleared areas use the same 100-byte, row-major layout; from offset 0 they begin at 260.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.clearedAreas[i][j] = false;
                } else {
                    this.clearedAreas[i][j] = true;
                }
                offset++;
            }
        }
        // k varies fastest, so [i][j][k] lies at 100*i + 10*j + k bytes into this 1000-byte block.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                        this.scriptsPlayed[i][j][k] = false;
                    } else {
                        this.scriptsPlayed[i][j][k] = true;
                    }
                    offset++;
                }
            }
        }
        // Same row-major 100-byte layout as openAreas.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.allQuestsDone[i][j] = false;
                } else {
                    this.allQuestsDone[i][j] = true;
                }
                offset++;
            }
        }
        // Fourteen trigger bytes; with offset 0 they start at 1460.
        for (int i = 0; i < 14; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.triggerFlags[i] = false;
            } else {
                this.triggerFlags[i] = true;
            }
            offset++;
        }
        // Thirteen single flag bytes follow in this exact order; inserting or dropping one shifts
        // every later field by a byte.
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.mapFlag = false;
        } else {
            this.mapFlag = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.soundOn = false;
        } else {
            this.soundOn = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.musicOn = false;
        } else {
            this.musicOn = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.starterKitPending = false;
        } else {
            this.starterKitPending = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.tutorialDone = false;
        } else {
            this.tutorialDone = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.hintShown = false;
        } else {
            this.hintShown = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.paused = false;
        } else {
            this.paused = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.hardMode = false;
        } else {
            this.hardMode = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.cheatEnabled = false;
        } else {
            this.cheatEnabled = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.dialogOpen = false;
        } else {
            this.dialogOpen = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.shopOpen = false;
        } else {
            this.shopOpen = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.hellMode = false;
        } else {
            this.hellMode = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.gameOver = false;
        } else {
            this.gameOver = true;
        }
        offset++;
        // One-byte values cast to byte keep only the low 8 bits, so a stored 200 becomes -56.
        this.level = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.weaponClass = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.resumeState = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        // Fourteen two-byte values, shadowAnim through turn, take 28 bytes; with offset 0 they run
        // from 1490 to 1518.
        this.shadowAnim = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.experience = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.health = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.mana = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.skillPoints = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.defense = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.speed = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.luck = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.stamina = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.wisdom = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.strength = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.agility = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.charisma = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.turn = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        // 228 bytes of item counts; from offset 0 this block ends at 1746.
        for (int i = 0; i < 114; i++) {
            this.itemCounts[i] = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.dirty = false;
        } else {
            this.dirty = true;
        }
        offset++;
        this.bonusWord = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.storyChapter = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        // Four-byte values go into int fields with no narrowing cast.
        this.score = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.playTime = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.tick = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        // Writes through the existing IntRef, keeping every holder of it in step.
        this.selection.value = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        // 152 four-byte recipe values, 608 bytes.
        for (int i = 0; i < 152; i++) {
            this.recipes[i] = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
        }
        // 4000 bytes; from offset 0 this block ends at 6375.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    this.spawnsGone[i][j][k] = ResourceLoader.readUnsigned(data, offset, 4);
                    offset += 4;
                }
            }
        }
        // Fifteen four-byte values, frameCount through seed, 60 bytes.
        this.frameCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.cameraX = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.cameraY = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.spawnTimer = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.globalTimer = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.gold = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.itemScroll = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.turns = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.step = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.hitCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.missCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.bonus = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.penalty = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.timeLeft = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.seed = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        // Read order, not declaration order, fixes the layout: startTime's eight bytes come after
        // seed and before endCode.
        this.startTime = ResourceLoader.readLong(data, offset);
        offset += 8;
        this.endCode = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        // Each quest takes ten bytes, four two-byte values then two flag bytes, filled in place
        // into the preallocated QuestSlot.
        for (int i = 0; i < 10; i++) {
            QuestSlot quest = this.quests[i];
            quest.id = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            quest.minY = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            quest.progress = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            quest.target = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                quest.done = false;
            } else {
                quest.done = true;
            }
            offset++;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                quest.failed = false;
            } else {
                quest.failed = true;
            }
            offset++;
        }
        // Three 114-entry blocks: one byte of flag, one byte of level and two bytes of cooldown
        // per entry, 456 bytes; from offset 0 they end at 7003.
        SkillTable skills = this.skills;
        for (int i = 0; i < 114; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                skills.flags[i] = false;
            } else {
                skills.flags[i] = true;
            }
            offset++;
        }
        for (int i = 0; i < 114; i++) {
            skills.levels[i] = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
        }
        for (int i = 0; i < 114; i++) {
            skills.cooldowns[i] = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        // Each bag reads a use flag and a size byte, then its bag record and all twenty item
        // records; the records' read methods decide how many bytes each takes.
        for (int i = 0; i < 4; i++) {
            ItemBag bag = this.bags[i];
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                bag.inUse = false;
            } else {
                bag.inUse = true;
            }
            offset++;
            // Load reads all twenty items whatever size holds.
            bag.size = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            // bagItem.read returns the offset after its own bytes, which must replace offset
            // before the items are read.
            offset = bag.bagItem.read(data, offset);
            for (int j = 0; j < 20; j++) {
                offset = bag.items[j].read(data, offset);
            }
        }
        // Five shortcuts of four bytes each: kind, group, then a two-byte id.
        for (int i = 0; i < 5; i++) {
            Shortcut shortcut = this.shortcuts[i];
            shortcut.kind = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            shortcut.group = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            shortcut.id = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        // Three portals of eight bytes each: two two-byte values, two flag bytes, one more
        // two-byte value.
        for (int i = 0; i < 3; i++) {
            Portal portal = this.portals[i];
            portal.primary = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            portal.secondary = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                portal.enabled = false;
            } else {
                portal.enabled = true;
            }
            offset++;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                portal.visible = false;
            } else {
                portal.visible = true;
            }
            offset++;
            portal.extra = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        // Fifteen buffs, each read by its own read method from the running offset.
        for (int i = 0; i < 15; i++) {
            offset = this.buffs[i].read(data, offset);
        }
        // Ten masteries of four four-byte values each, 160 bytes.
        for (int i = 0; i < 10; i++) {
            Mastery mastery = this.masteries[i];
            mastery.level = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            mastery.top = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            mastery.right = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            mastery.bottom = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
        }
        // The summon's kind byte and nine statuses end the record; statuses must hold at least
        // nine entries.
        Summon summon = this.summon;
        summon.kind = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        for (int i = 0; i < 9; i++) {
            offset = summon.statuses[i].read(data, offset);
        }
        // The offset now points just past the summon's last status.
        return offset;
    }
}
