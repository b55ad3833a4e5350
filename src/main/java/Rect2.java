final class Rect2{Rect2(){}

    int left;
   int top;
     int right;
    int bottom;
}
