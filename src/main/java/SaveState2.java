final class SaveState2 {
    boolean[] flagTable;
    boolean optionFlag;
    short stateCode;
    boolean[][] matrixA;
    boolean[] unlockFlags = new boolean[32];
    boolean pauseFlag;
    boolean[] eventFlags = new boolean[10];
    boolean[][] matrixB;
    boolean[][][] cube;
    boolean[][] matrixC;
    boolean[] triggerFlags = new boolean[14];
    boolean mapFlag;
    boolean soundOn;
    boolean musicOn;
    boolean vibrateOn;
    boolean tutorialDone;
    boolean hintShown;
    boolean paused;
    boolean hardMode;
    boolean cheatEnabled;
    boolean dialogOpen;
    boolean shopOpen;
    boolean battleWon;
    boolean gameOver;
    byte playerLevel;
    byte difficulty;
    byte slot;
    short gold;
    short experience;
    short health;
    short mana;
    short attack;
    short defense;
    short speed;
    short luck;
    short stamina;
    short wisdom;
    short strength;
    short agility;
    short charisma;
    short reserve;
    short[] itemCounts = new short[114];
    boolean dirty;
    short bonusWord;
    short chapterId;
    int score;
    int timer;
    int tick;
    Counter2 randomState = new Counter2(0);
    int[] counters = new int[152];
    int[][][] gridData;
    int frameCount;
    int cameraX;
    int cameraY;
    int spawnTimer;
    int killCount;
    int coinCount;
    int roundIndex;
    int turnCount;
    int moveCount;
    int hitCount;
    int missCount;
    int bonus;
    int penalty;
    int timeLeft;
    int seed;
    int endCode;
    long startTime;
    BoxInfo[] slots;
    TileBuffer tileMap = new TileBuffer();
    ListBox[] units;
    BytePairValue[] npcs;
    Rules[] portals;
    Record[] enemies;
    Rect[] projectiles;
    Squad mapData;

    SaveState2() {
        this.flagTable = new boolean[114];
        this.optionFlag = false;
        this.stateCode = (short)0;
        this.matrixA = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.matrixA[i] = new boolean[10];
        }
        this.matrixB = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.matrixB[i] = new boolean[10];
        }
        this.cube = new boolean[10][][];
        for (int i = 0; i < 10; i++) {
            this.cube[i] = new boolean[10][];
            for (int j = 0; j < 10; j++) {
                this.cube[i][j] = new boolean[10];
            }
        }
        this.matrixC = new boolean[10][];
        for (int i = 0; i < 10; i++) {
            this.matrixC[i] = new boolean[10];
        }
        this.gridData = new int[10][][];
        for (int i = 0; i < 10; i++) {
            this.gridData[i] = new int[10][];
            for (int j = 0; j < 10; j++) {
                this.gridData[i][j] = new int[10];
            }
        }
        this.slots = new BoxInfo[10];
        for (int i = 0; i < 10; i++) {
            this.slots[i] = new BoxInfo();
        }
        this.units = new ListBox[4];
        for (int i = 0; i < 4; i++) {
            this.units[i] = new ListBox();
        }
        this.npcs = new BytePairValue[5];
        for (int i = 0; i < 5; i++) {
            this.npcs[i] = new BytePairValue();
        }
        this.portals = new Rules[3];
        for (int i = 0; i < 3; i++) {
            this.portals[i] = new Rules();
        }
        this.enemies = new Record[15];
        for (int i = 0; i < 15; i++) {
            this.enemies[i] = new Record();
        }
        this.projectiles = new Rect[10];
        for (int i = 0; i < 10; i++) {
            this.projectiles[i] = new Rect();
        }
        this.mapData = new Squad();
    }

    final int load(byte[] data, int offset) {
        for (int i = 0; i < 114; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.flagTable[i] = false;
            } else {
                this.flagTable[i] = true;
            }
            offset++;
        }
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.optionFlag = false;
        } else {
            this.optionFlag = true;
        }
        offset++;
        this.stateCode = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.matrixA[i][j] = false;
                } else {
                    this.matrixA[i][j] = true;
                }
                offset++;
            }
        }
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
                this.eventFlags[i] = false;
            } else {
                this.eventFlags[i] = true;
            }
            offset++;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.matrixB[i][j] = false;
                } else {
                    this.matrixB[i][j] = true;
                }
                offset++;
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                        this.cube[i][j][k] = false;
                    } else {
                        this.cube[i][j][k] = true;
                    }
                    offset++;
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                    this.matrixC[i][j] = false;
                } else {
                    this.matrixC[i][j] = true;
                }
                offset++;
            }
        }
        for (int i = 0; i < 14; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                this.triggerFlags[i] = false;
            } else {
                this.triggerFlags[i] = true;
            }
            offset++;
        }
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
            this.vibrateOn = false;
        } else {
            this.vibrateOn = true;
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
            this.battleWon = false;
        } else {
            this.battleWon = true;
        }
        offset++;
        if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
            this.gameOver = false;
        } else {
            this.gameOver = true;
        }
        offset++;
        this.playerLevel = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.difficulty = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.slot = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        this.gold = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.experience = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.health = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.mana = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.attack = (short) ResourceLoader.readUnsigned(data, offset, 2);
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
        this.reserve = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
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
        this.chapterId = (short) ResourceLoader.readUnsigned(data, offset, 2);
        offset += 2;
        this.score = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.timer = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.tick = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.randomState.value = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        for (int i = 0; i < 152; i++) {
            this.counters[i] = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                for (int k = 0; k < 10; k++) {
                    this.gridData[i][j][k] = ResourceLoader.readUnsigned(data, offset, 4);
                    offset += 4;
                }
            }
        }
        this.frameCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.cameraX = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.cameraY = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.spawnTimer = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.killCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.coinCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.roundIndex = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.turnCount = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        this.moveCount = ResourceLoader.readUnsigned(data, offset, 4);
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
        this.startTime = ResourceLoader.readLong(data, offset);
        offset += 8;
        this.endCode = ResourceLoader.readUnsigned(data, offset, 4);
        offset += 4;
        for (int i = 0; i < 10; i++) {
            BoxInfo boxInfo = this.slots[i];
            boxInfo.minX = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            boxInfo.minY = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            boxInfo.maxX = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            boxInfo.maxY = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                boxInfo.flagA = false;
            } else {
                boxInfo.flagA = true;
            }
            offset++;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                boxInfo.flagB = false;
            } else {
                boxInfo.flagB = true;
            }
            offset++;
        }
        TileBuffer tileBuffer = this.tileMap;
        for (int i = 0; i < 114; i++) {
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                tileBuffer.flags[i] = false;
            } else {
                tileBuffer.flags[i] = true;
            }
            offset++;
        }
        for (int i = 0; i < 114; i++) {
            tileBuffer.counts[i] = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
        }
        for (int i = 0; i < 114; i++) {
            tileBuffer.ids[i] = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        for (int i = 0; i < 4; i++) {
            ListBox listBox = this.units[i];
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                listBox.scrollable = false;
            } else {
                listBox.scrollable = true;
            }
            offset++;
            listBox.scrollStep = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            offset = listBox.header.read(data, offset);
            for (int j = 0; j < 20; j++) {
                offset = listBox.rows[j].read(data, offset);
            }
        }
        for (int i = 0; i < 5; i++) {
            BytePairValue bytePairValue = this.npcs[i];
            bytePairValue.lowByte = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            bytePairValue.highByte = (byte) ResourceLoader.readUnsigned(data, offset, 1);
            offset++;
            bytePairValue.packedValue = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        for (int i = 0; i < 3; i++) {
            Rules rules = this.portals[i];
            rules.primary = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            rules.secondary = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                rules.enabled = false;
            } else {
                rules.enabled = true;
            }
            offset++;
            if (ResourceLoader.readUnsigned(data, offset, 1) == 0) {
                rules.visible = false;
            } else {
                rules.visible = true;
            }
            offset++;
            rules.extra = (short) ResourceLoader.readUnsigned(data, offset, 2);
            offset += 2;
        }
        for (int i = 0; i < 15; i++) {
            offset = this.enemies[i].read(data, offset);
        }
        for (int i = 0; i < 10; i++) {
            Rect rect = this.projectiles[i];
            rect.x = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            rect.y = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            rect.width = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
            rect.height = ResourceLoader.readUnsigned(data, offset, 4);
            offset += 4;
        }
        Squad squad = this.mapData;
        squad.kind = (byte) ResourceLoader.readUnsigned(data, offset, 1);
        offset++;
        for (int i = 0; i < 9; i++) {
            offset = squad.members[i].read(data, offset);
        }
        return offset;
    }
}
