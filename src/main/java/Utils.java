// The name some files use for the static helpers of RandomGenerator.
final class Utils {

	static void setBounds(IntQuad rect, int left, int top, int right, int bottom) {
		RandomGenerator.setRect(rect, left, top, right, bottom);
	}
}
