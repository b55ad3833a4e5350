/**
 * Per-hit data on an Entity: push bytes, stun, kind, param and damage.
 */
final class HitInfo extends Entity {
    byte pushX;
    byte pushY;
    byte stun;
    short kind;
    short param;
    int damage;
}
