final class PlayerFlags {
  boolean isOn;
  
  boolean isPaused;
  
  boolean isReady;
  
  boolean isDone;
  
  int phase;
  
  long elapsed;
  
  int stepCount;
  
  int retries;

  PlayerFlags() {
    new Marker();
  }
}
