final class Point3 {
    short kind;
    short col;
    short row;

    Point3() {
    }
}
