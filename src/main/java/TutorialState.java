/**
 * Whether a prompt is shown, its step, text id and typed count.
 */
final class TutorialState {
  boolean active;
  
  byte step;
  
  short tutorialId;
  
  IntRef typed = new IntRef(0);
}
