/**
 * Plain record of six short values describing one grouped skill entry.
 */
final class SkillGroupEntry {
    short skillIndex;
    short target;
    short slot;
    short power;
    short duration;
    short cooldown;
}
