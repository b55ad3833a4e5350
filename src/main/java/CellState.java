final class CellState {

    short col;
    short row;
    boolean visited;
    boolean blocked;

    CellState() {
        new StatsBlock();
    }
}
