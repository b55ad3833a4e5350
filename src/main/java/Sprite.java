import javax.microedition.lcdui.Image;

final class Sprite {
   int x;
   int y;
   Image image;
}
