final class Link {
    GameData target;
    Entity owner;
    int index;

    Link() {
    }
}
