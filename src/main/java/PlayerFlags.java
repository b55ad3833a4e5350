final class PlayerFlags {
  boolean isOn;
  
  boolean isPaused;
  
  boolean playing;
  
  boolean isDone;
  
  int phase;
  
  long elapsed;
  
  int stepCount;
  
  int retries;

  PlayerFlags() {
    new Marker();
  }
}
