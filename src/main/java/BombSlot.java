// One placed puzzle statue (kinds 241-243) or bomb (kinds 8-10) of the current area: the spawn
// point it stands on and its present kind. Stage state only; SaveGame does not save it.
final class BombSlot {
    boolean used;
    boolean active;
    /**
     * The kind changes in place; col and row keep the spawn point the slot stands on.
     */
    short kind;
    short col;
    short row;
    short turn;
}
