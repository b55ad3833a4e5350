/**
 * Holds menu state: twenty cursors with matching scroll values, ten row areas, three button areas,
 * and shared list, dialog and sprite objects. The constructor fills every array slot, so none of
 * them is null.
 */
final class TitleState {
  boolean isVisible;
  
  boolean hellMode;
  
  int depth;
  
  int arrowStep;
  
  IntRef[] cursors = new IntRef[20];
  
  int[] scrolls = new int[20];
  
  IntRect[] rowAreas = new IntRect[10];
  
  ListState list = new ListState();
  
  ScrollBar scrollBar = new ScrollBar();
  
  DialogBox dialog = new DialogBox();
  
  SubState subState = new SubState();
  
  IntRect[] buttonAreas = new IntRect[3];
  
  SpriteSheet sprites = new SpriteSheet();
  
  AnimState anim = new AnimState();
  
  TitleState() {
    new SpriteSheet();
    for (int i = 0; i < 10; i++)
      this.rowAreas[i] = new IntRect(); 
    for (int i = 0; i < 3; i++)
      this.buttonAreas[i] = new IntRect(); 
    for (int i = 0; i < 20; i++)
      this.cursors[i] = new IntRef(0); 
  }
}
