/**
 * Constructing one creates a Timing instance and keeps no reference.
 */
final class Bootstrap {
   Bootstrap() {
      new Timing();
   }
}
