// Pseudo random number generator routines.
public final class RandomGenerator
{
	public RandomState state = new RandomState();
	public GameCanvas canvas = GameCanvas.instance;
	public GameUi ui;
  
  // Seeding Method
  public final void seed( long seed )
  {
    // Each pass fills one word: its top 16 bits come from the current seed and its low 16 bits
    // from the upper half of the next 69069x+1 step, then the seed advances again.
    for ( int i = 0; i < 624; i++ )
    {
      state.mtState[i] = ( int ) seed & 0xFFFF0000;
      long next = 69069L * seed + 1L;
      state.mtState[i] |= ( next & ~0xFFFFL ) >> 16;
      seed = 69069L * next + 1L;
    }
    
    // An index of 624 makes the next nextBits call rebuild the whole table before reading.
    state.mtIndex = 624;
  }
  
  // Random Generation Method (Mersenne Twister)
  private int nextBits()
  {
    if ( state.mtIndex >= 624 )
    {
      // An index of exactly 625 seeds with 4357 before the table is rebuilt.
      if ( state.mtIndex == 625 )
        seed( 4357L );
      
      int i = 0;
      

      for ( ; i < 227; i++ )
      {
        int bits = state.mtState[i] & 0x80000000 | state.mtState[i + 1] & 0x7FFFFFFF;
        state.mtState[i] = state.mtState[i + 397] ^ bits >> 1 ^ state.twistValues[bits & 1];
      }
      
      // From here i+397 would run past 623, so the partner word is taken at i-227, the same offset
      // wrapped around.
      for ( ; i < 623; i++ )
      {
        int bits = state.mtState[i] & 0x80000000 | state.mtState[i + 1] & 0x7FFFFFFF;
        state.mtState[i] = state.mtState[i - 227] ^ bits >> 1 ^ state.twistValues[bits & 1];
      }
      
      // The last word pairs with word 0 and word 396 to close the wrap.
      int bits = state.mtState[623] & 0x80000000 | state.mtState[0] & 0x7FFFFFFF;
      state.mtState[623] = state.mtState[396] ^ bits >> 1 ^ state.twistValues[bits & 1];
      state.mtIndex  = 0;
    }
    
    // The signed right shifts below can leave the result negative.
    int bits = state.mtState[state.mtIndex++];
    bits ^= ( int ) ( bits ) >> 11;
    bits ^= ( int ) ( bits ) << 7 & 0x9D2C5680;
    bits ^= ( int ) ( bits ) << 15 & 0xEFC60000;
    bits ^= ( int ) ( bits ) >> 18;
    return bits;
  }
  
  // Generate random integer: min plus a signed remainder of the range size.
  public final int nextInt( int min, int max )
  {
    if ( max < min )
    {
      int swap = min;
      min = max;
      max = swap;
    }
    int mod = max - min + 1;
    
    // The remainder keeps the sign of nextBits, so for min -3 and max 3, mod is 7 and results fall
    // in -9..3.
    return min + nextBits() % mod;
  }
  
  // Random boolean with specified probability (0..100).
  public final boolean chance( int percent )
  {
    if ( percent <= 0 )
      return false;
    else if ( percent >= 100 )
      return true;
    else
    {
      int roll = nextBits();
      // A negative roll gives a negative remainder, which passes for any percent from 1 to 99.
      if ( roll % 100 < percent )
        return true;
      else
        return false;
    }
  }
  
  // Rectangle helpers.
  
  public static void setRect( IntRect rect, int x, int y, int width, int height )
  {
    rect.x   = x;
    rect.y    = y;
    rect.width  = width;
    rect.height = height;
  }
  
  public final boolean intersect( IntRect result, IntRect first, IntRect second )
  {
    int overlaps;
    // Strict comparisons mean rectangles that only share an edge do not overlap; result is left
    // unchanged then.
    if ( first.x < second.x + second.width && second.x < first.x + first.width && first.y < second.y + second.height && second.y < first.y + first.height )
    {
      result.x   = GameUi.max( first.x, second.x );
      result.width  = GameUi.min( first.x + first.width, second.x + second.width ) - result.x;
      result.y    = GameUi.max( first.y, second.y );
      result.height = GameUi.min( first.y + first.height, second.y + second.height ) - result.y;
      overlaps   = 1;
    }
    else
      overlaps = 0;
    
    return overlaps != 0;
  }
}
