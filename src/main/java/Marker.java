/**
 * Declares no members, so it carries no state or behaviour.
 */
final class Marker {
}
