/**
 * Holds a target Actor, a payload Entity and an int index as plain data.
 */
final class Link {
    Actor target;
    Entity payload;
    int index;

    Link() {
    }
}
