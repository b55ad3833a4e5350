// The hero's state handlers (entity kind 22, states 10-166) and the hero's objects (kinds 23-36).
// States 0-9, 163 and 164 are GameRules'. Each hero state plays animation (state - 1) of the hero's
// base sprite bank (GameContext.heroBaseSprite); each object kind plays its own animations in the bank
// EntityManager draws it with (GameContext.sprites[OBJ_BANK]).
public final class HeroBehavior {
	/**
	 * Collaborators assigned from outside; the constructor sets only canvas, so the others stay
	 * null until assigned and must be in place before any handler runs.
	 */
	public GameCanvas canvas;
	public GameRules rules;
	public ActionDispatcher actions;
	public MapRenderer map;
	public SpriteRenderer sprites;
	public GraphicsPainter painter;
	public GameUi ui;
	public RandomGenerator random;
	public GameDataLoader data;
	public EntityManager entities;
	public OptionsScreen options;
	public EntityBehavior behavior;
	public Game game;
	// the map cell a barrier (kind 28) made solid; EntityManager puts its code back when the barrier goes
	CellBackup barrierCell = new CellBackup();

	/**
	 * disabled starts true, so restoreCell writes nothing back until a barrier has saved a cell.
	 * source keeps the cell's code from before the barrier set it to 1, and owner is the barrier
	 * object allowed to put it back.
	 */
	static final class CellBackup {
		boolean disabled = true;
		int source;
		MapCell cell;
		Actor owner;
	}

	// behaviours of the hero states
	private static final int B_SKILL = 0;
	private static final int B_COMBO = 1;
	private static final int B_AIR = 2;
	private static final int B_DASH = 3;
	private static final int B_DOWN = 4;
	private static final int B_GETUP = 5;
	private static final int B_PARRY = 6;
	private static final int B_CHARGE = 7;
	private static final int B_HOVER = 8;
	private static final int B_BUFF = 9;
	private static final int B_WARP = 10;
	// flags of the hero states
	private static final int F_INV = 1;
	private static final int F_FREEZE = 2;
	private static final int F_FLASH = 4;
	private static final int F_SLOW = 8;
	private static final int F_JUMP = 16;
	private static final int F_STEP = 32;
	private static final int F_STRONG = 64;
	private static final int F_LAUNCH = 128;
	// a state lasts at least this many frames, so that it shows even with a short animation
	private static final int MIN_TICKS = 8;
	// the frame of a state on which its blow lands or its object appears
	private static final int STRIKE_TICK = 3;
	// states a skill from the tables may play when its own target state is not one
	private static final int SKILL_FIRST = 28;
	/**
	 * Together with SKILL_FIRST this spans 14 states (28..41); castSkill picks one by the skill's
	 * index modulo 14, so index 20 gives 28 + 6 = 34.
	 */
	private static final int SKILL_LAST = 41;

	/**
	 * Rows indexed by hero state 0..166. Only 10..166 are filled, so rows 0..9 read as B_SKILL
	 * with param 0 and no flags. PARAM means something different for each behaviour: the next
	 * state for combo, air, parry and charge; the object kind for skill and hover (0 means a plain
	 * blow); the speed for dash; the frames to wait for down; the effect for buff; and the
	 * distance for warp. PARAM is a byte, so it holds only -128..127.
	 */
	private static final byte[] BEHAVIOUR = new byte[167];
	private static final byte[] PARAM = new byte[167];
	private static final short[] FLAGS = new short[167];

	// sprite bank (GameContext.sprites index) and first animation of each object kind 23-36
	private static final byte[] OBJ_BANK = { 9, 9, 9, 9, 11, 13, 4, 3, 3, 8, 8, 8, 8, 8 };
	/**
	 * Both tables are indexed by kind - 23. objAnim adds the object's own state to OBJ_ANIM, so
	 * kind 26 (entry 5) plays animations 5, 6 and 7 for its states 0, 1 and 2.
	 */
	private static final byte[] OBJ_ANIM = { 0, 2, 4, 5, 0, 0, 0, 0, 1, 0, 2, 3, 5, 7 };
	// where an object appears, from the hero's centre (x toward the facing side)
	private static final byte[] OBJ_DX = { 16, 36, 60, 16, 10, 28, 20, 0, 40, 24, 30, 16, 10, 0 };
	/**
	 * place adds dx to the hero's horizontal centre, mirrored when he faces left, and adds dy to
	 * his vertical centre. Kind 25 (entry 2) therefore appears 60 px ahead and 20 px up.
	 */
	private static final byte[] OBJ_DY = { -6, 0, -20, -4, -6, 0, 4, 0, 0, 0, 10, -8, -8, 0 };
	// the eight points an orb (kind 32) circles the hero on
	private static final byte[] ORBIT_X = { 24, 17, 0, -17, -24, -17, 0, 17 };
	/**
	 * updateType32State0 moves to the next point every 3 updates, so one lap takes 24 updates.
	 * Every point is about 24 px from the hero's centre, since 17 is roughly 24 times 0.707.
	 */
	private static final byte[] ORBIT_Y = { 0, -17, -24, -17, 0, 17, 24, 17 };

	static {
		// default: a skill that spawns one of the objects, in turn
		for (int s = 10; s <= 166; s++) {
			// State s spawns kind 23 + s % 14, which cycles through all 14 kinds; state 100 gives
			// 23 + 2 = 25. The rule calls below overwrite whole rows, flags included.
			rule(s, s, B_SKILL, 23 + s % 14, 0);
		}
		// Ground combo 10 → 11 → 12 → 13 → 14. Each step is taken only when attack was pressed
		// again during the blow, and 14 ends the chain with param 0.
		rule(10, 10, B_COMBO, 11, F_STEP);
		rule(11, 11, B_COMBO, 12, F_STEP);
		rule(12, 12, B_COMBO, 13, F_STEP);
		rule(13, 13, B_COMBO, 14, F_STEP);
		rule(14, 14, B_COMBO, 0, F_STEP | F_STRONG);
		// Air chain: 15 goes on to 16 when queued, and 16 ends it.
		rule(15, 15, B_AIR, 16, 0);
		rule(16, 16, B_AIR, 0, F_STRONG);
		// State 17 spawns the great blast (kind 25), and on entry hides the hero, sets the overlay
		// and flashes white.
		rule(17, 17, B_SKILL, 25, F_INV | F_FREEZE | F_FLASH);
		// Param 0 makes state 18 deal a blow instead of spawning an object. F_JUMP gives it a jump
		// on entry, and F_LAUNCH makes it blow kind 3.
		rule(18, 18, B_SKILL, 0, F_JUMP | F_LAUNCH);
		// Dash states 19..21 move at speed 14 and strike as they go.
		rule(19, 21, B_DASH, 14, F_STRONG);
		// Knocked down for 24 frames, then getting up in state 27. Rows 24..26 are overwritten
		// right after, so only 22 and 23 are down states.
		rule(22, 23, B_DOWN, 24, F_INV);
		rule(24, 26, B_SKILL, 26, 0);
		rule(27, 27, B_GETUP, 0, F_INV);
		rule(28, 28, B_SKILL, 24, F_STRONG);
		rule(29, 29, B_SKILL, 23, 0);
		rule(30, 30, B_SKILL, 27, 0);
		rule(31, 31, B_SKILL, 28, 0);
		rule(32, 32, B_SKILL, 29, F_STEP);
		rule(33, 33, B_SKILL, 30, 0);
		rule(34, 34, B_SKILL, 31, 0);
		rule(35, 36, B_SKILL, 32, 0);
		rule(37, 37, B_SKILL, 33, 0);
		rule(38, 38, B_SKILL, 36, F_INV | F_FREEZE);
		rule(39, 41, B_SKILL, 34, 0);
		// Parry stance 42..43 turns into the counter state 44 when acceptsLink reports a blow.
		rule(42, 43, B_PARRY, 44, F_INV);
		rule(44, 44, B_COMBO, 0, F_STEP | F_STRONG);
		rule(45, 45, B_SKILL, 35, 0);
		rule(46, 46, B_COMBO, 47, F_STEP);
		rule(47, 47, B_DASH, 10, 0);
		rule(48, 48, B_SKILL, 24, F_JUMP | F_STRONG);
		// A negative dash speed; the dash blow needs PARAM > 0, so state 49 moves without
		// striking.
		rule(49, 49, B_DASH, -10, 0);
		rule(50, 50, B_SKILL, 0, F_JUMP | F_LAUNCH);
		// Hover states 51..53 fire bullets (kind 26) while the hero floats.
		rule(51, 53, B_HOVER, 26, 0);
		// Buff states hand their param to rules.setEffect as the effect number.
		rule(56, 56, B_BUFF, 0, 0);
		rule(58, 58, B_BUFF, 1, 0);
		rule(60, 60, B_BUFF, 7, 0);
		rule(62, 64, B_BUFF, 14, 0);
		rule(65, 65, B_BUFF, 2, 0);
		// The charge (69) releases into state 70, which strikes with the bonus it built.
		rule(69, 69, B_CHARGE, 70, 0);
		rule(70, 70, B_SKILL, 24, F_STEP | F_STRONG);
		rule(112, 112, B_SKILL, 25, F_FREEZE | F_SLOW);
		rule(113, 113, B_DASH, 16, F_SLOW);
		rule(133, 133, B_SKILL, 36, F_SLOW);
		// The warp moves the hero 64 px toward the side he faces.
		rule(135, 135, B_WARP, 64, 0);
		// the states whose exit handler (ActionDispatcher) ends their invulnerability
		int[] untouchable = { 35, 36, 57, 69, 76, 77, 78, 82, 90, 94, 101, 102, 103, 107, 108, 109, 112, 113,
				125, 126, 127, 128, 132, 133, 137, 139, 140, 148, 149, 151, 159, 160 };
		// Must run after every rule call, because rule overwrites FLAGS whole. The OR keeps any
		// flags a row already had, such as F_FREEZE | F_SLOW on 112.
		for (int i = 0; i < untouchable.length; i++) {
			FLAGS[untouchable[i]] |= F_INV;
		}
	}

	/**
	 * Writes the same behaviour, param and flags into every state from..to inclusive, replacing
	 * what was there. The casts truncate, so param must fit a byte.
	 */
	private static void rule(int from, int to, int behaviour, int param, int flags) {
		for (int s = from; s <= to; s++) {
			BEHAVIOUR[s] = (byte) behaviour;
			PARAM[s] = (byte) param;
			FLAGS[s] = (short) flags;
		}
	}

	// a normal blow was taken by the parry stance (states 42, 43)
	private static boolean parried;

	// the running skill: damage bonus of its objects and blows, buff duration in frames
	private int skillPower;
	/**
	 * castSkill sets both values and enterAttack clears only skillPower. The object updates of
	 * kinds 27, 28, 31 and 32 read skillDuration on each frame, so a new cast changes the lifetime
	 * of objects that are already out.
	 */
	private int skillDuration;
	// attack pressed again while a blow plays: the combo goes on
	private boolean queued;
	// frames the charge (state 69) was held
	private int charge;
	// where the next object appears
	private Actor spawner;
	/**
	 * Carried to place through this field because spawnActor is given no power. place copies it
	 * into the object's hp, and objHit passes hp as the bonus of every blow.
	 */
	int spawnPower;

	public HeroBehavior() {
		// Reads GameCanvas.instance, so that must be set before a HeroBehavior is built.
		this.canvas = GameCanvas.instance;
	}

	// the hero was spawned or removed: no skill, no parry, no barrier
	public final void reset() {
		// parried is static, so this clears it for every HeroBehavior.
		parried = false;
		this.queued = false;
		this.charge = 0;
		this.skillPower = 0;
		this.skillDuration = 0;
		this.spawner = null;
		// Puts a barrier's cell code back before the references are dropped, so the map does not
		// keep a blocking cell.
		this.restoreCell();
		this.barrierCell.cell = null;
		this.barrierCell.owner = null;
	}

	// a hit on the parry stance: normal blows are taken (and answered), kill zones and pushes are not
	public static boolean acceptsLink(Link slot) {
		// Only slot indexes 0 and 14 are taken. The flag is read by the hero's next parry update,
		// which then changes to PARAM (44).
		if (slot.index == 0 || slot.index == 14) {
			parried = true;
			return true;
		}
		return false;
	}

	// a white flash of the given radius (explosions of kinds 24 and 25)
	public final void drawFlash(int x, int y, int frame) {
		// frame is used as the radius; zero or less draws nothing.
		int r = frame;
		if (r <= 0) {
			return;
		}
		// Bands are step rows tall and step grows with the radius: r = 30 gives step 3, and r = 11
		// gives 1.
		int step = r / 12 + 1;
		this.painter.setColorParams(GraphicsPainter.packRgb(255, 255, 255), 8, 16);
		for (int dy = -r; dy <= r; dy += step) {
			int w = r;
			// Shrinks w to the largest half-width with w² + dy² ≤ r². For r = 10 and dy = 6 it
			// stops at 8, because 64 + 36 = 100.
			while (w > 0 && w * w + dy * dy > r * r) {
				w--;
			}
			// Only x is clipped, to 0..screenWidth with right exclusive; a band wholly off either
			// side is skipped.
			int left = x - w < 0 ? 0 : x - w;
			int right = x + w + 1 > GameCanvas.screenWidth ? GameCanvas.screenWidth : x + w + 1;
			if (right > left) {
				this.painter.fillRectBlended(left, y + dy, right - left, step);
			}
		}
		// Restores the painter's draw state after the blended bands.
		this.painter.resetDrawState();
	}

	// ---------------------------------------------------------------- input and animation

	private int held() {
		return this.game.heldFlags;
	}

	private int pressed() {
		return this.game.pressedFlags;
	}

	private void changeTo(Actor u, int next) {
		// u.state is the entity kind (the objects index their tables with state - 23), and the
		// state number lives in stateSlot.
		this.actions.setAction(u.state, u.stateSlot, next);
	}

	private void setAnim(Actor u, int anim) {
		GameContext c = this.rules.level;
		// Puts heroSprite back to the base bank on every state entry, so a bank swapped in
		// elsewhere lasts only until the hero's next state.
		c.heroSprite = c.heroBaseSprite;
		u.spriteBank = c.heroBaseSprite;
		SpriteRenderer.setFrame(c.heroSprite, u.anim, anim);
	}

	private boolean animate(Actor u, boolean loop) {
		// Its result is what the states treat as the animation having played; most callers also
		// wait for u.angle to reach MIN_TICKS.
		return this.sprites.advance(this.rules.level.heroSprite, u.anim, loop);
	}

	// the hero stands again, or falls when there is no ground under him
	private void finish(Actor u) {
		u.hidden = false;
		// State 2 when standing on ground, 5 when in the air. Clearing hidden ends any hiding that
		// F_INV set on entry.
		this.changeTo(u, u.onGround ? 2 : 5);
	}

	// the current weapon's class, which is the skill group of its skills; -1 without a weapon
	private int heroClass() {
		// Slot 0 of equipped is the weapon slot. Weapon ids are offset by 3000, so id 3005 reads
		// the class of weapon 5.
		FlagRecord weapon = this.rules.level.equipped[0];
		if (weapon == null || !weapon.equipped || !GameUi.isWeaponId(weapon.id)) {
			return -1;
		}
		return this.data.weaponClass(weapon.id - 3000);
	}

	// the shortcut keys: an item is used, a skill is cast; true when the hero's state changed
	public final boolean useShortcut(Actor u) {
		int keys = this.pressed();
		// Only the first pressed key whose shortcut is kind 1, 2 or 3 is handled; other kinds let
		// the loop go on. A negative group means the current weapon's class.
		for (int i = 0; i < GameRules.SHORTCUT_KEYS.length; i++) {
			if ((keys & this.game.keyToFlag(GameRules.SHORTCUT_KEYS[i])) == 0) {
				continue;
			}
			Shortcut shortcut = this.rules.gameState.shortcuts[i];
			if (shortcut.kind == 1) {
				FlagRecord item = this.rules.findItem(shortcut.id);
				// The item is removed only when it is held (count > 0) and useItem reports it was
				// used. The method returns false either way, because an item does not change the
				// hero's state.
				if (item != null && item.count > 0 && this.ui.useItem(item)) {
					GameRules.removeItem(item);
				}
				return false;
			}
			if (shortcut.kind == 2 || shortcut.kind == 3) {
				return this.castSkill(u, shortcut.group < 0 ? this.heroClass() : shortcut.group, shortcut.id);
			}
		}
		return false;
	}

	// skill k of group g: learned, cooled down and paid with mp, it plays its state
	private boolean castSkill(Actor u, int g, int k) {
		// Groups 0..9 only. Without a weapon heroClass gives -1, so weapon-class shortcuts fail
		// here.
		if (g < 0 || g >= 10 || k < 0 || k >= this.data.getSkillGroupSize(g) || !this.rules.hasSkill(g, k)) {
			return false;
		}
		// This index addresses the per-skill cooldowns and levels arrays.
		int index = this.data.getSkillIndexByGroup(g, k);
		short[] cooldowns = this.rules.gameState.skills.cooldowns;
		int cost = this.data.getSkillCostByGroup(g, k);
		// A skill that is still cooling down, or costs more mp than is left, fails before anything
		// is charged.
		if (cooldowns[index] > 0 || this.rules.gameState.mana < cost) {
			return false;
		}
		int state = this.data.getSkillTargetByGroup(g, k);
		// A target outside 10..166, a down or get-up state, or an air state while on the ground
		// falls back to a state in 28..41. For example, skill index 15 gives 28 + 1 = 29.
		if (state < 10 || state > 166 || BEHAVIOUR[state] == B_DOWN || BEHAVIOUR[state] == B_GETUP
				|| (BEHAVIOUR[state] == B_AIR && u.onGround)) {
			state = SKILL_FIRST + index % (SKILL_LAST - SKILL_FIRST + 1);
		}
		// mp and cooldown are charged only after every check has passed.
		this.rules.setMp(this.rules.gameState.mana - cost);
		cooldowns[index] = (short) this.data.getSkillCooldownByGroup(g, k);
		int power = this.data.getSkillPowerByGroup(g, k);
		// Each level above 1 adds a quarter of the base power, rounded down after the multiply.
		// Power 20 at level 3 gives 20 + 40 / 4 = 30, and power 6 at level 2 gives 6 + 1 = 7.
		this.skillPower = power + (this.rules.gameState.skills.levels[index] - 1) * power / 4;
		this.skillDuration = this.data.getSkillDurationByGroup(g, k);
		this.changeTo(u, state);
		return true;
	}

	// ---------------------------------------------------------------- hits

	// every monster inside the box takes a blow of the attacker; true when one was hit
	private boolean hitBox(Actor attacker, IntRect box, int kind, int bonus) {
		boolean hit = false;
		// Scans all 128 actor slots. Only actors with paused set are hit, never the attacker
		// itself, and only those canCollide allows.
		for (int i = 0; i < 128; i++) {
			Actor t = this.entities.actors[i];
			if (t.paused && t != attacker && this.entities.canCollide(attacker, t)) {
				IntRect body = new IntRect();
				IntRect area = new IntRect();
				// The body box has its top-left at (x, y - height) and measures boxWidth ×
				// boxHeight.
				RandomGenerator.setRect(body, t.x, t.y - t.height, t.boxWidth, t.boxHeight);
				// area receives the overlap and is handed to applyHit. Every actor in the box is
				// tried, and hit becomes true only when applyHit reports a hit.
				if (this.random.intersect(area, box, body) && this.rules.applyHit(attacker, t, area, (byte) kind, bonus, 0, false)) {
					hit = true;
				}
			}
		}
		return hit;
	}

	// every monster on screen takes a blow
	private void hitScreen(Actor attacker, int kind, int bonus) {
		for (int i = 0; i < 128; i++) {
			Actor t = this.entities.actors[i];
			// No overlap test here: every collidable actor that is not out of bounds is hit, with
			// its own body as the area, and applyHit's result is ignored.
			if (t.paused && t != attacker && this.entities.canCollide(attacker, t) && !this.entities.isOutOfBounds(t)) {
				IntRect area = new IntRect();
				RandomGenerator.setRect(area, t.x, t.y - t.height, t.boxWidth, t.boxHeight);
				this.rules.applyHit(attacker, t, area, (byte) kind, bonus, 0, false);
			}
		}
	}

	// true when the hero's current frame carries hit boxes (EntityManager then hits with them)
	private boolean frameHits(Actor u) {
		SpriteSheet sheet = this.rules.level.heroSprite;
		int piece = this.sprites.getPieceIndex(sheet, u.anim.action, u.anim.frame);
		// A negative piece index means no frame piece, which counts as no boxes.
		return piece >= 0 && sheet.frameBoxes[piece] != 0;
	}

	// a blow in front of the hero, for animations without hit boxes
	private void strike(Actor u, int reach, int kind, int bonus) {
		// Skipped when the frame carries boxes, so the same blow is not dealt twice.
		if (this.frameHits(u)) {
			return;
		}
		IntRect box = new IntRect();
		int cx = u.x + u.boxWidth / 2;
		// The box runs reach px from the hero's centre toward the facing side. Facing left with cx
		// = 100 and reach 30, it covers 70..100.
		RandomGenerator.setRect(box, u.facesRight ? cx : cx - reach, u.y - u.height, reach, u.boxHeight);
		this.hitBox(u, box, kind, bonus);
	}

	private static int blowKind(int flags) {
		// F_LAUNCH is tested first, so a state with both launch and strong gives kind 3.
		if ((flags & F_LAUNCH) != 0) {
			return 3;
		}
		return (flags & F_STRONG) != 0 ? 2 : 1;
	}

	// ---------------------------------------------------------------- the hero's states

	// attack: in the air an air attack, with up a rising slash, from a run a dash slash
	private void enterAttack(Actor u) {
		// A plain attack carries no bonus from an earlier skill. The order of the tests matters:
		// in the air comes first, then up held, then having come from state 3; otherwise state 10
		// plays itself.
		this.skillPower = 0;
		if (!u.onGround) {
			this.changeTo(u, 15);
		} else if ((this.held() & GameRules.KEY_UP) != 0) {
			this.changeTo(u, 18);
		} else if (u.stateSlot.lastState == 3) {
			this.changeTo(u, 19);
		} else {
			this.enterHero(u);
		}
	}

	private void enterHero(Actor u) {
		// angle serves as the state's frame counter: it is zeroed here and counted up by
		// updateHero.
		int s = u.stateSlot.state;
		int flags = FLAGS[s];
		u.angle = 0;
		this.queued = false;
		// hidden is cleared again by finish and exitType22State42.
		if ((flags & F_INV) != 0) {
			u.hidden = true;
		}
		if ((flags & F_FREEZE) != 0) {
			this.ui.setFlashOverlay(true);
		}
		if ((flags & F_FLASH) != 0) {
			this.ui.startFlash(GraphicsPainter.packRgb(255, 255, 255), 6, 1);
		}
		if ((flags & F_SLOW) != 0) {
			// F_SLOW states set the game speed to 0 on entry.
			this.options.setGameSpeed(0);
		}
		switch (BEHAVIOUR[s]) {
		case B_AIR:
			break;
		case B_DOWN:
			// Down states are thrown back with motion (-4, 0).
			EntityManager.setMotion(u, -4, 0);
			break;
		case B_PARRY:
			parried = false;
			EntityManager.setVelocityX(u, 0);
			break;
		case B_CHARGE:
			this.charge = 0;
			EntityManager.setVelocityX(u, 0);
			break;
		case B_HOVER:
			// exitType22State51 sets selected back when the hover ends.
			u.selected = false;
			EntityManager.setMotion(u, 0, 0);
			break;
		case B_WARP:
			u.selected = false;
			u.moving = false;
			EntityManager.setMotion(u, 0, 0);
			break;
		default:
			// F_JUMP states are launched with motion (4, 24); the other states stand still
			// horizontally.
			if ((flags & F_JUMP) != 0) {
				EntityManager.setMotion(u, 4, 24);
			} else {
				EntityManager.setVelocityX(u, 0);
			}
			break;
		}
		// The animation is the state minus 1, so state 10 plays animation 9 of the base bank.
		this.setAnim(u, s - 1);
	}

	private void updateHero(Actor u) {
		int s = u.stateSlot.state;
		int flags = FLAGS[s];
		// Counted before anything else, so angle is 1 on the first update after entry and
		// STRIKE_TICK falls on the third update.
		u.angle++;
		switch (BEHAVIOUR[s]) {
		case B_COMBO: {
			// The animation advances before the shortcut check, even when a cast takes over this
			// frame.
			boolean done = this.animate(u, false) && u.angle >= MIN_TICKS;
			if (this.useShortcut(u)) {
				return;
			}
			// Fire during a blow: with up held it goes straight to the rising slash 18, with down
			// to state 28; otherwise the next combo step is queued for when this blow ends.
			if ((this.pressed() & GameRules.KEY_FIRE) != 0) {
				if ((this.held() & GameRules.KEY_UP) != 0) {
					this.changeTo(u, 18);
					return;
				}
				if ((this.held() & GameRules.KEY_DOWN) != 0) {
					this.changeTo(u, 28);
					return;
				}
				this.queued = true;
			}
			// F_STEP states move at speed 3 only on updates 1..3.
			EntityManager.setVelocityX(u, (flags & F_STEP) != 0 && u.angle < 4 ? 3 : 0);
			if (u.angle == STRIKE_TICK) {
				// States 10..14 add s - 10 (0..4) to the bonus; the other combo states, 44 and 46,
				// add 4.
				this.strike(u, 30, blowKind(flags), this.skillPower + (s <= 14 ? s - 10 : 4));
			}
			// Leaving the ground cuts the combo into falling state 5. On the ground, a queued
			// press follows PARAM, while PARAM 0 or no press ends the state.
			if (!u.onGround) {
				this.changeTo(u, 5);
			} else if (done) {
				if (this.queued && PARAM[s] != 0) {
					this.changeTo(u, PARAM[s]);
				} else {
					this.finish(u);
				}
			}
			return;
		}
		case B_AIR: {
			boolean done = this.animate(u, false) && u.angle >= MIN_TICKS;
			if (this.useShortcut(u)) {
				return;
			}
			if ((this.pressed() & GameRules.KEY_FIRE) != 0) {
				this.queued = true;
			}
			if (u.angle == STRIKE_TICK) {
				// Air blows have reach 26 and bonus 0, so they never carry skillPower.
				this.strike(u, 26, blowKind(flags), 0);
			}
			// angle > 1 keeps the very first update from counting as a landing. Landing leads to
			// state 9, and an animation that ends in the air goes on to PARAM when queued, else
			// falls in state 5.
			if (u.onGround && u.angle > 1) {
				this.changeTo(u, 9);
			} else if (done) {
				this.changeTo(u, this.queued && PARAM[s] != 0 ? PARAM[s] : 5);
			}
			return;
		}
		case B_DASH: {
			this.animate(u, true);
			// Moves at PARAM on updates 1..11 and then stops.
			EntityManager.setVelocityX(u, u.angle < MIN_TICKS + 4 ? PARAM[s] : 0);
			// Strikes on updates 3, 7 and 11, and only for positive speeds. The state ends on
			// update 14, before a fourth blow.
			if (u.angle % 4 == STRIKE_TICK && PARAM[s] > 0) {
				this.strike(u, 24, blowKind(flags), this.skillPower);
			}
			if (u.angle >= MIN_TICKS + 6) {
				this.finish(u);
			}
			return;
		}
		case B_DOWN:
			this.animate(u, false);
			if (u.onGround) {
				EntityManager.setVelocityX(u, 0);
			}
			// Waits PARAM (24) frames and for ground contact, then gets up in state 27.
			if (u.angle >= PARAM[s] && u.onGround) {
				this.changeTo(u, 27);
			}
			return;
		case B_GETUP:
			if (this.animate(u, false) && u.angle >= MIN_TICKS) {
				this.finish(u);
			}
			return;
		case B_PARRY:
			this.animate(u, true);
			// A blow reported by acceptsLink leads to the counter PARAM (44). Without one, the
			// stance ends after 24 updates or as soon as the hero is off the ground.
			if (parried) {
				parried = false;
				this.changeTo(u, PARAM[s]);
			} else if (u.angle >= MIN_TICKS * 3 || !u.onGround) {
				this.finish(u);
			}
			return;
		case B_CHARGE:
			this.animate(u, true);
			// Stays while fire is held, or in any case for the first 15 updates, but never past
			// update 89. charge stops at 60, so the bonus is at most 30; charge 40, for instance,
			// adds 20 to whatever skillPower already held.
			if (((this.held() & GameRules.KEY_FIRE) != 0 || u.angle < MIN_TICKS * 2) && u.angle < 90) {
				if (this.charge < 60) {
					this.charge++;
				}
				return;
			}
			this.skillPower += this.charge / 2;
			this.changeTo(u, PARAM[s]);
			return;
		case B_HOVER:
			this.animate(u, true);
			// Both directions pass the same speed 3 and differ only in facesRight; with no key
			// held the hero hovers in place.
			if ((this.held() & GameRules.KEY_LEFT) != 0) {
				u.facesRight = false;
				EntityManager.setVelocityX(u, 3);
			} else if ((this.held() & GameRules.KEY_RIGHT) != 0) {
				u.facesRight = true;
				EntityManager.setVelocityX(u, 3);
			} else {
				EntityManager.setVelocityX(u, 0);
			}
			// Spawns kind PARAM on updates 3, 11, 19 and so on, until 40 + skillDuration updates
			// have passed.
			if (u.angle % 8 == STRIKE_TICK) {
				this.spawnObject(u, PARAM[s], this.skillPower);
			}
			if (u.angle >= 40 + this.skillDuration) {
				this.finish(u);
			}
			return;
		case B_BUFF:
			if (u.angle == STRIKE_TICK) {
				// Applied once, on the third update, with 60 + 10 × skillDuration and 1 +
				// skillPower passed to setEffect; duration 3 gives 90.
				this.rules.setEffect(u, PARAM[s], 60 + this.skillDuration * 10, 1 + this.skillPower);
			}
			if (this.animate(u, false) && u.angle >= MIN_TICKS) {
				this.finish(u);
			}
			return;
		case B_WARP:
			if (this.animate(u, false) && u.angle >= MIN_TICKS) {
				// After the animation it tests the leading edge at the target (the right edge when
				// facing right). When that collides the hero stays where he is, but the state
				// still ends.
				int x = u.x + (u.facesRight ? PARAM[s] : -PARAM[s]);
				IntRef cell = new IntRef(0);
				int edge = u.facesRight ? x + u.boxWidth : x;
				if (!this.entities.collidesHorizontally(u, edge, u.y, cell)) {
					this.entities.setPosition(u, x, u.y);
				}
				this.finish(u);
			}
			return;
		default: {
			boolean done = this.animate(u, false) && u.angle >= MIN_TICKS;
			// F_STEP skill states move at speed 4 on updates 1..5.
			if ((flags & F_STEP) != 0) {
				EntityManager.setVelocityX(u, u.angle < 6 ? 4 : 0);
			}
			if (u.angle == STRIKE_TICK) {
				// On the third update, a PARAM kind spawns that object; PARAM 0 deals a reach-30
				// blow of the state's kind instead.
				if (PARAM[s] != 0) {
					this.spawnObject(u, PARAM[s], this.skillPower);
				} else {
					this.strike(u, 30, blowKind(flags), this.skillPower);
				}
			}
			if (done) {
				this.finish(u);
			}
			return;
		}
		}
	}

	// the parry stance ends: the hero can be hit again
	public final void exitType22State42(Actor u) {
		// Clears the hiding set on entry, and parried, so a blow taken on the last frame does not
		// carry into a later stance.
		u.hidden = false;
		parried = false;
	}

	// the hover ends: gravity holds the hero again
	public final void exitType22State51(Actor u) {
		// Restores selected, which enterHero cleared for hover states, and zeroes the vertical
		// speed.
		u.selected = true;
		u.speedY = 0;
	}

	// ---------------------------------------------------------------- the hero's objects (kinds 23-36)

	private Actor spawnObject(Actor u, int kind, int power) {
		// Both fields must be set before spawnActor, because place reads them. A failed spawn
		// returns null, and callers ignore the result.
		this.spawner = u;
		this.spawnPower = power;
		Actor o = this.entities.spawnActor(kind - 11, 0, 0, 0);
		// Kind 23 is set to state 0 and placed right here; the other kinds call place from their
		// own state-0 enter handlers.
		if (o != null && kind == 23) {
			this.actions.setAction(o.state, o.stateSlot, 0);
			this.place(o);
		}
		return o;
	}

	// puts a new object in front of the hero who made it and starts its first animation
	private void place(Actor o) {
		Actor u = this.spawner;
		int k = o.state - 23;
		// With no spawner set, the level's player is used.
		if (u == null) {
			u = this.rules.level.player;
		}
		// Kind 35 keeps the facing it was spawned with; every other kind faces like its hero.
		if (o.state != 35) {
			o.facesRight = u.facesRight;
		}
		// next links the object to its hero; the beam and the orb follow him through it.
		o.next = u;
		o.parent = null;
		o.angle = 0;
		o.hp = this.spawnPower;
		int dx = OBJ_DX[k];
		// Hero at x = 100, width 20, facing left, with kind 24 (dx 36): the centre is at 110 - 36
		// = 74.
		int cx = u.x + u.boxWidth / 2 + (u.facesRight ? dx : -dx);
		int cy = u.y + u.boxHeight / 2 + OBJ_DY[k];
		this.entities.setPosition(o, cx - o.boxWidth / 2, cy - o.boxHeight / 2);
		this.objAnim(o, 0);
	}

	private SpriteSheet bank(Actor o) {
		// Indexed by kind - 23, so o.state must be in 23..36 or the array index throws.
		return this.rules.level.sprites[OBJ_BANK[o.state - 23]];
	}

	private void objAnim(Actor o, int state) {
		// Restarting angle begins the life count of the new stage.
		o.angle = 0;
		SpriteRenderer.setFrame(this.bank(o), o.anim, OBJ_ANIM[o.state - 23] + state);
	}

	// plays the object's animation; true when it has played and the object lived its minimum
	private boolean objAnimate(Actor o, boolean loop, int life) {
		// angle is counted before the test, so life 12 needs both the end of the animation and at
		// least 12 updates.
		o.angle++;
		return this.sprites.advance(this.bank(o), o.anim, loop) && o.angle >= life;
	}

	private boolean objHit(Actor o, int grow, int kind) {
		IntRect box = new IntRect();
		// Grows the body by grow px on every side: grow 12 on a 16×16 object gives a 40×40 box.
		// The object's hp is the bonus.
		RandomGenerator.setRect(box, o.x - grow, o.y - o.height - grow, o.boxWidth + grow * 2, o.boxHeight + grow * 2);
		return this.hitBox(o, box, kind, o.hp);
	}

	private void objNext(Actor o, int state) {
		this.actions.setAction(o.state, o.stateSlot, state);
	}

	// a flying object is gone when it left the view or ran into a wall
	private boolean objLost(Actor o) {
		// slotA keeps the x from the last call. Not moving after the second update counts as
		// running into a wall. Each call overwrites slotA, so the test relies on being made about
		// once per update.
		boolean stopped = o.angle > 1 && o.x == o.slotA;
		o.slotA = o.x;
		return stopped || this.entities.isOutOfBounds(o) || o.angle > 60;
	}

	// the nearest monster in front of an object, or null
	private Actor targetOf(Actor o, int range) {
		Actor best = null;
		int bestDist = range;
		for (int i = 0; i < 128; i++) {
			Actor t = this.entities.actors[i];
			if (t.paused && t != o && this.entities.canCollide(o, t)) {
				// Only x is compared, measured toward the object's facing. Monsters up to 20 px
				// behind are accepted, and those ahead must be nearer than range.
				int d = t.x - o.x;
				if (!o.facesRight) {
					d = -d;
				}
				if (d >= -20 && d < bestDist) {
					best = t;
					bestDist = d < 0 ? -d : d;
				}
			}
		}
		return best;
	}

	// 23: a thrown bomb flies in an arc and bursts on a monster or the ground
	public final void enterType23State1(Actor o) {
		// Stops, plays the burst animation and hits once in a box grown by 12 px with blow kind 2.
		EntityManager.setVelocityX(o, 0);
		this.objAnim(o, 1);
		this.objHit(o, 12, 2);
	}

	public final void updateType23State0(Actor o) {
		// angle is 0 only on the first update, since place reset it, so the throw motion is set
		// once.
		if (o.angle == 0) {
			EntityManager.setMotion(o, 8, 10);
		}
		this.objAnimate(o, true, 0);
		// Bursts on a hit, on landing after the second update, or when lost.
		if (this.objHit(o, 0, 1) || (o.onGround && o.angle > 2) || this.objLost(o)) {
			this.objNext(o, 1);
		}
	}

	public final void updateType23State1(Actor o) {
		if (this.objAnimate(o, false, MIN_TICKS)) {
			EntityManager.remove(o);
		}
	}

	// 24: an explosion, hits around it while it grows, then smoke
	public final void enterType24State0(Actor o) {
		this.place(o);
	}

	public final void updateType24State0(Actor o) {
		boolean done = this.objAnimate(o, false, 12);
		// Hits on updates 1, 7, 13 and so on with an 8 px margin, for at least 12 updates and
		// until the animation ends.
		if (o.angle % 6 == 1) {
			this.objHit(o, 8, 2);
		}
		if (done) {
			this.objNext(o, 1);
		}
	}

	public final void enterType24State1(Actor o) {
		this.objAnim(o, 1);
	}

	public final void updateType24State1(Actor o) {
		if (this.objAnimate(o, false, MIN_TICKS)) {
			EntityManager.remove(o);
		}
	}

	// 25: the great blast: every monster on screen is hit once
	public final void enterType25State0(Actor o) {
		this.place(o);
	}

	public final void updateType25State0(Actor o) {
		boolean done = this.objAnimate(o, false, 30);
		// A single screen-wide hit on update 10 with twice the object's hp as bonus; the object
		// stays at least 30 updates.
		if (o.angle == 10) {
			this.hitScreen(o, 2, o.hp * 2);
		}
		if (done) {
			EntityManager.remove(o);
		}
	}

	// 26: a bullet flies straight; it bursts on a monster (1) or fades at a wall (2)
	public final void enterType26State0(Actor o) {
		this.place(o);
		// selected is cleared as enterHero does for the hover, and the bullet is given motion (16,
		// 0).
		o.selected = false;
		EntityManager.setMotion(o, 16, 0);
	}

	public final void updateType26State0(Actor o) {
		this.objAnimate(o, true, 0);
		// A hit leads to state 1 and a lost bullet to state 2; each stays at least 4 updates
		// before removal.
		if (this.objHit(o, 0, 1)) {
			this.objNext(o, 1);
		} else if (this.objLost(o)) {
			this.objNext(o, 2);
		}
	}

	public final void enterType26State1(Actor o) {
		EntityManager.setVelocityX(o, 0);
		this.objAnim(o, 1);
	}

	public final void updateType26State1(Actor o) {
		if (this.objAnimate(o, false, 4)) {
			EntityManager.remove(o);
		}
	}

	public final void enterType26State2(Actor o) {
		EntityManager.setVelocityX(o, 0);
		this.objAnim(o, 2);
	}

	public final void updateType26State2(Actor o) {
		if (this.objAnimate(o, false, 4)) {
			EntityManager.remove(o);
		}
	}

	// 27: a beam from the hero's hand to the edge of the view
	public final void enterType27State0(Actor o) {
		this.place(o);
	}

	public final void updateType27State0(Actor o) {
		Actor u = o.next;
		this.objAnimate(o, true, 0);
		// Follows its hero each update at kind 27's own offset (entry 4: 10 px ahead, 6 px up).
		if (u != null) {
			o.facesRight = u.facesRight;
			int cx = u.x + u.boxWidth / 2 + (u.facesRight ? OBJ_DX[4] : -OBJ_DX[4]);
			this.entities.setPosition(o, cx - o.boxWidth / 2, u.y + u.boxHeight / 2 + OBJ_DY[4] - o.boxHeight / 2);
		}
		if (o.angle % 4 == 1) {
			TileMap map = this.map.tileMap;
			// The visible columns converted to pixels. Every 4 updates the beam hits everything
			// from itself to that edge on its facing side.
			int left = map.firstCol * map.tileW;
			int right = (map.firstCol + map.viewCols) * map.tileW;
			IntRect box = new IntRect();
			if (o.facesRight) {
				RandomGenerator.setRect(box, o.x, o.y, right - o.x, o.boxHeight);
			} else {
				RandomGenerator.setRect(box, left, o.y, o.x + o.boxWidth - left, o.boxHeight);
			}
			this.hitBox(o, box, 4, o.hp);
		}
		// Removed after 30 + skillDuration updates, or when its hero is gone or in state 6 or 7.
		if (o.angle >= 30 + this.skillDuration || u == null || u.stateSlot.state == 6 || u.stateSlot.state == 7) {
			EntityManager.remove(o);
		}
	}

	// 28: a barrier: the map cell it stands in blocks until it goes
	public final void enterType28State0(Actor o) {
		this.place(o);
		// Puts back any earlier barrier's cell and clears its ownership, so that barrier sees
		// owner != o on its next update and removes itself.
		this.restoreCell();
		CellBackup saved = this.barrierCell;
		// Uses the cell under the barrier's horizontal centre at its y. With no cell, nothing is
		// saved and owner stays null, so this barrier removes itself on its next update.
		MapCell cell = MapRenderer.getCellAtPixel(this.map.tileMap, o.x + o.boxWidth / 2, o.y);
		if (cell != null) {
			saved.cell = cell;
			saved.source = cell.code;
			saved.owner = o;
			saved.disabled = false;
			cell.code = 1;
		}
	}

	public final void updateType28State0(Actor o) {
		this.objAnimate(o, true, 0);
		// Lasts 90 + 2 × skillDuration updates. Only the owning barrier restores the cell, so a
		// displaced one leaves the newer barrier's cell alone.
		if (o.angle >= 90 + this.skillDuration * 2 || this.barrierCell.owner != o) {
			if (this.barrierCell.owner == o) {
				this.restoreCell();
			}
			EntityManager.remove(o);
		}
	}

	private void restoreCell() {
		CellBackup saved = this.barrierCell;
		// disabled keeps an old code from being written back a second time.
		if (!saved.disabled && saved.cell != null) {
			saved.cell.code = saved.source;
		}
		saved.disabled = true;
		saved.cell = null;
		saved.owner = null;
	}

	// 29: a wave that runs along the ground through the monsters
	public final void enterType29State0(Actor o) {
		this.place(o);
		// Runs at speed 10, hits every 6 updates without a margin, and is gone when lost or after
		// 30 updates.
		EntityManager.setVelocityX(o, 10);
	}

	public final void updateType29State0(Actor o) {
		this.objAnimate(o, true, 0);
		if (o.angle % 6 == 1) {
			this.objHit(o, 0, 1);
		}
		if (this.objLost(o) || o.angle > 30) {
			EntityManager.remove(o);
		}
	}

	// 30: a lightning strike on the nearest monster in front
	public final void enterType30State0(Actor o) {
		this.place(o);
		Actor t = this.targetOf(o, 160);
		if (t != null) {
			// Moves onto the target with centres and bottom edges lined up; without a target it
			// stays in front of the hero.
			this.entities.setPosition(o, t.x + t.boxWidth / 2 - o.boxWidth / 2, t.y + t.boxHeight - o.boxHeight);
		}
	}

	public final void updateType30State0(Actor o) {
		boolean done = this.objAnimate(o, false, 12);
		// One hit on update 6 with a 4 px margin and blow kind 3.
		if (o.angle == 6) {
			this.objHit(o, 4, 3);
		}
		if (done) {
			EntityManager.remove(o);
		}
	}

	// 31: a pillar of fire that burns what stands in it
	public final void enterType31State0(Actor o) {
		this.place(o);
	}

	public final void updateType31State0(Actor o) {
		this.objAnimate(o, true, 0);
		// Hits every 5 updates with blow kind 4, for 40 + skillDuration updates.
		if (o.angle % 5 == 1) {
			this.objHit(o, 0, 4);
		}
		if (o.angle >= 40 + this.skillDuration) {
			EntityManager.remove(o);
		}
	}

	// 32: an orb circles the hero and bursts on the first monster it touches
	public final void enterType32State0(Actor o) {
		this.place(o);
	}

	public final void updateType32State0(Actor o) {
		Actor u = o.next;
		this.objAnimate(o, true, 0);
		// Without its hero the orb is removed at once.
		if (u == null) {
			EntityManager.remove(o);
			return;
		}
		// Each point is held for 3 updates: angle 0..2 is point 0, angle 3..5 is point 1, and the
		// lap repeats after 24.
		int p = (o.angle / 3) % 8;
		this.entities.setPosition(o, u.x + u.boxWidth / 2 + ORBIT_X[p] - o.boxWidth / 2, u.y + u.boxHeight / 2 + ORBIT_Y[p] - o.boxHeight / 2);
		// Bursts on the first hit; otherwise it is removed after 120 + 2 × skillDuration updates.
		if (this.objHit(o, 0, 1)) {
			this.objNext(o, 1);
		} else if (o.angle >= 120 + this.skillDuration * 2) {
			EntityManager.remove(o);
		}
	}

	public final void enterType32State1(Actor o) {
		this.objAnim(o, 1);
	}

	public final void updateType32State1(Actor o) {
		if (this.objAnimate(o, false, 6)) {
			EntityManager.remove(o);
		}
	}

	// 33: spikes out of the ground in front of the hero
	public final void enterType33State0(Actor o) {
		this.place(o);
	}

	public final void updateType33State0(Actor o) {
		boolean done = this.objAnimate(o, false, 16);
		// Exactly two hits, on updates 4 and 12, with blow kind 3.
		if (o.angle == 4 || o.angle == 12) {
			this.objHit(o, 0, 3);
		}
		if (done) {
			EntityManager.remove(o);
		}
	}

	// 34: a missile that turns toward the nearest monster and bursts on it
	public final void enterType34State0(Actor o) {
		this.place(o);
		o.selected = false;
		EntityManager.setMotion(o, 6, 0);
	}

	public final void updateType34State0(Actor o) {
		this.objAnimate(o, true, 0);
		// Steers only vertically, 3 px per update toward the target's centre, and holds its height
		// when within 4 px. Its x changes only through its motion.
		Actor t = this.targetOf(o, 200);
		if (t != null) {
			int dy = t.y + t.boxHeight / 2 - (o.y + o.boxHeight / 2);
			this.entities.setPosition(o, o.x, o.y + (dy > 4 ? 3 : (dy < -4 ? -3 : 0)));
		}
		if (this.objHit(o, 0, 1)) {
			this.objNext(o, 1);
		} else if (this.objLost(o)) {
			EntityManager.remove(o);
		}
	}

	public final void enterType34State1(Actor o) {
		EntityManager.setMotion(o, 0, 0);
		this.objAnim(o, 1);
		// The burst hits once in a box grown by 10 px with blow kind 2.
		this.objHit(o, 10, 2);
	}

	public final void updateType34State1(Actor o) {
		if (this.objAnimate(o, false, 6)) {
			EntityManager.remove(o);
		}
	}

	// 35: shards thrown to a random side, bursting where they land or hit
	public final void enterType35State0(Actor o) {
		this.place(o);
		// Given a random motion drawn between 3 and 9 and between 6 and 14.
		EntityManager.setMotion(o, this.random.nextInt(3, 9), this.random.nextInt(6, 14));
	}

	public final void updateType35State0(Actor o) {
		this.objAnimate(o, true, 0);
		// Ends the same way as the bomb: a hit, landing after the second update, or being lost.
		if (this.objHit(o, 0, 1) || (o.onGround && o.angle > 2) || this.objLost(o)) {
			this.objNext(o, 1);
		}
	}

	public final void enterType35State1(Actor o) {
		EntityManager.setMotion(o, 0, 0);
		this.objAnim(o, 1);
	}

	public final void updateType35State1(Actor o) {
		if (this.objAnimate(o, false, 4)) {
			EntityManager.remove(o);
		}
	}

	// 36: a burst over the whole screen
	public final void enterType36State0(Actor o) {
		this.place(o);
	}

	public final void updateType36State0(Actor o) {
		boolean done = this.objAnimate(o, false, 16);
		// A single screen-wide hit on update 8 with the object's hp as bonus and blow kind 1,
		// where the great blast doubles hp and uses kind 2.
		if (o.angle == 8) {
			this.hitScreen(o, 1, o.hp);
		}
		if (done) {
			EntityManager.remove(o);
		}
	}

	// ---------------------------------------------------------------- the hero's state handlers
	// every hero state shares the two bodies above; the state number (timerObj.left) picks the table row
	public final void enterType22State10(Actor u) { this.enterAttack(u); }
	public final void updateType22State10(Actor u) { this.updateHero(u); }
	public final void enterType22State11(Actor u) { this.enterHero(u); }
	public final void updateType22State11(Actor u) { this.updateHero(u); }
	public final void enterType22State12(Actor u) { this.enterHero(u); }
	public final void updateType22State12(Actor u) { this.updateHero(u); }
	public final void enterType22State13(Actor u) { this.enterHero(u); }
	public final void updateType22State13(Actor u) { this.updateHero(u); }
	public final void enterType22State14(Actor u) { this.enterHero(u); }
	public final void updateType22State14(Actor u) { this.updateHero(u); }
	public final void enterType22State15(Actor u) { this.enterHero(u); }
	public final void updateType22State15(Actor u) { this.updateHero(u); }
	public final void enterType22State17(Actor u) { this.enterHero(u); }
	public final void updateType22State17(Actor u) { this.updateHero(u); }
	public final void enterType22State18(Actor u) { this.enterHero(u); }
	public final void updateType22State18(Actor u) { this.updateHero(u); }
	public final void enterType22State19(Actor u) { this.enterHero(u); }
	public final void updateType22State19(Actor u) { this.updateHero(u); }
	public final void enterType22State22(Actor u) { this.enterHero(u); }
	public final void updateType22State22(Actor u) { this.updateHero(u); }
	public final void enterType22State24(Actor u) { this.enterHero(u); }
	public final void updateType22State24(Actor u) { this.updateHero(u); }
	public final void enterType22State27(Actor u) { this.enterHero(u); }
	public final void updateType22State27(Actor u) { this.updateHero(u); }
	public final void enterType22State28(Actor u) { this.enterHero(u); }
	public final void updateType22State28(Actor u) { this.updateHero(u); }
	public final void enterType22State29(Actor u) { this.enterHero(u); }
	public final void updateType22State29(Actor u) { this.updateHero(u); }
	public final void enterType22State30(Actor u) { this.enterHero(u); }
	public final void updateType22State30(Actor u) { this.updateHero(u); }
	public final void enterType22State31(Actor u) { this.enterHero(u); }
	public final void updateType22State31(Actor u) { this.updateHero(u); }
	public final void enterType22State32(Actor u) { this.enterHero(u); }
	public final void updateType22State32(Actor u) { this.updateHero(u); }
	public final void enterType22State33(Actor u) { this.enterHero(u); }
	public final void updateType22State33(Actor u) { this.updateHero(u); }
	public final void enterType22State34(Actor u) { this.enterHero(u); }
	public final void updateType22State34(Actor u) { this.updateHero(u); }
	public final void enterType22State35(Actor u) { this.enterHero(u); }
	public final void updateType22State35(Actor u) { this.updateHero(u); }
	public final void enterType22State37(Actor u) { this.enterHero(u); }
	public final void updateType22State37(Actor u) { this.updateHero(u); }
	public final void enterType22State38(Actor u) { this.enterHero(u); }
	public final void updateType22State38(Actor u) { this.updateHero(u); }
	public final void enterType22State39(Actor u) { this.enterHero(u); }
	public final void updateType22State39(Actor u) { this.updateHero(u); }
	/**
	 * The parry stance clears parried on entry, and exitType22State42 clears it again on exit.
	 */
	public final void enterType22State42(Actor u) { this.enterHero(u); }
	public final void updateType22State42(Actor u) { this.updateHero(u); }
	public final void enterType22State44(Actor u) { this.enterHero(u); }
	public final void updateType22State44(Actor u) { this.updateHero(u); }
	public final void enterType22State45(Actor u) { this.enterHero(u); }
	public final void updateType22State45(Actor u) { this.updateHero(u); }
	public final void enterType22State46(Actor u) { this.enterHero(u); }
	public final void updateType22State46(Actor u) { this.updateHero(u); }
	public final void enterType22State47(Actor u) { this.enterHero(u); }
	public final void updateType22State47(Actor u) { this.updateHero(u); }
	public final void enterType22State48(Actor u) { this.enterHero(u); }
	public final void updateType22State48(Actor u) { this.updateHero(u); }
	public final void enterType22State49(Actor u) { this.enterHero(u); }
	public final void updateType22State49(Actor u) { this.updateHero(u); }
	public final void enterType22State50(Actor u) { this.enterHero(u); }
	public final void updateType22State50(Actor u) { this.updateHero(u); }
	/**
	 * The hover clears selected on entry; exitType22State51 restores it.
	 */
	public final void enterType22State51(Actor u) { this.enterHero(u); }
	public final void updateType22State51(Actor u) { this.updateHero(u); }
	public final void enterType22State54(Actor u) { this.enterHero(u); }
	public final void updateType22State54(Actor u) { this.updateHero(u); }
	public final void enterType22State55(Actor u) { this.enterHero(u); }
	public final void updateType22State55(Actor u) { this.updateHero(u); }
	public final void enterType22State56(Actor u) { this.enterHero(u); }
	public final void updateType22State56(Actor u) { this.updateHero(u); }
	public final void enterType22State57(Actor u) { this.enterHero(u); }
	public final void updateType22State57(Actor u) { this.updateHero(u); }
	public final void enterType22State58(Actor u) { this.enterHero(u); }
	public final void updateType22State58(Actor u) { this.updateHero(u); }
	public final void enterType22State59(Actor u) { this.enterHero(u); }
	public final void updateType22State59(Actor u) { this.updateHero(u); }
	public final void enterType22State60(Actor u) { this.enterHero(u); }
	public final void updateType22State60(Actor u) { this.updateHero(u); }
	public final void enterType22State61(Actor u) { this.enterHero(u); }
	public final void updateType22State61(Actor u) { this.updateHero(u); }
	public final void enterType22State62(Actor u) { this.enterHero(u); }
	public final void updateType22State62(Actor u) { this.updateHero(u); }
	public final void enterType22State65(Actor u) { this.enterHero(u); }
	public final void updateType22State65(Actor u) { this.updateHero(u); }
	public final void enterType22State66(Actor u) { this.enterHero(u); }
	public final void updateType22State66(Actor u) { this.updateHero(u); }
	public final void enterType22State67(Actor u) { this.enterHero(u); }
	public final void updateType22State67(Actor u) { this.updateHero(u); }
	public final void enterType22State68(Actor u) { this.enterHero(u); }
	public final void updateType22State68(Actor u) { this.updateHero(u); }
	/**
	 * The charge zeroes its counter on entry and builds skillPower before moving on to 70.
	 */
	public final void enterType22State69(Actor u) { this.enterHero(u); }
	public final void updateType22State69(Actor u) { this.updateHero(u); }
	public final void enterType22State70(Actor u) { this.enterHero(u); }
	public final void updateType22State70(Actor u) { this.updateHero(u); }
	public final void enterType22State71(Actor u) { this.enterHero(u); }
	public final void updateType22State71(Actor u) { this.updateHero(u); }
	public final void enterType22State72(Actor u) { this.enterHero(u); }
	public final void updateType22State72(Actor u) { this.updateHero(u); }
	public final void enterType22State73(Actor u) { this.enterHero(u); }
	public final void updateType22State73(Actor u) { this.updateHero(u); }
	public final void enterType22State74(Actor u) { this.enterHero(u); }
	public final void updateType22State74(Actor u) { this.updateHero(u); }
	public final void enterType22State75(Actor u) { this.enterHero(u); }
	public final void updateType22State75(Actor u) { this.updateHero(u); }
	public final void enterType22State76(Actor u) { this.enterHero(u); }
	public final void updateType22State76(Actor u) { this.updateHero(u); }
	public final void enterType22State79(Actor u) { this.enterHero(u); }
	public final void updateType22State79(Actor u) { this.updateHero(u); }
	public final void enterType22State80(Actor u) { this.enterHero(u); }
	public final void updateType22State80(Actor u) { this.updateHero(u); }
	public final void enterType22State81(Actor u) { this.enterHero(u); }
	public final void updateType22State81(Actor u) { this.updateHero(u); }
	public final void enterType22State82(Actor u) { this.enterHero(u); }
	public final void updateType22State82(Actor u) { this.updateHero(u); }
	public final void enterType22State83(Actor u) { this.enterHero(u); }
	public final void updateType22State83(Actor u) { this.updateHero(u); }
	public final void enterType22State84(Actor u) { this.enterHero(u); }
	public final void updateType22State84(Actor u) { this.updateHero(u); }
	public final void enterType22State85(Actor u) { this.enterHero(u); }
	public final void updateType22State85(Actor u) { this.updateHero(u); }
	public final void enterType22State86(Actor u) { this.enterHero(u); }
	public final void updateType22State86(Actor u) { this.updateHero(u); }
	public final void enterType22State87(Actor u) { this.enterHero(u); }
	public final void updateType22State87(Actor u) { this.updateHero(u); }
	public final void enterType22State90(Actor u) { this.enterHero(u); }
	public final void updateType22State90(Actor u) { this.updateHero(u); }
	public final void enterType22State91(Actor u) { this.enterHero(u); }
	public final void updateType22State91(Actor u) { this.updateHero(u); }
	public final void enterType22State94(Actor u) { this.enterHero(u); }
	public final void updateType22State94(Actor u) { this.updateHero(u); }
	public final void enterType22State95(Actor u) { this.enterHero(u); }
	public final void updateType22State95(Actor u) { this.updateHero(u); }
	public final void enterType22State96(Actor u) { this.enterHero(u); }
	public final void updateType22State96(Actor u) { this.updateHero(u); }
	public final void enterType22State97(Actor u) { this.enterHero(u); }
	public final void updateType22State97(Actor u) { this.updateHero(u); }
	public final void enterType22State98(Actor u) { this.enterHero(u); }
	public final void updateType22State98(Actor u) { this.updateHero(u); }
	public final void enterType22State99(Actor u) { this.enterHero(u); }
	public final void updateType22State99(Actor u) { this.updateHero(u); }
	public final void enterType22State100(Actor u) { this.enterHero(u); }
	public final void updateType22State100(Actor u) { this.updateHero(u); }
	public final void enterType22State101(Actor u) { this.enterHero(u); }
	public final void updateType22State101(Actor u) { this.updateHero(u); }
	public final void enterType22State102(Actor u) { this.enterHero(u); }
	public final void updateType22State102(Actor u) { this.updateHero(u); }
	public final void enterType22State103(Actor u) { this.enterHero(u); }
	public final void updateType22State103(Actor u) { this.updateHero(u); }
	public final void enterType22State104(Actor u) { this.enterHero(u); }
	public final void updateType22State104(Actor u) { this.updateHero(u); }
	public final void enterType22State105(Actor u) { this.enterHero(u); }
	public final void updateType22State105(Actor u) { this.updateHero(u); }
	public final void enterType22State106(Actor u) { this.enterHero(u); }
	public final void updateType22State106(Actor u) { this.updateHero(u); }
	public final void enterType22State107(Actor u) { this.enterHero(u); }
	public final void updateType22State107(Actor u) { this.updateHero(u); }
	public final void enterType22State108(Actor u) { this.enterHero(u); }
	public final void updateType22State108(Actor u) { this.updateHero(u); }
	public final void enterType22State109(Actor u) { this.enterHero(u); }
	public final void updateType22State109(Actor u) { this.updateHero(u); }
	public final void enterType22State110(Actor u) { this.enterHero(u); }
	public final void updateType22State110(Actor u) { this.updateHero(u); }
	public final void enterType22State111(Actor u) { this.enterHero(u); }
	public final void updateType22State111(Actor u) { this.updateHero(u); }
	/**
	 * State 112 sets the overlay and game speed 0 on entry, and also hides the hero through the
	 * untouchable list.
	 */
	public final void enterType22State112(Actor u) { this.enterHero(u); }
	public final void updateType22State112(Actor u) { this.updateHero(u); }
	public final void enterType22State113(Actor u) { this.enterHero(u); }
	public final void updateType22State113(Actor u) { this.updateHero(u); }
	public final void enterType22State114(Actor u) { this.enterHero(u); }
	public final void updateType22State114(Actor u) { this.updateHero(u); }
	public final void enterType22State115(Actor u) { this.enterHero(u); }
	public final void updateType22State115(Actor u) { this.updateHero(u); }
	public final void enterType22State116(Actor u) { this.enterHero(u); }
	public final void updateType22State116(Actor u) { this.updateHero(u); }
	public final void enterType22State117(Actor u) { this.enterHero(u); }
	public final void updateType22State117(Actor u) { this.updateHero(u); }
	public final void enterType22State118(Actor u) { this.enterHero(u); }
	public final void updateType22State118(Actor u) { this.updateHero(u); }
	public final void enterType22State119(Actor u) { this.enterHero(u); }
	public final void updateType22State119(Actor u) { this.updateHero(u); }
	public final void enterType22State120(Actor u) { this.enterHero(u); }
	public final void updateType22State120(Actor u) { this.updateHero(u); }
	public final void enterType22State121(Actor u) { this.enterHero(u); }
	public final void updateType22State121(Actor u) { this.updateHero(u); }
	public final void enterType22State122(Actor u) { this.enterHero(u); }
	public final void updateType22State122(Actor u) { this.updateHero(u); }
	public final void enterType22State123(Actor u) { this.enterHero(u); }
	public final void updateType22State123(Actor u) { this.updateHero(u); }
	public final void enterType22State124(Actor u) { this.enterHero(u); }
	public final void updateType22State124(Actor u) { this.updateHero(u); }
	public final void enterType22State125(Actor u) { this.enterHero(u); }
	public final void updateType22State125(Actor u) { this.updateHero(u); }
	public final void enterType22State126(Actor u) { this.enterHero(u); }
	public final void updateType22State126(Actor u) { this.updateHero(u); }
	public final void enterType22State127(Actor u) { this.enterHero(u); }
	public final void updateType22State127(Actor u) { this.updateHero(u); }
	public final void enterType22State128(Actor u) { this.enterHero(u); }
	public final void updateType22State128(Actor u) { this.updateHero(u); }
	public final void enterType22State129(Actor u) { this.enterHero(u); }
	public final void updateType22State129(Actor u) { this.updateHero(u); }
	public final void enterType22State130(Actor u) { this.enterHero(u); }
	public final void updateType22State130(Actor u) { this.updateHero(u); }
	public final void enterType22State132(Actor u) { this.enterHero(u); }
	public final void updateType22State132(Actor u) { this.updateHero(u); }
	public final void enterType22State133(Actor u) { this.enterHero(u); }
	public final void updateType22State133(Actor u) { this.updateHero(u); }
	public final void enterType22State134(Actor u) { this.enterHero(u); }
	public final void updateType22State134(Actor u) { this.updateHero(u); }
	/**
	 * The warp clears selected and moving on entry and jumps once its animation has played.
	 */
	public final void enterType22State135(Actor u) { this.enterHero(u); }
	public final void updateType22State135(Actor u) { this.updateHero(u); }
	public final void enterType22State136(Actor u) { this.enterHero(u); }
	public final void updateType22State136(Actor u) { this.updateHero(u); }
	public final void enterType22State137(Actor u) { this.enterHero(u); }
	public final void updateType22State137(Actor u) { this.updateHero(u); }
	public final void enterType22State138(Actor u) { this.enterHero(u); }
	public final void updateType22State138(Actor u) { this.updateHero(u); }
	public final void enterType22State139(Actor u) { this.enterHero(u); }
	public final void updateType22State139(Actor u) { this.updateHero(u); }
	public final void enterType22State140(Actor u) { this.enterHero(u); }
	public final void updateType22State140(Actor u) { this.updateHero(u); }
	public final void enterType22State141(Actor u) { this.enterHero(u); }
	public final void updateType22State141(Actor u) { this.updateHero(u); }
	public final void enterType22State143(Actor u) { this.enterHero(u); }
	public final void updateType22State143(Actor u) { this.updateHero(u); }
	public final void enterType22State144(Actor u) { this.enterHero(u); }
	public final void updateType22State144(Actor u) { this.updateHero(u); }
	public final void enterType22State145(Actor u) { this.enterHero(u); }
	public final void updateType22State145(Actor u) { this.updateHero(u); }
	public final void enterType22State146(Actor u) { this.enterHero(u); }
	public final void updateType22State146(Actor u) { this.updateHero(u); }
	public final void enterType22State147(Actor u) { this.enterHero(u); }
	public final void updateType22State147(Actor u) { this.updateHero(u); }
	public final void enterType22State148(Actor u) { this.enterHero(u); }
	public final void updateType22State148(Actor u) { this.updateHero(u); }
	public final void enterType22State149(Actor u) { this.enterHero(u); }
	public final void updateType22State149(Actor u) { this.updateHero(u); }
	public final void enterType22State150(Actor u) { this.enterHero(u); }
	public final void updateType22State150(Actor u) { this.updateHero(u); }
	public final void enterType22State151(Actor u) { this.enterHero(u); }
	public final void updateType22State151(Actor u) { this.updateHero(u); }
	public final void enterType22State152(Actor u) { this.enterHero(u); }
	public final void updateType22State152(Actor u) { this.updateHero(u); }
	public final void enterType22State153(Actor u) { this.enterHero(u); }
	public final void updateType22State153(Actor u) { this.updateHero(u); }
	public final void enterType22State154(Actor u) { this.enterHero(u); }
	public final void updateType22State154(Actor u) { this.updateHero(u); }
	public final void enterType22State155(Actor u) { this.enterHero(u); }
	public final void updateType22State155(Actor u) { this.updateHero(u); }
	public final void enterType22State156(Actor u) { this.enterHero(u); }
	public final void updateType22State156(Actor u) { this.updateHero(u); }
	public final void enterType22State157(Actor u) { this.enterHero(u); }
	public final void updateType22State157(Actor u) { this.updateHero(u); }
	public final void enterType22State158(Actor u) { this.enterHero(u); }
	public final void updateType22State158(Actor u) { this.updateHero(u); }
	public final void enterType22State159(Actor u) { this.enterHero(u); }
	public final void updateType22State159(Actor u) { this.updateHero(u); }
	/**
	 * With the default rule, state 161 spawns kind 23 + 161 % 14 = 30.
	 */
	public final void enterType22State161(Actor u) { this.enterHero(u); }
	public final void updateType22State161(Actor u) { this.updateHero(u); }
	/**
	 * With the default rule, state 165 spawns kind 23 + 11 = 34.
	 */
	public final void enterType22State165(Actor u) { this.enterHero(u); }
	public final void updateType22State165(Actor u) { this.updateHero(u); }
	/**
	 * 166 is the highest index the 167-long tables hold; with the default rule it spawns kind 23 +
	 * 12 = 35.
	 */
	public final void enterType22State166(Actor u) { this.enterHero(u); }
	public final void updateType22State166(Actor u) { this.updateHero(u); }
}
