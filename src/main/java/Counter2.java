final class Counter2 extends BaseRecord {
    int value;

    Counter2(int value) {

        this.value = value;
    }
}
