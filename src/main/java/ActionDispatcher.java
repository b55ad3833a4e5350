/**
 * Routes entity state-machine events to per-kind handlers: the entity kind (0 to 73) and a state
 * number pick an enter, update, exit or hit handler in GameLogic, GameRules, HeroBehavior,
 * EntityBehavior or GameUi, or a few inline changes to the Actor. A StateSlot carries a base
 * state, a current state and the previous state, plus the owning Actor that every handler
 * receives. update runs the base state's update handler and then the current state's. slot.state
 * is read only after the base handler returns, so a transition made by that handler runs the new
 * state's update in the same call. setAction stores the old state in lastState, runs its exit
 * handler, stores the new state and runs its enter handler. Update handlers make transitions
 * themselves by calling setAction through GameLogic.actions or GameRules.actions, passing u.state
 * as the kind and u.stateSlot as the slot.
 */
public final class ActionDispatcher {
 public GameCanvas canvas;
 /**
  * The constructor does not set logic, rules, heroBehavior, behavior or ui. They must be assigned
  * before the first dispatch, because each handler reaches its target through one of them, and a
  * null field throws NullPointerException at the first kind and state that needs it.
  */
 public GameLogic logic;
 public GameRules rules;
 public HeroBehavior heroBehavior;
 public EntityBehavior behavior;
 public GameUi ui;
 /**
  * Both arrays get 74 entries in the constructor, which matches the kind indices 0 to 73 that the
  * switches below handle; Java fills them with zeros.
  */
 public short[] idleStates;
 public short[] hitStates;

 /**
  * canvas copies GameCanvas.instance at construction time, so the singleton must already exist; if
  * it is set later, this field keeps the value it had when the dispatcher was built.
  */
 public ActionDispatcher() {
  this.idleStates = new short[74];
  this.hitStates = new short[74];
  this.canvas = GameCanvas.instance;
 }

 // runs the update handlers of both states held by the slot
 public final void update(int kind, StateSlot slot) {
  // right channel
  if (slot.baseState >= 0) this.updateState(kind, slot.baseState, slot.owner);
  // left channel
  if (slot.state >= 0) this.updateState(kind, slot.state, slot.owner);
 }

 // leaves the current state and enters the given state
 public final void setAction(int kind, StateSlot slot, int state) {
  // A negative state is ignored: lastState is not touched, no exit runs and the current state
  // keeps going. There is no check for the state already being current, so setAction with the
  // current state runs its exit and enter handlers again and restarts whatever the enter handler
  // sets up. The previous state is saved before its exit handler runs, so exit code that reads
  // slot.lastState sees the state being left. The int is cast to short on store; the largest state
  // used below is 166. Because state is known to be non-negative here, the enter handler always
  // runs.
  if (state < 0) return;
  
  // channel 전환: left->top
  slot.lastState = slot.state;
  
  // active channel 해제
  if (slot.state >= 0) this.exitState(kind, slot.state, slot.owner);
  
  // 새 state 설정
  slot.state = (short) state;
  
  // 새 state 실행
  if (slot.state >= 0) this.enterState(kind, slot.state, slot.owner);
 }

 // enter handlers, by entity kind and state
 private void enterState(int kind, int state, Actor u) {
  // Most enemy kinds share one layout: state 0 has no enter work, and states 1, 2 and 3 go to
  // startAppear, startDraw and startKill, while states 4 and up are specific to the kind. A kind
  // or state with no case here does nothing on entry. Handlers that only queue a frame pick the
  // animation for the new state.
  switch(kind) {
   case 0: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: {
     // Kind 0 state 4 sets a horizontal velocity of 5 and chooses its frame from the frozen script
     // scene and a three-digit stage number.
     GameLogic g = this.logic;
     // chapter, stage and level packed as decimal digits
     int stageId = g.rules.gameState.town * 100 + g.rules.gameState.selection.value * 10 + g.rules.gameState.turn;
     EntityManager.setVelocityX(u, 5);
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 1);
     // The stage number is town*100 + selection*10 + turn; for example town 9, selection 0, turn 7
     // gives 907, and town 8, selection 6, turn 4 gives 864. The packing only stays unique while
     // selection and turn are 0 to 9, since town 8, selection 5, turn 14 also gives 864. Frame 1
     // has already been queued above, so in this case frame 2 is queued after it.
     if (g.scriptScene.isFrozen() && (stageId == 907 || stageId == 864)) {
      SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 2);
      return;
     }
     // Outside the frozen 907/864 case, frame 1 is queued a second time after the queue call
     // above.
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 1);
     return;
    }
    case 5: {
     GameLogic g = this.logic;
     // State 5 uses the same horizontal velocity as state 4 but queues frame 2 without the stage
     // test.
     EntityManager.setVelocityX(u, 5);
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 2);
     return;
    }
    // States 6 to 10 each queue frame number state minus 3; state 8, for example, queues frame 5.
    case 6: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 3); return;
    case 7: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 4); return;
    case 8: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 5); return;
    case 9: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 6); return;
    case 10: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 7); return;
    default: return;
   }
   case 1: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4:
     // angle is reused as a counter here. Update state 4 increments it each time the looping
     // animation reports a completed pass while the script scene is not blocked, and moves to
     // state 5 once it is above 0. Starting from 0, the first such pass makes it 1 and triggers
     // the switch.
     u.angle = 0;
     SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 0);
     return;
    case 5: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 4); return;
    case 6: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 1); return;
    case 7: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 5); return;
    case 8:
     // Zeroing both speeds stops the actor where it is. Update state 8 waits for this animation to
     // end with the actor on the ground and alive before returning to state 4.
     u.speedY = 0;
     u.speedX = 0;
     SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 2);
     return;
    default: return;
   }
   case 2: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    // Kind 2 uses frame 0 for both states 4 and 5. They differ only in update: state 4 loops the
    // animation, and state 5 drops back to state 4 as soon as checkDeath reports false.
    case 4: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 0); return;
    case 5: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 0); return;
    default: return;
   }
   case 3: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: {
     GameLogic g = this.logic;
     // setSpeed runs before the frame is queued. Update state 4 later flips speedX in place to
     // reverse direction, so this sets the starting speed.
     g.setSpeed(u);
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 0);
     return;
    }
    // State 5 resets the animation instead of queueing a frame, and update state 5 waits for
    // onGround before returning to state 4.
    case 5: SpriteRenderer.reset(u.anim); return;
    default: return;
   }
   // Kinds 4, 7, 11 to 16 and 38 to 41 return at once, so entering any of their states does
   // nothing.
   case 4: return;
   case 5: switch(state) {
    case 0: {
     GameLogic g = this.logic;
     // tileY is cleared and gainA/gainB are set to the actor's position minus five times the trig
     // results, rounded. 0.017453292 is pi/180 and turns the angle from degrees into radians for
     // the trig calls. For example, results of 1 and 0 give gainA = x - 5 and gainB = y. The frame
     // is set directly to 5, not queued.
     u.tileY = 0;
     // seed holds an angle in degrees
     u.gainA = u.x - MathTable.round(g.trig.cos(u.angle * 0.017453292F) * 5.0F);
     u.gainB = u.y - MathTable.round(g.trig.sin(u.angle * 0.017453292F) * 5.0F);
     SpriteRenderer.setFrame(g.sheets.entries[u.typeIndex], u.anim, 5);
     return;
    }
    default: return;
   }
   case 6: switch(state) {
    case 0:
     // Kind 6 clears gainA and jumps to frame 12. Its update advances without looping and removes
     // the entity when advance returns true, so it lives for one play of the animation.
     u.gainA = 0;
     SpriteRenderer.setFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 12);
     return;
    default: return;
   }
   case 7: return;
   case 8: switch(state) {
    case 0:
     // Kind 8 starts with angle 0 and horizontal velocity 40. Its update adds speedX to x on every
     // call and removes the entity once isOutOfBounds reports true.
     u.angle = 0;
     EntityManager.setVelocityX(u, 40);
     return;
    default: return;
   }
   case 9: switch(state) {
    // Kind 9 only resets angle on entry. Its update calls showIdle every time.
    case 0: u.angle = 0; return;
    default: return;
   }
   case 10: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4:
     // Kind 10 stops horizontal motion when entering state 4 (updated by updateWalker) and only
     // changes the frame for state 5 (updated by updateTimedSpawn).
     EntityManager.setVelocityX(u, 0);
     SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 1);
     return;
    case 5: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 2); return;
    default: return;
   }
   case 11: return;
   case 12: return;
   case 13: return;
   case 14: return;
   case 15: return;
   case 16: return;
   case 17: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    // Unlike most kinds, kind 17 state 3 only queues a frame and does not call startKill; its
    // update is updateSeeking, not updateKill.
    case 3: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 0); return;
    case 4: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 2); return;
    case 5: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 1); return;
    case 6: {
     GameLogic g = this.logic;
     // info is scratch output for the two collision calls, shared by every attempt. tries counts
     // the attempts to place the actor next to its parent.
     IntRef info = new IntRef(0);
     int tries = 0;
     Actor p;
     // With no parent, placement and facing are skipped and only frame 2 is queued.
     if ((p = u.parent) != null) {
      // try up to ten random columns next to the parent
      while (true) {
       // The column offset is a random magnitude from nextInt(0, 4), negated when a second draw
       // gives 0, so the actor can land on either side of the parent's column or on it when the
       // offset is 0.
       int dx = g.random.nextInt(0, 4);
       if (g.random.nextInt(0, 1) == 0) dx = -dx;
       tries++;
       // A column is accepted when a vertical probe below the actor's box (at y + speedY +
       // boxHeight) collides and a horizontal probe at the current y does not. For example, with
       // p.tileCol 12, an offset of -3 and tileW 16, both probes use x = 9 * 16 = 144.
       if (g.entities.collidesVertically(u, (p.tileCol + dx) * g.map.tileMap.tileW, u.y + u.speedY + u.boxHeight, info)
         && !g.entities.collidesHorizontally(u, (p.tileCol + dx) * g.map.tileMap.tileW, u.y, info)) {
        // The actor goes to the center of the chosen tile column, with y set so that its box
        // bottom lines up with the parent's: p.y 100, p.boxHeight 32 and u.boxHeight 16 give y =
        // 116.
        g.entities.setPosition(u, MapRenderer.tileCenter(g.map.tileMap, p.tileCol + dx), p.y + p.boxHeight - u.boxHeight);
       } else if (tries <= 10) {
        continue;
       }
       // Facing runs after both a successful placement and the last failed attempt, then the loop
       // ends.
       GameLogic.faceTarget(u, u.parent);
       break;
      }
     }
     // Frame 2 is queued whether or not a parent existed or a column was found.
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 2);
     return;
    }
    case 7:
     // State 7 sets a horizontal velocity of 6; its update is updateWandering.
     EntityManager.setVelocityX(u, 6);
     SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 1);
     return;
    case 8: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 3); return;
    default: return;
   }
   case 18: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: {
     GameLogic g = this.logic;
     // Kind 18 state 4 sets the base speed, a downward speedY of 1, records the current position
     // in gainA/gainB, and draws a random divisor into tileY from nextInt(5, 8).
     g.setSpeed(u);
     u.speedY = 1;
     u.gainA = u.x;
     u.gainB = u.y;
     u.tileY = (byte) g.random.nextInt(5, 8);
     SpriteRenderer.queueFrame(g.sheets.entries[u.typeIndex], u.anim, 0);
     // gainB is overwritten after the frame is queued. Integer division by tileY truncates toward
     // zero: a sinFixed result of 42 with tileY 5 gives gainB = y - 8, and -42 gives y + 8. tileY
     // comes from nextInt(5, 8) just above, so the divisor is never 0 here.
     u.gainB = u.y - g.trig.sinFixed(u.angle) / u.tileY;
     return;
    }
    case 5:
     // Entering state 5 stops horizontal motion; its update is updateSpawnChild.
     u.speedX = 0;
     SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 1);
     return;
    case 6: SpriteRenderer.queueFrame(this.logic.sheets.entries[u.typeIndex], u.anim, 3); return;
    default: return;
   }
   case 19: switch(state) {
    // Kind 19 has one state: startBlast on entry and updateBlast on every update.
    case 0: this.logic.startBlast(u); return;
    default: return;
   }
   case 20: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    // Kind 20 adds chase, ranged attack and hold states after the common 0 to 3 layout, each with
    // a matching update in GameLogic.
    case 4: this.logic.startChase(u); return;
    case 5: this.logic.startAttackRange(u); return;
    case 6: this.logic.startHold(u); return;
    default: return;
   }
   case 21: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    // Kind 21 adds flyer, bouncing, still and homing states, each paired with a GameLogic update
    // of the same name.
    case 4: this.logic.startFlyer(u); return;
    case 5: this.logic.startBouncing(u); return;
    case 6: this.logic.startStill(u); return;
    case 7: this.logic.startHome(u); return;
    default: return;
   }
   case 22: switch(state) {
    case 0: return;
    // Kind 22 splits its states between two owners: states 1 to 9 and 163 to 164 go to GameRules,
    // and states 10 to 162 and 165 to 166 go to HeroBehavior. State 0 has no enter handler but
    // does have an update and the hit handler.
    case 1: this.rules.enterType22State1(u); return;
    case 2: this.rules.enterType22State2(u); return;
    case 3: this.rules.enterType22State3(u); return;
    case 4: this.rules.enterType22State4(u); return;
    case 5: this.rules.enterType22State5(u); return;
    case 6: this.rules.enterType22State6(u); return;
    case 7: this.rules.enterType22State7(u); return;
    case 8: this.rules.enterType22State8(u); return;
    case 9: this.rules.enterType22State9(u); return;
    case 10: this.heroBehavior.enterType22State10(u); return;
    case 11: this.heroBehavior.enterType22State11(u); return;
    case 12: this.heroBehavior.enterType22State12(u); return;
    case 13: this.heroBehavior.enterType22State13(u); return;
    case 14: this.heroBehavior.enterType22State14(u); return;
    case 15: this.heroBehavior.enterType22State15(u); return;
    // Several state groups share one handler for enter and update alike: 15 and 16, 19 to 21, 22
    // and 23, 24 to 26, 35 and 36, 39 to 41, 42 and 43, 51 to 53, 62 to 64, 76 to 78, 87 to 89, 91
    // to 93, 130 and 131, 141 and 142, 159 and 160, 161 and 162. Giving one member of a group its
    // own handler means changing both switches.
    case 16: this.heroBehavior.enterType22State15(u); return;
    case 17: this.heroBehavior.enterType22State17(u); return;
    case 18: this.heroBehavior.enterType22State18(u); return;
    case 19: this.heroBehavior.enterType22State19(u); return;
    case 20: this.heroBehavior.enterType22State19(u); return;
    case 21: this.heroBehavior.enterType22State19(u); return;
    case 22: this.heroBehavior.enterType22State22(u); return;
    case 23: this.heroBehavior.enterType22State22(u); return;
    case 24: this.heroBehavior.enterType22State24(u); return;
    case 25: this.heroBehavior.enterType22State24(u); return;
    case 26: this.heroBehavior.enterType22State24(u); return;
    case 27: this.heroBehavior.enterType22State27(u); return;
    case 28: this.heroBehavior.enterType22State28(u); return;
    case 29: this.heroBehavior.enterType22State29(u); return;
    case 30: this.heroBehavior.enterType22State30(u); return;
    case 31: this.heroBehavior.enterType22State31(u); return;
    case 32: this.heroBehavior.enterType22State32(u); return;
    case 33: this.heroBehavior.enterType22State33(u); return;
    case 34: this.heroBehavior.enterType22State34(u); return;
    case 35: this.heroBehavior.enterType22State35(u); return;
    case 36: this.heroBehavior.enterType22State35(u); return;
    case 37: this.heroBehavior.enterType22State37(u); return;
    case 38: this.heroBehavior.enterType22State38(u); return;
    case 39: this.heroBehavior.enterType22State39(u); return;
    case 40: this.heroBehavior.enterType22State39(u); return;
    case 41: this.heroBehavior.enterType22State39(u); return;
    case 42: this.heroBehavior.enterType22State42(u); return;
    case 43: this.heroBehavior.enterType22State42(u); return;
    case 44: this.heroBehavior.enterType22State44(u); return;
    case 45: this.heroBehavior.enterType22State45(u); return;
    case 46: this.heroBehavior.enterType22State46(u); return;
    case 47: this.heroBehavior.enterType22State47(u); return;
    case 48: this.heroBehavior.enterType22State48(u); return;
    case 49: this.heroBehavior.enterType22State49(u); return;
    case 50: this.heroBehavior.enterType22State50(u); return;
    case 51: this.heroBehavior.enterType22State51(u); return;
    case 52: this.heroBehavior.enterType22State51(u); return;
    case 53: this.heroBehavior.enterType22State51(u); return;
    case 54: this.heroBehavior.enterType22State54(u); return;
    case 55: this.heroBehavior.enterType22State55(u); return;
    case 56: this.heroBehavior.enterType22State56(u); return;
    case 57: this.heroBehavior.enterType22State57(u); return;
    case 58: this.heroBehavior.enterType22State58(u); return;
    case 59: this.heroBehavior.enterType22State59(u); return;
    case 60: this.heroBehavior.enterType22State60(u); return;
    case 61: this.heroBehavior.enterType22State61(u); return;
    case 62: this.heroBehavior.enterType22State62(u); return;
    case 63: this.heroBehavior.enterType22State62(u); return;
    case 64: this.heroBehavior.enterType22State62(u); return;
    case 65: this.heroBehavior.enterType22State65(u); return;
    case 66: this.heroBehavior.enterType22State66(u); return;
    case 67: this.heroBehavior.enterType22State67(u); return;
    case 68: this.heroBehavior.enterType22State68(u); return;
    case 69: this.heroBehavior.enterType22State69(u); return;
    case 70: this.heroBehavior.enterType22State70(u); return;
    case 71: this.heroBehavior.enterType22State71(u); return;
    case 72: this.heroBehavior.enterType22State72(u); return;
    case 73: this.heroBehavior.enterType22State73(u); return;
    case 74: this.heroBehavior.enterType22State74(u); return;
    case 75: this.heroBehavior.enterType22State75(u); return;
    case 76: this.heroBehavior.enterType22State76(u); return;
    case 77: this.heroBehavior.enterType22State76(u); return;
    case 78: this.heroBehavior.enterType22State76(u); return;
    case 79: this.heroBehavior.enterType22State79(u); return;
    case 80: this.heroBehavior.enterType22State80(u); return;
    case 81: this.heroBehavior.enterType22State81(u); return;
    case 82: this.heroBehavior.enterType22State82(u); return;
    case 83: this.heroBehavior.enterType22State83(u); return;
    case 84: this.heroBehavior.enterType22State84(u); return;
    case 85: this.heroBehavior.enterType22State85(u); return;
    case 86: this.heroBehavior.enterType22State86(u); return;
    case 87: this.heroBehavior.enterType22State87(u); return;
    case 88: this.heroBehavior.enterType22State87(u); return;
    case 89: this.heroBehavior.enterType22State87(u); return;
    case 90: this.heroBehavior.enterType22State90(u); return;
    case 91: this.heroBehavior.enterType22State91(u); return;
    case 92: this.heroBehavior.enterType22State91(u); return;
    case 93: this.heroBehavior.enterType22State91(u); return;
    case 94: this.heroBehavior.enterType22State94(u); return;
    case 95: this.heroBehavior.enterType22State95(u); return;
    case 96: this.heroBehavior.enterType22State96(u); return;
    case 97: this.heroBehavior.enterType22State97(u); return;
    case 98: this.heroBehavior.enterType22State98(u); return;
    case 99: this.heroBehavior.enterType22State99(u); return;
    case 100: this.heroBehavior.enterType22State100(u); return;
    case 101: this.heroBehavior.enterType22State101(u); return;
    case 102: this.heroBehavior.enterType22State102(u); return;
    case 103: this.heroBehavior.enterType22State103(u); return;
    case 104: this.heroBehavior.enterType22State104(u); return;
    case 105: this.heroBehavior.enterType22State105(u); return;
    case 106: this.heroBehavior.enterType22State106(u); return;
    case 107: this.heroBehavior.enterType22State107(u); return;
    case 108: this.heroBehavior.enterType22State108(u); return;
    case 109: this.heroBehavior.enterType22State109(u); return;
    case 110: this.heroBehavior.enterType22State110(u); return;
    case 111: this.heroBehavior.enterType22State111(u); return;
    case 112: this.heroBehavior.enterType22State112(u); return;
    case 113: this.heroBehavior.enterType22State113(u); return;
    case 114: this.heroBehavior.enterType22State114(u); return;
    case 115: this.heroBehavior.enterType22State115(u); return;
    case 116: this.heroBehavior.enterType22State116(u); return;
    case 117: this.heroBehavior.enterType22State117(u); return;
    case 118: this.heroBehavior.enterType22State118(u); return;
    case 119: this.heroBehavior.enterType22State119(u); return;
    case 120: this.heroBehavior.enterType22State120(u); return;
    case 121: this.heroBehavior.enterType22State121(u); return;
    case 122: this.heroBehavior.enterType22State122(u); return;
    case 123: this.heroBehavior.enterType22State123(u); return;
    case 124: this.heroBehavior.enterType22State124(u); return;
    case 125: this.heroBehavior.enterType22State125(u); return;
    case 126: this.heroBehavior.enterType22State126(u); return;
    case 127: this.heroBehavior.enterType22State127(u); return;
    case 128: this.heroBehavior.enterType22State128(u); return;
    case 129: this.heroBehavior.enterType22State129(u); return;
    case 130: this.heroBehavior.enterType22State130(u); return;
    case 131: this.heroBehavior.enterType22State130(u); return;
    case 132: this.heroBehavior.enterType22State132(u); return;
    case 133: this.heroBehavior.enterType22State133(u); return;
    case 134: this.heroBehavior.enterType22State134(u); return;
    case 135: this.heroBehavior.enterType22State135(u); return;
    case 136: this.heroBehavior.enterType22State136(u); return;
    case 137: this.heroBehavior.enterType22State137(u); return;
    case 138: this.heroBehavior.enterType22State138(u); return;
    case 139: this.heroBehavior.enterType22State139(u); return;
    case 140: this.heroBehavior.enterType22State140(u); return;
    case 141: this.heroBehavior.enterType22State141(u); return;
    case 142: this.heroBehavior.enterType22State141(u); return;
    case 143: this.heroBehavior.enterType22State143(u); return;
    case 144: this.heroBehavior.enterType22State144(u); return;
    case 145: this.heroBehavior.enterType22State145(u); return;
    case 146: this.heroBehavior.enterType22State146(u); return;
    case 147: this.heroBehavior.enterType22State147(u); return;
    case 148: this.heroBehavior.enterType22State148(u); return;
    case 149: this.heroBehavior.enterType22State149(u); return;
    case 150: this.heroBehavior.enterType22State150(u); return;
    case 151: this.heroBehavior.enterType22State151(u); return;
    case 152: this.heroBehavior.enterType22State152(u); return;
    case 153: this.heroBehavior.enterType22State153(u); return;
    case 154: this.heroBehavior.enterType22State154(u); return;
    case 155: this.heroBehavior.enterType22State155(u); return;
    case 156: this.heroBehavior.enterType22State156(u); return;
    case 157: this.heroBehavior.enterType22State157(u); return;
    case 158: this.heroBehavior.enterType22State158(u); return;
    case 159: this.heroBehavior.enterType22State159(u); return;
    case 160: this.heroBehavior.enterType22State159(u); return;
    case 161: this.heroBehavior.enterType22State161(u); return;
    case 162: this.heroBehavior.enterType22State161(u); return;
    // States 163 and 164 return to GameRules after the long HeroBehavior run, in both the enter
    // and update switches.
    case 163: this.rules.enterType22State163(u); return;
    case 164: this.rules.enterType22State164(u); return;
    case 165: this.heroBehavior.enterType22State165(u); return;
    case 166: this.heroBehavior.enterType22State166(u); return;
    default: return;
   }
   case 23: switch(state) {
    case 0: return;
    // Kind 23 state 0 has no enter work but has an update handler in HeroBehavior.
    case 1: this.heroBehavior.enterType23State1(u); return;
    default: return;
   }
   case 24: switch(state) {
    // Kinds 24 to 36 use HeroBehavior for both enter and update, and none of them has the
    // appear/draw/kill layout.
    case 0: this.heroBehavior.enterType24State0(u); return;
    case 1: this.heroBehavior.enterType24State1(u); return;
    default: return;
   }
   case 25: switch(state) {
    case 0: this.heroBehavior.enterType25State0(u); return;
    default: return;
   }
   case 26: switch(state) {
    case 0: this.heroBehavior.enterType26State0(u); return;
    case 1: this.heroBehavior.enterType26State1(u); return;
    case 2: this.heroBehavior.enterType26State2(u); return;
    default: return;
   }
   case 27: switch(state) {
    case 0: this.heroBehavior.enterType27State0(u); return;
    default: return;
   }
   case 28: switch(state) {
    case 0: this.heroBehavior.enterType28State0(u); return;
    default: return;
   }
   case 29: switch(state) {
    case 0: this.heroBehavior.enterType29State0(u); return;
    default: return;
   }
   case 30: switch(state) {
    case 0: this.heroBehavior.enterType30State0(u); return;
    default: return;
   }
   case 31: switch(state) {
    case 0: this.heroBehavior.enterType31State0(u); return;
    default: return;
   }
   case 32: switch(state) {
    case 0: this.heroBehavior.enterType32State0(u); return;
    case 1: this.heroBehavior.enterType32State1(u); return;
    default: return;
   }
   case 33: switch(state) {
    case 0: this.heroBehavior.enterType33State0(u); return;
    default: return;
   }
   case 34: switch(state) {
    case 0: this.heroBehavior.enterType34State0(u); return;
    case 1: this.heroBehavior.enterType34State1(u); return;
    default: return;
   }
   case 35: switch(state) {
    case 0: this.heroBehavior.enterType35State0(u); return;
    case 1: this.heroBehavior.enterType35State1(u); return;
    default: return;
   }
   case 36: switch(state) {
    case 0: this.heroBehavior.enterType36State0(u); return;
    default: return;
   }
   case 37: switch(state) {
    case 0: return;
    // Kind 37 has only the common states 0 to 3.
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    default: return;
   }
   case 38: return;
   case 39: return;
   case 40: return;
   case 41: return;
   case 42: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    // Kinds 42 to 73 send their own states (4 and up, or 0 for single-state kinds) to
    // EntityBehavior, apart from kind 43.
    case 4: this.behavior.enterType42State4(u); return;
    case 5: this.behavior.enterType42State5(u); return;
    default: return;
   }
   case 43: switch(state) {
    case 0: return;
    // Kind 43 resets angle inline for states 1 and 3 and calls static GameUi methods for states 2
    // and 4, while its update handlers go through the ui instance field.
    case 1: u.angle = 0; return;
    case 2: GameUi.enterType43State2(u); return;
    case 3: u.angle = 0; return;
    case 4: GameUi.enterType43State4(u); return;
    default: return;
   }
   case 44: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType44State4(u); return;
    default: return;
   }
   case 45: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType45State4(u); return;
    case 5: this.behavior.enterType45State5(u); return;
    case 6: this.behavior.enterType45State6(u); return;
    default: return;
   }
   case 46: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType46State4(u); return;
    case 5: this.behavior.enterType46State5(u); return;
    case 6: this.behavior.enterType46State6(u); return;
    case 7: this.behavior.enterType46State7(u); return;
    case 8: this.behavior.enterType46State8(u); return;
    default: return;
   }
   case 47: switch(state) {
    case 0: this.behavior.enterType47State0(u); return;
    default: return;
   }
   case 48: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType48State4(u); return;
    default: return;
   }
   case 49: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType49State4(u); return;
    case 5: this.behavior.enterType49State5(u); return;
    default: return;
   }
   case 50: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType50State4(u); return;
    case 5: this.behavior.enterType50State5(u); return;
    // In kind 50, states 5 to 24 alternate between two handlers: odd states use the State5 handler
    // and even states the State6 handler, so state 17 runs State5 and state 24 runs State6. The
    // update switch follows the same pattern.
    case 6: this.behavior.enterType50State6(u); return;
    case 7: this.behavior.enterType50State5(u); return;
    case 8: this.behavior.enterType50State6(u); return;
    case 9: this.behavior.enterType50State5(u); return;
    case 10: this.behavior.enterType50State6(u); return;
    case 11: this.behavior.enterType50State5(u); return;
    case 12: this.behavior.enterType50State6(u); return;
    case 13: this.behavior.enterType50State5(u); return;
    case 14: this.behavior.enterType50State6(u); return;
    case 15: this.behavior.enterType50State5(u); return;
    case 16: this.behavior.enterType50State6(u); return;
    case 17: this.behavior.enterType50State5(u); return;
    case 18: this.behavior.enterType50State6(u); return;
    case 19: this.behavior.enterType50State5(u); return;
    case 20: this.behavior.enterType50State6(u); return;
    case 21: this.behavior.enterType50State5(u); return;
    case 22: this.behavior.enterType50State6(u); return;
    case 23: this.behavior.enterType50State5(u); return;
    case 24: this.behavior.enterType50State6(u); return;
    // States 25 to 29 each have their own handler. Leaving state 29 sets u.height to 35 in
    // exitState.
    case 25: this.behavior.enterType50State25(u); return;
    case 26: this.behavior.enterType50State26(u); return;
    case 27: this.behavior.enterType50State27(u); return;
    case 28: this.behavior.enterType50State28(u); return;
    case 29: this.behavior.enterType50State29(u); return;
    default: return;
   }
   case 51: switch(state) {
    case 0: this.behavior.enterType51State0(u); return;
    default: return;
   }
   case 52: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType52State4(u); return;
    case 5: this.behavior.enterType52State5(u); return;
    // Kind 52 state 6 enters through beginWispSplit, while its update is updateType52State6.
    case 6: this.behavior.beginWispSplit(u); return;
    default: return;
   }
   case 53: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType53State4(u); return;
    case 5: this.behavior.enterType53State5(u); return;
    case 6: this.behavior.enterType53State6(u); return;
    default: return;
   }
   case 54: switch(state) {
    case 0: this.behavior.enterType54State0(u); return;
    case 1: this.behavior.enterType54State1(u); return;
    default: return;
   }
   case 55: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType55State4(u); return;
    case 5: this.behavior.enterType55State5(u); return;
    default: return;
   }
   case 56: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType56State4(u); return;
    case 5: this.behavior.enterType56State5(u); return;
    case 6: this.behavior.enterType56State6(u); return;
    case 7: this.behavior.enterType56State7(u); return;
    default: return;
   }
   case 57: switch(state) {
    case 0: this.behavior.enterType57State0(u); return;
    case 1: this.behavior.enterType57State1(u); return;
    default: return;
   }
   case 58: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType58State4(u); return;
    case 5: this.behavior.enterType58State5(u); return;
    case 6: this.behavior.enterType58State6(u); return;
    case 7: this.behavior.enterType58State7(u); return;
    case 8: this.behavior.enterType58State8(u); return;
    case 9: this.behavior.enterType58State9(u); return;
    case 10: this.behavior.enterType58State10(u); return;
    default: return;
   }
   case 59: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType59State4(u); return;
    case 5: this.behavior.enterType59State5(u); return;
    default: return;
   }
   case 60: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType60State4(u); return;
    case 5: this.behavior.enterType60State5(u); return;
    case 6: this.behavior.enterType60State6(u); return;
    default: return;
   }
   case 61: switch(state) {
    case 0: this.behavior.enterType61State0(u); return;
    default: return;
   }
   case 62: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType62State4(u); return;
    case 5: this.behavior.enterType62State5(u); return;
    case 6: this.behavior.enterType62State6(u); return;
    default: return;
   }
   case 63: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType63State4(u); return;
    case 5: this.behavior.enterType63State5(u); return;
    case 6: this.behavior.enterType63State6(u); return;
    case 7: this.behavior.enterType63State7(u); return;
    case 8: this.behavior.enterType63State8(u); return;
    default: return;
   }
   case 64: switch(state) {
    case 0: this.behavior.enterType64State0(u); return;
    default: return;
   }
   // No case exists for kind 65 in the enter or update switches, so those do nothing for it;
   // exitState and handleMessage do have cases for kind 65.
   case 66: switch(state) {
    case 0: this.behavior.enterType66State0(u); return;
    default: return;
   }
   case 67: switch(state) {
    case 0: this.behavior.enterType67State0(u); return;
    default: return;
   }
   case 68: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType68State4(u); return;
    case 5: this.behavior.enterType68State5(u); return;
    case 6: this.behavior.enterType68State6(u); return;
    // Kind 68 state 7 enters through beginBossSweep and updates through updateType68State7.
    case 7: this.behavior.beginBossSweep(u); return;
    case 8: this.behavior.enterType68State8(u); return;
    case 9: this.behavior.enterType68State9(u); return;
    case 10: this.behavior.enterType68State10(u); return;
    default: return;
   }
   case 69: switch(state) {
    case 0: this.behavior.enterType69State0(u); return;
    default: return;
   }
   case 70: switch(state) {
    case 0: this.behavior.enterType70State0(u); return;
    default: return;
   }
   case 71: switch(state) {
    case 0: return;
    case 1: this.logic.startAppear(u); return;
    case 2: this.logic.startDraw(u); return;
    case 3: this.logic.startKill(u); return;
    case 4: this.behavior.enterType71State4(u); return;
    case 5: this.behavior.enterType71State5(u); return;
    case 6: this.behavior.enterType71State6(u); return;
    case 7: this.behavior.enterType71State7(u); return;
    case 8: this.behavior.enterType71State8(u); return;
    default: return;
   }
   case 72: switch(state) {
    case 0: this.behavior.enterType72State0(u); return;
    default: return;
   }
   case 73: switch(state) {
    case 0: this.behavior.enterType73State0(u); return;
    default: break;
   }
   // This break ends kind 73's case after its inner switch; nothing follows the outer switch.
   break;
   default: break;
  }
 }

 // update handlers, by entity kind and state
 private void updateState(int kind, int state, Actor u) {
  // Among kinds with the common layout, state 0 usually runs tickRespawn and states 1 to 3 run
  // updateAppear, updateDraw and updateKill. States from 4 up either call a behavior handler or,
  // for simple kinds, advance the sprite inline and call setAction with u.state as the kind when
  // the animation finishes.
  switch(kind) {
   case 0: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    // Kind 0 states 4 to 10 only advance a looping animation and ignore the result, so nothing in
    // this switch moves kind 0 out of them.
    case 4: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 5: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 6: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 7: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 8: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 9: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 10: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    default: break;
   }
   break;
   case 1: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    case 4: {
     GameLogic g;
     // The advance result is true when a looping pass completes, and the counter only moves while
     // the script scene is not blocked. Because angle starts at 0 on entry, the first counted pass
     // sends the actor to state 5.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, true) && !g.scriptScene.state.blocked) {
      ++u.angle;
      // u.state is passed as the kind argument of setAction, so for this call it holds the
      // entity's kind; the current state number is the slot's state field.
      if (u.angle > 0) g.actions.setAction(u.state, u.stateSlot, 5);
     }
  
     return;
    }
    case 5: {
     GameLogic g;
     // Advancing with false does not loop, and the true result that ends the animation moves the
     // actor to state 6.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, false)) g.actions.setAction(u.state, u.stateSlot, 6);
  
     return;
    }
    case 6: {
     GameLogic g;
     // When the animation ends the actor moves to state 7. Otherwise, on each call that finds the
     // frame at 3 while the actor is in bounds, the loop below runs.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, false)) g.actions.setAction(u.state, u.stateSlot, 7); else if (u.anim.frame == 3 && !g.entities.isOutOfBounds(u)) {
      // All 128 actor slots are scanned, skipping this actor and any actor that is not both paused
      // and attacking.
      for (int i = 0; i < 128; ++i) {
       Actor e;
       if ((e = g.entities.getActor(i)).paused && e.attacking && e != u) {
        // A matching actor whose tick is 1, 2 or 5 and that is in bounds gets its hp set back to
        // the maximum for its type index.
        if ((e.tick == 1 || e.tick == 5 || e.tick == 2) && !g.entities.isOutOfBounds(e)) {
         e.hp = g.data.getMaxHealth(e.typeIndex);
         // The effect uses sprite 3 from this actor's sheet, placed at the restored actor's
         // position with this actor's facing.
         g.ui.spawnSpriteEffect(g.sheets.entries[u.typeIndex], 3, e.x, e.y, u.facesRight);
        }
       }
      }
   
      return;
     }
   
     return;
    }
    case 7: {
     GameLogic g;
     // Finishing state 7's animation returns to state 4, closing the cycle 4, 5, 6, 7 and back to
     // 4.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, false)) g.actions.setAction(u.state, u.stateSlot, 4);
  
     return;
    }
    case 8: {
     GameLogic g;
     // State 8 leaves only when its animation has finished, the actor is on the ground and
     // checkDeath reports false; if any of these fails, it checks again on the next update.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, false) && u.onGround && !g.checkDeath(u)) g.actions.setAction(u.state, u.stateSlot, 4);
  
     return;
    }
    default: return;
   }
   case 2: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    case 4: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    case 5: {
     GameLogic g;
     // Kind 2 state 5 returns to state 4 on the first update where checkDeath is false, without
     // waiting for the animation or for ground contact.
     if (!(g = this.logic).checkDeath(u)) g.actions.setAction(u.state, u.stateSlot, 4);
  
     return;
    }
    default: break;
   }
   break;
   case 3: switch(state) {
    case 0:
     this.logic.tickRespawn(u);
     return;
    case 1:
     this.logic.updateAppear(u);
     return;
    case 2:
     this.logic.updateDraw(u);
     return;
    case 3:
     this.logic.updateKill(u);
     return;
    case 4: {
     GameLogic g = this.logic;
     // The animation always advances, but movement logic is skipped while the script scene is
     // frozen.
     g.sprites.advance(g.sheets.entries[u.typeIndex], u.anim, true);
     if (!g.scriptScene.isFrozen()) {
      g.attackOnContact(u, 1);
      // The actor turns around when canMoveTo fails or when random.chance(3) succeeds. It flips
      // facesRight and negates speedX, so a speedX of 4 becomes -4, and returns before the target
      // check.
      if (!g.canMoveTo(u) || g.random.chance(3)) {
       u.facesRight = !u.facesRight;
       u.speedX = (short)(-u.speedX);
       return;
      }

      // Only when it did not turn and random.chance(10) succeeds does it look for a target; if
      // findNearbyTarget reports one, it faces u.parent.
      if (g.random.chance(10)) {
       if (g.findNearbyTarget(u)) GameLogic.faceTarget(u, u.parent);
      }
     }

     return;
    }
    case 5: {
     GameLogic g;
     // Kind 3 state 5 returns to state 4 once the actor is on the ground and checkDeath reports
     // false.
     if (u.onGround && !(g = this.logic).checkDeath(u)) g.actions.setAction(u.state, u.stateSlot, 4);
     return;
    }
    default:
     return;
   }
   // Kind 4 has no update work in any state.
   case 4: return;
   case 5: 
    switch(state) {
     case 0:
      // Kind 5 has one state, and updateArcMotion handles all its per-update movement from the
      // values its enter handler set.
      this.logic.updateArcMotion(u);
      return;
     default:
      return;
    }
   case 6: switch(state) {
    case 0: {
     GameLogic g;
     // The non-looping advance returns true when the animation ends, and the entity is then
     // removed.
     if (this.logic.sprites.advance((g = this.logic).sheets.entries[u.typeIndex], u.anim, false)) EntityManager.remove(u);
  
     return;
    }
    default: break;
   }
   break;
   case 7: switch(state) {
    // Kind 7 only loops its animation.
    case 0: this.logic.sprites.advance(this.logic.sheets.entries[u.typeIndex], u.anim, true); break;
    default: break;
   }
   break;
   case 8: switch(state) {
    case 0: {
     GameLogic g = this.logic;
     // Movement comes first, then the animation, then a contact attack at the new position, and
     // finally the bounds check, so an actor that leaves the bounds still makes its contact attack
     // on that call before removal.
     u.x += u.speedX;
     g.sprites.advance(g.sheets.entries[u.typeIndex], u.anim, true);
     g.attackOnContact(u, 1);
     if (g.entities.isOutOfBounds(u)) EntityManager.remove(u);
  
     return;
    }
    default: break;
   }
   break;
   case 9: switch(state) {
    // Kind 9 state 0 hands the whole update to showIdle.
    case 0: this.logic.showIdle(u); break;
    default: break;
   }
   break;
   case 11: break;
   case 12: break;
   case 13: break;
   case 14: break;
   case 15: break;
   case 16: break;
   case 17: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    // Kind 17 replaces updateKill in state 3 with updateSeeking, and states 4 to 8 each have their
    // own GameLogic update.
    case 3: this.logic.updateSeeking(u); break;
    case 4: this.logic.updatePatrol(u); break;
    case 5: this.logic.updateIdleAttack(u); break;
    case 6: this.logic.updateWait(u); break;
    case 7: this.logic.updateWandering(u); break;
    case 8: this.logic.updateRetreat(u); break;
    default: break;
   }
   break;
   case 18: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    // Kind 18 states 4 to 6 pair with the enter handlers that set up charging (position and random
    // divisor), stop horizontal motion, and queue frame 3.
    case 4: this.logic.updateCharging(u); break;
    case 5: this.logic.updateSpawnChild(u); break;
    case 6: this.logic.updatePassive(u); break;
    default: break;
   }
   break;
   case 19: switch(state) {
    // Kind 19's single state runs updateBlast on every update.
    case 0: this.logic.updateBlast(u); break;
    default: break;
   }
   break;
   case 20: switch(state) {
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    // Kind 20's chase, ranged attack and hold updates pair with the start methods of the same
    // names in enterState.
    case 4: this.logic.updateChase(u); break;
    case 5: this.logic.updateAttackRange(u); break;
    case 6: this.logic.updateHold(u); break;
    default: break;
   }
   break;
  case 10: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   // Kind 10's case appears after kind 20's; switch order does not matter because each case is
   // matched by its label.
   case 4: this.logic.updateWalker(u); break;
   case 5: this.logic.updateTimedSpawn(u); break;
   default: break;
  }
  break;
  case 21: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   // Kind 21's updates mirror its enter handlers one to one.
   case 4: this.logic.updateFlyer(u); break;
   case 5: this.logic.updateBouncing(u); break;
   case 6: this.logic.updateStill(u); break;
   case 7: this.logic.updateHome(u); break;
   default: break;
  }
  break;
  case 22: switch(state) {
   // State 0 of kind 22 has an update in GameRules even though entering it does nothing.
   case 0: this.rules.updateType22State0(u); break;
   case 1: this.rules.updateType22State1(u); break;
   case 2: this.rules.updateType22State2(u); break;
   case 3: this.rules.updateType22State3(u); break;
   case 4: this.rules.updateType22State4(u); break;
   case 5: this.rules.updateType22State5(u); break;
   case 6: this.rules.updateType22State6(u); break;
   case 7: this.rules.updateType22State7(u); break;
   case 8: this.rules.updateType22State8(u); break;
   case 9: this.rules.updateType22State9(u); break;
   case 10: this.heroBehavior.updateType22State10(u); break;
   case 11: this.heroBehavior.updateType22State11(u); break;
   case 12: this.heroBehavior.updateType22State12(u); break;
   case 13: this.heroBehavior.updateType22State13(u); break;
   case 14: this.heroBehavior.updateType22State14(u); break;
   // Kind 22 update groups match the enter groups exactly, so states that share an enter handler
   // also share an update handler.
   case 15: this.heroBehavior.updateType22State15(u); break;
   case 16: this.heroBehavior.updateType22State15(u); break;
   case 17: this.heroBehavior.updateType22State17(u); break;
   case 18: this.heroBehavior.updateType22State18(u); break;
   case 19: this.heroBehavior.updateType22State19(u); break;
   case 20: this.heroBehavior.updateType22State19(u); break;
   case 21: this.heroBehavior.updateType22State19(u); break;
   case 22: this.heroBehavior.updateType22State22(u); break;
   case 23: this.heroBehavior.updateType22State22(u); break;
   case 24: this.heroBehavior.updateType22State24(u); break;
   case 25: this.heroBehavior.updateType22State24(u); break;
   case 26: this.heroBehavior.updateType22State24(u); break;
   case 27: this.heroBehavior.updateType22State27(u); break;
   case 28: this.heroBehavior.updateType22State28(u); break;
   case 29: this.heroBehavior.updateType22State29(u); break;
   case 30: this.heroBehavior.updateType22State30(u); break;
   case 31: this.heroBehavior.updateType22State31(u); break;
   case 32: this.heroBehavior.updateType22State32(u); break;
   case 33: this.heroBehavior.updateType22State33(u); break;
   case 34: this.heroBehavior.updateType22State34(u); break;
   case 35: this.heroBehavior.updateType22State35(u); break;
   case 36: this.heroBehavior.updateType22State35(u); break;
   case 37: this.heroBehavior.updateType22State37(u); break;
   case 38: this.heroBehavior.updateType22State38(u); break;
   case 39: this.heroBehavior.updateType22State39(u); break;
   case 40: this.heroBehavior.updateType22State39(u); break;
   case 41: this.heroBehavior.updateType22State39(u); break;
   case 42: this.heroBehavior.updateType22State42(u); break;
   case 43: this.heroBehavior.updateType22State42(u); break;
   case 44: this.heroBehavior.updateType22State44(u); break;
   case 45: this.heroBehavior.updateType22State45(u); break;
   case 46: this.heroBehavior.updateType22State46(u); break;
   case 47: this.heroBehavior.updateType22State47(u); break;
   case 48: this.heroBehavior.updateType22State48(u); break;
   case 49: this.heroBehavior.updateType22State49(u); break;
   case 50: this.heroBehavior.updateType22State50(u); break;
   case 51: this.heroBehavior.updateType22State51(u); break;
   case 52: this.heroBehavior.updateType22State51(u); break;  
   case 53: this.heroBehavior.updateType22State51(u); break; 
   case 54: this.heroBehavior.updateType22State54(u); break; 
   case 55: this.heroBehavior.updateType22State55(u); break; 
   case 56: this.heroBehavior.updateType22State56(u); break;
   case 57: this.heroBehavior.updateType22State57(u); break;
   case 58: this.heroBehavior.updateType22State58(u); break;
   case 59: this.heroBehavior.updateType22State59(u); break;
   case 60: this.heroBehavior.updateType22State60(u); break;
   case 61: this.heroBehavior.updateType22State61(u); break;
   case 62: this.heroBehavior.updateType22State62(u); break;
   case 63: this.heroBehavior.updateType22State62(u); break;
   case 64: this.heroBehavior.updateType22State62(u); break;
   case 65: this.heroBehavior.updateType22State65(u); break;
   case 66: this.heroBehavior.updateType22State66(u); break;
   case 67: this.heroBehavior.updateType22State67(u); break;
   case 68: this.heroBehavior.updateType22State68(u); break;
   case 69: this.heroBehavior.updateType22State69(u); break; 
   case 70: this.heroBehavior.updateType22State70(u); break; 
   case 71: this.heroBehavior.updateType22State71(u); break;
   case 72: this.heroBehavior.updateType22State72(u); break;
   case 73: this.heroBehavior.updateType22State73(u); break;
   case 74: this.heroBehavior.updateType22State74(u); break;
   case 75: this.heroBehavior.updateType22State75(u); break;
   case 76: this.heroBehavior.updateType22State76(u); break;
   case 77: this.heroBehavior.updateType22State76(u); break;
   case 78: this.heroBehavior.updateType22State76(u); break;
   case 79: this.heroBehavior.updateType22State79(u); break;
   case 80: this.heroBehavior.updateType22State80(u); break;
   case 81: this.heroBehavior.updateType22State81(u); break;
   case 82: this.heroBehavior.updateType22State82(u); break;
   case 83: this.heroBehavior.updateType22State83(u); break;
   case 84: this.heroBehavior.updateType22State84(u); break;
   case 85: this.heroBehavior.updateType22State85(u); break;
   case 86: this.heroBehavior.updateType22State86(u); break;
   case 87: this.heroBehavior.updateType22State87(u); break;
   case 88: this.heroBehavior.updateType22State87(u); break;
   case 89: this.heroBehavior.updateType22State87(u); break;
   case 90: this.heroBehavior.updateType22State90(u); break;
   case 91: this.heroBehavior.updateType22State91(u); break;
   case 92: this.heroBehavior.updateType22State91(u); break;
   case 93: this.heroBehavior.updateType22State91(u); break;
   case 94: this.heroBehavior.updateType22State94(u); break;
   case 95: this.heroBehavior.updateType22State95(u); break;
   case 96: this.heroBehavior.updateType22State96(u); break;
   case 97: this.heroBehavior.updateType22State97(u); break;
   case 98: this.heroBehavior.updateType22State98(u); break;
   case 99: this.heroBehavior.updateType22State99(u); break;
   case 100: this.heroBehavior.updateType22State100(u); break;
   case 101: this.heroBehavior.updateType22State101(u); break;
   case 102: this.heroBehavior.updateType22State102(u); break;
   case 103: this.heroBehavior.updateType22State103(u); break;
   case 104: this.heroBehavior.updateType22State104(u); break;
   case 105: this.heroBehavior.updateType22State105(u); break;
   case 106: this.heroBehavior.updateType22State106(u); break;
   case 107: this.heroBehavior.updateType22State107(u); break;
   case 108: this.heroBehavior.updateType22State108(u); break;
   case 109: this.heroBehavior.updateType22State109(u); break;
   case 110: this.heroBehavior.updateType22State110(u); break;
   case 111: this.heroBehavior.updateType22State111(u); break;
   case 112: this.heroBehavior.updateType22State112(u); break;
   case 113: this.heroBehavior.updateType22State113(u); break;
   case 114: this.heroBehavior.updateType22State114(u); break;
   case 115: this.heroBehavior.updateType22State115(u); break;
   case 116: this.heroBehavior.updateType22State116(u); break;
   case 117: this.heroBehavior.updateType22State117(u); break;
   case 118: this.heroBehavior.updateType22State118(u); break;
   case 119: this.heroBehavior.updateType22State119(u); break;
   case 120: this.heroBehavior.updateType22State120(u); break;
   case 121: this.heroBehavior.updateType22State121(u); break;
   case 122: this.heroBehavior.updateType22State122(u); break;
   case 123: this.heroBehavior.updateType22State123(u); break;
   case 124: this.heroBehavior.updateType22State124(u); break;
   case 125: this.heroBehavior.updateType22State125(u); break;
   case 126: this.heroBehavior.updateType22State126(u); break;
   case 127: this.heroBehavior.updateType22State127(u); break;
   case 128: this.heroBehavior.updateType22State128(u); break;
   case 129: this.heroBehavior.updateType22State129(u); break;
   case 130: this.heroBehavior.updateType22State130(u); break;
   case 131: this.heroBehavior.updateType22State130(u); break;
   case 132: this.heroBehavior.updateType22State132(u); break;
   case 133: this.heroBehavior.updateType22State133(u); break;
   case 134: this.heroBehavior.updateType22State134(u); break;
   case 135: this.heroBehavior.updateType22State135(u); break;
   case 136: this.heroBehavior.updateType22State136(u); break;
   case 137: this.heroBehavior.updateType22State137(u); break;
   case 138: this.heroBehavior.updateType22State138(u); break;
   case 139: this.heroBehavior.updateType22State139(u); break;
   case 140: this.heroBehavior.updateType22State140(u); break;
   case 141: this.heroBehavior.updateType22State141(u); break;
   case 142: this.heroBehavior.updateType22State141(u); break;
   case 143: this.heroBehavior.updateType22State143(u); break;
   case 144: this.heroBehavior.updateType22State144(u); break;
   case 145: this.heroBehavior.updateType22State145(u); break;
   case 146: this.heroBehavior.updateType22State146(u); break;
   case 147: this.heroBehavior.updateType22State147(u); break;
   case 148: this.heroBehavior.updateType22State148(u); break;
   case 149: this.heroBehavior.updateType22State149(u); break;
   case 150: this.heroBehavior.updateType22State150(u); break;
   case 151: this.heroBehavior.updateType22State151(u); break;
   case 152: this.heroBehavior.updateType22State152(u); break;
   case 153: this.heroBehavior.updateType22State153(u); break;
   case 154: this.heroBehavior.updateType22State154(u); break;
   case 155: this.heroBehavior.updateType22State155(u); break;
   case 156: this.heroBehavior.updateType22State156(u); break;
   case 157: this.heroBehavior.updateType22State157(u); break;
   case 158: this.heroBehavior.updateType22State158(u); break;
   case 159: this.heroBehavior.updateType22State159(u); break;
   case 160: this.heroBehavior.updateType22State159(u); break;
   case 161: this.heroBehavior.updateType22State161(u); break;
   case 162: this.heroBehavior.updateType22State161(u); break;
   // States 163 and 164 update through GameRules, as they enter through GameRules.
   case 163: this.rules.updateType22State163(u); break;
   case 164: this.rules.updateType22State164(u); break;
   case 165: this.heroBehavior.updateType22State165(u); break;
   case 166: this.heroBehavior.updateType22State166(u); break;
   default: break;
  }
  break;
   case 23: switch(state) {
    // Kind 23 state 0 updates through HeroBehavior although it has no enter handler.
    case 0: this.heroBehavior.updateType23State0(u); break;
    case 1: this.heroBehavior.updateType23State1(u); break;
    default: break;
   }
   break;
   case 24: switch(state) {
    case 0: this.heroBehavior.updateType24State0(u); break;
    case 1: this.heroBehavior.updateType24State1(u); break;
    default: break;
   }
   break;
   case 25: switch(state) {
    case 0: this.heroBehavior.updateType25State0(u); break;
    default: break;
   }
   break;
   case 26: switch(state) {
    case 0: this.heroBehavior.updateType26State0(u); break;
    case 1: this.heroBehavior.updateType26State1(u); break;
    case 2: this.heroBehavior.updateType26State2(u); break;
    default: break;
   }
   break;
   case 27: switch(state) {
    case 0: this.heroBehavior.updateType27State0(u); break;
    default: break;
   }
   break;
   case 28: switch(state) {
    case 0: this.heroBehavior.updateType28State0(u); break;
    default: break;
   }
   break;
   case 29: switch(state) {
    case 0: this.heroBehavior.updateType29State0(u); break;
    default: break;
   }
   break;
   case 30: switch(state) {
    case 0: this.heroBehavior.updateType30State0(u); break;
    default: break;
   }
   break;
   case 31: switch(state) {
    case 0: this.heroBehavior.updateType31State0(u); break;
    default: break;
   }
   break;
   case 32: switch(state) {
    case 0: this.heroBehavior.updateType32State0(u); break;
    case 1: this.heroBehavior.updateType32State1(u); break;
    default: break;
   }
   break;
   case 33: switch(state) {
    case 0: this.heroBehavior.updateType33State0(u); break;
    default: break;
   }
   break;
   case 34: switch(state) {
    case 0: this.heroBehavior.updateType34State0(u); break;
    case 1: this.heroBehavior.updateType34State1(u); break;
    default: break;
   }
   break;
   case 35: switch(state) {
    case 0: this.heroBehavior.updateType35State0(u); break;
    case 1: this.heroBehavior.updateType35State1(u); break;
    default: break;
   }
   break;
   case 36: switch(state) {
    case 0: this.heroBehavior.updateType36State0(u); break;
    default: break;
   }
   break;
   case 37: switch(state) {
    // Kind 37 uses only the four common update states.
    case 0: this.logic.tickRespawn(u); break;
    case 1: this.logic.updateAppear(u); break;
    case 2: this.logic.updateDraw(u); break;
    case 3: this.logic.updateKill(u); break;
    default: break;
   }
   break;
  case 38: break;
  case 39: break;
  case 40: break;
  case 41: break;
  case 42: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType42State4(u); break;
   case 5: this.behavior.updateType42State5(u); break;
   default: break;
  }
  break;
  case 43: switch(state) {
   case 0: break;
   // Kind 43 updates through the ui instance, while its enter handlers for states 2 and 4 are
   // static GameUi methods; state 0 has neither.
   case 1: this.ui.updateType43State1(u); break;
   case 2: this.ui.updateType43State2(u); break;
   case 3: this.ui.updateType43State3(u); break;
   case 4: this.ui.updateType43State4(u); break;
   default: break;
  }
  break;
  case 44: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType44State4(u); break;
   default: break;
  }
  break;
  case 45: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType45State4(u); break;
   case 5: this.behavior.updateType45State5(u); break;
   case 6: this.behavior.updateType45State6(u); break;
   default: break;
  }
  break;
  case 46: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType46State4(u); break;
   case 5: this.behavior.updateType46State5(u); break;
   case 6: this.behavior.updateType46State6(u); break;
   case 7: this.behavior.updateType46State7(u); break;
   case 8: this.behavior.updateType46State8(u); break;
   default: break;
  }
  break;
  case 47: switch(state) {
   case 0: this.behavior.updateType47State0(u); break;
   default: break;
  }
  break;
  case 48: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType48State4(u); break;
   default: break;
  }
  break;
  case 49: switch(state) {  
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType49State4(u); break;
   case 5: this.behavior.updateType49State5(u); break;
   default: break;
  }
  break;
  case 50: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType50State4(u); break;
   // Odd states 5 to 23 share the State5 update and even states 6 to 24 share the State6 update,
   // matching enterState.
   case 5: this.behavior.updateType50State5(u); break;
   case 6: this.behavior.updateType50State6(u); break;
   case 7: this.behavior.updateType50State5(u); break;
   case 8: this.behavior.updateType50State6(u); break;
   case 9: this.behavior.updateType50State5(u); break;
   case 10: this.behavior.updateType50State6(u); break;
   case 11: this.behavior.updateType50State5(u); break;
   case 12: this.behavior.updateType50State6(u); break;
   case 13: this.behavior.updateType50State5(u); break;
   case 14: this.behavior.updateType50State6(u); break;
   case 15: this.behavior.updateType50State5(u); break;
   case 16: this.behavior.updateType50State6(u); break;
   case 17: this.behavior.updateType50State5(u); break;
   case 18: this.behavior.updateType50State6(u); break;
   case 19: this.behavior.updateType50State5(u); break;
   case 20: this.behavior.updateType50State6(u); break;
   case 21: this.behavior.updateType50State5(u); break;
   case 22: this.behavior.updateType50State6(u); break;
   case 23: this.behavior.updateType50State5(u); break;
   case 24: this.behavior.updateType50State6(u); break;
   case 25: this.behavior.updateType50State25(u); break;
   case 26: this.behavior.updateType50State26(u); break;
   case 27: this.behavior.updateType50State27(u); break;
   case 28: this.behavior.updateType50State28(u); break;
   case 29: this.behavior.updateType50State29(u); break;
   default: break;
  }
  break;
  case 51: switch(state) {  
   case 0: this.behavior.updateType51State0(u); break;
   default: break;
  }
  break;
  case 52: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType52State4(u); break;
   case 5: this.behavior.updateType52State5(u); break;
   case 6: this.behavior.updateType52State6(u); break;
   default: break;
  }
  break;
  case 53: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType53State4(u); break;
   case 5: this.behavior.updateType53State5(u); break;
   case 6: this.behavior.updateType53State6(u); break;
   default: break;
  }
  break;
  case 54: switch(state) {
   case 0: this.behavior.updateType54State0(u); break;
   case 1: this.behavior.updateType54State1(u); break;
   default: break;
  }
  break;
  case 55: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType55State4(u); break;
   case 5: this.behavior.updateType55State5(u); break;
   default: break;
  }
  break;
  case 56: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType56State4(u); break;
   case 5: this.behavior.updateType56State5(u); break;
   case 6: this.behavior.updateType56State6(u); break;
   case 7: this.behavior.updateType56State7(u); break;
   default: break;
  }
  break;
  case 57: switch(state) {
   case 0: this.behavior.updateType57State0(u); break;
   case 1: this.behavior.updateType57State1(u); break;
   default: break;
  }
  break;
  case 58: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType58State4(u); break;
   case 5: this.behavior.updateType58State5(u); break;
   case 6: this.behavior.updateType58State6(u); break;
   case 7: this.behavior.updateType58State7(u); break;
   case 8: this.behavior.updateType58State8(u); break;
   case 9: this.behavior.updateType58State9(u); break;
   case 10: this.behavior.updateType58State10(u); break;
   default: break;
  }
  break;
  case 59: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType59State4(u); break;
   case 5: this.behavior.updateType59State5(u); break;
   default: break;
  }
  break;
  case 60: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType60State4(u); break;
   case 5: this.behavior.updateType60State5(u); break;
   case 6: this.behavior.updateType60State6(u); break;
   default: break;
  }
  break;
  case 61: switch(state) {
   case 0: this.behavior.updateType61State0(u); break;
   default: break;
  }
  break;
  case 62: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType62State4(u); break;
   case 5: this.behavior.updateType62State5(u); break;
   case 6: this.behavior.updateType62State6(u); break;
   default: break;
  }
  break;
  case 63: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType63State4(u); break;
   case 5: this.behavior.updateType63State5(u); break;
   case 6: this.behavior.updateType63State6(u); break;
   case 7: this.behavior.updateType63State7(u); break;
   case 8: this.behavior.updateType63State8(u); break;
   default: break;
  }
  break;
  case 64: switch(state) {
   case 0: this.behavior.updateType64State0(u); break;
   default: break;
  }
  break;
  case 66: switch(state) {
   case 0: this.behavior.updateType66State0(u); break;
   default: break;
  }
  break;
  case 67: switch(state) {
   case 0: this.behavior.updateType67State0(u); break;
   default: break;
  }
  break;
  case 68: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType68State4(u); break;
   case 5: this.behavior.updateType68State5(u); break;
   case 6: this.behavior.updateType68State6(u); break;
   case 7: this.behavior.updateType68State7(u); break;
   case 8: this.behavior.updateType68State8(u); break;
   case 9: this.behavior.updateType68State9(u); break;
   case 10: this.behavior.updateType68State10(u); break;
   default: break;
  }
  break;
  case 69: switch(state) {
   case 0: this.behavior.updateType69State0(u); break;
   default: break;
  }
  break;
  case 70: switch(state) {
   case 0: this.behavior.updateType70State0(u); break;
   default: break;
  }
  break;
  case 71: switch(state) {
   case 0: this.logic.tickRespawn(u); break;
   case 1: this.logic.updateAppear(u); break;
   case 2: this.logic.updateDraw(u); break;
   case 3: this.logic.updateKill(u); break;
   case 4: this.behavior.updateType71State4(u); break;
   case 5: this.behavior.updateType71State5(u); break;
   case 6: this.behavior.updateType71State6(u); break;
   case 7: this.behavior.updateType71State7(u); break;
   case 8: this.behavior.updateType71State8(u); break;
   default: break;
  }
  break;
  case 72: switch(state) {
   case 0: this.behavior.updateType72State0(u); break;
   default: break;
  }
  break;
  case 73: switch(state) {
   case 0: this.behavior.updateType73State0(u); break;
   default: break;
  }
  break;
  default: break;
 }
 }
 
 // exit handlers, by entity kind and state
 public final void exitState(int kind, int state, Actor u) {
  // For most kinds, leaving state 1 (entered through startAppear) sets hidden to false, so the
  // actor is visible after that state whatever happened during it. Kinds and states with no case
  // here do nothing on exit.
  switch(kind) {
   case 0:
   switch(state) {
    case 1: u.hidden = false; break;
    default: break;
   }
   break;
   case 1:
   switch(state) {
    case 1: u.hidden = false; break;
    default: break;
   }
   break;
  case 2:
  switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 3:
  switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 4:
  switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 10: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 11: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 17: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 18: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 20: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 21: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 22: switch(state) {
   case 4: {
    GameRules r;
    (r = this.rules).gameState.hardMode = false;
    // Leaving kind 22 state 4 turns hardMode off and empties the level's trail queue by removing
    // index 0 until its size is 0. The loop ends only if removeQueueAt lowers size on each call.
    SlotOwner segQueue = r.level.trail;
    while (segQueue.size > 0) {
     GameUi.removeQueueAt(segQueue, 0);
    }
  
    return;
   }
   case 6: u.hidden = false; break;
   case 7: {
    GameRules r;
    (r = this.rules).ui.setFlashOverlay(false);
    u.hidden = false;
  
    return;
   }
   case 17: {
    HeroBehavior s;
    (s = this.heroBehavior).rules.ui.effectPool.flashActive = false;
    s.ui.setFlashOverlay(false);
    u.hidden = false;
  
    return;
   }
   case 34: return;
   case 35: u.hidden = false; break;
   case 36: u.hidden = false; break;
   case 38: {
    HeroBehavior s;
    (s = this.heroBehavior).ui.setFlashOverlay(false);
    return;
   }
   case 42:
    // Exits for states 42 and 43 share one HeroBehavior handler, and states 51 to 53 share
    // another, matching the way they share enter and update handlers.
    this.heroBehavior.exitType22State42(u); break;
   case 43:
    this.heroBehavior.exitType22State42(u); break;
   case 51:
    this.heroBehavior.exitType22State51(u); break;
   case 52:
    this.heroBehavior.exitType22State51(u); break;
   case 53:
    this.heroBehavior.exitType22State51(u); break;
   case 57:
    u.hidden = false; break;
   case 69: {
    HeroBehavior s = this.heroBehavior;
    u.hidden = false;
    // Leaving state 69 unhides the actor and sets the game's pressedFlags to 0, so no flag set
    // before the exit carries into the next state.
    s.rules.game.pressedFlags = 0;
  
    return;
   }
   case 74: return;
   case 76: u.hidden = false; break;
   case 77: u.hidden = false; break;
   case 78: u.hidden = false; break;
   case 82: u.hidden = false; break;
   case 90: u.hidden = false; break;
   case 94: u.hidden = false; break;
   case 101: u.hidden = false; break;
   case 102: u.hidden = false; break;
   case 103: u.hidden = false; break;
   case 107: u.hidden = false; break;
   case 108: u.hidden = false; break;
   case 109: u.hidden = false; break;
   case 112: {
    HeroBehavior s = this.heroBehavior;
    u.hidden = false;
    s.ui.setFlashOverlay(false);
    // Leaving state 112 unhides the actor, turns the overlay off and sets the game speed to the
    // value getSpeedSetting returns for index 2.
    s.options.setGameSpeed(s.options.getSpeedSetting(2));
  
    return;
   }
   case 113: {
    HeroBehavior s;
    (s = this.heroBehavior).options.applySettings();
    u.hidden = false;
    return;
   }
   case 125: u.hidden = false; break;
   case 126: u.hidden = false; break;
   case 127: u.hidden = false; break;
   case 128: u.hidden = false; break;
   case 132: u.hidden = false; break;
   case 133: {
    HeroBehavior s = this.heroBehavior;
    u.hidden = false;
    s.options.applySettings();
  
    return;
   }
   // Leaving state 135 does not touch hidden. It sets selected and moving, a speedY of 10 and a
   // speedX of 0.
   case 135: u.selected = true; u.moving = true; u.speedY = 10; u.speedX = 0; break;
   case 137: u.hidden = false; break;
   case 139: u.hidden = false; break;
   case 140: u.hidden = false; break;
   case 148: u.hidden = false; break;
   case 149: u.hidden = false; break;
   case 151: u.hidden = false; break;
   case 159: u.hidden = false; break;
   case 160: u.hidden = false; break;
   default: break;
  }
  break;
  case 37: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 42: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 44: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 45: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 48: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 49: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 50: switch(state) {
   // Kind 50 restores height to 35 when leaving state 29; no other kind 50 state has exit work.
   case 29: u.height = 35; break;
   default: break;
  }
  break;
  case 52: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 53: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 55: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 56: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 58: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 59: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 60: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 62: switch(state) {
   // Kind 62 unhides the actor on leaving state 5, not state 1.
   case 5: u.hidden = false; break;
   default: break;
  }
  break;
  case 63: switch(state) {
   case 1: u.hidden = false; break;
   // Kind 63 unhides the actor on leaving state 1, 7 or 8.
   case 7: u.hidden = false; break;
   case 8: u.hidden = false; break;
   default: break;
  }
  break;
  case 65: switch(state) {
   // Kind 65 has exit and hit handlers even though the enter and update switches have no case for
   // it.
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  case 71: switch(state) {
   case 1: u.hidden = false; break;
   default: break;
  }
  break;
  default: break;
 }
 }
 
 // hit handlers, by entity kind and state
 public final boolean handleMessage(int kind, int state, Actor u, Link message) {
  // For most kinds only state 0 answers a Link, through handleHit, and every other state returns
  // false. Kinds 4 and 11 and any kind with no case also return false. For kind 22, states 7, 17,
  // 22, 23, 27 and 38 return true for any message.
  switch(kind) {
   case 0: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 1: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 2: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 3: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 4: return false;
  case 10: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 11: return false;
  case 17: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 18: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 20: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 21: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 22: switch(state) {
    case 0: {
     GameRules r = this.rules;
     // A hidden actor, or a time when rules.hasEffect(14) is true, makes state 0 of kind 22 return
     // false for every message.
     if (!u.hidden && !r.hasEffect(14)) {
      switch(message.index) {
       case 0: case 14:
        // Indices 0 and 14 apply damage with the last flag false, and indices 8 and 11 apply the
        // same damage call with it true; the result of applyDamage is returned as is.
        return r.applyDamage(u, message.target, (HitInfo) message.payload, false);
       case 3:
        // Index 3 moves the actor to state 2, and index 4 to state 1, both returning true; index
        // 12 returns true without doing anything.
        r.actions.setAction(u.state, u.stateSlot, 2);
        return true;
       case 4:
        r.actions.setAction(u.state, u.stateSlot, 1);
        return true;
       case 8:
       case 11:
        return r.applyDamage(u, message.target, (HitInfo) message.payload, true);
       case 12:
        return true;
       case 15:
        // Index 15 moves the actor to state 5 but breaks out to the false return below, unlike
        // indices 3 and 4.
        r.actions.setAction(u.state, u.stateSlot, 5);
        break;
       default: break;
      }
      return false;
     }
  
     return false;
    }
    // In kind 22 state 6 the answer is true only while hp is 0 or below.
    case 6: return u.hp <= 0 ? true : false;
    case 7: return true;
    case 17: return true;
    case 22: return true;
    case 23: return true;
    case 27: return true;
    case 38: return true;
    // States 42 and 43 leave the decision to HeroBehavior.acceptsLink, which sees only the
    // message.
    case 42: return HeroBehavior.acceptsLink(message);
    case 43: return HeroBehavior.acceptsLink(message);
    default: return false;
   }
   case 37: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 42: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 44: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
  case 45: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 46: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 48: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 49: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 50: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 52: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 53: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 55: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 56: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 58: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 59: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    case 4:
     // Kind 59 state 4 hides the actor once rules.isFinished reports true, but still returns false
     // for the message.
     if (this.behavior.rules.isFinished()) u.hidden = true;
     return false;
    default: return false;
   }
   case 60: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 62: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 63: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 65: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 68: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   case 71: switch(state) {
    case 0: return this.logic.handleHit(u, message);
    default: return false;
   }
   // Kinds not listed, including 5 to 9, 12 to 16, 19 and 23 to 36, return false for every state.
   default: return false;
  }
 }
}
