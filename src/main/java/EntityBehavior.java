/**
 * Runs the per-call behavior of many monster and projectile kinds as small state machines. Each
 * initKind method lets GameLogic prepare the actor, then sets its collision box and base state,
 * selects action 4 through ActionDispatcher, and records the hit and idle actions for that base
 * state. The enterType methods set speed and queue an animation sequence. The matching updateType
 * methods advance that sequence and, once sprites.advance reports it finished, pick the next
 * action with actions.setAction. Spawned projectiles are allocated from EntityManager, given a
 * kind and an owner, initialized, then positioned. Boss, summoner and summon state live in the
 * shared bossState, summoner and rules.gameState.summon objects, so every actor using them shares
 * one copy.
 */
public final class EntityBehavior {
	/**
	 * Except canvas, these collaborators are not set by this class. The owner must assign them
	 * before any behavior method runs, because nearly every method dereferences logic, actions,
	 * sprites or random.
	 */
	public EntityManager entities;
	public SpriteRenderer sprites;
	public SummonerState follow;
	public ScriptScene scriptScene;
	public GameCanvas canvas;
	public GameLogic logic;
	public ActionDispatcher actions;
	public GameRules rules;
	public GameDataLoader data;
	public GameUi ui;
	public MapRenderer map;
	public GraphicsPainter painter;
	public RandomGenerator random;
	public MathTable trig;
	/**
	 * One instance is shared by every actor that runs the type 68 and type 70 methods. It holds
	 * phase, timer, glide target and the enraged latch, which only isEnraged sets and this class
	 * never clears.
	 */
	public BossState bossState = new BossState();
	/**
	 * The type 63 boss keeps its schedule here: mode (0 to 2), step, timer, the count and used
	 * flags for minion points, and the count and used flags for guard slots.
	 */
	public SummonerState summoner = new SummonerState();
	// vertical offset applied per animation frame while hopping
	private byte[] steps =
	{ 15, 0, -12, -2, -1, 0 };
	/**
	 * slotIndexA, slotIndexB and flagArray each have seven entries indexed by the same summon
	 * point in updateType63State7. A holds the first position argument for logic.spawnEntity, B
	 * the second (the code adds 1 to it), and the flag sets the minion's facing.
	 */
	private int[] slotIndexA =
	{ 3, 2, 0, 4, 11, 11, 11 };
	private int[] slotIndexB =
	{ 2, 6, 10, 10, 4, 7, 10 };
	private boolean[] flagArray =
	{ true, true, true, true, false, false, false };
	/**
	 * These are indexed by guard slot 0 to 3 in updateType63State8 and passed as the position
	 * arguments for each guard spawn. For example, slot 2 spawns at (8, 12).
	 */
	private int[] offsetX =
	{ 1, 4, 8, 12 };
	private int[] offsetY =
	{ 4, 8, 12, 6 };

	/**
	 * canvas is read from the static GameCanvas.instance, so that instance must exist before this
	 * object is built. The follow field is replaced here with a fresh SummonerState.
	 */
	public EntityBehavior() {
		follow = new SummonerState();
		canvas = GameCanvas.instance;
	}

	/**
	 * prepareEntity must run first because the state, box and slot values set after it override
	 * whatever it leaves behind. Types 2 and 7 get an 80-wide box and all others a 50 by 50 box.
	 */
	public final void initKind32To42(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 42;
		if (entity.typeIndex == 2 || entity.typeIndex == 7) {
			entity.boxWidth = 80;
			entity.boxHeight = 50;
		} else {
			entity.boxWidth = 50;
			entity.boxHeight = 50;
		}
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		// hitStates and idleStates are indexed only by base state, not by actor. Every actor with
		// state 42 therefore shares these entries, and each init simply rewrites them with the
		// same values.
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind32To42(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind32To42(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType42State4(Actor entity) {
		logic.setSpeed(entity);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * This is the wander step. The animation always loops, but while the script scene is blocked
	 * nothing else happens. Otherwise the actor damages on contact and keeps walking if canMoveTo
	 * allows it and random.chance(3) does not fire, sometimes turning to face a nearby target. If
	 * it cannot move or the chance fires, it reverses facing and setSpeed recomputes velocity for
	 * the new direction.
	 */
	public final void updateType42State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		logic.attackOnContact(entity, 1);
		if (logic.canMoveTo(entity) && !random.chance(3)) {
			if (random.chance(10) && logic.findNearbyTarget(entity)) {
				GameLogic.faceTarget(entity, entity.parent);
			}
		} else {
			entity.facesRight = !entity.facesRight;
			logic.setSpeed(entity);
		}
	}

	public final void enterType42State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	/**
	 * This is the hurt reaction. Only when the non-looping sequence has finished, the actor stands
	 * on ground and checkDeath returns false does it go back to walking. If it is still airborne,
	 * the finished animation is checked again on every call until it lands.
	 */
	public final void updateType42State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.onGround && !logic.checkDeath(entity)) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	/**
	 * Type 44 stands still: horizontal velocity is zeroed on entry and the update only loops
	 * sequence 1.
	 */
	public final void enterType44State4(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	public final void updateType44State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType45State4(Actor entity) {
		logic.setSpeed(entity);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	public final void updateType45State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType45State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType45State5(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	public final void enterType45State6(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	public final void updateType45State6(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * Base state 46 uses a fixed 30 by 50 box for every type in this range. Its hit reaction is
	 * action 6 rather than 5.
	 */
	public final void initKind101To131(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 46;
		entity.boxHeight = 50;
		entity.boxWidth = 30;
		actions.hitStates[entity.state] = 6;
		actions.idleStates[entity.state] = 4;
		actions.setAction(entity.state, entity.stateSlot, 4);
	}

	public final void drawKind101To131(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind101To131(Actor entity) {
		logic.updateEntity(entity);
	}

	/**
	 * The isMeleeType and isRangedType results are not used in this enter step. Every variant gets
	 * setSpeed and sequence 1.
	 */
	public final void enterType46State4(Actor entity) {
		logic.setSpeed(entity);
		if (!isMeleeType(entity)) {
			isRangedType(entity);
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * Types take one of three target checks. Melee types (isMeleeType) try findTargetBetween(3, 2)
	 * on chance(20), stop and switch to action 8. Ranged types try findTargetBetween(5, 2) on
	 * chance(2) and switch to action 7 without zeroing velocity, which enterType46State7 does
	 * instead. All other types try findNearbyTarget on chance(10), stop and go to action 5. In
	 * each branch, failing the check means turning around when blocked or when chance(3) fires.
	 */
	public final void updateType46State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		if (isMeleeType(entity)) {
			if (random.chance(20) && logic.findTargetBetween(entity, 3, 2)) {
				EntityManager.setVelocityX(entity, 0);
				GameLogic.faceTarget(entity, entity.parent);
				actions.setAction(entity.state, entity.stateSlot, 8);
			} else if (!logic.canMoveTo(entity) || random.chance(3)) {
				entity.facesRight = !entity.facesRight;
				logic.setSpeed(entity);
			}
		} else if (isRangedType(entity)) {
			if (random.chance(2) && logic.findTargetBetween(entity, 5, 2)) {
				GameLogic.faceTarget(entity, entity.parent);
				actions.setAction(entity.state, entity.stateSlot, 7);
			} else if (!logic.canMoveTo(entity) || random.chance(3)) {
				entity.facesRight = !entity.facesRight;
				logic.setSpeed(entity);
			}
		} else if (random.chance(10) && logic.findNearbyTarget(entity)) {
			GameLogic.faceTarget(entity, entity.parent);
			EntityManager.setVelocityX(entity, 0);
			actions.setAction(entity.state, entity.stateSlot, 5);
		} else if (!logic.canMoveTo(entity) || random.chance(3)) {
			entity.facesRight = !entity.facesRight;
			logic.setSpeed(entity);
		}
	}

	/**
	 * Types whose monster group is 43, 44 or 45 pick one of three attack sequences from a roll of
	 * random.nextInt(0, 100). A roll below 50 gives sequence 2, below 80 gives 4, and anything
	 * else gives 5. For example, a roll of 65 queues sequence 4. Every other group always uses
	 * sequence 2.
	 */
	public final void enterType46State5(Actor entity) {
		int group = data.getMonsterGroup(entity.typeIndex);
		EntityManager.setVelocityX(entity, 0);
		if (group == 43 || group == 44 || group == 45) {
			int roll = random.nextInt(0, 100);
			if (roll < 50) {
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
				return;
			}
			if (roll < 80) {
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
			} else {
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
		}
	}

	/**
	 * The hitbox check runs on every call, including the one where the animation ends. The attack
	 * can still land on its last frame before the actor returns to action 4.
	 */
	public final void updateType46State5(Actor entity) {
		logic.attackWithHitboxes(entity);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	public final void enterType46State6(Actor entity) {
		if (!isMeleeType(entity)) {
			isRangedType(entity);
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	public final void updateType46State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.onGround && !logic.checkDeath(entity)) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	public final void enterType46State7(Actor entity) {
		entity.angle = (short) random.nextInt(70, 120);
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	/**
	 * When the attack animation ends, the actor faces its target and then inverts that facing, so
	 * it leaves the attack turned away from the target.
	 */
	public final void updateType46State7(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			GameLogic.faceTarget(entity, entity.parent);
			entity.facesRight = !entity.facesRight;
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// Shots are spawned on animation frames 5 and 10. Each is a kind 31 actor that owns its
		// own slot and copies the shooter's facing and typeIndex. It is placed 20 pixels ahead of
		// the shooter's horizontal centre and 10 pixels below its y. For example, x 100 and width
		// 30 give 135 when facing right and 95 when facing left.
		if (entity.anim.frame == 5 || entity.anim.frame == 10) {
			Actor spit = entities.allocateActor();
			if (spit != null) {
				spit.stateSlot.owner = spit;
				spit.kind = 31;
				spit.facesRight = entity.facesRight;
				spit.typeIndex = entity.typeIndex;
				entities.initActor(spit.kind, spit);
				entities.setPosition(spit, entity.x + entity.boxWidth / 2 + (entity.facesRight ? 20 : -20), entity.y + 10);
			}
		}
	}

	public final void enterType46State8(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType46State8(Actor entity) {
		logic.attackWithHitboxes(entity);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * The projectile moves at velocity 10. Its sequence is advanced once on entry, so it already
	 * has a current frame before its first update.
	 */
	public final void enterType47State0(Actor entity) {
		EntityManager.setVelocityX(entity, 10);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * Three conditions remove the projectile: a contact hit, leaving the bounds, or
	 * moveAndCheckBlocked reporting a block. The bounds test returns early, so an off-map
	 * projectile skips the movement step.
	 */
	public final void updateType47State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (logic.attackOnContact(entity, 1)) {
			EntityManager.remove(entity);
		}
		if (entities.isOutOfBounds(entity)) {
			EntityManager.remove(entity);
			return;
		}
		if (entities.moveAndCheckBlocked(entity)) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * This list is disjoint from the one in isMeleeType, so the order in which updateType46State4
	 * tests the two cannot change which branch a type takes. A typeIndex in neither list gets the
	 * generic behavior.
	 */
	private static boolean isRangedType(Actor entity) {
		switch (entity.typeIndex) {
			default:
				return false;

			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 96:
				return true;
		}
	}

	private static boolean isMeleeType(Actor entity) {
		switch (entity.typeIndex) {
			default:
				return false;

			case 69:
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
			case 95:
			case 99:
				return true;
		}
	}

	/**
	 * Both speed components are zeroed and sequence 0 is queued. The update then waits, doing
	 * nothing while hp is at or below zero, and switches to action 3 as soon as hp is positive.
	 */
	public final void enterType48State4(Actor entity) {
		entity.speedY = 0;
		entity.speedX = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType48State4(Actor entity) {
		if (entity.hp > 0) {
			actions.setAction(entity.state, entity.stateSlot, 3);
		}
	}

	/**
	 * Base state 49 uses a 25 by 30 box. Its hit and idle actions are 5 and 4, like base state 42.
	 */
	public final void initKind43To51(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 49;
		entity.boxWidth = 25;
		entity.boxHeight = 30;
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind43To51(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind43To51(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType49State4(Actor entity) {
		logic.setSpeed(entity);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * This follows the same wander steps as updateType42State4. Only the animation sheet and base
	 * state differ.
	 */
	public final void updateType49State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		logic.attackOnContact(entity, 1);
		if (logic.canMoveTo(entity) && !random.chance(3)) {
			if (random.chance(10) && logic.findNearbyTarget(entity)) {
				GameLogic.faceTarget(entity, entity.parent);
			}
		} else {
			entity.facesRight = !entity.facesRight;
			logic.setSpeed(entity);
		}
	}

	public final void enterType49State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType49State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.onGround && !logic.checkDeath(entity)) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	/**
	 * The animation index is twice the actor's frame value, so frame 3 selects sequence 6. Even
	 * indices are this state's loop, and enterType50State6 uses the odd one beside it.
	 */
	public final void enterType50State4(Actor entity) {
		EntityManager.setFrame(entity, (byte) (0 + (entity.frame << 1)));
	}

	public final void updateType50State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType50State5(Actor entity) {
		EntityManager.setFrame(entity, (byte) (0 + (entity.frame << 1)));
		EntityManager.setVelocityX(entity, 5);
	}

	public final void updateType50State5(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType50State6(Actor entity) {
		// frame is recomputed from the slot's current action with integer division: action 9 gives
		// (9 - 5) / 2 = 2, and the sequence becomes 2 * 2 + 1 = 5.
		entity.frame = (byte) ((entity.stateSlot.state - 5) / 2);
		EntityManager.setFrame(entity, (byte) (1 + (entity.frame << 1)));
	}

	public final void updateType50State6(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	/**
	 * States 25 to 28 each pin one fixed sequence (20 to 23). State 29 also zeroes height before
	 * selecting sequence 24.
	 */
	public final void enterType50State25(Actor entity) {
		EntityManager.setFrame(entity, 20);
	}

	public final void updateType50State25(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType50State26(Actor entity) {
		EntityManager.setFrame(entity, 21);
	}

	public final void updateType50State26(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType50State27(Actor entity) {
		EntityManager.setFrame(entity, 22);
	}

	public final void updateType50State27(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	public final void enterType50State28(Actor entity) {
		EntityManager.setFrame(entity, 23);
	}

	public final void updateType50State28(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	public final void enterType50State29(Actor entity) {
		entity.height = 0;
		EntityManager.setFrame(entity, 24);
	}

	public final void updateType50State29(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * Nothing is spawned while gameState.town is 9. The method scans the first 128 actor slots for
	 * an attacking actor of type 240 and reuses the first match, spawning a new one only if none
	 * exists. The actors array must hold at least 128 entries.
	 */
	public final Actor spawnChild(Actor entity) {
		if (rules.gameState.town == 9) {
			return null;
		}
		EntityManager manager = entities;
		Actor existing = null;
		for (int i = 0; i < 128; i++) {
			if (manager.actors[i].attacking && manager.actors[i].typeIndex == 240) {
				existing = manager.actors[i];
				break;
			}
		}
		Actor child = existing;
		if (existing == null) {
			child = logic.spawnEntity(240, 0, 0);
		}
		if (child == null) {
			return null;
		}
		// The order matters here. summon.summon must be stored before spawnSlots, which passes it
		// to ui.startStatusEffect. collectTargets must fill summon.items before spawnSlots reads
		// them, and applySelection needs summon.summon set.
		entities.placeOnTile(child, entity.tileCol, entity.tileRow);
		child.next = entity;
		rules.gameState.summon.summon = child;
		collectTargets();
		spawnSlots();
		applySelection();
		return child;
	}

	public final boolean isSlotActive(int i) {
		return rules.gameState.summon.statuses[i].active;
	}

	/**
	 * Only the nine slots that are currently active are reset: duration and tick go to zero and
	 * the slot is marked finished and inactive. Slots that are already inactive are left exactly
	 * as they were.
	 */
	public final void clearSlots() {
		for (int i = 0; i < 9; i++) {
			if (rules.gameState.summon.statuses[i].active) {
				rules.gameState.summon.statuses[i].duration = 0;
				rules.gameState.summon.statuses[i].tick = 0;
				rules.gameState.summon.statuses[i].finished = true;
				rules.gameState.summon.statuses[i].active = false;
			}
		}
	}

	/**
	 * The five item references are cleared first. Then the method walks the four bags in order,
	 * looks only at bags marked inUse, and reads the first size items of each. It collects every
	 * item that is equipped, passes GameUi.isItemId and has kind 3, storing them from index 0
	 * upward.
	 */
	public final void collectTargets() {
		int l = 0;
		for (int i = 0; i < 5; i++) {
			rules.gameState.summon.items[i] = null;
		}
		for (int j = 0; j < 4; j++) {
			if (rules.gameState.bags[j].inUse) {
				for (int k = 0; k < rules.gameState.bags[j].size; k++) {
					if (rules.gameState.bags[j].items[k].equipped && GameUi.isItemId(rules.gameState.bags[j].items[k].id) && rules.gameState.bags[j].items[k].kind == 3) {
						rules.gameState.summon.items[l] = rules.gameState.bags[j].items[k];
						l++;
					}
				}
			}
		}
	}

	/**
	 * The selected summon kind is copied into the summon actor's frame, and the sprite is set to
	 * twice that kind. Kind 2, for example, shows frame 4. If no summon exists, nothing happens.
	 */
	public final void applySelection() {
		if (rules.gameState.summon.summon == null) {
			return;
		}
		rules.gameState.summon.summon.frame = rules.gameState.summon.kind;
		EntityManager.setFrame(rules.gameState.summon.summon, (byte) (0 + (rules.gameState.summon.kind << 1)));
	}

	/**
	 * Every slot is cleared first, so only effects of the currently collected items stay active
	 * afterwards. Items that are null or have an id below 1000 are skipped.
	 */
	public final void spawnSlots() {
		clearSlots();
		for (int i = 0; i < 5; i++) {
			if (rules.gameState.summon.items[i] == null || rules.gameState.summon.items[i].id - 1000 < 0) {
				continue;
			}
			Actor summon = rules.gameState.summon.summon;
			// Effect data is looked up with the id minus 1000 at effect index 0, and the effect
			// type is 1-based into statuses. For example, item id 1004 with effect type 3 fills
			// statuses[2]. Two items with the same type write the same slot, and the later item
			// wins.
			byte slot = (byte) data.getItemEffectType(rules.gameState.summon.items[i].id - 1000, 0);
			int j = data.getItemEffectDuration(rules.gameState.summon.items[i].id - 1000, 0);
			int k = data.getItemEffectValue(rules.gameState.summon.items[i].id - 1000, 0);
			rules.gameState.summon.statuses[slot - 1].active = true;
			rules.gameState.summon.statuses[slot - 1].kind = (byte) (slot - 1);
			rules.gameState.summon.statuses[slot - 1].duration = (short) j;
			rules.gameState.summon.statuses[slot - 1].value = (short) k;
			SpriteRenderer.reset(rules.gameState.summon.statuses[slot - 1].anim);
			ui.startStatusEffect(2, slot - 1, summon, rules.gameState.summon.statuses[slot - 1]);
		}

	}

	public final void enterType51State0(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType51State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * Types 36 to 39 (isGroupType) get a 60 by 80 box. frame is reset to 0 because it counts split
	 * stages, and the stage picks the animation sequences and the health thresholds.
	 */
	public final void initKind62To71(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 52;
		entity.boxWidth = 30;
		entity.boxHeight = 40;
		if (isGroupType(entity)) {
			entity.boxWidth = 60;
			entity.boxHeight = 80;
			entity.frame = 0;
		}
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind62To71(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind62To71(Actor entity) {
		logic.updateEntity(entity);
	}

	/**
	 * Group types pick their walk sequence as 1 + 3 * frame: stage 0 uses 1 and stage 4 uses 13. A
	 * frame value outside 0 to 4 queues nothing. Non-group types always use sequence 1.
	 */
	public final void enterType52State4(Actor entity) {
		logic.setSpeed(entity);
		if (isGroupType(entity)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
					return;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
					return;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 7);
					return;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 10);
					return;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 13);
					break;
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
		}
	}

	public final void updateType52State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		logic.attackOnContact(entity, 1);
		if (logic.canMoveTo(entity) && !random.chance(3)) {
			if (random.chance(10) && logic.findNearbyTarget(entity)) {
				GameLogic.faceTarget(entity, entity.parent);
			}
		} else {
			entity.facesRight = !entity.facesRight;
			logic.setSpeed(entity);
		}
	}

	/**
	 * The hurt sequence is 2 + 3 * frame for stages 0 to 3. At stage 4 or above, group types queue
	 * no new sequence here.
	 */
	public final void enterType52State5(Actor entity) {
		if (isGroupType(entity)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
					return;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
					return;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 8);
					return;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 11);
					break;
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
		}
	}

	public final void updateType52State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround && !logic.checkDeath(entity)) {
			// The split threshold is maxHp * 20 / 100 * (4 - frame), with the division done before
			// the multiply. For maxHp 500 at stage 0 the threshold is 100 * 4 = 400, so hp 350
			// switches to action 6. At stage 1 it is 300.
			if (isGroupType(entity) && entity.hp < data.getMaxHealth(entity.typeIndex) * 20 / 100 * (4 - entity.frame)) {
				actions.setAction(entity.state, entity.stateSlot, 6);
				return;
			}
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * Sets ready and queues the split sequence 3 + 3 * frame for stages 0 to 3. updateType52State6
	 * calls it again directly to chain several splits without returning to walking.
	 */
	public final void beginWispSplit(Actor entity) {
		entity.ready = true;
		switch (entity.frame) {
			case 0:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
				return;

			case 1:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
				return;

			case 2:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 9);
				return;

			case 3:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 12);
				break;
		}
	}

	/**
	 * After each split lands, the stage advances and the threshold is checked again for the new
	 * stage. With maxHp 500 and hp 150, stages 1 (300) and 2 (200) each trigger another split.
	 * Stage 3 (100) does not, so ready is cleared and the actor walks.
	 */
	public final void updateType52State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround) {
			entity.frame++;
			if (entity.hp < data.getMaxHealth(entity.typeIndex) * 20 / 100 * (4 - entity.frame)) {
				beginWispSplit(entity);
				return;
			}
			entity.ready = false;
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	private static boolean isGroupType(Actor entity) {
		if (entity.typeIndex >= 36 && entity.typeIndex <= 39) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Base state 53 is stationary, with moving cleared and a 40 by 30 box. Its idle action is
	 * stored as -1 rather than a real action number.
	 */
	public final void initKind208To217(Actor entity) {
		logic.prepareEntity(entity);
		entity.moving = false;
		entity.state = 0x35;
		entity.boxWidth = 0x28;
		entity.boxHeight = 30;
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 6;
		actions.idleStates[entity.state] = -1;
	}

	public final void drawKind208To217(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind208To217(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType53State4(Actor entity) {
		entity.angle = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	/**
	 * The actor damages on contact every call while waiting. It switches to the volley action as
	 * soon as isTargetNear reports a target within 5.
	 */
	public final void updateType53State4(Actor entity) {
		logic.attackOnContact(entity, 1);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (logic.isTargetNear(entity, 5)) {
			actions.setAction(entity.state, entity.stateSlot, 5);
		}
	}

	public final void enterType53State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	public final void updateType53State5(Actor entity) {
		logic.attackOnContact(entity, 1);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// Three shards are fired on animation frame 10: one to the right, one to the left, and a
		// third whose direction comes from random.chance(50).
		if (entity.anim.frame == 10) {
			spawnArcShard(entity, true);
			spawnArcShard(entity, false);
			spawnArcShard(entity, random.chance(50));
		}
	}

	public final void enterType53State6(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
	}

	public final void updateType53State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && !logic.checkDeath(entity)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * The shard is a kind 280 actor that owns its own slot. It gets setMotion with 2 and a random
	 * value from nextInt(8, 11), and starts at the caster's horizontal centre at its y.
	 */
	private void spawnArcShard(Actor entity, boolean facingRight) {
		Actor shard = entities.allocateActor();
		if (shard != null) {
			shard.stateSlot.owner = shard;
			shard.kind = 280;
			shard.facesRight = facingRight;
			shard.typeIndex = entity.typeIndex;
			entities.initActor(shard.kind, shard);
			EntityManager.setMotion(shard, 2, (byte) random.nextInt(8, 11));
			entities.setPosition(shard, entity.x + entity.boxWidth / 2, entity.y);
		}
	}

	/**
	 * Sequence 2 is queued and advanced once so the projectile has a current frame before its
	 * first update.
	 */
	public final void enterType54State0(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * The && short-circuits. If moveAndCheckBlocked reports a block, attackOnContact is not called
	 * on that update. Either a block or a contact hit sends the actor to impact action 1. With
	 * neither, it is removed only when out of bounds.
	 */
	public final void updateType54State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
		if (!entities.moveAndCheckBlocked(entity) && !logic.attackOnContact(entity, 1)) {
			if (entities.isOutOfBounds(entity)) {
				EntityManager.remove(entity);
			}
			return;
		}
		actions.setAction(entity.state, entity.stateSlot, 1);
	}

	/**
	 * In the impact state the actor clears selected and moving, plays sequence 3 once, and is
	 * removed when that sequence ends.
	 */
	public final void enterType54State1(Actor entity) {
		entity.selected = false;
		entity.moving = false;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	public final void updateType54State1(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * Types 223, 224 and 225 get a 35 by 35 box, and every other type in this range gets 20 by 20.
	 */
	public final void initKind248To257(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 55;
		if (entity.typeIndex == 223 || entity.typeIndex == 224 || entity.typeIndex == 225) {
			entity.boxWidth = 35;
			entity.boxHeight = 35;
		} else {
			entity.boxWidth = 20;
			entity.boxHeight = 20;
		}
		actions.setAction(entity.state, entity.stateSlot, 4);
		entity.stateSlot.baseState = 0;
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind248To257(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind248To257(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType55State4(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * Direction is decided only at animation frame 0, the start of each hop cycle. simulateJump is
	 * tried with the same (5, 13) that setMotion then launches with, so the simulated path matches
	 * the real jump. A failed simulation, or chance(3) firing, reverses facing before the launch.
	 * Unlike the walkers, this step is not paused while the script scene is blocked.
	 */
	public final void updateType55State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (entity.anim.frame == 0) {
			if (logic.simulateJump(entity, 5, 13) && !random.chance(3)) {
				if (random.chance(20) && logic.findNearbyTarget(entity)) {
					GameLogic.faceTarget(entity, entity.parent);
				}
			} else {
				entity.facesRight = !entity.facesRight;
			}
			EntityManager.setMotion(entity, 5, 13);
		}
		logic.attackOnContact(entity, 1);
	}

	public final void enterType55State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType55State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.onGround && !logic.checkDeath(entity)) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	/**
	 * Boss types (monster group 38 or 39) get a 50 by 50 box. frame is reset to 0 because it
	 * counts the boss's health stages.
	 */
	public final void initKind72To81(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 0x38;
		entity.boxWidth = 0x1e;
		entity.boxHeight = 30;
		entity.height = 20;
		if (isBossType(entity)) {
			entity.boxWidth = 50;
			entity.boxHeight = 50;
			entity.height = 20;
		}
		entity.stateSlot.baseState = 0;
		entity.frame = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind72To81(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind72To81(Actor entity) {
		logic.updateEntity(entity);
	}

	/**
	 * Boss sequences are laid out seven per stage: walk 1 + 7k, attack 2 + 7k, shot flight 4 + 7k,
	 * impact 5 + 7k, hurt 6 + 7k, and stage change 7 + 7k. Stage 2 walking, for example, uses
	 * sequence 15.
	 */
	public final void enterType56State4(Actor entity) {
		logic.setSpeed(entity);
		if (isBossType(entity)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
					return;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 8);
					return;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 15);
					return;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 22);
					return;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 29);
					break;
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
		}
	}

	/**
	 * A target found on chance(10) goes straight to attack action 6. Turning around negates speedX
	 * directly instead of calling setSpeed.
	 */
	public final void updateType56State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		logic.attackOnContact(entity, 1);
		if (logic.canMoveTo(entity) && !random.chance(3)) {
			if (random.chance(10) && logic.findNearbyTarget(entity)) {
				GameLogic.faceTarget(entity, entity.parent);
				actions.setAction(entity.state, entity.stateSlot, 6);
			}
			return;
		}
		entity.facesRight = !entity.facesRight;
		entity.speedX = (short) -entity.speedX;
	}

	public final void enterType56State5(Actor entity) {
		if (isBossType(entity)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
					return;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 13);
					return;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 20);
					return;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 27);
					return;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 34);
					break;
			}
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType56State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround && !logic.checkDeath(entity)) {
			// With maxHp 1000 at stage 1, the threshold is 1000 * 20 / 100 * 3 = 600. If hp has
			// dropped to 540, it is raised back to 600 before the stage-change action 7 starts.
			// Damage beyond a stage boundary is therefore discarded.
			if (isBossType(entity) && entity.hp < data.getMaxHealth(entity.typeIndex) * 20 / 100 * (4 - entity.frame)) {
				entity.hp = data.getMaxHealth(entity.typeIndex) * 20 / 100 * (4 - entity.frame);
				actions.setAction(entity.state, entity.stateSlot, 7);
				return;
			}
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * The target's centre is saved in gainA and gainB at the moment the attack begins. The shot
	 * fired later aims at this saved point, not at where the target is when it fires.
	 */
	public final void enterType56State6(Actor entity) {
		Actor target = entity.parent;
		EntityManager.setVelocityX(entity, 0);
		if (target != null) {
			entity.gainA = (short) (target.x + target.boxWidth / 2);
			entity.gainB = (short) (target.y + target.boxHeight / 2);
		} else {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
		if (isBossType(entity)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
					return;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 9);
					return;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 16);
					return;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 23);
					return;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 30);
					break;
			}
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	/**
	 * When one attack segment ends, a boss checks which sequence just finished. A wind-up sequence
	 * 2 + 7k fires a shot from the top centre (y minus height) toward the saved point, 10 pixels
	 * lower, and queues the follow-through 3 + 7k. Any other finished sequence returns to walking.
	 * Non-boss types do the same with sequences 3 and 4.
	 */
	public final void updateType56State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (isBossType(entity)) {
				if (entity.anim.action == 2) {
					spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
					return;
				}
				if (entity.anim.action == 9) {
					spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 10);
					return;
				}
				if (entity.anim.action == 16) {
					spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 17);
					return;
				}
				if (entity.anim.action == 23) {
					spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 24);
					return;
				}
				if (entity.anim.action == 30) {
					spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 31);
					return;
				}
				actions.setAction(entity.state, entity.stateSlot, 4);
				return;
			}
			if (entity.anim.action == 3) {
				spawnCrawlShot(entity, entity.x + entity.boxWidth / 2, entity.y - entity.height, entity.gainA, entity.gainB + 10);
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
				return;
			}
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * The shot is a kind 281 actor whose next points back at the shooter, and enterType57State0
	 * and enterType57State1 use that link to choose boss sequences. Its velocity is the direction
	 * to the target scaled to a fixed length.
	 */
	private void spawnCrawlShot(Actor entity, int fromX, int fromY, int toX, int toY) {
		Actor shot = entities.allocateActor();
		if (shot != null) {
			shot.stateSlot.owner = shot;
			shot.kind = 281;
			shot.next = entity;
			shot.typeIndex = entity.typeIndex;
			entities.initActor(shot.kind, shot);
			int dx = toX - fromX;
			int dy = toY - fromY;
			int distanceSquared = dx * dx + dy * dy;
			int root = 1;
			// integer square root by Newton iteration
			for (int step = 0; step < 20 && (root = root + distanceSquared / root >> 1) != 0; step++) {
			}
			int length = root;
			if (dx > 0) {
				shot.facesRight = true;
			} else {
				shot.facesRight = false;
			}
			// A zero distance leaves the root at 0, so length is raised to 1 to keep the divisions
			// below defined.
			if (length == 0) {
				length = 1;
			}
			// Boss shots move 8 units along the unit direction and other shots move 6. For dx 30
			// and dy 40 (length 50), a boss shot gets speeds 4 and 6 and a normal shot gets 3 and
			// 4.
			if (isBossType(entity)) {
				shot.boxWidth = 30;
				shot.boxHeight = 30;
				shot.speedX = (short) ((dx << 3) / length);
				shot.speedY = (short) ((dy << 3) / length);
			} else {
				shot.boxWidth = 20;
				shot.boxHeight = 20;
				shot.speedX = (short) (dx * 6 / length);
				shot.speedY = (short) (dy * 6 / length);
			}
			entities.setPosition(shot, fromX, fromY);
		}
	}

	/**
	 * Whether to use boss sequences depends on the shooter stored in next. The stage comes from
	 * the shot's own frame field. The sequence is advanced once on entry.
	 */
	public final void enterType57State0(Actor entity) {
		if (isBossType(entity.next)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
					break;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 11);
					break;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 18);
					break;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 25);
					break;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 32);
					break;
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
		}
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * The shot moves by its stored speed and damages on contact without being removed. Hitting a
	 * block switches it to impact action 1. Leaving the bounds removes it with no impact.
	 */
	public final void updateType57State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		entity.x += entity.speedX;
		entity.y += entity.speedY;
		logic.attackOnContact(entity, 1);
		if (entities.moveAndCheckBlocked(entity)) {
			actions.setAction(entity.state, entity.stateSlot, 1);
			return;
		}
		if (entities.isOutOfBounds(entity)) {
			EntityManager.remove(entity);
		}
	}

	public final void enterType57State1(Actor entity) {
		if (isBossType(entity.next)) {
			switch (entity.frame) {
				case 0:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
					break;

				case 1:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 12);
					break;

				case 2:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 19);
					break;

				case 3:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 26);
					break;

				case 4:
					SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 33);
					break;
			}
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
		}
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	/**
	 * Hitboxes stay active for the whole impact animation, and the shot is removed when it ends.
	 */
	public final void updateType57State1(Actor entity) {
		logic.attackWithHitboxes(entity);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * This is the boss's stage-change animation, sequence 7 + 7k for stages 0 to 3. ready stays
	 * set until updateType56State7 finishes it.
	 */
	public final void enterType56State7(Actor entity) {
		entity.ready = true;
		switch (entity.frame) {
			case 0:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 7);
				return;

			case 1:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 14);
				return;

			case 2:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 21);
				return;

			case 3:
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 28);
				break;
		}
	}

	/**
	 * When the stage-change animation ends on ground, the stage counter advances. That moves every
	 * later sequence lookup and health threshold to the next stage.
	 */
	public final void updateType56State7(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround) {
			entity.frame++;
			entity.ready = false;
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * The group is read through data.getMonsterGroup, so this needs the loaded data and cannot be
	 * static like the other type tests. Groups 38 and 39 count as boss types.
	 */
	private boolean isBossType(Actor entity) {
		if (data.getMonsterGroup(entity.typeIndex) != 38 && data.getMonsterGroup(entity.typeIndex) != 39) {
			return false;
		}
		return true;
	}

	public final void initKind132To147(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 0x3a;
		entity.boxWidth = 25;
		entity.boxHeight = 30;
		boolean flag = false;
		// Types 106 to 115 start in action 4, with hit action 6 and idle action 4. All others
		// start in action 8, with hit action 10 and idle action 8. Both share base state 58, so
		// the hitStates and idleStates entries for 58 hold whatever the most recent init wrote.
		switch (entity.typeIndex) {
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
				flag = true;
				break;
		}
		if (flag) {
			entity.selected = false;
			actions.setAction(entity.state, entity.stateSlot, 4);
			SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
			actions.hitStates[entity.state] = 6;
			actions.idleStates[entity.state] = 4;
		} else {
			actions.setAction(entity.state, entity.stateSlot, 8);
			SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
			actions.hitStates[entity.state] = 10;
			actions.idleStates[entity.state] = 8;
		}
	}

	public final void drawKind132To147(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind132To147(Actor entity) {
		logic.updateEntity(entity);
	}

	/**
	 * The start position is saved in gainA and gainB. Velocity is set to 4 and vertical speed to 2
	 * before the walk loop is queued.
	 */
	public final void enterType58State4(Actor entity) {
		logic.setSpeed(entity);
		EntityManager.setVelocityX(entity, 4);
		entity.speedY = 2;
		entity.gainA = entity.x;
		entity.gainB = entity.y;
		entity.tileY = (byte) random.nextInt(5, 8);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType58State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		entity.y += steps[entity.anim.frame];
		if (scriptScene.state.blocked) {
			return;
		}
		// A contact hit calls logic.onDeath on this actor instead of continuing the walk.
		if (logic.attackOnContact(entity, 1)) {
			logic.onDeath(entity);
			return;
		}
		if (entities.isAtEdge(entity) || random.chance(3)) {
			entity.facesRight = !entity.facesRight;
			EntityManager.setVelocityX(entity, 4);
		}
		// The scan looks for the first paused actor that canCollide with this one, stands in the
		// same tile column and has a higher row number. Finding one stops horizontal motion, faces
		// that actor and starts the drop action 5.
		boolean found = false;
		for (int i = 0; i < 128; i++) {
			Actor other = entities.actors[i];
			if (other.paused && entities.canCollide(entity, other) && entity != other && entity.tileRow < other.tileRow && entity.tileCol == other.tileCol) {
				entity.parent = other;
				found = true;
				break;
			}
		}
		if (found) {
			entity.speedX = 0;
			GameLogic.faceTarget(entity, entity.parent);
			actions.setAction(entity.state, entity.stateSlot, 5);
		}
	}

	public final void enterType58State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * The drop runs as chained segments. When sequence 1 ends, the actor becomes airborne
	 * (onGround cleared) and sequence 2 plays. Sequence 3 is queued once it lands, and when
	 * sequence 3 ends, sequence 4 plays.
	 */
	public final void updateType58State5(Actor entity) {
		logic.attackOnContact(entity, 1);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.anim.action == 1) {
				entity.selected = true;
				entity.onGround = false;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
			} else if (entity.anim.action == 3) {
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
			} else if (entity.anim.action == 4) {
				// When sequence 4 ends, the actor is replaced by a type 100 actor that is centred
				// horizontally and aligned on the bottom edge, and inherits this actor's next
				// link. For example, x 200 with widths 25 and 41 places it at 200 + 12 - 20 = 192.
				// The actor is removed even if the spawn fails.
				Actor spawned = logic.spawnEntity(100, entity.x, entity.y);
				if (spawned == null) {
					EntityManager.remove(entity);
					return;
				}
				entities.setPosition(spawned, entity.x + entity.boxWidth / 2 - spawned.boxWidth / 2, entity.y + entity.boxHeight - spawned.boxHeight);
				spawned.next = entity.next;
				EntityManager.remove(entity);
			}
		}
		// This runs after the completion check, so landing interrupts the falling sequence 2 on
		// the first call that sees onGround.
		if (entity.anim.action == 2 && entity.onGround) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
		}
	}

	public final void enterType58State6(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
	}

	public final void updateType58State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * angle counts the completed runs of this animation. Velocity starts at 8 and is then
	 * recomputed as 6 - 2 * angle: 4 after the first run, 2 after the second, and 0 after the
	 * third, when the actor returns to action 4.
	 */
	public final void enterType58State7(Actor entity) {
		entity.angle = 0;
		EntityManager.setVelocityX(entity, 8);
		SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType58State7(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			entity.angle++;
			EntityManager.setVelocityX(entity, (short) (6 - (entity.angle << 1)));
			if (entity.angle > 2) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	public final void enterType58State8(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	/**
	 * The hop is launched on animation frame 3. While the script scene is blocked, it hops in its
	 * current direction with no contact damage. Otherwise simulateJump(7, 15) is tried first, and
	 * a failure or chance(3) reverses facing. Between hops, on ground, chance(20) with a nearby
	 * target switches to action 9.
	 */
	public final void updateType58State8(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			if (entity.anim.frame == 3) {
				EntityManager.setMotion(entity, 7, 15);
				return;
			}
		} else {
			logic.attackOnContact(entity, 1);
			if (entity.anim.frame == 3) {
				if (!logic.simulateJump(entity, 7, 15) || random.chance(3)) {
					entity.facesRight = !entity.facesRight;
				}
				EntityManager.setMotion(entity, 7, 15);
				return;
			}
			if (entity.onGround && random.chance(20) && logic.findNearbyTarget(entity)) {
				GameLogic.faceTarget(entity, entity.parent);
				actions.setAction(entity.state, entity.stateSlot, 9);
			}
		}
	}

	public final void enterType58State9(Actor entity) {
		GameLogic.faceTarget(entity, entity.parent);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	/**
	 * Each hitbox hit applies a status to the target through ui.applyStatus, passing kind 2, 100
	 * and the monster's damage value from the data table. The actor returns to the hopping action
	 * 8 only after the animation ends on ground.
	 */
	public final void updateType58State9(Actor entity) {
		if (logic.attackWithHitboxes(entity)) {
			ui.applyStatus(entity.parent, 2, 100, data.monsters[entity.typeIndex].damage);
		}
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround) {
			GameLogic.faceTarget(entity, entity.parent);
			actions.setAction(entity.state, entity.stateSlot, 8);
		}
	}

	public final void enterType58State10(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * The hurt reaction returns to action 8, not action 4, matching the idle action recorded for
	 * the types that start in action 8.
	 */
	public final void updateType58State10(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround && !logic.checkDeath(entity)) {
			actions.setAction(entity.state, entity.stateSlot, 8);
		}
	}

	/**
	 * Types 241, 242 and 243 get frame 0, 1 and 2. Any other type keeps the frame that
	 * prepareEntity left. The idle action is recorded as 0.
	 */
	public final void initKind273To275(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 0x3b;
		entity.boxHeight = 50;
		entity.boxWidth = 30;
		entity.moving = false;
		entity.selected = false;
		if (entity.typeIndex == 241) {
			entity.frame = 0;
		} else if (entity.typeIndex == 242) {
			entity.frame = 1;
		} else if (entity.typeIndex == 243) {
			entity.frame = 2;
		}
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 0;
	}

	public final void drawKind273To275(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind273To275(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType59State4(Actor entity) {
		// Each of the three types owns two sequences starting at (typeIndex - 241) * 2, since the
		// shift binds looser than the subtraction. Type 242 idles on sequence 2 and reacts on
		// sequence 3.
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, entity.typeIndex - 241 << 1);
	}

	public final void updateType59State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType59State5(Actor entity) {
		entity.speedX = 0;
		entity.speedY = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, (entity.typeIndex - 241 << 1) + 1);
	}

	public final void updateType59State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			// When the reaction ends and rules.isBusy() is false, the type cycles 241 to 242 to
			// 243 and back to 241. The actor is then re-prepared for its new type. The return to
			// action 4 happens whether or not the cycle ran.
			if (!rules.isBusy()) {
				int kind = entity.typeIndex;
				if (++kind > 243) {
					kind = 241;
				}
				rules.changeKind(entity, kind);
				logic.prepareEntity(entity);
				int count = 0;
				// After a change, the first quest's id picks the check. Quests 115 and 128 need at
				// least three used bomb slots of kind 243 or 242 respectively. Quests 116 and 117
				// need every used slot to match a fixed turn-to-type pattern, with exactly three
				// used slots.
				switch (rules.gameState.quests[0].id) {
					case 115:
						for (int k = 0; k < 10; k++) {
							if (rules.gameState.bombSlots[k].used && rules.gameState.bombSlots[k].kind == 243 && ++count >= 3) {
								rules.ui.onQuestProgress(115, 0);
								break;
							}
						}

						break;

					case 116: {
						boolean matches = true;
						for (int k = 0; k < 10; k++) {
							if (!rules.gameState.bombSlots[k].used) {
								continue;
							}
							int index = rules.gameState.bombSlots[k].kind - 241;
							// For quest 116 the accepted pairs are turn 0 with type 242, turn 2
							// with type 243 and turn 3 with type 242. Any used slot outside these
							// pairs fails the whole check at once.
							if (rules.gameState.bombSlots[k].turn == 0 && index == 1 || rules.gameState.bombSlots[k].turn == 2 && index == 2 || rules.gameState.bombSlots[k].turn == 3 && index == 1) {
								count++;
							} else {
								matches = false;
								break;
							}
						}

						if (matches && count == 3) {
							rules.ui.onQuestProgress(116, 0);
						}
						break;
					}

					case 117: {
						boolean matches = true;
						for (int k = 0; k < 10; k++) {
							if (!rules.gameState.bombSlots[k].used) {
								continue;
							}
							int index = rules.gameState.bombSlots[k].kind - 241;
							// For quest 117 the accepted pairs are turn 1 with type 241, turn 2
							// with type 242 and turn 3 with type 241.
							if (rules.gameState.bombSlots[k].turn == 1 && index == 0 || rules.gameState.bombSlots[k].turn == 2 && index == 1 || rules.gameState.bombSlots[k].turn == 3 && index == 0) {
								count++;
							} else {
								matches = false;
								break;
							}
						}

						if (matches && count == 3) {
							rules.ui.onQuestProgress(117, 0);
						}
						break;
					}

					case 128:
						for (int k = 0; k < 10; k++) {
							if (rules.gameState.bombSlots[k].used && rules.gameState.bombSlots[k].kind == 242 && ++count >= 3) {
								rules.ui.onQuestProgress(128, 0);
								break;
							}
						}

						break;
				}
			}
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * Base state 60 uses a 30 by 50 box, with hit action 5 and idle action 4.
	 */
	public final void initKind218To227(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 0x3c;
		entity.boxWidth = 0x1e;
		entity.boxHeight = 50;
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind218To227(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind218To227(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType60State4(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
		entity.anim.frame = 0;
	}

	/**
	 * Horizontal velocity is set on every call from this per-frame table, giving a stop-and-go
	 * gait. The walk animation must therefore have no more than 11 frames. When the target check
	 * fails, the actor turns around if it is blocked or chance(3) fires.
	 */
	public final void updateType60State4(Actor entity) {
		byte[] speeds =
		{ 1, 0, 0, 2, 1, 2, 1, 1, 2, 1, 0 };
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		EntityManager.setVelocityX(entity, speeds[entity.anim.frame]);
		if (scriptScene.state.blocked) {
			return;
		}
		if (random.chance(10) && logic.findTargetBetween(entity, 5, 2)) {
			GameLogic.faceTarget(entity, entity.parent);
			actions.setAction(entity.state, entity.stateSlot, 6);
			return;
		}
		if (!logic.canMoveTo(entity) || random.chance(3)) {
			entity.facesRight = !entity.facesRight;
			entity.speedX = (short) -entity.speedX;
		}
	}

	public final void enterType60State6(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	public final void updateType60State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// On animation frame 3, a kind 282 pillar is spawned at the target's x. entity.parent must
		// have been set by the target check that chose this action, because it is dereferenced
		// without a test. The pillar is kept only if the tile under its bottom centre is a
		// blocking type other than 3, and removed otherwise.
		if (entity.anim.frame == 3) {
			Actor pillar = entities.allocateActor();
			if (pillar != null) {
				Actor target = entity.parent;
				pillar.stateSlot.owner = pillar;
				pillar.kind = 282;
				pillar.facesRight = entity.facesRight;
				pillar.typeIndex = entity.typeIndex;
				entities.initActor(pillar.kind, pillar);
				// findBlockingRow's result is shifted left by 5, which multiplies it by 32 to get
				// a pixel y. The pillar's height is then subtracted so it stands on that row. For
				// example, row 7 gives 224, and a 40-high pillar gets y 184.
				entities.setPosition(pillar, target.x, (map.findBlockingRow(map.tileMap, target.tileCol, target.tileRow) << 5) - pillar.boxHeight);
				int tile = MapRenderer.getTileAtPixel(map.tileMap, pillar.x + pillar.boxWidth / 2, pillar.y + pillar.boxHeight);
				if (MapRenderer.isBlockingType(tile) && tile != 3) {
					return;
				}
				EntityManager.remove(pillar);
			}
		}
	}

	public final void enterType60State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType60State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround && !logic.checkDeath(entity)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	public final void enterType61State0(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
	}

	/**
	 * The pillar damages on contact for as long as its one-shot animation runs, then removes
	 * itself.
	 */
	public final void updateType61State0(Actor entity) {
		logic.attackOnContact(entity, 1);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * Base state 62 uses a 30 by 40 box, with hit action 6 and idle action 4.
	 */
	public final void initKind238To247(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 62;
		entity.boxWidth = 30;
		entity.boxHeight = 40;
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 6;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind238To247(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind238To247(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType62State4(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType62State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (random.chance(10) && logic.findNearbyTarget(entity)) {
			GameLogic.faceTarget(entity, entity.parent);
			actions.setAction(entity.state, entity.stateSlot, 5);
		}
	}

	public final void enterType62State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * The charge runs in segments. When wind-up sequence 1 ends, ready is set, velocity jumps to
	 * 20 and sequence 2 plays. When sequence 2 ends, the slowdown sequence 3 plays. Any other
	 * finished sequence stops the actor and returns it to action 4.
	 */
	public final void updateType62State5(Actor entity) {
		logic.attackOnContact(entity, 1);
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.anim.action == 1) {
				entity.ready = true;
				EntityManager.setVelocityX(entity, 20);
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
			} else {
				if (entity.anim.action != 2) {
					EntityManager.setVelocityX(entity, 0);
					actions.setAction(entity.state, entity.stateSlot, 4);
					return;
				}
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
			}
		}
		// During the slowdown, speed is recomputed each call as the absolute value of speedX minus
		// 1, so 20 becomes 19, then 18, and so on. From animation frame 9 onward it is zero.
		if (entity.anim.action == 3) {
			if (entity.anim.frame > 8) {
				EntityManager.setVelocityX(entity, 0);
				return;
			}
			EntityManager.setVelocityX(entity, (short) GameUi.abs(entity.speedX - 1));
		}
	}

	public final void enterType62State6(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
	}

	public final void updateType62State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.onGround && !logic.checkDeath(entity)) {
				actions.setAction(entity.state, entity.stateSlot, 4);
			}
		}
	}

	/**
	 * With maxHp 2000, mode 0 switches to the transformation action 5 once hp falls below 1600.
	 * Mode 1 moves to mode 2 below 600. The shared timer restarts every time this action begins,
	 * so each scheduled wait counts from zero.
	 */
	public final void enterType63State4(Actor entity) {
		if (summoner.mode == 0 && entity.hp < data.getMaxHealth(entity.typeIndex) * 80 / 100) {
			actions.setAction(entity.state, entity.stateSlot, 5);
			return;
		}
		if (summoner.mode == 1 && entity.hp < data.getMaxHealth(entity.typeIndex) * 30 / 100) {
			summoner.mode = 2;
		}
		summoner.timer = 0;
		if (summoner.mode != 0) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	/**
	 * The schedule depends on mode. Mode 0 waits past 100 and then summons (action 7). Mode 1
	 * cycles attack 6 (after 16), summon 7 (after 100) and attack 6 (after 16). Mode 2 cycles
	 * guards 8 (after 50), attack 6 (after 16), summon 7 (after 50) and attack 6 (after 16). Each
	 * action started here leads back to action 4, which resets the timer.
	 */
	public final void updateType63State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (summoner.mode == 1) {
			if (summoner.step != 0 && summoner.step != 2) {
				if (summoner.step == 1 && summoner.timer > 100) {
					actions.setAction(entity.state, entity.stateSlot, 7);
					summoner.step++;
				}
			} else if (summoner.timer > 16) {
				actions.setAction(entity.state, entity.stateSlot, 6);
				if (summoner.step == 0) {
					summoner.step++;
				} else {
					summoner.step = 0;
				}
			}
		} else if (summoner.mode == 2) {
			if (summoner.step == 0) {
				if (summoner.timer > 50) {
					actions.setAction(entity.state, entity.stateSlot, 8);
					summoner.step++;
				}
			} else if (summoner.step != 1 && summoner.step != 3) {
				if (summoner.step == 2 && summoner.timer > 50) {
					actions.setAction(entity.state, entity.stateSlot, 7);
					summoner.step++;
				}
			} else if (summoner.timer > 16) {
				actions.setAction(entity.state, entity.stateSlot, 6);
				if (summoner.step == 3) {
					summoner.step = 0;
				} else {
					summoner.step++;
				}
			}
		} else if (summoner.timer > 100) {
			summoner.step = 0;
			actions.setAction(entity.state, entity.stateSlot, 7);
		}
		// The timer is capped at 128, so the longest wait (100) is always reachable and the value
		// never grows without limit.
		summoner.timer++;
		if (summoner.timer > 128) {
			summoner.timer = 128;
		}
	}

	public final void enterType63State5(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * When the transformation animation ends, mode changes from 0 to 1. From then on, the health
	 * checks in enterType63State4 use the 30 percent threshold.
	 */
	public final void updateType63State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			summoner.mode = 1;
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	public final void enterType63State6(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	/**
	 * When sequence 3 ends, four kind 283 spirits are spawned at angles 45, 135, 225 and 315, each
	 * linked back to the boss through next. Sequence 2 then plays, and its end returns to action
	 * 4.
	 */
	public final void updateType63State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.anim.action == 3) {
				short angle = 45;
				for (int i = 0; i < 4; i++) {
					Actor spirit = entities.allocateActor();
					if (spirit != null) {
						spirit.stateSlot.owner = spirit;
						spirit.kind = 283;
						spirit.next = entity;
						spirit.typeIndex = entity.typeIndex;
						spirit.angle = angle;
						entities.initActor(spirit.kind, spirit);
					}
					angle += 90;
				}
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
				return;
			}
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	/**
	 * No more than seven summoned minions are allowed. At that count the action is abandoned
	 * straight away in favor of action 4.
	 */
	public final void enterType63State7(Actor entity) {
		if (summoner.summonCount >= 7) {
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		entity.ready = true;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
	}

	public final void updateType63State7(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			int i = 0;
			// Unused points are drawn at random, retrying until a free one comes up. Each minion
			// is type 226, placed from the point tables, and remembers its point in gainA so the
			// point can be released later. For example, point 4 spawns at (11, 5) facing left. A
			// failed spawn frees the point and ends the loop.
			while (i < 7 && summoner.summonCount < 7) {
				int point;
				do {
					point = random.nextInt(0, 6);
				} while (summoner.usedPoints[point]);
				summoner.usedPoints[point] = true;
				Actor minion = logic.spawnEntity(226, slotIndexA[point], slotIndexB[point] + 1);
				if (minion == null) {
					summoner.usedPoints[point] = false;
					break;
				}
				minion.facesRight = flagArray[point];
				minion.gainA = point;
				actions.setAction(minion.state, minion.stateSlot, 7);
				i++;
				summoner.summonCount++;
			}
			entity.ready = false;
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	public final void enterType63State8(Actor entity) {
		summoner.timer = 0;
		entity.ready = true;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
	}

	public final void updateType63State8(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			entity.ready = false;
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// On animation frames 6, 12, 18 and 24, free guard slots are filled from the lowest index
		// until four guards exist. With slots 0 and 2 taken and a count of 2, slots 1 and 3 are
		// filled. Each guard stores its slot in gainA and links to the boss through next.
		if (entity.anim.frame == 6 || entity.anim.frame == 12 || entity.anim.frame == 18 || entity.anim.frame == 24) {
			int i = 0;
			while (summoner.guardCount < 4) {
				for (; summoner.usedGuards[i]; i++) {
				}
				summoner.usedGuards[i] = true;
				Actor guard = logic.spawnEntity(206, offsetX[i], offsetY[i]);
				if (guard == null) {
					summoner.usedGuards[i] = false;
					break;
				}
				guard.gainA = i;
				guard.next = entity;
				summoner.guardCount++;
			}
		}
	}

	public final void enterType64State0(Actor entity) {
		// The constant converts degrees to radians. The spirit starts on an ellipse 50 pixels wide
		// and 30 pixels high around its spawn point. Adding 0.5 before the int cast rounds
		// positive offsets: at 45 degrees, 35.36 becomes 35 and 21.21 becomes 21. tileY is reset
		// because it counts edge bounces.
		entity.x += (int) (trig.cos(entity.angle * 0.017453292F) * 50.0F + 0.5F);
		entity.y += (int) (trig.sin(entity.angle * 0.017453292F) * 30.0F + 0.5F);
		entity.tileY = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void updateType64State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		// The spirit moves 10 pixels per call along its angle, about 7 in each axis at 45 degrees.
		// A contact hit removes it and spawns effect 8 at the centre it had when removed.
		entity.x += (int) (trig.cos(entity.angle * 0.017453292F) * 10.0F + 0.5F);
		entity.y += (int) (trig.sin(entity.angle * 0.017453292F) * 10.0F + 0.5F);
		entities.setPosition(entity, entity.x, entity.y);
		if (logic.attackOnContact(entity, 1)) {
			EntityManager.remove(entity);
			ui.spawnEffect(8, entity.x + entity.boxWidth / 2, entity.y + entity.boxHeight / 2);
			return;
		}
		// clamp to the visible area and report whether an edge was hit
		boolean hitEdge;
		// Only the first edge found is handled on each call. The right limit sits one tile inside
		// the view, while the bottom limit is the view's full bottom.
		if (entity.x + entity.boxWidth > (map.tileMap.firstCol + map.tileMap.viewCols) * map.tileMap.tileW) {
			entity.x = (short) ((map.tileMap.firstCol + map.tileMap.viewCols - 1) * map.tileMap.tileW - entity.boxWidth);
			hitEdge = true;
		} else if (entity.x < map.tileMap.firstCol * map.tileMap.tileW) {
			entity.x = (short) (map.tileMap.firstCol * map.tileMap.tileW);
			hitEdge = true;
		} else if (entity.y + entity.boxHeight > (map.tileMap.firstRow + map.tileMap.viewRows) * map.tileMap.tileH) {
			entity.y = (short) ((map.tileMap.firstRow + map.tileMap.viewRows) * map.tileMap.tileH - entity.boxHeight);
			hitEdge = true;
		} else if (entity.y < map.tileMap.firstRow * map.tileMap.tileH) {
			entity.y = (short) (map.tileMap.firstRow * map.tileMap.tileH);
			hitEdge = true;
		} else {
			hitEdge = false;
		}
		// Each bounce turns the angle 90 degrees: clockwise in this code's terms when it is above
		// 180 and the other way otherwise. At 45, hitting an edge gives -45. tileY counts bounces,
		// and the spirit is removed on the eleventh.
		if (hitEdge) {
			if (entity.angle > 180) {
				entity.angle += 90;
			} else {
				entity.angle -= 90;
			}
			entity.tileY++;
			if (entity.tileY > 10) {
				EntityManager.remove(entity);
			}
		}
	}

	/**
	 * angle works here as a countdown, starting from a random value in the nextInt(100, 150)
	 * range.
	 */
	public final void enterType66State0(Actor entity) {
		entity.angle = (short) random.nextInt(100, 150);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType66State0(Actor entity) {
		// When the countdown reaches zero it is reloaded and a kind 284 rock is dropped, centred
		// above this actor with 20 pixels of clearance. Its spawn position is saved in slotA and
		// slotB, which updateType67State0 uses as the drop height limit.
		entity.angle--;
		if (entity.angle <= 0) {
			entity.angle = (short) random.nextInt(100, 150);
			entity.angle = 60;
			Actor rock = entities.allocateActor();
			if (rock != null) {
				rock.stateSlot.owner = rock;
				rock.kind = 284;
				rock.next = entity;
				rock.facesRight = true;
				rock.typeIndex = entity.typeIndex;
				entities.initActor(rock.kind, rock);
				EntityManager.setMotion(rock, 0, (byte) random.nextInt(7, 12));
				entities.setPosition(rock, entity.x + entity.boxWidth / 2 - rock.boxWidth / 2, entity.y - rock.boxHeight - 20);
				rock.slotA = rock.x;
				rock.slotB = rock.y;
			}
		}
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	public final void enterType67State0(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * The rock builds its own hit rectangle and tests it against every paused actor that
	 * canCollide with it. For each overlap it builds a HitInfo carrying the monster's damage,
	 * facing and kind, and tries to hit with kind 8. The first accepted hit records the target in
	 * parent and ends the scan.
	 */
	public final void updateType67State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false);
		GameLogic logic = this.logic;
		IntRect hitArea = new IntRect();
		IntRect overlap = new IntRect();
		RandomGenerator.setRect(hitArea, entity.x, entity.y - entity.height, entity.boxWidth, entity.boxHeight);
		boolean hit = false;
		for (int i = 0; i < 128; i++) {
			Actor other = logic.entities.actors[i];
			if (other.paused && entity != other && logic.entities.canCollide(entity, other)) {
				IntRect otherArea = new IntRect();
				RandomGenerator.setRect(otherArea, other.x, other.y - entity.height, other.boxWidth, other.boxHeight);
				if (logic.random.intersect(overlap, hitArea, otherArea)) {
					HitInfo hitBox = new HitInfo();
					GameUi.initStyle(hitBox, 1, logic.data.monsters[entity.typeIndex].damage, entity.facesRight, logic.data.getMonsterKind(entity.typeIndex));
					if (logic.ui.tryHit(entity, other, 8, hitBox)) {
						entity.parent = other;
						hit = true;
						break;
					}
				}
			}
		}
		// The rock is removed in three cases: it hits something, it reaches an edge, or it falls
		// more than one box height below its spawn y. For example, with spawn y 100 and height 20
		// it is removed once y passes 120.
		if (hit) {
			EntityManager.remove(entity);
			return;
		}
		if (entities.isAtEdge(entity)) {
			EntityManager.remove(entity);
			return;
		}
		if (entity.y > entity.slotB + entity.boxHeight) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * tileY is used as the divisor that shrinks the trig values into an orbit radius. gainA and
	 * gainB are chosen so that the angle-0 offset maps back onto the current position, which keeps
	 * the first update from jumping.
	 */
	public final void enterType68State4(Actor entity) {
		logic.setSpeed(entity);
		entity.speedY = 2;
		entity.tileY = 7;
		bossState.timer = 0;
		entity.angle = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
		entity.gainA = entity.x - trig.cosFixed(entity.angle) / entity.tileY;
		entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
	}

	/**
	 * y is recomputed from gainB and the sine on every call, so the frame 5 and frame 6 lifts, and
	 * the +1 on other frames, last only one call. x drifts linearly by speedX instead of following
	 * the cosine.
	 */
	public final void updateType68State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		entities.setPosition(entity, entity.x, entity.y);
		entity.angle += 8;
		entity.x += entity.speedX;
		entity.y = (short) (entity.gainB + trig.sinFixed(entity.angle) / entity.tileY);
		if (entity.anim.frame == 5) {
			entity.y -= 5;
		}
		if (entity.anim.frame == 6) {
			entity.y -= 3;
			return;
		}
		entity.y++;
	}

	public final void enterType68State5(Actor entity) {
		logic.setSpeed(entity);
		entity.speedY = 2;
		entity.tileY = 7;
		entity.angle = 0;
		if (bossState.enraged) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 11);
		} else {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
		}
		entity.gainA = entity.x - trig.cosFixed(entity.angle) / entity.tileY;
		entity.gainB = entity.y - trig.sinFixed(entity.angle) / entity.tileY;
	}

	/**
	 * The boss orbits gainA and gainB, advancing the angle 8 per call. While the script scene is
	 * blocked it only drifts sideways by speedX. The attack choice is made only when the angle is
	 * a multiple of 256, once every 32 calls, and only with a target within 8.
	 */
	public final void updateType68State5(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		entities.setPosition(entity, entity.x, entity.y);
		entity.angle += 8;
		entity.y = (short) (entity.gainB + trig.sinFixed(entity.angle) / entity.tileY);
		if (scriptScene.state.blocked) {
			entity.x += entity.speedX;
			return;
		}
		entity.x = (short) (entity.gainA + trig.cosFixed(entity.angle) / entity.tileY);
		if (logic.isTargetNear(entity, 8) && entity.angle % 256 == 0) {
			GameLogic.faceTarget(entity, entity.parent);
			// The phase picks the next attack. The enraged order is 9, 8, 9, 7, 9, 6, 8 and then a
			// reset. The normal order is 6, 8, 7, 8, 7 and then a reset. The reset consumes one
			// decision point with no attack. Each attack's update advances the phase when it ends.
			if (isEnraged(entity)) {
				if (bossState.phase == 0) {
					actions.setAction(entity.state, entity.stateSlot, 9);
				} else if (bossState.phase == 1) {
					actions.setAction(entity.state, entity.stateSlot, 8);
				} else if (bossState.phase == 2) {
					actions.setAction(entity.state, entity.stateSlot, 9);
				} else if (bossState.phase == 3) {
					bossState.timer = 0;
					actions.setAction(entity.state, entity.stateSlot, 7);
				} else if (bossState.phase == 4) {
					actions.setAction(entity.state, entity.stateSlot, 9);
				} else if (bossState.phase == 5) {
					actions.setAction(entity.state, entity.stateSlot, 6);
				} else if (bossState.phase == 6) {
					actions.setAction(entity.state, entity.stateSlot, 8);
				} else if (bossState.phase == 7) {
					bossState.phase = 0;
				}
			} else if (bossState.phase == 0) {
				actions.setAction(entity.state, entity.stateSlot, 6);
			} else if (bossState.phase == 1) {
				actions.setAction(entity.state, entity.stateSlot, 8);
			} else if (bossState.phase == 2) {
				bossState.timer = 0;
				actions.setAction(entity.state, entity.stateSlot, 7);
			} else if (bossState.phase == 3) {
				actions.setAction(entity.state, entity.stateSlot, 8);
			} else if (bossState.phase == 4) {
				bossState.timer = 0;
				actions.setAction(entity.state, entity.stateSlot, 7);
			} else if (bossState.phase == 5) {
				bossState.phase = 0;
			}
		}
		bossState.timer++;
		if (bossState.timer > 128) {
			bossState.timer = 128;
		}
	}

	/**
	 * entity.parent must be non-null here, since its position is read without a test. The strike
	 * point is the target's horizontal centre, 20 pixels below its y.
	 */
	public final void enterType68State6(Actor entity) {
		Actor target = entity.parent;
		entity.speedX = 0;
		entity.speedY = 0;
		entity.gainA = target.x + target.boxWidth / 2;
		entity.gainB = target.y + 20;
		if (isEnraged(entity)) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 13);
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	/**
	 * The dive runs as chained segments. Wind-up sequence 2 teleports the boss 80 pixels up and
	 * behind its facing, then it homes in with sequence 3, pulls out with sequence 4, and waits on
	 * sequence 0. Only the waiting sequence loops.
	 */
	public final void updateType68State6(Actor entity) {
		// enraged animations are stored 11 entries further on
		int offset = 0;
		if (isEnraged(entity)) {
			offset = 11;
		}
		if (entity.anim.action == offset + 0) {
			sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		} else if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.anim.action == offset + 2) {
				if (entity.facesRight) {
					entities.setPosition(entity, entity.x - 86, entity.y - 80);
				} else {
					entities.setPosition(entity, entity.x + 86 - 18, entity.y - 80);
				}
				entity.angle = 1;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 3);
			} else if (entity.anim.action == offset + 4) {
				entity.angle = 0;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 0);
			}
		}
		logic.attackWithHitboxes(entity);
		logic.attackOnContact(entity, 1);
		// Each call during the homing sequence closes angle / 8 of the gap to the strike point,
		// with angle running 1 to 5. For x 100, gainA 200 and width 40, the first step adds (200 -
		// 100 - 20) * 1 / 8 = 10.
		if (entity.anim.action == offset + 3) {
			entity.x += (entity.gainA - entity.x - entity.boxWidth / 2) * entity.angle / 8;
			entity.y += (entity.gainB - entity.y) * entity.angle / 8;
			entity.angle++;
			if (entity.angle > 5) {
				entity.angle = 0;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 4);
				return;
			}
		} else {
			if (entity.anim.action == offset + 4) {
				if (entity.angle < 4) {
					entity.x += (entity.gainA - entity.x - entity.boxWidth / 2) * entity.angle / 32;
					// For the first four pull-out calls, y is lifted by gainB * angle / 32. With
					// gainB 300 and angle 2, that is 18 pixels.
					entity.y -= entity.gainB * entity.angle / 32;
				}
				entity.angle++;
				return;
			}
			// The waiting sequence counts past 30 calls, then advances the phase, resets the
			// timer, faces the target and starts the sweep action 7.
			if (entity.anim.action == offset + 0) {
				entity.angle++;
				if (entity.angle > 30) {
					bossState.phase++;
					bossState.timer = 0;
					GameLogic.faceTarget(entity, entity.parent);
					actions.setAction(entity.state, entity.stateSlot, 7);
				}
			}
		}
	}

	/**
	 * Called by updateType68State7 to begin each sweep. The sweep is fast, at velocity 64, and
	 * uses sequence 17 once enraged and 6 otherwise.
	 */
	public final void beginBossSweep(Actor entity) {
		entity.angle = 0;
		EntityManager.setVelocityX(entity, 64);
		if (isEnraged(entity)) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 17);
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 6);
	}

	public final void updateType68State7(Actor entity) {
		int offset = 0;
		if (isEnraged(entity)) {
			offset = 11;
		}
		// Both the normal and enraged sequence numbers are accepted. The enrage latch can flip
		// while a sweep started with the normal numbers is still playing.
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true) && (entity.anim.action == 6 || entity.anim.action == offset + 6)) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 7);
		}
		logic.attackWithHitboxes(entity);
		logic.attackOnContact(entity, 1);
		if (entity.anim.action != 7 && entity.anim.action != offset + 7) {
			if (entity.anim.action == 0 || entity.anim.action == offset + 0) {
				// While waiting, each random pause of 25 to 40 calls increments the timer. While
				// the timer is below 5, the boss flips facing, moves to the player's floor level
				// and sweeps again, so from timer 0 it makes four more sweeps. After that it
				// glides to bossState.targetX and targetY over 16 steps, snaps there, advances the
				// phase and returns to hovering.
				if (bossState.timer > 4) {
					entity.angle++;
					entity.x += (bossState.targetX - entity.x) * entity.angle / 16;
					entity.y += (bossState.targetY - entity.y) * entity.angle / 16;
					if (entity.angle > 15) {
						bossState.timer = 0;
						entity.angle = 0;
						entity.x = bossState.targetX;
						entity.y = bossState.targetY;
						bossState.phase++;
						actions.setAction(entity.state, entity.stateSlot, 5);
						return;
					}
				} else {
					entity.angle++;
					if (entity.angle > (short) random.nextInt(25, 40)) {
						bossState.timer++;
						entity.angle = 0;
						if (bossState.timer < 5) {
							entity.facesRight = !entity.facesRight;
							entity.y = (short) (rules.level.player.y + rules.level.player.boxHeight - entity.boxHeight);
							beginBossSweep(entity);
						}
					}
				}
			}
		} else {
			// A sweep ends once the boss is fully past the map edge: 20 pixels beyond the right
			// edge, or with its right side 40 pixels left of zero. It then goes back to waiting on
			// sequence 0.
			entity.x += entity.speedX;
			if (entity.facesRight && entity.x >= map.tileMap.tileW * map.tileMap.mapCols + 20) {
				entity.angle = 0;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 0);
				return;
			}
			if (!entity.facesRight && entity.x + entity.boxWidth < -40) {
				entity.angle = 0;
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 0);
				return;
			}
		}
	}

	public final void enterType68State8(Actor entity) {
		entity.angle = 0;
		if (isEnraged(entity)) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 19);
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 8);
	}

	public final void updateType68State8(Actor entity) {
		int offset = 0;
		entity.angle++;
		if (isEnraged(entity)) {
			offset = 11;
		}
		// When sequence 8 or 19 ends, a kind 286 bolt is spawned 50 pixels above the target's
		// centre, with parent set to the target, but only if a target exists. The follow-through
		// sequence 10 or 21 then plays, and its end advances the phase.
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			if (entity.anim.action == offset + 8) {
				if (entity.parent != null) {
					Actor target = entity.parent;
					Actor bolt = entities.allocateActor();
					if (bolt != null) {
						bolt.stateSlot.owner = bolt;
						bolt.kind = 286;
						bolt.next = entity;
						bolt.typeIndex = entity.typeIndex;
						entities.initActor(bolt.kind, bolt);
						bolt.parent = target;
						entities.setPosition(bolt, target.x + target.boxWidth / 2 - bolt.boxWidth / 2, target.y - 50);
					}
				}
				SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, offset + 10);
				return;
			}
			if (entity.anim.action == offset + 10) {
				bossState.phase++;
				actions.setAction(entity.state, entity.stateSlot, 5);
			}
		}
	}

	/**
	 * Only the enraged phase order selects action 9, so this always uses the enraged sequence 22.
	 */
	public final void enterType68State9(Actor entity) {
		entity.angle = 0;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 22);
	}

	public final void updateType68State9(Actor entity) {
		// The black flash grows with the call counter, by one step every three calls. When the
		// animation ends, debris drops at columns 2, 4 and 6 of the visible area on its top row,
		// and the phase advances.
		ui.startFlash(GraphicsPainter.packRgb(0, 0, 0), entity.angle / 3, 32);
		entity.angle++;
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			spawnBossDebris(entity, map.tileMap.firstCol + 2, map.tileMap.firstRow);
			spawnBossDebris(entity, map.tileMap.firstCol + 4, map.tileMap.firstRow);
			spawnBossDebris(entity, map.tileMap.firstCol + 6, map.tileMap.firstRow);
			actions.setAction(entity.state, entity.stateSlot, 5);
			bossState.phase++;
		}
	}

	public final void enterType68State10(Actor entity) {
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 24);
	}

	public final void updateType68State10(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * Debris is a kind 285 actor linked to the boss through next, placed by tile column and row
	 * rather than by pixels.
	 */
	private void spawnBossDebris(Actor entity, int column, int row) {
		Actor debris = entities.allocateActor();
		if (debris != null) {
			debris.stateSlot.owner = debris;
			debris.kind = 285;
			debris.next = entity;
			debris.typeIndex = entity.typeIndex;
			entities.initActor(debris.kind, debris);
			entities.placeOnTile(debris, column, row);
		}
	}

	public final void enterType69State0(Actor entity) {
		entity.angle = 0;
		EntityManager.setVelocityX(entity, 6);
		SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 23);
	}

	/**
	 * angle counts wall bounces. The right wall sits one tile before the map's last column, with a
	 * 32-pixel tile width. After four bounces the actor is hidden and removed once it leaves the
	 * bounds.
	 */
	public final void updateType69State0(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		logic.attackOnContact(entity, 1);
		if (entity.angle < 4) {
			if (entity.facesRight && entity.x + entity.boxWidth >= 32 * (map.tileMap.mapCols - 1)) {
				entity.facesRight = !entity.facesRight;
				logic.setSpeed(entity);
				entity.angle++;
				return;
			}
			if (!entity.facesRight && entity.x <= 0) {
				entity.facesRight = !entity.facesRight;
				logic.setSpeed(entity);
				entity.angle++;
				return;
			}
		} else {
			entity.hidden = true;
			if (entities.isOutOfBounds(entity)) {
				EntityManager.remove(entity);
			}
		}
	}

	public final void enterType70State0(Actor entity) {
		if (bossState.enraged) {
			SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 20);
			return;
		}
		SpriteRenderer.setFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 9);
	}

	/**
	 * The actor deals contact damage only on animation frame 8. It is removed when its one-shot
	 * animation ends.
	 */
	public final void updateType70State0(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			EntityManager.remove(entity);
			return;
		}
		if (entity.anim.frame == 8) {
			logic.attackOnContact(entity, 1);
		}
	}

	/**
	 * Besides answering the question, this call has a side effect: once hp is at or below 40
	 * percent, for example 1200 of 3000, it latches bossState.enraged. Every later check and every
	 * actor sharing bossState then sees the enraged state, even after healing.
	 */
	private boolean isEnraged(Actor entity) {
		if (bossState.enraged) {
			return true;
		}
		if (entity.hp <= data.getMaxHealth(entity.typeIndex) * 40 / 100) {
			bossState.enraged = true;
			return true;
		}
		return false;
	}

	/**
	 * Base state 71 uses a 40 by 70 box and sets range to 40, with hit action 5 and idle action 4.
	 */
	public final void initKind178To197(Actor entity) {
		logic.prepareEntity(entity);
		entity.state = 0x47;
		entity.boxWidth = 40;
		entity.boxHeight = 70;
		entity.range = 40;
		entity.stateSlot.baseState = 0;
		actions.setAction(entity.state, entity.stateSlot, 4);
		actions.hitStates[entity.state] = 5;
		actions.idleStates[entity.state] = 4;
	}

	public final void drawKind178To197(Actor entity) {
		logic.drawEntity(entity);
	}

	public final void updateKind178To197(Actor entity) {
		logic.updateEntity(entity);
	}

	public final void enterType71State4(Actor entity) {
		logic.setSpeed(entity);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 0);
	}

	public final void updateType71State4(Actor entity) {
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (scriptScene.state.blocked) {
			return;
		}
		// With a target within findTargetBetween(7, 0), armored types (isArmored) pick melee
		// action 6 when the target is also within (4, 0), and the shockwave action 7 otherwise.
		// Other types throw a boulder with action 8. Turning around negates speedX directly.
		if (random.chance(20) && logic.findTargetBetween(entity, 7, 0)) {
			GameLogic.faceTarget(entity, entity.parent);
			if (isArmored(entity)) {
				if (logic.findTargetBetween(entity, 4, 0)) {
					actions.setAction(entity.state, entity.stateSlot, 6);
				} else {
					actions.setAction(entity.state, entity.stateSlot, 7);
				}
			} else {
				actions.setAction(entity.state, entity.stateSlot, 8);
			}
		} else if (!logic.canMoveTo(entity) || random.chance(3)) {
			entity.facesRight = !entity.facesRight;
			entity.speedX = (short) -entity.speedX;
		}
	}

	public final void enterType71State5(Actor entity) {
		if (isArmored(entity)) {
			SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 5);
			return;
		}
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 3);
	}

	public final void updateType71State5(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false) && entity.onGround && !logic.checkDeath(entity)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
		}
	}

	public final void enterType71State6(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	/**
	 * The completion check comes first, so on the call where the animation ends, no hitbox check
	 * is made.
	 */
	public final void updateType71State6(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		logic.attackWithHitboxes(entity);
	}

	public final void enterType71State7(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
	}

	public final void updateType71State7(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			GameLogic.faceTarget(entity, entity.parent);
			entity.facesRight = !entity.facesRight;
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// On animation frame 8 a kind 287 wave is spawned, bottom-aligned with the caster. It is
		// offset 40 pixels plus half its own width from the caster's centre, on the side given by
		// the wave's facesRight. With x 100, width 40 and wave width 20, that is 170 on the right.
		if (entity.anim.frame == 8) {
			Actor wave = entities.allocateActor();
			if (wave != null) {
				wave.stateSlot.owner = wave;
				wave.kind = 287;
				wave.next = entity;
				entities.initActor(wave.kind, wave);
				entities.setPosition(wave, entity.x + entity.boxWidth / 2 + (wave.facesRight ? 40 + wave.boxWidth / 2 : -40 - wave.boxWidth / 2),
						entity.y + entity.boxHeight - wave.boxHeight);
			}
		}
	}

	public final void enterType71State8(Actor entity) {
		EntityManager.setVelocityX(entity, 0);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 1);
	}

	public final void updateType71State8(Actor entity) {
		if (sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, false)) {
			GameLogic.faceTarget(entity, entity.parent);
			entity.facesRight = !entity.facesRight;
			actions.setAction(entity.state, entity.stateSlot, 4);
			return;
		}
		// On animation frame 5 a kind 288 boulder is spawned with the same sideways offset rule as
		// the wave, but 30 pixels higher than bottom alignment.
		if (entity.anim.frame == 5) {
			Actor boulder = entities.allocateActor();
			if (boulder != null) {
				boulder.stateSlot.owner = boulder;
				boulder.kind = 288;
				boulder.next = entity;
				entities.initActor(boulder.kind, boulder);
				entities.setPosition(boulder, entity.x + entity.boxWidth / 2 + (boulder.facesRight ? 40 + boulder.boxWidth / 2 : -40 - boulder.boxWidth / 2),
						entity.y + entity.boxHeight - boulder.boxHeight - 30);
			}
		}
	}

	public final void enterType72State0(Actor entity) {
		EntityManager.setVelocityX(entity, 10);
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 4);
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * The projectile moves by speedX itself each call. It is removed on a contact hit or when it
	 * leaves the bounds.
	 */
	public final void updateType72State0(Actor entity) {
		entity.x += entity.speedX;
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (logic.attackOnContact(entity, 1) || entities.isOutOfBounds(entity)) {
			EntityManager.remove(entity);
		}
	}

	public final void enterType73State0(Actor entity) {
		EntityManager.setVelocityX(entity, 10);
		entity.speedY = 1;
		SpriteRenderer.queueFrame(logic.sheets.entries[entity.typeIndex], entity.anim, 2);
		SpriteRenderer.reset(entity.anim);
		// After reset, the action is written back as 2 so the following advance runs sequence 2.
		entity.anim.action = 2;
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
	}

	/**
	 * The projectile moves on a shallow diagonal, 1 pixel down per call alongside its horizontal
	 * speed. It is removed on a hit or when it leaves the bounds.
	 */
	public final void updateType73State0(Actor entity) {
		entity.x += entity.speedX;
		entity.y += entity.speedY;
		sprites.advance(logic.sheets.entries[entity.typeIndex], entity.anim, true);
		if (logic.attackOnContact(entity, 1) || entities.isOutOfBounds(entity)) {
			EntityManager.remove(entity);
		}
	}

	/**
	 * Types 146 to 155 count as armored. They use hurt sequence 5 and choose between melee and
	 * shockwave attacks, while all other types use sequence 3 and throw boulders.
	 */
	private static boolean isArmored(Actor entity) {
		switch (entity.typeIndex) {
			default:
				return false;

			case 146:
			case 147:
			case 148:
			case 149:
			case 150:
			case 151:
			case 152:
			case 153:
			case 154:
			case 155:
				return true;
		}
	}
}
