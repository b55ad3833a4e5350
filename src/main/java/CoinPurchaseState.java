/**
 * Shared state of the purchase screen: typed digits, progress frame, blink tick, thirteen preset
 * IntRef cursors, the sub-state and one reused dialog.
 */
final class CoinPurchaseState {
  String name;
  
  int frame;
  
  int cursorTick;
  
  IntRef[] cursors = new IntRef[13];

  private IntRef[] slotsSecondary = new IntRef[13];
  
  SubState subState = new SubState();
  
  DialogBox dialog = new DialogBox();
  
  CoinPurchaseState() {
    for (int i = 0; i < 13; i++)
      this.cursors[i] = new IntRef(0); 
    for (int i = 0; i < 13; i++)
      this.slotsSecondary[i] = new IntRef(0); 
  }
}
