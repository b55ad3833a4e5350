/**
 * All nine status effects are created at once; the five item slots start null.
 */
final class Summon {
   byte kind;
   StatusEffect[] statuses;
   FlagRecord[] items;
   Actor summon;

   Summon() {
      this.statuses = new StatusEffect[9];
      this.items = new FlagRecord[5];

      for(int i = 0; i < 9; ++i) {
         this.statuses[i] = new StatusEffect();
      }

   }
}
