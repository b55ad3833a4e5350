/**
 * Current drawing parameters: colour, alpha, blend and flags.
 */
final class DrawState{DrawState(){}

    int color;
   int alpha;
     int blend;
    int flags;
}
