/**
 * Three parallel 114-entry arrays holding a flag, a level and a cooldown.
 */
final class SkillTable{SkillTable(){}
  boolean[] flags = new boolean[114];
  byte[] levels = new byte[114];
  short[] cooldowns = new short[114];
}
