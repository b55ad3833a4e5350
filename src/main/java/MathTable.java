/**
 * Offers two trigonometry paths that share nothing but the constructor. sinFixed and cosFixed work
 * on an integer circle of 256 steps and return values from -255 to 255. sin and cos take radians
 * and combine a per-degree float table with a small-angle correction. The constructor fills both
 * tables, and no method changes them afterwards; round is an independent helper.
 */
public final class MathTable {
   /**
    * 129 entries cover half a turn, with index 64 (a quarter turn) at 255; indexes 0 and 128 keep
    * the array default 0.
    */
   private int[] sinTable;
   /**
    * Entry d is the sine of d degrees for d in 0..90; read as 90 - d it gives the cosine of d
    * degrees.
    */
   private float[] floatTable;
   private GameCanvas canvas;
   public String[] statNames = {"\u653b\u51fb", "\u9632\u5fa1", "\u66b4\u51fb", "\u751f\u547d", "\u9b54\u6cd5"};

   public MathTable() {
      // Sine over a 256-step circle scaled to 255; only the first half is stored
      int[] values = new int[129];
      int[] table = values;
      table[1] = 6;
      table[2] = 12;
      table[3] = 18;
      table[4] = 25;
      table[5] = 31;
      table[6] = 37;
      table[7] = 43;
      table[8] = 49;
      table[9] = 56;
      table[10] = 62;
      table[11] = 68;
      table[12] = 74;
      table[13] = 80;
      table[14] = 86;
      table[15] = 92;
      table[16] = 97;
      table[17] = 103;
      table[18] = 109;
      table[19] = 115;
      table[20] = 120;
      table[21] = 126;
      table[22] = 131;
      table[23] = 136;
      table[24] = 142;
      table[25] = 147;
      table[26] = 152;
      table[27] = 157;
      table[28] = 162;
      table[29] = 167;
      table[30] = 171;
      table[31] = 176;
      table[32] = 181;
      table[33] = 185;
      table[34] = 189;
      table[35] = 193;
      table[36] = 197;
      table[37] = 201;
      table[38] = 205;
      table[39] = 209;
      table[40] = 212;
      table[41] = 216;
      table[42] = 219;
      table[43] = 222;
      table[44] = 225;
      table[45] = 228;
      table[46] = 231;
      table[47] = 234;
      table[48] = 236;
      table[49] = 238;
      table[50] = 241;
      table[51] = 243;
      table[52] = 244;
      table[53] = 246;
      table[54] = 248;
      table[55] = 249;
      table[56] = 251;
      table[57] = 252;
      table[58] = 253;
      table[59] = 254;
      table[60] = 254;
      table[61] = 255;
      table[62] = 255;
      table[63] = 255;
      table[64] = 255;
      table[65] = 255;
      table[66] = 255;
      table[67] = 255;
      table[68] = 254;
      table[69] = 254;
      table[70] = 253;
      table[71] = 252;
      table[72] = 251;
      table[73] = 249;
      table[74] = 248;
      table[75] = 246;
      table[76] = 244;
      table[77] = 243;
      table[78] = 241;
      table[79] = 238;
      table[80] = 236;
      table[81] = 234;
      table[82] = 231;
      table[83] = 228;
      table[84] = 225;
      table[85] = 222;
      table[86] = 219;
      table[87] = 216;
      table[88] = 212;
      table[89] = 209;
      table[90] = 205;
      table[91] = 201;
      table[92] = 197;
      table[93] = 193;
      table[94] = 189;
      table[95] = 185;
      table[96] = 181;
      table[97] = 176;
      table[98] = 171;
      table[99] = 167;
      table[100] = 162;
      table[101] = 157;
      table[102] = 152;
      table[103] = 147;
      table[104] = 142;
      table[105] = 136;
      table[106] = 131;
      table[107] = 126;
      table[108] = 120;
      table[109] = 115;
      table[110] = 109;
      table[111] = 103;
      table[112] = 97;
      table[113] = 92;
      table[114] = 86;
      table[115] = 80;
      table[116] = 74;
      table[117] = 68;
      table[118] = 62;
      table[119] = 56;
      table[120] = 49;
      table[121] = 43;
      table[122] = 37;
      table[123] = 31;
      table[124] = 25;
      table[125] = 18;
      table[126] = 12;
      table[127] = 6;
      this.sinTable = values;
      this.floatTable = new float[]{0.0F, 0.017452406F, 0.034899496F, 0.052335955F, 0.06975647F, 0.087155744F, 0.104528464F, 0.12186934F, 0.1391731F, 0.15643446F, 0.17364818F, 0.190809F, 0.20791169F, 0.22495106F, 0.2419219F, 0.25881904F, 0.27563736F, 0.2923717F, 0.309017F, 0.32556817F, 0.34202015F, 0.35836795F, 0.37460658F, 0.39073113F, 0.40673664F, 0.42261827F, 0.43837115F, 0.4539905F, 0.46947157F, 0.4848096F, 0.5F, 0.5150381F, 0.52991927F, 0.54463905F, 0.5591929F, 0.57357645F, 0.58778524F, 0.60181504F, 0.6156615F, 0.6293204F, 0.64278764F, 0.656059F, 0.6691306F, 0.6819984F, 0.6946584F, 0.70710677F, 0.7193398F, 0.7313537F, 0.7431448F, 0.7547096F, 0.76604444F, 0.777146F, 0.7880108F, 0.7986355F, 0.809017F, 0.81915206F, 0.82903755F, 0.83867055F, 0.8480481F, 0.8571673F, 0.8660254F, 0.8746197F, 0.88294756F, 0.8910065F, 0.89879405F, 0.9063078F, 0.9135454F, 0.92050487F, 0.92718387F, 0.9335804F, 0.9396926F, 0.94551855F, 0.95105654F, 0.9563047F, 0.9612617F, 0.9659258F, 0.9702957F, 0.97437006F, 0.9781476F, 0.98162717F, 0.9848077F, 0.98768836F, 0.99026805F, 0.99254614F, 0.9945219F, 0.9961947F, 0.9975641F, 0.9986295F, 0.99939084F, 0.9998477F, 1.0F};
      this.canvas = GameCanvas.instance;
   }

   public final float sin(float angle) {
      // Reduce to [0, 2pi), then fold into [0, pi/2] and remember the sign
      angle -= 6.2831855F * (float)((int)(angle * 0.15915494F));
      if (angle < 0.0F) {
         angle += 6.2831855F;
      }

      // Above π, sin(x) = -sin(x - π).
      boolean negative = angle > 3.1415927F;
      if (negative) {
         angle -= 3.1415927F;
      }

      // sin(π - x) = sin(x) folds the second quadrant onto the first, so angle ends in [0, π/2].
      if (angle > 1.5707964F) {
         angle = 3.1415927F - angle;
      }

      // Nearest whole degree from the table, corrected by the remaining fraction
      int idx = (int)(angle * 57.295776F + 0.5F);
      // adj is the signed remainder, at most about half a degree (±0.0087 rad); 0.017453292 is
      // π/180.
      float adj = angle - (float)idx * 0.017453292F;
      // idx is at most 90 because angle is at most π/2, so both reads stay within the 91 entries.
      float cosPart = this.floatTable[90 - idx];
      float sinPart = this.floatTable[idx];

      // Angle addition with cos(adj) ≈ 1 - adj²/2 and sin(adj) ≈ adj; for 0.5 rad, idx 29, adj
      // -0.0061455, giving 0.4848096·(1 - 0.0000189) - 0.0061455·0.8746197 ≈ 0.479425.
      float result = sinPart * (1.0F - 0.5F * adj * adj) + adj * cosPart;
      if (negative) {
         result = -result;
      }

      return result;
   }

   public final float cos(float angle) {
      // cos(x) = sin(x + π/2); the remaining steps repeat sin exactly.
      angle += 1.5707964F;
      angle -= 6.2831855F * (float)((int)(angle * 0.15915494F));
      if (angle < 0.0F) {
         angle += 6.2831855F;
      }

      boolean negative = angle > 3.1415927F;
      if (negative) {
         angle -= 3.1415927F;
      }

      if (angle > 1.5707964F) {
         angle = 3.1415927F - angle;
      }

      int idx = (int)(57.295776F * angle + 0.5F);
      float adj = angle - (float)idx * 0.017453292F;
      float cosPart = this.floatTable[90 - idx];
      float sinPart = this.floatTable[idx];

      float result = sinPart * (1.0F - 0.5F * adj * adj) + adj * cosPart;
      if (negative) {
         result = -result;
      }

      return result;
   }

   public static int round(float value) {
      // Halves round toward positive infinity: 2.5 gives 3, -2.5 gives -2.
      return (int)Math.floor(value + 0.5F);
   }

   public final int sinFixed(int angle) {
      // The mask wraps any int, including negatives, into 0..255; -1 becomes 255.
      int index = angle & 255;
      // Indexes 129..255 mirror the first half with a negative sign: 192 maps to 64 and returns
      // -255. Index 128 reads the table and returns 0.
      if (index > 128) {
         int mirrored = index & 127;
         return -this.sinTable[mirrored];
      } else {
         return this.sinTable[index];
      }
   }

   public final int cosFixed(int angle) {
      // 64 steps is a quarter turn: angle 0 gives sinFixed(64) = 255, and angle 100 gives -36 →
      // 220 → -sinTable[92] = -197.
      return this.sinFixed(64 - angle);
   }
}
