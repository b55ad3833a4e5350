class Entity {
}
