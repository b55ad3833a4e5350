final class Pair {
   MapData first = new MapData();
   MapData second = new MapData();
}
