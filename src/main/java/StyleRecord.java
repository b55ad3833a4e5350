final class StyleRecord extends BaseRecord {
    byte red;
    byte green;
    byte blue;
    short styleFlags;
    short styleExtra;
    int styleIndex;
}
