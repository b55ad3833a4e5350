/**
 * Flags for eight points and four guards, plus counters and a timer.
 */
final class SummonerState {
    boolean[] usedPoints = new boolean[8];
    boolean[] usedGuards = new boolean[4];
    short summonCount;
    short guardCount;
    short mode;
    short step;
    short timer;
}
