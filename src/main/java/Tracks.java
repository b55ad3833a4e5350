/**
 * Holds a single int, the theme.
 */
final class Tracks {
   int theme;
}
