import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class GameDataLoader {

    private boolean monstersLoaded = false;
    public ItemInfo2[] monsters;
    private boolean skillsLoaded = false;
    private ItemInfo[] skills;
    private Bounds[] skillGroup0;
    private Bounds[] skillGroup1;
    private Bounds[] skillGroup2;
    private Bounds[] skillGroup3;
    private Bounds[] skillGroup4;
    private Bounds[] skillGroup5;
    private Bounds[] skillGroup6;
    private Bounds[] skillGroup7;
    private Bounds[] skillGroup8;
    private Bounds[] skillGroup9;
    private boolean[] skillGroupLoaded;
    private int[] skillGroupSizes = {24, 13, 12, 19, 38, 30, 21, 15, 17, 9};
    private Bounds[][] skillGroups;
    private boolean itemsLoaded;
    public ShopItem[] items;
    private boolean equipmentsLoaded;
    public StatBlock[] equipments;
    private boolean subEquipmentsLoaded;
    public SpriteDef[] subEquipments;
    private ShortHolder[] subBasics;
    private boolean missionsLoaded;
    public ItemRecord[] missions;
    private boolean dictionaryLoaded;
    public SaveData[] dictionary;
    private boolean tutorialLoaded;
    public NameTable tutorial;
    private boolean helpLoaded;
    public StringTable help;
    public SlotEntry[] stages;
    private boolean questLoaded;
    private NameTable2 quest;
    private String fileText;
    private int[] lineStarts;
    private int[] lineLengths;
    public GameCanvas canvas;
    public ScriptPlayer scriptPlayer;
    public EntityManager entityManager;
    public GameRules rules;
    public GameScreen2 ui;

    public final void initTables() {
        skills = new ItemInfo[114];
        for (int i = 0; i < 114; i++) {
            skills[i] = new ItemInfo();
        }
        skillGroup0 = new Bounds[24];
        for (int i = 0; i < 24; i++) {
            skillGroup0[i] = new Bounds();
        }
        skillGroup1 = new Bounds[13];
        for (int i = 0; i < 13; i++) {
            skillGroup1[i] = new Bounds();
        }
        skillGroup2 = new Bounds[12];
        for (int i = 0; i < 12; i++) {
            skillGroup2[i] = new Bounds();
        }
        skillGroup3 = new Bounds[19];
        for (int i = 0; i < 19; i++) {
            skillGroup3[i] = new Bounds();
        }
        skillGroup4 = new Bounds[38];
        for (int i = 0; i < 38; i++) {
            skillGroup4[i] = new Bounds();
        }
        skillGroup5 = new Bounds[30];
        for (int i = 0; i < 30; i++) {
            skillGroup5[i] = new Bounds();
        }
        skillGroup6 = new Bounds[21];
        for (int i = 0; i < 21; i++) {
            skillGroup6[i] = new Bounds();
        }
        skillGroup7 = new Bounds[15];
        for (int i = 0; i < 15; i++) {
            skillGroup7[i] = new Bounds();
        }
        skillGroup8 = new Bounds[17];
        for (int i = 0; i < 17; i++) {
            skillGroup8[i] = new Bounds();
        }
        skillGroup9 = new Bounds[9];
        for (int i = 0; i < 9; i++) {
            skillGroup9[i] = new Bounds();
        }
        skillGroupLoaded = new boolean[10];
        for (int i = 0; i < 10; i++) {
            skillGroupLoaded[i] = false;
        }
        skillGroups = new Bounds[10][];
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
        items = new ShopItem[570];
        for (int i = 0; i < 570; i++) {
            items[i] = new ShopItem();
        }
        equipments = new StatBlock[151];
        for (int i = 0; i < 151; i++) {
            equipments[i] = new StatBlock();
        }
        subEquipments = new SpriteDef[267];
        for (int i = 0; i < 267; i++) {
            subEquipments[i] = new SpriteDef();
        }
        subBasics = new ShortHolder[38];
        for (int i = 0; i < 38; i++) {
            subBasics[i] = new ShortHolder();
        }
        missions = new ItemRecord[37];
        for (int i = 0; i < 37; i++) {
            missions[i] = new ItemRecord();
        }
        dictionary = new SaveData[114];
        for (int i = 0; i < 114; i++) {
            dictionary[i] = new SaveData();
        }
        stages = new SlotEntry[93];
        for (int i = 0; i < 93; i++) {
            stages[i] = new SlotEntry();
        }
        scriptPlayer.entries = new Entry[430];
        for (int i = 0; i < 430; i++) {
            scriptPlayer.entries[i] = null;
        }
        for (int i = 0; i < 128; i++) {
            entityManager.actors[i] = new GameData();
        }
        rules.header = new RangeInfo();
        rules.gameState = new SaveState2();
        rules.level = new GameContext();
        ui.effectPool = new RenderState();
    }

    public final void loadMonsters() {
        byte[] bytes = null;
        try {
            InputStream s;
            bytes = ResourceLoader.readAll(s = this.getClass().getResourceAsStream("/r/Monster.pak"));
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
        this.monsters = new ItemInfo2[248];
        for (int idx = 0; idx < 248; idx++) {
            this.monsters[idx] = new ItemInfo2();
            // the first line of each record is skipped
            offset += this.lineLengths[idx * 14];
            this.monsters[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 1]);
            offset += this.lineLengths[idx * 14 + 1];
            this.monsters[idx].type = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 2]));
            offset += this.lineLengths[idx * 14 + 2];
            this.monsters[idx].rarity = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 3]));
            offset += this.lineLengths[idx * 14 + 3];
            this.monsters[idx].uid = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 4])) - 2000;
            offset += this.lineLengths[idx * 14 + 4];
            this.monsters[idx].height = (short) (Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 5])) - 200);
            offset += this.lineLengths[idx * 14 + 5];
            this.monsters[idx].level = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 6]));
            offset += this.lineLengths[idx * 14 + 6];
            this.monsters[idx].slot = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 7]));
            offset += this.lineLengths[idx * 14 + 7];
            this.monsters[idx].offset = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 8]));
            offset += this.lineLengths[idx * 14 + 8];
            this.monsters[idx].price = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 9]));
            offset += this.lineLengths[idx * 14 + 9];
            this.monsters[idx].count = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 10]));
            offset += this.lineLengths[idx * 14 + 10];
            this.monsters[idx].flags = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 11]));
            offset += this.lineLengths[idx * 14 + 11];
            this.monsters[idx].width = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 14 + 12]));
            offset += this.lineLengths[idx * 14 + 12];
        }

        this.fileText = null;
        this.monstersLoaded = false;
    }

    public final String getMonsterName(int idx) {
        return this.monsters[idx].name;
    }

    public final int getMonsterTier(int idx) {
        return this.monsters[idx].rarity;
    }

    public final int getMaxHealth(int idx) {
        return this.monsters[idx].uid;
    }

    public final int getMonsterKind(int idx) {
        return this.monsters[idx].level;
    }

    public final long getMonsterReward(int idx) {
        return this.monsters[idx].count;
    }

    public final int getMonsterGroup(int idx) {
        return this.monsters[idx].flags;
    }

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
            this.skills = new ItemInfo[114];
            for (int idx = 0; idx < 114; idx++) {
                this.skills[idx] = new ItemInfo();
                offset += this.lineLengths[idx * 10];
                this.skills[idx].nameText = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 1]);
                offset += this.lineLengths[idx * 10 + 1];
                this.skills[idx].typeId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 2]));
                offset += this.lineLengths[idx * 10 + 2];
                this.skills[idx].itemCount = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 3]));
                offset += this.lineLengths[idx * 10 + 3];
                // skip an unused line
                offset += this.lineLengths[idx * 10 + 4];
                this.skills[idx].descText = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 5]);
                offset += this.lineLengths[idx * 10 + 5];
                this.skills[idx].kindId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 6]));
                offset += this.lineLengths[idx * 10 + 6];
                this.skills[idx].itemIds[0] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 7]));
                offset += this.lineLengths[idx * 10 + 7];
                this.skills[idx].itemIds[1] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 8]));
                offset += this.lineLengths[idx * 10 + 8];
            }

            this.fileText = null;
            this.skillsLoaded = true;

            for (int idx = 0; idx < 10; idx++) {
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
                while (k < this.skillGroupSizes[idx]) {
                    this.skillGroups[idx][k] = new Bounds();
                    this.skillGroups[idx][k].originX = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7]));
                    offset += this.lineLengths[k * 7];
                    this.skillGroups[idx][k].stepX = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 1]));
                    offset += this.lineLengths[k * 7 + 1];
                    this.skillGroups[idx][k].stepY = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 2]));
                    offset += this.lineLengths[k * 7 + 2];
                    this.skillGroups[idx][k].padX = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 3]));
                    offset += this.lineLengths[k * 7 + 3];
                    this.skillGroups[idx][k].padY = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 4]));
                    offset += this.lineLengths[k * 7 + 4];
                    this.skillGroups[idx][k].originY = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[k * 7 + 5]));
                    offset += this.lineLengths[k * 7 + 5];

                    k++;
                }
                this.fileText = null;
                this.skillGroupLoaded[idx] = true;
            }
        }
    }

    public final int getSkillGroupSize(int idx) {
        if (idx < 0) {
            return 0;
        }
        return this.skillGroupSizes[idx];
    }

    public final ItemInfo getSkill(int idx) {
        if (idx >= 114) {
            return null;
        }
        return this.skills[idx];
    }

    public final ItemInfo getSkillByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].originX];
        }
        return null;
    }
    
    public final String getWeaponSkillName(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].originX].nameText;
        }
        return null;
    }

    public final int getSkillCostByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].originX].typeId;
        }
        return 0;
    }

    public final int getSkillRangeByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].originX].kindId;
        }
        return 0;
    }

    public final int getSkillIndexByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].originX;
        }
        return 0;
    }

    public final int getSkillSlotByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].stepX;
        }
        return 0;
    }

    public final int getSkillPowerByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].stepY;
        }
        return 0;
    }

    public final int getSkillDurationByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].padX;
        }
        return 0;
    }

    public final int getSkillCooldownByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].padY;
        }
        return 0;
    }

    public final int getSkillTargetByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skillGroups[groupIdx][idx].originY;
        }
        return 0;
    }

    public final int getSkillLevelByGroup(int groupIdx, int idx) {
        if (groupIdx >= 0 && idx >= 0 && idx <= 114) {
            return this.skills[this.skillGroups[groupIdx][idx].originX].itemCount;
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
            this.items = new ShopItem[570];
            for (int idx = 0; idx < 570; idx++) {
                this.items[idx] = new ShopItem();
                this.items[idx].itemId = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15]));
                offset += this.lineLengths[idx * 15];
                // skip an unused line
                offset += this.lineLengths[idx * 15 + 1];
                this.items[idx].title = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 2]);
                offset += this.lineLengths[idx * 15 + 2];
                this.items[idx].grade = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 3]));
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
                this.items[idx].flags = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 10]));
                offset += this.lineLengths[idx * 15 + 10];
                this.items[idx].quantity = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 15 + 11]));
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
        return this.items[idx].title;
    }

    public final int getItemType(int idx) {
        return this.items[idx].grade;
    }

    public final int getItemEffectType(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].damage;
        } else {
            return this.items[idx].defense;
        }
    }

    public final int getItemEffectValue(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].range;
        } else {
            return this.items[idx].cooldown;
        }
    }

    public final int getItemEffectDuration(int idx, int p2) {
        if (p2 == 0) {
            return this.items[idx].cost;
        } else {
            return this.items[idx].weight;
        }
    }

    public final int getItemPrice(int idx) {
        return this.items[idx].flags;
    }

    public final int getItemShop(int idx) {
        return this.items[idx].quantity;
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
            this.equipments = new StatBlock[151];
            for (int idx = 0; idx < 151; idx++) {
                this.equipments[idx] = new StatBlock();
                this.equipments[idx].hp = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx << 4]));
                offset += this.lineLengths[idx << 4];
                // skip an unused line
                offset += this.lineLengths[(idx << 4) + 1];
                this.equipments[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 2]);
                offset += this.lineLengths[(idx << 4) + 2];
                this.equipments[idx].speed = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 3]));
                offset += this.lineLengths[(idx << 4) + 3];
                this.equipments[idx].exp = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 4]));
                offset += this.lineLengths[(idx << 4) + 4];
                this.equipments[idx].gold = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 5]));
                offset += this.lineLengths[(idx << 4) + 5];
                this.equipments[idx].luck = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 6]));
                offset += this.lineLengths[(idx << 4) + 6];
                this.equipments[idx].level = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 7]));
                offset += this.lineLengths[(idx << 4) + 7];
                this.equipments[idx].maxHp = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 8]));
                offset += this.lineLengths[(idx << 4) + 8];
                this.equipments[idx].maxMp = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 9]));
                offset += this.lineLengths[(idx << 4) + 9];
                this.equipments[idx].attack = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 10]));
                offset += this.lineLengths[(idx << 4) + 10];
                this.equipments[idx].defense = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 11]));
                offset += this.lineLengths[(idx << 4) + 11];
                this.equipments[idx].mp = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 4) + 12]));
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

    public final int getEquipId(int idx) {
        return this.equipments[idx].hp;
    }

    public final String getEquipName(int idx) {
        return this.equipments[idx].name;
    }

    public final int getEquipAttack(int idx) {
        return this.equipments[idx].speed;
    }

    public final int getEquipDefense(int idx) {
        return this.equipments[idx].exp;
    }

    public final int getEquipCritical(int idx) {
        return this.equipments[idx].gold;
    }

    public final int getEquipLife(int idx) {
        return this.equipments[idx].luck;
    }

    public final int getEquipMagic(int idx) {
        return this.equipments[idx].level;
    }

    public final int getEquipSlot(int idx) {
        return this.equipments[idx].maxHp;
    }

    public final int getEquipSpecialType(int idx) {
        return this.equipments[idx].attack;
    }

    public final int getEquipSpecialValue(int idx) {
        return this.equipments[idx].defense;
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
            this.subEquipments = new SpriteDef[267];
            for (int idx = 0; idx < 267; idx++) {
                this.subEquipments[idx] = new SpriteDef();
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 22];
                this.subEquipments[idx].name = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 1]);
                offset += this.lineLengths[idx * 22 + 1];
                this.subEquipments[idx].srcX = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 2]));
                offset += this.lineLengths[idx * 22 + 2];
                this.subEquipments[idx].srcY = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 3]));
                offset += this.lineLengths[idx * 22 + 3];
                this.subEquipments[idx].hitX = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 4]));
                offset += this.lineLengths[idx * 22 + 4];

                int k;
                for (k = 0; k < 4; k++) {
                    this.subEquipments[idx].frameOffsetsX[k] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 5 + k]));
                    offset += this.lineLengths[idx * 22 + 5 + k];
                }
                for (k = 0; k < 3; k++) {
                    this.subEquipments[idx].frameOffsetsY[k] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 9 + k]));
                    offset += this.lineLengths[idx * 22 + 9 + k];
                }
                this.subEquipments[idx].hitY = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 12]));
                offset += this.lineLengths[idx * 22 + 12];
                this.subEquipments[idx].hitW = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 13]));
                offset += this.lineLengths[idx * 22 + 13];
                this.subEquipments[idx].width = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 14]));
                offset += this.lineLengths[idx * 22 + 14];
                this.subEquipments[idx].height = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 15]));
                offset += this.lineLengths[idx * 22 + 15];
                this.subEquipments[idx].frameCount = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 16]));
                offset += this.lineLengths[idx * 22 + 16];
                this.subEquipments[idx].duration = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 17]));
                offset += this.lineLengths[idx * 22 + 17];
                this.subEquipments[idx].hitH = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 22 + 18]));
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
        return this.subEquipments[idx].frameOffsetsY[statIdx];
    }

    public final int getSubEquipId(int idx) {
        return this.subEquipments[idx].srcX;
    }

    public final int getWeaponAttack(int idx) {
        return this.subEquipments[idx].srcY;
    }

    public final int getSubEquipLevel(int idx) {
        return this.subEquipments[idx].hitX;
    }

    public final int getWeaponDefense(int idx) {
        return this.subEquipments[idx].hitY;
    }

    public final int getWeaponCritical(int idx) {
        return this.subEquipments[idx].hitW;
    }

    public final int weaponClass(int idx) {
        return this.subEquipments[idx].width;
    }

    public final int getWeaponSpecialType(int idx) {
        return this.subEquipments[idx].height;
    }

    public final int getWeaponSpecialValue(int idx) {
        return this.subEquipments[idx].frameCount;
    }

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
            this.missions = new ItemRecord[37];
            for (int idx = 0; idx < 37; idx++) {
                this.missions[idx] = new ItemRecord();
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 5];
                this.missions[idx].itemName = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 1]);
                offset += this.lineLengths[idx * 5 + 1];
                this.missions[idx].count = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 2]));
                offset += this.lineLengths[idx * 5 + 2];
                this.missions[idx].itemType = (byte) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 3]));
                offset += this.lineLengths[idx * 5 + 3];

            }

            this.fileText = null;
            this.missionsLoaded = true;
        }
    }

    public final String getQuestName(int idx) {
        return this.missions[idx].itemName;
    }

    public final int getQuestTarget(int idx) {
        return this.missions[idx].count;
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
            this.dictionary = new SaveData[114];
            for (int idx = 0; idx < 114; idx++) {
                this.dictionary[idx] = new SaveData();
                this.dictionary[idx].x = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13]));
                offset += this.lineLengths[idx * 13];
                // skip an unused line
                offset += this.lineLengths[idx * 13 + 1];
                this.dictionary[idx].title = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 2]);
                offset += this.lineLengths[idx * 13 + 2];
                offset += this.lineLengths[idx * 13 + 3];
                this.dictionary[idx].author = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 4]);
                offset += this.lineLengths[idx * 13 + 4];
                offset += this.lineLengths[idx * 13 + 5];
                this.dictionary[idx].version = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 6]);
                offset += this.lineLengths[idx * 13 + 6];
                this.dictionary[idx].y = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 7]));
                offset += this.lineLengths[idx * 13 + 7];
                this.dictionary[idx].width = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 8]));
                offset += this.lineLengths[idx * 13 + 8];
                this.dictionary[idx].height = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 9]));
                offset += this.lineLengths[idx * 13 + 9];
                this.dictionary[idx].z = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 10]));
                offset += this.lineLengths[idx * 13 + 10];
                this.dictionary[idx].depth = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 13 + 11]));
                offset += this.lineLengths[idx * 13 + 11];

            }

            this.dictionaryLoaded = true;
        }
    }

    public final int getDictionaryWeight(int idx) {
        return this.dictionary[idx].y;
    }

    public final int getDictionaryCount(int idx) {
        return this.dictionary[idx].width;
    }

    public final int getDictionaryRate(int idx) {
        return this.dictionary[idx].height;
    }

    public final int getDictionaryFlag(int idx) {
        return this.dictionary[idx].depth;
    }

    public final int getDictionaryGroup(int idx) {
        return this.dictionary[idx].z;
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
            this.tutorial = new NameTable();
            for (int idx = 0; idx < 14; idx++) {
                this.tutorial.values[idx] = Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx << 2]));
                offset += this.lineLengths[idx << 2];
                // skip an unused line
                offset += this.lineLengths[(idx << 2) + 1];
                this.tutorial.names[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[(idx << 2) + 2]);
                offset += this.lineLengths[(idx << 2) + 2];

            }

            this.tutorialLoaded = true;
        }
    }

    public final String getTutorialText(int idx) {
        // the skill-point hint is swapped for the sidearm upgrade hint on first access
        if (this.tutorial.names[idx].equals("[升级说明]升级后获得一个技能点.技能点用来学习技能.")) {
            this.tutorial.names[idx] = "[副手升级说明]升级后可以装备更高级的副手武器.";
        }
        return this.tutorial.names[idx];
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
            this.help = new StringTable();
            for (int idx = 0; idx < 18; idx++) {
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 5];
                this.help.labels[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 1]);
                offset += this.lineLengths[idx * 5 + 1];
                offset += this.lineLengths[idx * 5 + 2];
                this.help.values[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 5 + 3]);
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
        this.stages = new SlotEntry[93];
        for (int idx = 0; idx < 93; idx++) {
            this.stages[idx] = new SlotEntry();
            // the first line of each record is skipped
            offset += this.lineLengths[idx * 10];
            this.stages[idx].label = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 1]);
            offset += this.lineLengths[idx * 10 + 1];
            this.stages[idx].sizeA = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 2]));
            offset += this.lineLengths[idx * 10 + 2];
            this.stages[idx].slotValues[0] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 3]));
            offset += this.lineLengths[idx * 10 + 3];
            this.stages[idx].slotValues[1] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 4]));
            offset += this.lineLengths[idx * 10 + 4];
            this.stages[idx].slotValues[2] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 5]));
            offset += this.lineLengths[idx * 10 + 5];
            this.stages[idx].sizeB = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 6]));
            offset += this.lineLengths[idx * 10 + 6];
            this.stages[idx].offsetX = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 7]));
            offset += this.lineLengths[idx * 10 + 7];
            this.stages[idx].offsetY = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 10 + 8]));
            offset += this.lineLengths[idx * 10 + 8];

        }

    }

    public final int findStageIndex(int stageId) {
        for (int i = 0; i < 93; ++i) {
            if (stageId == this.stages[i].sizeA) {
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
            this.quest = new NameTable2();
            for (int idx = 0; idx < 32; idx++) {
                // the first line of each record is skipped
                offset += this.lineLengths[idx * 6];
                this.quest.names[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 1]);
                offset += this.lineLengths[idx * 6 + 1];
                offset += this.lineLengths[idx * 6 + 2];
                this.quest.descriptions[idx] = this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 3]);
                offset += this.lineLengths[idx * 6 + 3];
                this.quest.rewards[idx] = (short) Integer.parseInt(this.fileText.substring(this.lineStarts[offset], this.lineStarts[offset] + this.lineLengths[idx * 6 + 4]));
                offset += this.lineLengths[idx * 6 + 4];

            }

            this.questLoaded = true;
        }
    }

    public final String getMainQuestName(int idx) {
        return this.quest.names[idx];
    }

    public final String getQuestDescription(int idx) {
        return this.quest.descriptions[idx];
    }

    public final int getMainQuestTarget(int idx) {
        return this.quest.rewards[idx];
    }

    public GameDataLoader() {
        this.itemsLoaded = false;
        this.equipmentsLoaded = false;
        this.subEquipmentsLoaded = false;
        this.missionsLoaded = false;
        this.dictionaryLoaded = false;
        this.tutorialLoaded = false;
        this.tutorial = new NameTable();
        this.helpLoaded = false;
        this.help = new StringTable();
        this.questLoaded = false;
        this.quest = new NameTable2();
        this.canvas = GameCanvas.instance;
    }
}
