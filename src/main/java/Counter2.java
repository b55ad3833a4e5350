final class Counter2 extends Entity {
    int value;

    Counter2(int value) {

        this.value = value;
    }
}
