/**
 * Data for one text banner: its text, tick, active flag, size, position and side flag.
 */
final class Banner {
	String text;
	short tick;
	boolean active;
	short width;
	boolean fromRight;
	short height;
	short x;
	short y;
}
