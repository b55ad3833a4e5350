/*
 * Groups an Image with width and height integers, without methods or checks.
 */
import javax.microedition.lcdui.Image;

final class Sprite {
   int width;
   int height;
   Image image;
}
