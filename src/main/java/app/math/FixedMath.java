/*
 * Integer fixed-point math where the low `precision` bits of an int hold the fraction, so at the
 * default 12 bits the value 1.0 is 4096. All state is static and shared: setPrecision, first run
 * with 12 by the static initializer, rewrites one, pi and the scaled coefficient tables. mul, div,
 * sqrt and atan2 then use whatever precision is current at the moment they are called.
 */
package app.math;

/** Fixed-point arithmetic with a configurable number of fraction bits. */
public abstract class FixedMath {
	private static final int[] atanCoeffs = { 0x00f95d4e, 0x1541205b };
	private static final int[] seriesCoeffs = { -0x0132dc60, 0x04c0b135,
			0x0d934846, 0x6486d216 };
	private static final int[] taylorCoeffs = { 0x55555555, 0x33333333,
			0x24924928, 0x1c71c51d, 0x17466496, 0x139a09d0, 0x12f112df };
	private static final int[] reciprocalCoeffs = { 0x15555555, -0x005b05b0,
			0x00022acd, -0x00000dde, 0x00000058 };

	public static int one;
	public static int two;
	public static int half;
	public static int pi;
	public static int twoPi;
	public static int halfPi;
	public static int euler;
	private static int degPerRad;
	private static int radPerDeg;
	private static int mask = 0x00000000;
	private static int ln2;
	private static int log2E;
	private static int digitCount;
	private static int digitScale;
	private static int[] atanCoeffsFixed = new int[atanCoeffs.length];
	private static int[] seriesCoeffsFixed = new int[seriesCoeffs.length];
	private static int[] taylorCoeffsFixed = new int[taylorCoeffs.length];
	private static int[] reciprocalCoeffsFixed = new int[reciprocalCoeffs.length];
	private static int precision = 0;
	private static int smallAngleLimit;

	static {
		setPrecision(12);
		smallAngleLimit = 65;
	}

	/** Fixed-point angle in radians of the vector (adj, opp). */
	public static int atan2(int opp, int adj) {
		if (opp == 0) {
			if (adj >= 0)
				return 0;
			else if (adj < 0)
				return pi;
		}
		// adj within 65 raw units counts as zero and gives ±halfPi by the sign of opp;
		// setPrecision never rescales this limit, so it covers a wider real range at lower
		// precision.
		if (adj >= -smallAngleLimit && adj <= smallAngleLimit) {
			if (opp > 0)
				return halfPi;
			return -halfPi;
		}
		int z = Math.abs(div(opp, adj));
		// Turns |opp/adj| into the sine of the reference angle, in 0..1; e.g. opp = adj = 4096 at
		// precision 12 gives 4096 / sqrt(8192), about 4096 / 5792, which is 2896.
		z = div(z, sqrt(one + mul(z, z)));
		int invert = 0;
		if (z < 0) {
			z = -z;
			invert = 1;
		}
		int a = sqrt((one - z));
		// polynomial in z evaluated with Horner's scheme
		int poly = mul(seriesCoeffsFixed[0], z);
		poly = mul(poly + seriesCoeffsFixed[1], z);
		poly = mul(poly - seriesCoeffsFixed[2], z);
		poly = poly + seriesCoeffsFixed[3];
		z = halfPi - mul(a, poly);
		if (invert != 0)
			z = -z;
		// Quadrant fix-up from the signs: when adj > 0, z is negated below the axis; when adj < 0,
		// z becomes pi - z above the axis and z - pi on or below it.
		if (adj > 0) {
			if (opp <= 0)
				z = -z;
		} else if (opp > 0)
			z = pi - z;
		else {
			z = z - pi;
		}
		return z;
	}

	/** Sets the number of fraction bits (0..30) and rescales all constants. */
	public static void setPrecision(int prec) {
		// Out-of-range values are ignored and the previous precision stays in force.
		if ((prec > 30) || (prec < 0))
			return;
		precision = prec;
		one = 1 << prec;
		half = one >> 1;
		two = one << 1;
		// The constant has 29 fraction bits and is shifted to prec; the coefficient tables, ln2
		// and log2E below are rescaled the same way from 30 or 31 bits.
		pi = prec <= 29 ? 0x6487ed51 >> 29 - prec : 0x6487ed51 << prec - 29;
		halfPi = pi >> 1;
		twoPi = pi << 1;
		euler = prec <= 29 ? 0x56fc2a2c >> 29 - prec : 0x56fc2a2c << prec - 29;

		for (int i = 0; i < atanCoeffs.length; i++) {
			atanCoeffsFixed[i] = prec <= 31 ? atanCoeffs[i] >> 31 - prec
					: atanCoeffs[i] << prec - 31;
		}

		for (int i = 0; i < seriesCoeffs.length; i++) {
			seriesCoeffsFixed[i] = prec <= 30 ? seriesCoeffs[i] >> 30 - prec
					: seriesCoeffs[i] << prec - 30;
		}

		ln2 = prec <= 30 ? 0x2c5c85fd >> 30 - prec : 0x2c5c85fd << prec - 30;
		log2E = prec <= 30 ? 0x5c551d94 >> 30 - prec : 0x5c551d94 << prec - 30;

		for (int i = 0; i < taylorCoeffs.length; i++) {
			taylorCoeffsFixed[i] = prec <= 31 ? taylorCoeffs[i] >> 31 - prec
					: taylorCoeffs[i] << prec - 31;
		}

		for (int i = 0; i < reciprocalCoeffs.length; i++) {
			reciprocalCoeffsFixed[i] = prec <= 31 ? reciprocalCoeffs[i] >> 31
					- prec : reciprocalCoeffs[i] << prec - 31;
		}

		mask = one - 1;

		radPerDeg = div(pi, 180 << precision);
		degPerRad = div(180 << precision, pi);

		// Counts the decimal digits of one: at precision 12, 4096 shrinks to 409, 40, 4, 0, so
		// digitCount is 4 and digitScale is 10000.
		int c = one;
		digitCount = 0;
		digitScale = 1;
		while (c != 0) {
			c /= 10;
			digitScale *= 10;
			digitCount++;
		}
	}

	/** Square root by eight Newton iterations. */
	public static int sqrt(int a) {
		// Precedence makes the start guess (one + a) / 2, and the eight steps of x = (x + a/x) / 2
		// run a fixed number of times with no convergence test.
		int current = one + a >> 1;
		for (int i = 0; i < 8; i++)
			current = current + div(a, current) >> 1;
		return current;
	}

	private static int mul(int a, int b) {
		// The long product keeps the intermediate from overflowing; at precision 12, mul(8192,
		// 2048) = 16777216 >> 12 = 4096, that is 2 * 0.5 = 1.
		return (int) (((long) a * (long) b) >> precision);
	}

	private static int div(int a, int b) {
		if (a == 0)
			return 0;
		// A zero divisor saturates: (2 << 30) wraps to Integer.MIN_VALUE, so the result is
		// Integer.MAX_VALUE or its negation.
		if (b == 0) {
			if (a < 0) {
				return -((2 << 30) - 1);
			}
			return (2 << 30) - 1;
		}

		boolean aneg = false;
		if (a < 0) {
			a = -a;
			aneg = true;
		}

		boolean bneg = false;
		if (b < 0) {
			b = -b;
			bneg = true;
		}

		// shift the dividend up and the divisor down to keep as many bits as possible
		int aShift = 0;
		for (; (a & (1 << (30 - aShift))) == 0; aShift++) {
		}

		int bShift = 0;
		for (; (b & (1 << bShift)) == 0; bShift++) {
		}

		// Undoes the scaling from both shifts; e.g. precision 12, div(4096, 8192): aShift 18,
		// bShift 13, 2^30 / 1, then shift right by 19, gives 2048, which is 0.5.
		int shift = precision - (aShift + bShift);
		int result = (a << aShift) / (b >> bShift);
		if (shift > 0) {
			result = result << shift;
		} else {
			result = result >> -shift;
		}
		boolean negate = aneg ^ bneg;
		if (negate) {
			result = -result;
		}
		return result;
	}
}
