package unnamed;

public final class BinaryEncoder implements ResultCallback3 {

    @Override
    public void onResult(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.i()) {
            char c = context.c();
            appendEncodedChar(c, buffer);
            context.f++;

            if (buffer.length() >= 4) {
                context.s(encodeGroup(buffer, 0));
                buffer.delete(0, 4);

                // leave this mode when the look-ahead picks another one
                int idx = HighLevelEncoder.n(context.d(), context.f, groupSize());
                if (idx != groupSize()) {
                    context.o(0);
                    break;
                }
            }
        }
        // Groups are removed as soon as they reach 4 values, so 0 to 3 values remain here and
        // writeRun always receives 1 to 4.
        buffer.append('\u001f');

        writeRun(context, buffer);
    }

    public static void appendEncodedChar(char c, StringBuilder buffer) {
        // Both ranges land in 0..63, so each value fits in 6 bits: '5' (53) stays 53 and 'A' (65)
        // becomes 1.
        if (c >= 32 && c <= 63) {
            /* characters ' ' .. '?' are written as they are */
            buffer.append(c);
        } else if (c >= 64 && c <= 94) {
            /* characters '@' .. '^' are written as 0..30 */
            buffer.append((char)(c - 64));
        } else {
            HighLevelEncoder.e(c);
        }
    }

    public static String encodeGroup(CharSequence buffer, int start) {
        int remaining = buffer.length() - start;
        if (remaining == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        char a = buffer.charAt(start);
        char b = remaining >= 2 ? buffer.charAt(start + 1) : 0;
        char c = remaining >= 3 ? buffer.charAt(start + 2) : 0;
        char d = remaining >= 4 ? buffer.charAt(start + 3) : 0;

        // four 6-bit values packed into three bytes
        int val = ((a << 18) + (b << 12) + (c << 6) + d);
        char c1 = (char) ((val >> 16) & 0xFF);
        char c2 = (char) ((val >> 8) & 0xFF);
        char c3 = (char) (val & 0xFF);

        StringBuilder chars = new StringBuilder(3);
        chars.append(c1);
        // Missing slots are padded with zero; 1, 2 or 3 values yield that many chars, and 4 values
        // yield 3.
        if (remaining >= 2) {
            chars.append(c2);
        }
        if (remaining >= 3) {
            chars.append(c3);
        }
        return chars.toString();
    }

    public static void writeRun(EncoderContext context, CharSequence buffer) {
        try {
            int length = buffer.length();
            if (length == 0) {
                return;
            }
            if (length == 1) {
                context.p();
                int current = context.g().a() - context.a();
                int rest = context.f();
                if (rest > current) {
                    context.q(context.a() + 1);
                    current = context.g().a() - context.a();
                }

                if (rest <= current && current <= 2) {
                    return;
                }
            }

            if (length > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int rest = length - 1;
            String csOnly = encodeGroup(buffer, 0);
            // rest counts the values before the last one, so it is 0 to 3 here. Only runs of at
            // most 3 values can take the context.k() path, which also moves context.f back by
            // rest.
            boolean rewriteAsChar = !context.i() && rest <= 2;

            if (rest <= 2) {
                context.q(context.a() + rest);
                int current = context.g().a() - context.a();
                if (current >= 3) {
                    context.q(context.a() + csOnly.length());
                    rewriteAsChar = false;
                }
            }

            if (rewriteAsChar) {
                context.k();
                context.f -= rest;
            } else {
                context.s(csOnly);
            }
        } finally {
            // Runs on every exit, including the empty and early returns and the thrown exceptions.
            context.o(0);
        }
    }

    /**
     * Matches the 4 values per group that onResult collects before writing a group.
     */
    public int groupSize() {
        return 4;
    }
}
