/**
 * Holds two SpriteSheet instances, each created with the Pair.
 */
final class Pair {
   SpriteSheet first = new SpriteSheet();
   SpriteSheet second = new SpriteSheet();
}
