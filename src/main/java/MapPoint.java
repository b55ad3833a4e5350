/**
 * Three short fields, kind, column and row, all zero initially.
 */
final class MapPoint {
    short kind;
    short col;
    short row;

    MapPoint() {
    }
}
