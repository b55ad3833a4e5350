/**
 * Flags, phase, elapsed time and volume settings for music playback.
 */
final class MusicState {
  boolean isOn;
  
  boolean isPaused;
  
  boolean playing;
  
  boolean isDone;
  
  int phase;
  
  long elapsed;
  
  int volume;
  
  int soundSetting;

  MusicState() {
    new Marker();
  }
}
