final class CellState {

    short col;
    short row;
    boolean active;
    boolean facingRight;

    CellState() {
        new StatsBlock();
    }
}
