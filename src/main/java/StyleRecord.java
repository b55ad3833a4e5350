final class StyleRecord extends Entity {
    byte pushX;
    byte pushY;
    byte stun;
    short styleFlags;
    short param;
    int styleIndex;
}
