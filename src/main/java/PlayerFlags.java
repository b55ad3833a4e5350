final class PlayerFlags {
  boolean isOn;
  
  boolean isPaused;
  
  boolean playing;
  
  boolean isDone;
  
  int phase;
  
  long elapsed;
  
  int volume;
  
  int soundSetting;

  PlayerFlags() {
    new Marker();
  }
}
