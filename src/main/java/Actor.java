/**
 * Game object record. It holds flags for facing, ground contact and visibility, tile and pixel
 * position, speeds, animation counters, hit box, hp and a timestamp, plus parent and next links
 * and a sprite bank. The constructor creates the owned AnimState, Status, StateSlot and five
 * StatusEffect objects once. reset zeroes every scalar field and calls reset on those objects in
 * place, so one instance can be reused without allocating.
 */
final class Actor {
	boolean facesRight;
	boolean paused;
	boolean onGround;
	boolean jumping;
	boolean selected;
	boolean moving;
	boolean attacking;
	byte facing;
	boolean locked;
	boolean hidden;
	// passes through the ground (EntityManager: falling debris)
	boolean fallsThrough;
	boolean ready;
	short typeIndex;
	short tileY;
	short tileZ;
	int tick;
	short gravity;
	short offsetY;
	short width;
	short height;
	byte frame;
	byte animFrame;
	byte animSpeed;
	byte animTimer;
	short speedY;
	short posY;
	int speedX;
	int timer;
	short x;
	short y;
	short boxHeight;
	short boxWidth;
	short range;
	short cost;
	short alpha;
	int angle;
	short slotA;
	short slotB;
	short tileCol;
	short tileRow;
	int flags;
	int gainA;
	int gainB;
	int hp;
	long stamp;
	AnimState anim;
	Status hash;
	StateSlot stateSlot;
	StatusEffect[] statuses;
	Actor parent;
	Actor next;
	SpriteSheet spriteBank;
	int kind;
	int state;

	Actor() {
		this.anim = new AnimState();
		this.hash = new Status();
		this.stateSlot = new StateSlot();
		// reset loops over the same count of five, so the two loops must change together.
		this.statuses = new StatusEffect[5];
		for (int i = 0; i < 5; ++i) {
			this.statuses[i] = new StatusEffect();
		}
	}

	final void reset() {
		this.facesRight = false;
		this.paused = false;
		this.onGround = false;
		this.jumping = false;
		this.selected = false;
		this.moving = false;
		this.attacking = false;
		this.facing = 0;
		this.locked = false;
		this.hidden = false;
		this.fallsThrough = false;
		this.ready = false;
		this.typeIndex = 0;
		this.tileY = 0;
		this.tick = 0;
		this.tileZ = 0;
		this.gravity = 0;
		this.offsetY = 0;
		this.width = 0;
		this.height = 0;
		this.frame = 0;
		this.animFrame = 0;
		this.animSpeed = 0;
		this.animTimer = 0;
		this.speedX = 0;
		this.speedY = 0;
		this.posY = 0;
		this.timer = 0;
		this.x = 0;
		this.y = 0;
		this.boxHeight = 0;
		this.boxWidth = 0;
		this.angle = 0;
		this.range = 0;
		this.cost = 0;
		this.alpha = 0;
		this.slotA = 0;
		this.slotB = 0;
		this.tileCol = 0;
		this.tileRow = 0;
		this.flags = 0;
		this.gainA = 0;
		this.gainB = 0;
		this.hp = 0;
		this.stamp = 0L;
		this.anim.reset();
		this.hash.reset();
		this.stateSlot.reset();
		for (int i = 0; i < 5; ++i) {
			this.statuses[i].reset();
		}
		// Resetting also drops the parent, next and sprite bank references, so a cleared actor
		// points at nothing.
		this.parent = null;
		this.next = null;
		this.spriteBank = null;
		this.kind = 0;
		this.state = 0;
	}
}
