final class Point3 {
    short width;
    short height;
    short depth;

    Point3() {
    }
}
