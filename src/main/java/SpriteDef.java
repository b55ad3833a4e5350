final class SpriteDef extends Entity {
	short height;
	int hitW;
	int hitX;
	short[] frameOffsetsX;
	short srcX;
	short width;
	short srcY;
	String name;
	short[] frameOffsetsY;
	String description;
	short frameCount;
	int duration;
	int hitY;
	int hitH;

	SpriteDef() {
		this.frameOffsetsX = new short[4];
		this.frameOffsetsY = new short[3];
	}
}
