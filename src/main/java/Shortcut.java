/**
 * Plain record of a kind code, a group code and an id.
 */
final class Shortcut {
  byte kind;
  byte group;
  
  short id;
}
