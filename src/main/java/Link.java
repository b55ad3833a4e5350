final class Link {
    GameData target;
    Entity payload;
    int index;

    Link() {
    }
}
