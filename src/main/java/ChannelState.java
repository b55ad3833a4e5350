final class ChannelState {

    int age;

    Sprite sprite;

    short index;

    boolean used;

    ChannelState() {
        this.sprite = new Sprite();
        this.used = false;
    }
}
