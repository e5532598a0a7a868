/*
 * Integer-only trigonometry in whole degrees. sin folds any angle into -180..180 and reads a
 * 91-entry quarter-wave table scaled by 1024, using sign and mirror symmetry. cos shifts the angle
 * by 90, and vectorAngle gives a rough line angle from integer coordinates without the table.
 */
package app.math;

public final class TrigTable {

  /** Sine of 0..90 whole degrees, scaled by 1024. */
  public static final long[] sineTable = { 0, 18, 36, 54, 71, 89,107, 125, 143,
      160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400,
      416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630,
      644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818,
      828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949,
      956, 962, 968, 974, 979, 984, 989, 994, 998, 1002,1005,1008,1011,1014,1016,
      1018,1020,1022,1023,1023,1024,1024 };

  /**
   * Approximate angle in degrees (-90..90) of the line through (oX, oY) and
   * (pX, pY).
   */
  public static int vectorAngle(long oX, long oY, long pX, long pY) {
    long dx = pX - oX;
    long dy = pY - oY;
    long alt = Math.abs(dy);
    // A vertical line returns 90 whatever the sign of dy, and so does the case where both points
    // coincide.
    if (dx == 0) {
      return 90;
    }
    if (dy == 0) {
      return 0;
    }
    long fp = 804;
    if (dx > 0) {
      // The ratio is integer-divided before the multiply, so it is truncated; e.g. dx = dy = 1
      // keeps fp = 804, which the scaling below turns into 0, so the method returns 45.
      fp -= ((dx - alt) << 10) / (alt + dx) * 804;
    } else {
      fp = 2412 - ((dx + alt) << 10) / (alt - dx) * 804;
    }
    fp *= 180;
    fp /= 3217;
    fp >>= 10;
    if (dx >= 0) {
      if (dy < 0) {
        return (int) (-fp - 45);
      }
      return (int) (fp + 45);
    }
    if (dy < 0) {
      return (int) ((-fp) + 45);
    }
    return (int) (fp - 45);
  }

  /** Sine of an angle in whole degrees, scaled by 1024. */
  public static long sin(int angle) {
    while (true) {
      if ((0 <= angle) && (angle <= 90))
        return sineTable[angle];
      if ((-90 <= angle) && (angle < 0))
        return -sineTable[-angle];
      if ((90 < angle) && (angle <= 180))
        return sineTable[180 - angle];
      if ((-180 <= angle) && (angle < -90))
        return -sineTable[angle + 180];
      // Folding examples: sin(200) steps to -160 and returns -sineTable[20], which is -350;
      // sin(-200) steps to 160 and returns 350.
      if (angle > 180) {
        for (; angle > 180; angle -= 360)
          ;
      } else if (angle < 180)
        for (; angle < 0; angle += 360)
          ;
      else {
        System.out.println("CAN'T COMPUTE sin(" + angle + ")");
      }
    }
  }

  /**
   * cos(0) is sin(90), which is 1024.
   */
  public static long cos(int a) {
    return sin(90 + a);
  }
}
