final class Unit {
    boolean alive;
    boolean visible;
    boolean blocked;
    short posX;
    short posY;
    MapData sprite;
    StatsBlock stats;

    Unit() {
        this.stats = new StatsBlock();
    }
}
