/**
 * Frame timing record: start and end times with a frame count.
 */
final class Timing {
    long startTime;
    long endTime;
    int frames;
}
