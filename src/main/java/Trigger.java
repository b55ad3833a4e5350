/**
 * Plain record of an enabled flag, a kind byte, an int value and a priority.
 */
final class Trigger {
    boolean enabled;
    byte kind;
    int value;
    byte priority;

    Trigger() {
    }
}
