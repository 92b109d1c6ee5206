/*
 * Computes Reed-Solomon error-correction symbols over a given finite field and writes them into
 * the tail of the caller's array. encode takes a generator polynomial of the requested degree from
 * getGenerator, which builds and caches generators in a list shared across calls, then divides the
 * shifted data polynomial by it and stores the remainder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * RS编码
 */
public final class ReedSolomonEncoder {

    public final GenericGF field;
    public final List<GenericGFPoly> cachedGenerators;

    /**
     * 构造方法
     *
     * @param field 有限域
     */
    public ReedSolomonEncoder(GenericGF field) {
        this.field = field;
        this.cachedGenerators = new ArrayList<>();
        cachedGenerators.add(new GenericGFPoly(field, new int[]{1}));
    }

    /**
     * 获取指定位数的生成多项式
     *
     * @param degree 期望的编码位数
     * @return 对应的“生成多项式”
     */
    public final GenericGFPoly getGenerator(int degree) {
        if (degree >= cachedGenerators.size()) {
            GenericGFPoly lastGenerator = cachedGenerators.get(cachedGenerators.size() - 1);
            // Index d of the cache holds the generator of degree d: each step multiplies the
            // previous one by a two-coefficient factor {1, exp(d-1+base)}, so asking for degree 2
            // on a fresh encoder adds factors with exp(base) and exp(base+1).
            for (int d = cachedGenerators.size(); d <= degree; d++) {
                GenericGFPoly nextGenerator = lastGenerator.multiply(new GenericGFPoly(field, new int[]{1, field.exp(d - 1 + field.getGeneratorBase())}));
                cachedGenerators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return cachedGenerators.get(degree);
    }

    /**
     * 编码
     *
     * @param toEncode            待编码数据数组
     * @param ecBytes             纠错码位宽度，应为非零有效值
     */
    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GenericGFPoly generator = getGenerator(ecBytes);

        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        GenericGFPoly info = new GenericGFPoly(field, infoCoefficients);
        info = info.multiplyByMonomial(ecBytes, 1);
        GenericGFPoly[] remainder = info.divide(generator);
        int[] coefficients = remainder[1].getCoefficients();
        // The remainder can have fewer than ecBytes coefficients; with ecBytes 4 and a
        // three-coefficient remainder, one zero is written at dataBytes and the remainder fills
        // the last three slots.
        int numZeroCoefficients = ecBytes - coefficients.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}
