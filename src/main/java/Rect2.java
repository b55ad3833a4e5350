final class Rect2{Rect2(){}

    int color;
   int alpha;
     int blend;
    int flags;
}
