final class Unit {
    boolean active;
    boolean facingRight;
    boolean screenSpace;
    short x;
    short y;
    MapData sprites;
    StatsBlock anim;

    Unit() {
        this.anim = new StatsBlock();
    }
}
