/**
 * Record of one achievement: its id, title, texts and rewards.
 */
final class AchievementInfo {

    short id;

    short rewardSkillPoints;

    short unlockCell;

    int rewardItem;

    int rewardExp;

    int rewardGems;

    String title;

    String description;

    String rewardText;
}
