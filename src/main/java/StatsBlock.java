final class StatsBlock {
  short posX;

  short posY;

  byte kindA;

  byte kindB;

  short extra;

  StatsBlock() {
    reset();
  }

  final void reset() {
    this.posX = 0;
    this.posY = 0;
    this.kindA = 0;
    this.kindB = 0;
    this.extra = 0;
  }

  final void copyFrom(StatsBlock other) {
    this.posX = other.posX;
    this.posY = other.posY;
    this.kindA = other.kindA;
    this.kindB = other.kindB;
    this.extra = other.extra;
  }
}
