/**
 * One cache slot that owns a Sprite made up front, with age, index and a used flag, and starts
 * unused.
 */
final class ImageSlot {

    int age;

    Sprite sprite;

    short index;

    boolean used;

    ImageSlot() {
        this.sprite = new Sprite();
        this.used = false;
    }
}
