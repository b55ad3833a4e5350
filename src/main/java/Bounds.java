final class Bounds {
    short originX;
    short originY;
    short stepX;
    short stepY;
    short padX;
    short padY;
}
