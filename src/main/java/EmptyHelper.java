final class EmptyHelper {
}
