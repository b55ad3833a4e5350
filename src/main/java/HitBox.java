final class HitBox {
	short left;
	short top;
	short right;
	byte flagsB;
	byte flagsC;
	byte flagsA;
	boolean visible;
	byte flagsD;

	boolean blocking;

	short bottom;
	boolean solid;
}
