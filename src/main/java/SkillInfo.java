/**
 * Plain record of a skill's cost, range, level, two item ids and texts.
 */
final class SkillInfo {
  short mpCost;
  
  short range;
  
  short level;
  
  short[] itemIds = new short[2];
  
  String name;
  
  String description;
}
