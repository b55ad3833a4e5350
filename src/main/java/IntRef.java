/**
 * Wraps one mutable int, set by the constructor; extends Entity.
 */
final class IntRef extends Entity {
    int value;

    IntRef(int value) {

        this.value = value;
    }
}
