// The name some files use for the static helpers of GraphicsPainter.
final class Renderer {

	static int rgb(int r, int g, int b) {
		return GraphicsPainter.packRgb(r, g, b);
	}
}
