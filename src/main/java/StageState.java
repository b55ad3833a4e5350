/**
 * Holds stage-play state: four parallel two-entry message arrays with a count, timers, score and
 * level index, plus helper objects created with each instance.
 */
final class StageState {
  short status;
  
  short[] messageAges = new short[2];
  
  short[] messageKinds = new short[2];
  
  short messageCount;
  
  short[] messageTotals = new short[2];
  
  short[] messageValues = new short[2];
  
  short countdown;
  
  short phase;
  
  long timeA;
  
  long timeB;
  
  int score;
  
  int levelIndex;
  
  SpawnInfo door = new SpawnInfo();
  
  SubState counter = new SubState();
  
  SpriteSheet sprites = new SpriteSheet();
  
  AnimState anim = new AnimState();
  
  DialogBox dialog = new DialogBox();
  
  IntRect rectState = new IntRect();
}
