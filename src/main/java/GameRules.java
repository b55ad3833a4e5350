// The game's rules and the player's state: items and bag, stats, combat, saves, the hero's states 0-9.
public final class GameRules {
	public GameCanvas canvas;
	public RandomGenerator random;
	public GameUi ui;
	public ResourceLoader loader;
	public Game game;
	public ActionDispatcher actions;
	public InGameMenu inGameMenu;
	public HeroBehavior heroBehavior;
	public EntityBehavior behavior;
	public GraphicsPainter painter;
	public MapRenderer map;
	public SpriteRenderer sprites;
	public GameDataLoader data;
	public EntityManager entities;
	public StageScene stageScene;
	public ScriptScene scriptScene;
	public DeathScreen deathScreen;
	public TextLayout text;
	public GameLogic logic;
	public WorldMapScreen worldMap;
	public TutorialPopup tutorialPopup;
	Profile profile;
	SaveGame gameState;
	GameContext level;

	// hero sprite banks: GameContext.sprites[i] is loaded from /r/<HERO_SPRITES + i>.sp1
	static final int HERO_SPRITES = 110;
	// animations of the hero's base bank (sprites[0])
	static final int ANIM_STAND = 0;
	static final int ANIM_WALK = 1;
	static final int ANIM_JUMP = 2;
	static final int ANIM_FALL = 3;
	static final int ANIM_LAND = 4;
	static final int ANIM_HURT = 5;
	static final int ANIM_DIE = 6;
	static final int ANIM_GUARD = 7;
	static final int ANIM_APPEAR = 8;
	// Game key flags (keyToFlag): arrows and their digit keys (8 is a shortcut key, so down is the arrow only)
	static final int KEY_UP = 1 | 262144;
	static final int KEY_DOWN = 2;
	static final int KEY_LEFT = 4 | 1048576;
	static final int KEY_RIGHT = 8 | 4194304;
	static final int KEY_FIRE = 64 | 2097152;
	// keys of the five shortcut slots: *, 0, 8, 9, # (ShipScreen/InGameMenu state 38)
	static final int[] SHORTCUT_KEYS = { 42, 48, 56, 57, 35 };
	static final int WALK_SPEED = 6;
	static final int JUMP_SPEED = 28;
	static final int GRAVITY = 4;
	// frames the hero cannot be hit after a hurt (a revive gives 60)
	static final int HURT_GRACE = 30;
	/**
	 * A stack never exceeds 99; counts are stored in a byte.
	 */
	static final int MAX_STACK = 99;
	/**
	 * This must cover everything writeState writes. Only the written prefix is stored.
	 */
	static final int SAVE_SIZE = 8068;
	/**
	 * Record 3 holds the profile; saveRecordId uses 1 and 2 for the game saves.
	 */
	static final int PROFILE_RECORD = 3;

	private long markedTime;

	public GameRules() {
		this.canvas = GameCanvas.instance;
	}

	// ---------------------------------------------------------------- items and the bag

	public static void removeItem(FlagRecord item) {
		// An id of -1 marks the slot empty. emptySlot and freeSlots treat any id <= 0 as empty.
		item.id = -1;
		item.count = 0;
		item.kind = 0;
		item.equipped = false;
	}

	/**
	 * Only ids that GameUi.isItemId accepts stack; anything else takes one slot per item.
	 */
	private static boolean isStackable(int id) {
		return GameUi.isItemId(id);
	}

	/**
	 * A stackable count goes whole onto the first stack with room for it, otherwise into a new
	 * slot; it is never split. For example, 60 added to stacks of 50 and 30 lands on the 30
	 * (making 90), while against 50 and 50 it opens a new slot. Returns null for a count <= 0 or
	 * when no slot is free. Other items always add exactly one.
	 */
	public final FlagRecord addItem(int id, int count) {
		if (count <= 0) {
			return null;
		}
		if (isStackable(id)) {
			FlagRecord stack = this.findItem(id);
			while (stack != null && stack.count + count > MAX_STACK) {
				stack = this.nextItem(stack, id);
			}
			if (stack != null) {
				stack.count = (byte) (stack.count + count);
				return stack;
			}
		} else {
			count = 1;
		}
		FlagRecord slot = this.emptySlot();
		if (slot == null) {
			return null;
		}
		slot.id = (short) id;
		// A new stack is capped at 99, and the rest of a larger count is dropped.
		slot.count = (byte) (count > MAX_STACK ? MAX_STACK : count);
		slot.kind = (byte) this.ui.getItemCategory(id);
		slot.equipped = false;
		return slot;
	}

	// the next stack of id after the given one, or null
	private FlagRecord nextItem(FlagRecord after, int id) {
		// passed turns true at the given stack, so only later slots in bag order can match.
		boolean passed = false;
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			if (!bag.inUse) {
				continue;
			}
			for (int s = 0; s < bag.size; s++) {
				if (passed && bag.items[s].id == id) {
					return bag.items[s];
				}
				if (bag.items[s] == after) {
					passed = true;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first slot with this id and a positive count, searching in-use bags 0-3 in
	 * order.
	 */
	public final FlagRecord findItem(int id) {
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			if (!bag.inUse) {
				continue;
			}
			for (int s = 0; s < bag.size; s++) {
				if (bag.items[s].id == id && bag.items[s].count > 0) {
					return bag.items[s];
				}
			}
		}
		return null;
	}

	/**
	 * Sums over all in-use bags, so split stacks add up: 99 and 5 give 104.
	 */
	public final int countItemById(int id) {
		int total = 0;
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			if (!bag.inUse) {
				continue;
			}
			for (int s = 0; s < bag.size; s++) {
				if (bag.items[s].id == id) {
					total += bag.items[s].count;
				}
			}
		}
		return total;
	}

	/**
	 * Bags not in use are skipped; the first slot with id <= 0 wins.
	 */
	public final FlagRecord emptySlot() {
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			if (!bag.inUse) {
				continue;
			}
			for (int s = 0; s < bag.size; s++) {
				if (bag.items[s].id <= 0) {
					return bag.items[s];
				}
			}
		}
		return null;
	}

	public final int freeSlots() {
		int free = 0;
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			if (!bag.inUse) {
				continue;
			}
			for (int s = 0; s < bag.size; s++) {
				if (bag.items[s].id <= 0) {
					free++;
				}
			}
		}
		return free;
	}

	// moves (or merges) the contents of one bag slot into another; equipped items stay put
	public final boolean moveItem(FlagRecord from, FlagRecord to) {
		// Moving a slot onto itself, moving an empty slot, or moving to or from worn gear is
		// refused.
		if (from == to || from.id <= 0 || from.equipped || to.equipped) {
			return false;
		}
		// For the same stackable id, as much as fits moves over. For example, 30 onto 80 moves 19
		// and leaves 11. An emptied source is cleared.
		if (to.id == from.id && isStackable(from.id)) {
			int room = MAX_STACK - to.count;
			if (room <= 0) {
				return false;
			}
			int moved = from.count < room ? from.count : room;
			to.count = (byte) (to.count + moved);
			from.count = (byte) (from.count - moved);
			if (from.count <= 0) {
				removeItem(from);
			}
			return true;
		}
		// Otherwise the two slots swap contents through a copy. If the target was empty, the
		// source is reset to the empty form.
		FlagRecord swap = new FlagRecord();
		swap.copyFrom(to);
		to.copyFrom(from);
		from.copyFrom(swap);
		if (from.id <= 0) {
			removeItem(from);
		}
		return true;
	}

	// puts an item on the shortcut slot bound to a key
	public final void setShortcut(FlagRecord item, int key) {
		if (item == null) {
			return;
		}
		// The slot is the key's position in SHORTCUT_KEYS; a key not in the list changes nothing.
		for (int i = 0; i < SHORTCUT_KEYS.length; i++) {
			if (SHORTCUT_KEYS[i] == key) {
				Shortcut shortcut = this.gameState.shortcuts[i];
				shortcut.kind = 1;
				shortcut.group = 0;
				shortcut.id = item.id;
				return;
			}
		}
	}

	// recipes are kept as item indexes in a list ended by -1
	public final boolean learnRecipe(int index) {
		// An index already listed returns false. Otherwise it is written over the -1 end marker,
		// and the marker moves one cell on.
		int[] recipes = this.gameState.recipes;
		for (int i = 0; i < recipes.length; i++) {
			if (recipes[i] == index) {
				return false;
			}
			if (recipes[i] < 0) {
				recipes[i] = index;
				// The last cell takes an index with no marker after it. From then on the list is
				// full and nothing more is added.
				if (i + 1 < recipes.length) {
					recipes[i + 1] = -1;
				}
				return true;
			}
		}
		return false;
	}

	public final void onSkillLearned(int itemId) {
		if (GameUi.isItemId(itemId)) {
			this.refreshStats();
		}
	}

	public final boolean hasSkill(int group, int index) {
		// A skill index outside the levels array, including a negative one, counts as not learned.
		int skill = this.data.getSkillIndexByGroup(group, index);
		if (skill < 0 || skill >= this.gameState.skills.levels.length) {
			return false;
		}
		return this.gameState.skills.levels[skill] > 0;
	}

	// the quest of a type (the quest id is its type), or null; an empty slot has id -1
	public final QuestSlot getQuest(int type) {
		for (int i = 0; i < this.gameState.quests.length; i++) {
			QuestSlot quest = this.gameState.quests[i];
			// id > 0 excludes empty slots, so a type of 0 or less never matches.
			if (quest.id > 0 && quest.id == type) {
				return quest;
			}
		}
		return null;
	}

	public final boolean isQuestActive() {
		for (int i = 0; i < this.gameState.quests.length; i++) {
			QuestSlot quest = this.gameState.quests[i];
			if (quest.id > 0 && !quest.done && !quest.failed) {
				return true;
			}
		}
		return false;
	}

	// drops the finished and failed quests and closes the gaps
	public final void closeQuestList() {
		QuestSlot[] list = this.gameState.quests;
		int kept = 0;
		// Swapping rather than copying keeps each QuestSlot object in the array exactly once. Kept
		// quests keep their order.
		for (int i = 0; i < list.length; i++) {
			if (list[i].id > 0 && !list[i].done && !list[i].failed) {
				if (kept != i) {
					QuestSlot moved = list[kept];
					list[kept] = list[i];
					list[i] = moved;
				}
				kept++;
			}
		}
		// Every slot after the kept ones is reset to the empty form, id -1.
		for (int i = kept; i < list.length; i++) {
			list[i].id = -1;
			list[i].minY = 0;
			list[i].progress = 0;
			list[i].target = 0;
			list[i].done = false;
			list[i].failed = false;
		}
	}

	// the area of a town becomes enterable on the world map, and with it the town (openTowns)
	public final void unlockArea(int town, int area) {
		// A town or area outside 0-9 is ignored rather than throwing.
		if (town >= 0 && town < 10 && area >= 0 && area < 10) {
			this.gameState.openAreas[town][area] = true;
			this.gameState.openTowns[town] = true;
		}
	}

	// empties every quest slot (id -1 marks an empty slot)
	private void clearQuests() {
		QuestSlot[] list = this.gameState.quests;
		for (int i = 0; i < list.length; i++) {
			list[i].id = -1;
			list[i].minY = 0;
			list[i].progress = 0;
			list[i].target = 0;
			list[i].done = false;
			list[i].failed = false;
		}
	}

	// spawn flags: bit <slot> of spawnsGone[town][area][section] is set once that spawn is gone
	public final int getFlag(int town, int area, int section, int slot) {
		// slot & 31 keeps the shift within an int, so slot 33 reads bit 1.
		return (this.gameState.spawnsGone[town][area][section] >>> (slot & 31)) & 1;
	}

	public final void setFlag(int town, int area, int section, int slot) {
		// This uses the same bit mapping as getFlag, so slot 33 sets bit 1.
		this.gameState.spawnsGone[town][area][section] |= 1 << (slot & 31);
	}

	// an area is entered from the world map: its spawn flags, the stage time and the quests of
	// the last area are cleared (GameUi.assignQuests fills the slots again)
	public final void resetFlags() {
		int town = this.gameState.town;
		int area = this.gameState.selection.value;
		// Only the entered area's 10 section words are cleared; other areas keep their flags.
		for (int s = 0; s < 10; s++) {
			this.gameState.spawnsGone[town][area][s] = 0;
		}
		this.gameState.turn = 0;
		// the area's script starts at its beginning: the last area's script may have ended at its tally
		// command with its step kept, which ScriptScene.enter would fast-forward to
		this.gameState.step = 0;
		this.gameState.playTime = 0;
		// the score tally's rows count from the area's start: kills, combo, hits taken
		this.gameState.globalTimer = 0;
		this.gameState.hitCount = 0;
		this.gameState.missCount = 0;
		this.clearQuests();
	}

	// all spawn flags are cleared when the hero moves to another town
	public final void clearAll() {
		for (int t = 0; t < 10; t++) {
			for (int a = 0; a < 10; a++) {
				for (int s = 0; s < 10; s++) {
					this.gameState.spawnsGone[t][a][s] = 0;
				}
			}
		}
		GameUi.clearArray(this.level.trail);
	}

	// ---------------------------------------------------------------- the player

	public static int expForLevel(int level) {
		// Experience needed to leave a level: level 1 needs 100, level 2 needs 250 and level 10
		// needs 3250.
		return level * level * 25 + level * 75;
	}

	/**
	 * Stat codes are 0 attack, 1 defence, 2 critical, 3 life and 4 magic. Gear data is indexed by
	 * id - 2000 and weapon data by id - 3000. Gear adds no critical, and weapons add only attack,
	 * defence and critical.
	 */
	private int equipStat(int stat) {
		int total = 0;
		for (int slot = 0; slot < this.level.equipped.length; slot++) {
			FlagRecord item = this.level.equipped[slot];
			if (item == null || !item.equipped || item.id <= 0) {
				continue;
			}
			if (GameUi.isEquipId(item.id)) {
				int idx = item.id - 2000;
				switch (stat) {
				case 0: total += this.data.getEquipAttack(idx); break;
				case 1: total += this.data.getEquipDefense(idx); break;
				case 3: total += this.data.getEquipLife(idx); break;
				case 4: total += this.data.getEquipMagic(idx); break;
				default: break;
				}
			} else if (GameUi.isWeaponId(item.id)) {
				// the weapon's own figures, as its item page shows them (GameUi.drawItemStats)
				int idx = item.id - 3000;
				switch (stat) {
				case 0: total += this.data.getWeaponAttack(idx); break;
				case 1: total += this.data.getWeaponDefense(idx); break;
				case 2: total += this.data.getWeaponCritical(idx); break;
				default: break;
				}
			}
		}
		return total;
	}

	public final int getMaxHp() {
		// At level 1 with no gear this is 80 + 20 = 100.
		return 80 + this.gameState.level * 20 + this.equipStat(3);
	}

	public final int getMaxMp() {
		// At level 1 with no gear this is 40 + 10 = 50.
		return 40 + this.gameState.level * 10 + this.equipStat(4);
	}

	private int getAttack() {
		// At level 1 with no gear this is 8 + 2 = 10.
		return 8 + this.gameState.level * 2 + this.equipStat(0);
	}

	private int getDefence() {
		// At level 1 with no gear this is 1.
		return this.gameState.level + this.equipStat(1);
	}

	public final void setHp(int hp) {
		// Clamped to 0..max. The live actor's hp follows only while the player actor is in state
		// 22, the hero's type.
		int max = this.getMaxHp();
		if (hp > max) {
			hp = max;
		}
		if (hp < 0) {
			hp = 0;
		}
		this.gameState.health = (short) hp;
		if (this.level.player != null && this.level.player.state == 22) {
			this.level.player.hp = hp;
		}
	}

	public final void setMp(int mp) {
		int max = this.getMaxMp();
		if (mp > max) {
			mp = max;
		}
		if (mp < 0) {
			mp = 0;
		}
		this.gameState.mana = (short) mp;
	}

	/**
	 * The number shown is the requested change, not what remained after clamping.
	 */
	public final void addHp(int value) {
		this.setHp(this.gameState.health + value);
		this.showNumber(value, true);
	}

	public final void addMp(int value) {
		this.setMp(this.gameState.mana + value);
		this.showNumber(value, false);
	}

	/**
	 * Shown only for a non-zero value and a player actor in state 22. The magnitude is drawn, and
	 * value > 0 marks a gain.
	 */
	private void showNumber(int value, boolean large) {
		Actor p = this.level.player;
		if (value != 0 && p != null && p.state == 22) {
			this.ui.spawnFloatingNumber(value < 0 ? -value : value, p.x + p.boxWidth / 2, p.y - p.height, large, value > 0);
		}
	}

	// adds experience; true when the hero gained a level
	public final boolean gainExp(int exp) {
		if (exp <= 0) {
			return false;
		}
		// Levels are taken one at a time, while the total covers the current level's cost, up to
		// level 99. For example, level 1 with 0 exp gaining 400 reaches level 3 with 50 left (400
		// - 100 - 250).
		int total = this.gameState.experience + exp;
		boolean levelUp = false;
		while (this.gameState.level < 99 && total >= expForLevel(this.gameState.level)) {
			total -= expForLevel(this.gameState.level);
			this.gameState.level++;
			levelUp = true;
		}
		// Experience is a short, so it is capped at 32767 instead of wrapping.
		this.gameState.experience = (short) (total > Short.MAX_VALUE ? Short.MAX_VALUE : total);
		if (levelUp) {
			// A level-up refills hp and mp to the new maxima.
			this.setHp(this.getMaxHp());
			this.setMp(this.getMaxMp());
		}
		return levelUp;
	}

	// hp and mp stay within the maxima after the equipment changed
	public final void refreshStats() {
		this.setHp(this.gameState.health);
		this.setMp(this.gameState.mana);
	}

	// weapon skills leave the shortcut bar with the weapon
	public final void clearWeapon() {
		for (int i = 0; i < this.gameState.shortcuts.length; i++) {
			// Kind 3 marks a weapon-skill shortcut. Kind and id -1 mark a free slot, as reset()
			// sets them.
			if (this.gameState.shortcuts[i].kind == 3) {
				this.gameState.shortcuts[i].kind = -1;
				this.gameState.shortcuts[i].id = -1;
			}
		}
	}

	// buffs of the hero: SaveGame.enemies[kind]
	public final void setEffect(Actor unit, int kind, int duration, int value) {
		// kind indexes buffs directly; writeState saves 15 of them. The buff restarts at tick 0
		// with its animation rewound.
		StatusEffect buff = this.gameState.buffs[kind];
		buff.active = true;
		buff.kind = (byte) kind;
		buff.finished = false;
		buff.duration = (short) duration;
		buff.tick = 0;
		buff.value = (short) value;
		SpriteRenderer.reset(buff.anim);
		this.ui.startStatusEffect(1, kind, unit, buff);
	}

	public final boolean hasEffect(int kind) {
		return this.gameState.buffs[kind].active;
	}

	public final void clearEffects() {
		for (int i = 0; i < this.gameState.buffs.length; i++) {
			this.gameState.buffs[i].reset();
		}
		for (int i = 0; i < this.level.shadowClones.length; i++) {
			this.level.shadowClones[i].active = false;
		}
		GameUi.clearArray(this.level.trail);
	}

	public final void resetCooldowns() {
		short[] cooldowns = this.gameState.skills.cooldowns;
		for (int i = 0; i < cooldowns.length; i++) {
			cooldowns[i] = 0;
		}
		// Play time is counted from now on.
		this.markTime();
	}

	public final void resetInput() {
		this.game.inputFlags = 0;
		this.game.pendingPressedFlags = 0;
		this.game.pressedFlags = 0;
		this.game.heldFlags = 0;
	}

	// a charm that changes into the next kind becomes that monster
	public final void changeKind(Actor entity, int kind) {
		entity.typeIndex = (short) kind;
		entity.hp = this.data.getMaxHealth(kind);
		SpriteRenderer.reset(entity.anim);
	}

	public final boolean isBusy() {
		Actor p = this.level.player;
		return this.scriptScene.state.blocked || p == null || p.stateSlot.state == 7;
	}

	public final boolean isFinished() {
		Actor p = this.level.player;
		return p != null && p.state == 22 && p.hp <= 0;
	}

	// a quest target that was killed does not come back
	public final void markKilled(Actor entity) {
		Actor p = this.level.player;
		// The hero's parent link to this entity is dropped.
		if (p != null && p.parent == entity) {
			p.parent = null;
		}
		// animSpeed serves as the spawn slot. A negative value records no flag.
		if (entity.animSpeed >= 0) {
			this.setFlag(this.gameState.town, this.gameState.selection.value, this.gameState.turn, entity.animSpeed);
		}
	}

	// stops the hero on a section change; clears the afterimages when asked
	public final void stop(Actor unit, boolean clearTrail) {
		if (unit == null) {
			return;
		}
		EntityManager.setMotion(unit, 0, 0);
		this.entities.updateTileCoords(unit);
		if (clearTrail) {
			GameUi.clearArray(this.level.trail);
			for (int i = 0; i < this.level.shadowClones.length; i++) {
				this.level.shadowClones[i].active = false;
			}
		}
	}

	// the section is entered again from its start, without buffs
	public final void resetSpawn() {
		this.clearEffects();
		this.gameState.turn = 0;
	}

	// the hero gets up again after a revive
	public final void respawn() {
		Actor p = this.level.player;
		if (p == null) {
			return;
		}
		// hp is taken from the saved health before the actor goes to state 163.
		p.hp = this.gameState.health;
		p.hidden = false;
		this.actions.setAction(p.state, p.stateSlot, 163);
	}

	// the pickup sparkle of an item
	public final void showSparkle(SpriteSheet bank, int x, int y, int anim) {
		if (bank != null && anim >= 0) {
			this.ui.spawnSpriteEffect(bank, anim, x, y, false);
		}
	}

	// ---------------------------------------------------------------- combat

	// a hit on the hero; heavy hits (kill zones) ignore defence and guard
	public final boolean applyDamage(Actor target, Actor source, HitInfo hit, boolean heavy) {
		// A hero in state 7 (death) takes no more hits.
		if (target.stateSlot.state == 7) {
			return false;
		}
		int damage = hit.damage;
		boolean guarded = false;
		if (!heavy) {
			// Normal hits lose half the defence: 20 damage against defence 6 leaves 17. Guarding
			// (state 8) while facing the source quarters that, so 17 becomes 4. The result is
			// never below 1.
			damage -= this.getDefence() / 2;
			if (target.stateSlot.state == 8 && source != null
					&& (source.x + source.boxWidth / 2 > target.x + target.boxWidth / 2) == target.facesRight) {
				damage /= 4;
				guarded = true;
			}
			if (damage < 1) {
				damage = 1;
			}
		}
		int hp = target.hp - damage;
		// Every hit taken counts, guarded or not; the score tally reads this.
		this.gameState.missCount++;
		// setHp clamps the saved health. The actor's hp is floored at 0 here separately.
		this.setHp(hp);
		target.hp = hp < 0 ? 0 : hp;
		this.ui.spawnFloatingNumber(damage, target.x + target.boxWidth / 2, target.y - target.height, true, false);
		// Death takes priority over any knockback.
		if (target.hp <= 0) {
			this.actions.setAction(target.state, target.stateSlot, 7);
			return true;
		}
		if (guarded) {
			// A guarded hit pushes back by a quarter, narrowed through a byte.
			target.speedX = (byte) (hit.pushX / 4);
			return true;
		}
		if (hit.kind == 3) {
			// a launcher throws the hero up: knocked down (HeroBehavior states 22-23), then he gets up (27)
			this.actions.setAction(target.state, target.stateSlot, 22);
			target.speedY = (short) -hit.pushY;
			target.speedX = hit.pushX;
			target.jumping = hit.pushY > 0;
			return true;
		}
		// Kind 6 deals damage without knockback or a state change.
		if (hit.kind != 6) {
			target.speedY = (short) -hit.pushY;
			target.speedX = hit.pushX;
			target.jumping = hit.pushY > 0;
			// angle is the stun timer that state 6 counts down: 8 frames plus the hit's stun.
			target.angle = 8 + hit.stun;
			this.actions.setAction(target.state, target.stateSlot, 6);
		}
		return true;
	}

	// a hit of the hero's attack frame on a target
	public final boolean applyHit(Actor attacker, Actor target, IntRect area, byte kind, int bonus, int param, boolean heavy) {
		HitInfo hit = new HitInfo();
		// Attack plus bonus, plus a random extra with an upper bound of damage / 4 + 1 (11 for a
		// base of 40).
		int damage = this.getAttack() + bonus;
		damage += this.random.nextInt(0, damage / 4 + 1);
		// The style is 2 for heavy hits; otherwise it is kind, or 1 when kind is 0 or less.
		GameUi.initStyle(hit, heavy ? 2 : (kind > 0 ? kind : 1), damage, attacker.facesRight, param);
		if (this.ui.tryHit(attacker, target, heavy ? 8 : 0, hit)) {
			// the hit counts on the combo counter (2 s to the next); hitCount keeps the area's best run
			ComboCounter combo = this.ui.effectPool.combo;
			combo.count++;
			combo.active = true;
			Game.clearStats(combo.view);
			if (combo.count > this.gameState.hitCount) {
				this.gameState.hitCount = combo.count;
			}
			this.ui.spawnEffect(this.random.nextInt(9, 10), area.x + area.width / 2, area.y + area.height / 2);
			this.ui.spawnFloatingNumber(damage, target.x + target.boxWidth / 2, target.y - target.height, heavy, true);
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- time

	public final void markTime() {
		this.markedTime = GameCanvas.currentTime();
	}

	public final void accumulateTime() {
		long now = GameCanvas.currentTime();
		// A mark of 0 or a clock that went backwards adds nothing. The mark always moves to now,
		// so no span is counted twice.
		if (this.markedTime > 0 && now > this.markedTime) {
			this.gameState.playTime += (int) (now - this.markedTime);
		}
		this.markedTime = now;
	}

	// skill cooldowns run down once a frame
	public final void updateTimers() {
		short[] cooldowns = this.gameState.skills.cooldowns;
		for (int i = 0; i < cooldowns.length; i++) {
			if (cooldowns[i] > 0) {
				cooldowns[i]--;
			}
		}
	}

	// ---------------------------------------------------------------- new game, save and load

	// a new game: fresh state in the starting town
	public final void reset() {
		// Every field not set below keeps SaveGame's initial value.
		this.gameState = new SaveGame();
		SaveGame s = this.gameState;
		s.level = 1;
		s.experience = 0;
		s.gold = 0;
		s.storyChapter = 1;
		s.town = 0;
		s.selection.value = 0;
		s.turn = 0;
		// the first place of the world map (WorldMapScreen cycles 5, 6, 7 and the ship 9) is open: 5, area 0
		s.openAreas[5][0] = true;
		s.openTowns[5] = true;
		s.starterKitPending = true;
		s.weaponClass = -1;
		// -1 marks empty quest slots and ends the recipe list (see learnRecipe).
		for (int i = 0; i < s.quests.length; i++) {
			s.quests[i].id = -1;
		}
		for (int i = 0; i < s.recipes.length; i++) {
			s.recipes[i] = -1;
		}
		for (int i = 0; i < s.bags.length; i++) {
			ItemBag bag = s.bags[i];
			removeItem(bag.bagItem);
			for (int j = 0; j < bag.items.length; j++) {
				removeItem(bag.items[j]);
			}
		}
		// Only bag 0 is usable at the start, at its full item count.
		s.bags[0].inUse = true;
		s.bags[0].size = (byte) s.bags[0].items.length;
		for (int i = 0; i < s.shortcuts.length; i++) {
			s.shortcuts[i].kind = -1;
			s.shortcuts[i].id = -1;
		}
		// The equipped refs point into the previous bags, so they are cleared.
		for (int i = 0; i < this.level.equipped.length; i++) {
			this.level.equipped[i] = null;
		}
		this.level.player = null;
		this.level.heroSprite = this.level.heroBaseSprite;
		GameUi.clearArray(this.level.trail);
		// Set last: the maxima depend on the level and the equipment, both reset above.
		s.health = (short) this.getMaxHp();
		s.mana = (short) this.getMaxMp();
	}

	/**
	 * Hell mode and normal mode keep separate saves, in records 1 and 2.
	 */
	private int saveRecordId() {
		return this.gameState.hellMode ? 1 : 2;
	}

	public final boolean hasSave() {
		return ResourceLoader.loadRecord(this.saveRecordId()) != null;
	}

	// the profile: Profile in record IAD2_3
	public final boolean loadProfile() {
		byte[] data = ResourceLoader.loadRecord(PROFILE_RECORD);
		// Layout of 11 bytes: gems (4), total score (4), active (1), normal-cleared (1),
		// directionY (1). Missing or short data leaves the profile as it was.
		if (data == null || data.length < 11) {
			return false;
		}
		this.profile.gems = ResourceLoader.readUnsigned(data, 0, 4);
		this.profile.totalScore = ResourceLoader.readUnsigned(data, 4, 4);
		this.profile.isActive = ResourceLoader.readUnsigned(data, 8, 1) != 0;
		this.profile.normalCleared = (byte) ResourceLoader.readUnsigned(data, 9, 1);
		this.profile.directionY = (byte) ResourceLoader.readUnsigned(data, 10, 1);
		return true;
	}

	public final void saveProfile() {
		// This must write the same 11-byte layout that loadProfile reads.
		byte[] data = new byte[11];
		int off = ResourceLoader.writeInt(data, 0, this.profile.gems);
		off = ResourceLoader.writeInt(data, off, this.profile.totalScore);
		off = ResourceLoader.writeByte(data, off, this.profile.isActive ? 1 : 0);
		off = ResourceLoader.writeByte(data, off, this.profile.normalCleared);
		ResourceLoader.writeByte(data, off, this.profile.directionY);
		this.loader.saveRecord(PROFILE_RECORD, data);
	}

	// the save: SaveGame in the order of SaveGame.load, then the GameContext.saveBlock block
	public final void saveGame() {
		DataBlock block = this.level.saveBlock;
		// State is written into a scratch array of SAVE_SIZE bytes. Only the off bytes written are
		// kept, followed by the block.
		byte[] state = new byte[SAVE_SIZE];
		int off = this.writeState(state, 0);
		byte[] data = new byte[off + block.length];
		System.arraycopy(state, 0, data, 0, off);
		System.arraycopy(block.data, 0, data, off, block.length);
		this.loader.saveRecord(this.saveRecordId(), data);
	}

	private static int writeBools(byte[] d, int off, boolean[] v) {
		for (int i = 0; i < v.length; i++) {
			off = ResourceLoader.writeByte(d, off, v[i] ? 1 : 0);
		}
		return off;
	}

	private static int writeBool(byte[] d, int off, boolean v) {
		return ResourceLoader.writeByte(d, off, v ? 1 : 0);
	}

	/**
	 * Field order is the save format. Any change must be matched where saves are read, or every
	 * later field reads shifted.
	 */
	private int writeState(byte[] d, int off) {
		SaveGame s = this.gameState;
		off = writeBools(d, off, s.unlocked);
		off = writeBool(d, off, s.optionFlag);
		off = ResourceLoader.writeShort(d, off, s.town);
		for (int i = 0; i < 10; i++) {
			off = writeBools(d, off, s.openAreas[i]);
		}
		off = writeBools(d, off, s.unlockFlags);
		off = writeBool(d, off, s.pauseFlag);
		off = writeBools(d, off, s.openTowns);
		for (int i = 0; i < 10; i++) {
			off = writeBools(d, off, s.clearedAreas[i]);
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				off = writeBools(d, off, s.scriptsPlayed[i][j]);
			}
		}
		for (int i = 0; i < 10; i++) {
			off = writeBools(d, off, s.allQuestsDone[i]);
		}
		off = writeBools(d, off, s.triggerFlags);
		// Thirteen flags in a fixed order; reordering them shifts everything after.
		boolean[] flags = { s.mapFlag, s.soundOn, s.musicOn, s.starterKitPending, s.tutorialDone, s.hintShown, s.paused,
				s.hardMode, s.cheatEnabled, s.dialogOpen, s.shopOpen, s.hellMode, s.gameOver };
		off = writeBools(d, off, flags);
		off = ResourceLoader.writeByte(d, off, s.level);
		off = ResourceLoader.writeByte(d, off, s.weaponClass);
		off = ResourceLoader.writeByte(d, off, s.resumeState);
		short[] words = { s.shadowAnim, s.experience, s.health, s.mana, s.skillPoints, s.defense, s.speed, s.luck, s.stamina,
				s.wisdom, s.strength, s.agility, s.charisma, s.turn };
		for (int i = 0; i < words.length; i++) {
			off = ResourceLoader.writeShort(d, off, words[i]);
		}
		// Counts are fixed (114, 152, 10, 4 bags of 20, 5, 3, 15, 10, 9) and must match the
		// arrays' sizes.
		for (int i = 0; i < 114; i++) {
			off = ResourceLoader.writeShort(d, off, s.itemCounts[i]);
		}
		off = writeBool(d, off, s.dirty);
		off = ResourceLoader.writeShort(d, off, s.bonusWord);
		off = ResourceLoader.writeShort(d, off, s.storyChapter);
		off = ResourceLoader.writeInt(d, off, s.score);
		off = ResourceLoader.writeInt(d, off, s.playTime);
		off = ResourceLoader.writeInt(d, off, s.tick);
		off = ResourceLoader.writeInt(d, off, s.selection.value);
		for (int i = 0; i < 152; i++) {
			off = ResourceLoader.writeInt(d, off, s.recipes[i]);
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				for (int k = 0; k < 10; k++) {
					off = ResourceLoader.writeInt(d, off, s.spawnsGone[i][j][k]);
				}
			}
		}
		int[] ints = { s.frameCount, s.cameraX, s.cameraY, s.spawnTimer, s.globalTimer, s.gold, s.itemScroll,
				s.turns, s.step, s.hitCount, s.missCount, s.bonus, s.penalty, s.timeLeft, s.seed };
		for (int i = 0; i < ints.length; i++) {
			off = ResourceLoader.writeInt(d, off, ints[i]);
		}
		off = ResourceLoader.writeLong(d, off, s.startTime);
		off = ResourceLoader.writeInt(d, off, s.endCode);
		for (int i = 0; i < 10; i++) {
			QuestSlot q = s.quests[i];
			off = ResourceLoader.writeShort(d, off, q.id);
			off = ResourceLoader.writeShort(d, off, q.minY);
			off = ResourceLoader.writeShort(d, off, q.progress);
			off = ResourceLoader.writeShort(d, off, q.target);
			off = writeBool(d, off, q.done);
			off = writeBool(d, off, q.failed);
		}
		off = writeBools(d, off, s.skills.flags);
		for (int i = 0; i < 114; i++) {
			off = ResourceLoader.writeByte(d, off, s.skills.levels[i]);
		}
		for (int i = 0; i < 114; i++) {
			off = ResourceLoader.writeShort(d, off, s.skills.cooldowns[i]);
		}
		for (int i = 0; i < 4; i++) {
			ItemBag bag = s.bags[i];
			off = writeBool(d, off, bag.inUse);
			off = ResourceLoader.writeByte(d, off, bag.size);
			off = bag.bagItem.write(d, off);
			for (int j = 0; j < 20; j++) {
				off = bag.items[j].write(d, off);
			}
		}
		for (int i = 0; i < 5; i++) {
			Shortcut v = s.shortcuts[i];
			off = ResourceLoader.writeByte(d, off, v.kind);
			off = ResourceLoader.writeByte(d, off, v.group);
			off = ResourceLoader.writeShort(d, off, v.id);
		}
		for (int i = 0; i < 3; i++) {
			Portal r = s.portals[i];
			off = ResourceLoader.writeShort(d, off, r.primary);
			off = ResourceLoader.writeShort(d, off, r.secondary);
			off = writeBool(d, off, r.enabled);
			off = writeBool(d, off, r.visible);
			off = ResourceLoader.writeShort(d, off, r.extra);
		}
		for (int i = 0; i < 15; i++) {
			off = s.buffs[i].write(d, off);
		}
		for (int i = 0; i < 10; i++) {
			Mastery r = s.masteries[i];
			off = ResourceLoader.writeInt(d, off, r.level);
			off = ResourceLoader.writeInt(d, off, r.top);
			off = ResourceLoader.writeInt(d, off, r.right);
			off = ResourceLoader.writeInt(d, off, r.bottom);
		}
		off = ResourceLoader.writeByte(d, off, s.summon.kind);
		for (int i = 0; i < 9; i++) {
			off = s.summon.statuses[i].write(d, off);
		}
		return off;
	}

	// after a load: the gear and weapon marked equipped in the bags are worn again (GameContext.equipped
	// is not saved; it points into the bags)
	public final void relinkEquipped() {
		for (int b = 0; b < 4; b++) {
			ItemBag bag = this.gameState.bags[b];
			for (int s = 0; s < bag.items.length; s++) {
				FlagRecord item = bag.items[s];
				// Every bag is scanned, including bags not in use.
				if (item.equipped && (GameUi.isEquipId(item.id) || GameUi.isWeaponId(item.id))) {
					this.ui.equip(item);
				}
			}
		}
	}

	// the hero's sprite banks, loaded once at start
	public final void loadIcons() {
		for (int i = 0; i < this.level.sprites.length; i++) {
			// Bank i comes from resource HERO_SPRITES + i, so bank 0 is 110.
			this.sprites.loadSpriteData(HERO_SPRITES + i, this.level.sprites[i]);
		}
		this.level.heroBaseSprite = this.level.sprites[0];
		this.level.heroSprite = this.level.heroBaseSprite;
		// the stored profile (gems, the normal-mode clear) is read once at start
		this.loadProfile();
	}

	// ---------------------------------------------------------------- the hero's states 0-9, 163, 164

	private void setAnim(Actor u, int anim) {
		// This always returns to the base bank, whatever bank the previous state drew with.
		this.level.heroSprite = this.level.heroBaseSprite;
		u.spriteBank = this.level.heroBaseSprite;
		SpriteRenderer.setFrame(this.level.heroSprite, u.anim, anim);
	}

	private boolean animate(Actor u, boolean loop) {
		return this.sprites.advance(this.level.heroSprite, u.anim, loop);
	}

	private void changeTo(Actor u, int next) {
		this.actions.setAction(u.state, u.stateSlot, next);
	}

	private int held() {
		return this.game.heldFlags;
	}

	private int pressed() {
		return this.game.pressedFlags;
	}

	// left/right input turns and moves the hero; false when no direction is held
	private boolean steer(Actor u) {
		int keys = this.held();
		if ((keys & KEY_LEFT) != 0) {
			u.facesRight = false;
		} else if ((keys & KEY_RIGHT) != 0) {
			u.facesRight = true;
		} else {
			// With no direction the hero stops but keeps his facing.
			EntityManager.setVelocityX(u, 0);
			return false;
		}
		EntityManager.setVelocityX(u, WALK_SPEED);
		return true;
	}

	// shortcuts, jump, attack and guard from the ground; true when the state changed
	private boolean groundAction(Actor u) {
		// Leaving the ground becomes a fall (5) before any input is read. The order sets priority:
		// shortcut, then jump, then attack (10), then guard (8).
		if (!u.onGround) {
			this.changeTo(u, 5);
			return true;
		}
		if (this.heroBehavior.useShortcut(u)) {
			return true;
		}
		if ((this.pressed() & KEY_UP) != 0) {
			this.changeTo(u, 4);
			return true;
		}
		if ((this.pressed() & KEY_FIRE) != 0) {
			this.changeTo(u, 10);
			return true;
		}
		if ((this.held() & KEY_DOWN) != 0) {
			this.changeTo(u, 8);
			return true;
		}
		return false;
	}

	// always on (second channel): hp in the save follows the hero, death ends any state
	public final void updateType22State0(Actor u) {
		if (u.hp > 0) {
			this.gameState.health = (short) u.hp;
		} else if (u.stateSlot.state != 7 && u.stateSlot.state != 6) {
			this.changeTo(u, 7);
		}
		this.checkDoor(u);
	}

	// the door marker the hero stood in on the last frame: -1 none, -2 not known yet (he just appeared)
	private int doorInside = -2;

	// the hero steps onto a door marker (MapRenderer decodes the cells 10000..20000 into the map's spawns;
	// a marker is a floor cell, MapRenderer.isBlockingType, and the hero appears standing on it). Doors
	// show and open while no script holds the stage (StageScene.drawDoorMarks): the marker 20000 leaves the
	// area (score tally, StageScene sub 1); any other but the start (10000) asks to move to the section it
	// leads to (StageScene sub 3, which reads StageState.door).
	private void checkDoor(Actor u) {
		StageScene scene = this.stageScene;
		TileMap map = this.map.tileMap;
		int inside = -1;
		for (int i = 0; i < map.spawns.length; i++) {
			SpawnInfo door = map.spawns[i];
			// Inside means standing on the ground in the marker's column, one row above the
			// marker's cell.
			if (door.spawned && MapRenderer.getTile(map, door.spawnX, door.spawnY) != 10000 && u.tileCol == door.spawnX
					&& door.spawnY == u.tileRow + 1 && u.onGround) {
				inside = i;
				break;
			}
		}
		int before = this.doorInside;
		this.doorInside = inside;
		int s = u.stateSlot.state;
		// A door fires only on the frame the hero steps onto a new marker, not on his first frame
		// after appearing. It also requires game state 1, no dialog pushed, and the hero in states
		// 2-5 or 9.
		if (inside < 0 || before == -2 || before == inside || this.game.gameState != 1
				|| scene.state.counter.value != 0 || (s != 2 && s != 3 && s != 4 && s != 5 && s != 9)) {
			return;
		}
		SpawnInfo door = map.spawns[inside];
		if (MapRenderer.getTile(map, door.spawnX, door.spawnY) == 20000) {
			scene.openTally();
			return;
		}
		// The marker's spawn data is copied, so the section move reads it after the dialog closes.
		SpawnInfo to = scene.state.door;
		to.spawnX = door.spawnX;
		to.spawnY = door.spawnY;
		to.spawnType = door.spawnType;
		to.spawnRadius = door.spawnRadius;
		to.spawnCount = door.spawnCount;
		to.spawned = true;
		this.ui.setupDialog(scene.state.dialog, false, 148, 150, "", "\u8981\u79fb\u52a8\u5230\u4e0b\u4e00\u4e2a\u533a\u57df\u5417\uff1f", 1);
		GameUi.initButtons(scene.state.dialog.buttons, 47, 19);
		// Button 0 starts selected.
		scene.state.dialog.selection.value = 0;
		this.ui.pushState(3, scene.state.counter, 3);
	}

	// appear
	public final void enterType22State1(Actor u) {
		// he appears on a marker (a section's entrance): it opens only once he has stepped out and in again
		this.doorInside = -2;
		// a freeze left by a death before a game over ends with the new hero
		this.ui.setFlashOverlay(false);
		u.hidden = true;
		// Gravity is set here, and motion is zeroed so he appears in place.
		u.gravity = GRAVITY;
		EntityManager.setMotion(u, 0, 0);
		this.setAnim(u, ANIM_APPEAR);
	}

	public final void updateType22State1(Actor u) {
		if (this.animate(u, false)) {
			u.hidden = false;
			this.changeTo(u, 2);
		}
	}

	// stand
	public final void enterType22State2(Actor u) {
		EntityManager.setVelocityX(u, 0);
		this.setAnim(u, ANIM_STAND);
	}

	public final void updateType22State2(Actor u) {
		this.animate(u, true);
		if (this.scriptScene.state.blocked || this.groundAction(u)) {
			return;
		}
		if (this.steer(u)) {
			this.changeTo(u, 3);
		}
	}

	// walk
	public final void enterType22State3(Actor u) {
		this.setAnim(u, ANIM_WALK);
		this.steer(u);
	}

	public final void updateType22State3(Actor u) {
		this.animate(u, true);
		if (this.scriptScene.state.blocked) {
			this.changeTo(u, 2);
			return;
		}
		if (this.groundAction(u)) {
			return;
		}
		if (!this.steer(u)) {
			this.changeTo(u, 2);
		}
	}

	// jump
	public final void enterType22State4(Actor u) {
		int keys = this.held();
		int vx = (keys & (KEY_LEFT | KEY_RIGHT)) != 0 ? WALK_SPEED : 0;
		EntityManager.setMotion(u, vx, JUMP_SPEED);
		this.setAnim(u, ANIM_JUMP);
	}

	public final void updateType22State4(Actor u) {
		this.animate(u, false);
		this.steer(u);
		if (this.heroBehavior.useShortcut(u)) {
			return;
		}
		if ((this.pressed() & KEY_FIRE) != 0) {
			this.changeTo(u, 10);
		} else if (u.speedY >= 0) {
			this.changeTo(u, 5);
		}
	}

	// fall
	public final void enterType22State5(Actor u) {
		this.setAnim(u, ANIM_FALL);
	}

	public final void updateType22State5(Actor u) {
		this.animate(u, true);
		this.steer(u);
		if (u.onGround) {
			this.changeTo(u, 9);
		} else if (this.heroBehavior.useShortcut(u)) {
			return;
		} else if ((this.pressed() & KEY_FIRE) != 0) {
			this.changeTo(u, 10);
		}
	}

	// hurt: pushed back and stunned for u.seed frames (set by applyDamage)
	public final void enterType22State6(Actor u) {
		u.hidden = true;
		this.setAnim(u, ANIM_HURT);
	}

	public final void updateType22State6(Actor u) {
		this.animate(u, false);
		// angle was set by applyDamage. The hero leaves only once it has run out and he is on the
		// ground.
		u.angle--;
		if (u.angle <= 0 && u.onGround) {
			this.changeTo(u, u.hp <= 0 ? 7 : 2);
			// a short untouchable time after a hurt (ActionDispatcher skips blows while effect 14 blinks)
			this.setEffect(u, 14, HURT_GRACE, 0);
		}
	}

	// death: the death screen (game state 9) opens when the animation has played
	public final void enterType22State7(Actor u) {
		u.hidden = true;
		// angle is reused as a 20-frame delay after the die animation.
		u.angle = 20;
		EntityManager.setVelocityX(u, 0);
		this.ui.setFlashOverlay(true);
		this.setAnim(u, ANIM_DIE);
	}

	public final void updateType22State7(Actor u) {
		if (this.animate(u, false) && u.angle > 0) {
			u.angle--;
			if (u.angle == 0) {
				// pauseFlag is set before game state 9 is pushed.
				this.gameState.pauseFlag = true;
				this.game.pushState(9);
			}
		}
	}

	// guard while down is held
	public final void enterType22State8(Actor u) {
		EntityManager.setVelocityX(u, 0);
		this.setAnim(u, ANIM_GUARD);
	}

	public final void updateType22State8(Actor u) {
		this.animate(u, false);
		if (!u.onGround) {
			this.changeTo(u, 5);
		} else if ((this.held() & KEY_DOWN) == 0) {
			this.changeTo(u, 2);
		}
	}

	// land
	public final void enterType22State9(Actor u) {
		EntityManager.setVelocityX(u, 0);
		this.setAnim(u, ANIM_LAND);
	}

	public final void updateType22State9(Actor u) {
		// A jump press cuts the landing short.
		if ((this.pressed() & KEY_UP) != 0) {
			this.changeTo(u, 4);
		} else if (this.animate(u, false)) {
			this.changeTo(u, 2);
		}
	}

	// revive: the hero rises, untouchable until the animation ends
	public final void enterType22State163(Actor u) {
		// Unlike state 1, gravity and doorInside are left as they are.
		u.hidden = true;
		EntityManager.setMotion(u, 0, 0);
		this.ui.setFlashOverlay(false);
		this.setAnim(u, ANIM_APPEAR);
	}

	public final void updateType22State163(Actor u) {
		// This shares state 1's update: visible again, standing (2) once the animation ends.
		this.updateType22State1(u);
	}

	// held by a script: stands still until the scene lets go
	public final void enterType22State164(Actor u) {
		EntityManager.setVelocityX(u, 0);
		this.setAnim(u, ANIM_STAND);
	}

	public final void updateType22State164(Actor u) {
		this.animate(u, true);
		if (!this.scriptScene.state.blocked) {
			this.changeTo(u, 2);
		}
	}
}
