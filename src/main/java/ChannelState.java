final class ChannelState {

    int level;

    Sprite stats;

    short flags;

    boolean dirty;

    ChannelState() {
        this.stats = new Sprite();
        this.dirty = false;
    }
}
