/*
 * Holds the state of one Data Matrix high-level encoding run. That state is the message as
 * ISO-8859-1 characters, the read position, the codewords written so far, a requested encoding
 * switch, and the symbol chosen for the current codeword count. Encoders advance pos and append
 * output through writeChar and writeString. updateSymbolInfo then grows the symbol as the output
 * grows.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

public final class EncoderContext {
    public final StringBuilder codewords;
    public final String message;
    public int newEncoding;
    public int pos;
    public SymbolInfo symbolInfo;
    public int skipAtEnd;
    public SymbolShapeHint shape;
    public Size minSize; // 最小尺寸
    public Size maxSize; // 最大尺寸

    public EncoderContext(String msg) {
        // Characters that cannot be mapped encode as '?'. So a '?' byte where the input character
        // is not '?' means the message is rejected. Byte and character indices line up because the
        // charset uses one byte per character.
        byte[] msgBinary = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(msgBinary.length);
        int len = msgBinary.length;
        for (int i = 0; i < len; i++) {
            // Masking with 0xff maps each signed byte back to a char from 0 to 255.
            char ch = (char) (msgBinary[i] & 0xff);
            if (ch == '?' && msg.charAt(i) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(ch);
        }
        this.message = sb.toString();
        this.shape = SymbolShapeHint.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        // -1 means no encoding switch has been requested.
        this.newEncoding = -1;
    }

    public int getCodewordCount() {
        return this.codewords.length();
    }

    public StringBuilder getCodewords() {
        return this.codewords;
    }

    public char getCurrentChar() {
        return this.message.charAt(this.pos);
    }

    public String getMessage() {
        return this.message;
    }

    public int getNewEncoding() {
        return this.newEncoding;
    }

    public int getRemainingCount() {
        // Counts only up to the message length minus skipAtEnd.
        return getTotalCharCount() - this.pos;
    }

    public SymbolInfo getSymbolInfo() {
        return this.symbolInfo;
    }
    public boolean hasMore() {
        return this.pos < getTotalCharCount();
    }

    public void resetNewEncoding() {
        this.newEncoding = -1;
    }

    public void resetSymbolInfo() {
        this.symbolInfo = null;
    }

    public void setSizeLimits(Size minSize, Size maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public void setSkipAtEnd(int skipAtEnd) {
        this.skipAtEnd = skipAtEnd;
    }

    public void setShapeHint(SymbolShapeHint shapeHint) {
        this.shape = shapeHint;
    }

    public void setNewEncoding(int newEncoding) {
        this.newEncoding = newEncoding;
    }

    public void updateSymbolInfo() {
        updateSymbolInfoFor(getCodewordCount());
    }

    public void updateSymbolInfoFor(int minLen) {
        SymbolInfo symbolInfo = this.symbolInfo;
        // A new symbol is looked up only when none is set or minLen exceeds the current data
        // capacity, so the symbol never shrinks here. Example: with capacity 8, minLen 9 triggers
        // a lookup, while minLen 5 keeps the current symbol.
        if (symbolInfo == null || minLen > symbolInfo.getDataCapacity()) {
            this.symbolInfo = SymbolInfo.lookup(minLen, this.shape, this.minSize, this.maxSize, true);
        }
    }

    public void writeChar(char ch) {
        this.codewords.append(ch);
    }

    public void writeString(String str) {
        this.codewords.append(str);
    }

    public final int getTotalCharCount() {
        // The last skipAtEnd characters are excluded from hasMore and getRemainingCount.
        return this.message.length() - this.skipAtEnd;
    }
}
