/**
 * Holds a short index and a visited flag, with no behavior.
 */
final class Cell {
    short index;
    boolean visited;

    Cell() {
    }
}
