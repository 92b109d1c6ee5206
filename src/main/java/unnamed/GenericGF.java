/*
 * Arithmetic in a binary Galois field GF(size) built from a primitive polynomial with generator 2.
 * The constructor fills expTable with the successive powers of 2, reduced by the polynomial, and
 * then inverts it into logTable. This makes multiply, inverse and log plain table lookups, while
 * addition and subtraction are both XOR. zero and one are shared polynomial constants.
 * generatorBase is only stored for callers to read.
 */
package unnamed;

public final class GenericGF {
  public static final GenericGF FIELD_4096 = new GenericGF(0x1069, 4096, 1);
  public static final GenericGF FIELD_1024 = new GenericGF(0x409, 1024, 1);
  public static final GenericGF FIELD_64 = new GenericGF(0x43, 64, 1);
  public static final GenericGF FIELD_16 = new GenericGF(0x13, 16, 1);
  public static final GenericGF FIELD_256 = new GenericGF(0x11d, 256, 0);

  public static final GenericGF FIELD_256_BASE_1 = new GenericGF(0x012d, 256, 1);
  /**
   * Alias, so code that uses DEFAULT_FIELD gets the 0x012d field with base 1.
   */
  public static final GenericGF DEFAULT_FIELD = FIELD_256_BASE_1;

  public static final GenericGF AZTEC_FIELD_64 = FIELD_64;

  public final int[] expTable;
  public final int[] logTable;
  public final FieldPolynomial zero;
  public final FieldPolynomial one;
  public final int size;
  public final int primitivePolynomial;
  public final int generatorBase;

  public GenericGF(int primitivePolynomial, int size, int b) {
    this.primitivePolynomial = primitivePolynomial;
    this.size = size;
    this.generatorBase = b;

    expTable = new int[size];
    logTable = new int[size];
    int x = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
      // Reduction step. In FIELD_16 (0x13), doubling 8 gives 16, and 16 ^ 0x13 = 0x03, so
      // expTable[4] = 3.
      if (x >= size) {
        x ^= primitivePolynomial;
        x &= size-1;
      }
    }
    // Stops at size-2 because expTable[size-1] wraps back to 1, and writing it would overwrite
    // logTable[1] = 0 with size-1.
    for (int i = 0; i < size-1; i++) {
      logTable[expTable[i]] = i;
    }
    // logTable[0] == 0 but this should never be used
    zero = new FieldPolynomial(this, new int[]{0});

    one = new FieldPolynomial(this, new int[]{1});
  }

  public FieldPolynomial getZero() {
    return zero;
  }

  public FieldPolynomial buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    // A zero coefficient returns the shared zero instead of a polynomial with a zero leading term.
    if (coefficient == 0) {
      return zero;
    }
    // The coefficient goes at index 0 and is followed by degree zeros. For degree 2 and
    // coefficient 5 the array is {5, 0, 0}.
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new FieldPolynomial(this, coefficients);
  }

  public static int addOrSubtract(int a, int b) {
    return a ^ b;
  }

  public int exp(int a) {
    return expTable[a];
  }

  public int log(int a) {
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[a];
  }

  public int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // If a = 2^k then its inverse is 2^(size-1-k). In GF(16), 3 has log 4, so its inverse is
    // expTable[11].
    return expTable[size - logTable[a] - 1];
  }

  public int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Logs are added modulo size-1, the order of the multiplicative group. In GF(16), logs 10 and
    // 9 give 19 % 15 = 4.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  public int getGeneratorBase() {
    return generatorBase;
  }

  @Override
  public String toString() {
    return "GF(0x" + Integer.toHexString(primitivePolynomial) + ',' + size + ')';
  }
}
