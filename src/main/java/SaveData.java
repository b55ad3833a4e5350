final class SaveData {

    short x;

    short y;

    short z;

    int width;

    int height;

    int depth;

    String title;

    String author;

    String version;
}
