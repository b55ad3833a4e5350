final class StyleRecord extends Entity {
    byte red;
    byte green;
    byte blue;
    short styleFlags;
    short styleExtra;
    int styleIndex;
}
