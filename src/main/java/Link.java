final class Link {
    GameData target;
    BaseRecord owner;
    int index;

    Link() {
    }
}
