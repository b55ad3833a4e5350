/**
 * Record of one stage: three quest ids, a stage id, reward values and a label.
 */
final class StageInfo {
  short[] questIds = new short[3];
  
  short stageId;
  
  short rewardItem;
  
  short rewardRes;
  
  short rewardPoints;
  
  String label;
}
