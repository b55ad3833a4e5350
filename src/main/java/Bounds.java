final class Bounds {
    short skillIndex;
    short target;
    short slot;
    short power;
    short duration;
    short cooldown;
}
