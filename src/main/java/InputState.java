final class InputState {
    boolean[] pressed = new boolean[8];
    boolean[] held = new boolean[4];
    short released;
    short repeat;
    short axis;
    short pad;
    short extra;
}
