/**
 * Plain camera fields for target, start position, step and shake.
 */
final class MapCamera {
	short targetX;
	short targetY;
	short startX;
	byte moveStep;
	byte shakeX;
	byte shakeY;
	boolean facingRight;
	byte shakeAmount;

	boolean shakeRequested;

	short startY;
	boolean solid;
}
