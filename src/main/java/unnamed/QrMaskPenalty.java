/*
 * Scores a matrix of cells, where 1 is dark, for choosing a QR mask: lower scores mean fewer long
 * runs, same-colour blocks, finder-like patterns and less dark/light imbalance. runPenalty,
 * blockPenalty, finderPenalty and balancePenalty each read the cells through getCells and score
 * one rule, and isMaskBitSet tells whether a mask pattern flips a given cell. totalPenalty adds
 * only the run scores for rows and columns.
 */
package unnamed;

public final class QrMaskPenalty {

    public static int totalPenalty(CellMatrix matrix) {
        int horizontalPenalty = runPenalty(matrix, true);
        int verticalPenalty = runPenalty(matrix, false);
        return horizontalPenalty + verticalPenalty;
    }

    /**
     * With horizontal true each row is walked across its columns; with false each column is walked
     * down its rows.
     */
    public static int runPenalty(CellMatrix matrix, boolean horizontal) {
        int primaryCount = horizontal ? matrix.getHeight() : matrix.getWidth();
        int secondaryCount = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] values = matrix.getCells();
        int penalty = 0;
        for (int primaryIndex = 0; primaryIndex < primaryCount; primaryIndex++) {
            // -1 matches neither 0 nor 1, so with 0/1 cells the first cell starts a new run.
            byte lastBit = -1;
            int runLength = 0;
            for (int secondaryIndex = 0; secondaryIndex < secondaryCount; secondaryIndex++) {
                byte currentBit = horizontal ? values[primaryIndex][secondaryIndex] : values[secondaryIndex][primaryIndex];
                if (currentBit == lastBit) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of 5 scores 3 and each extra cell adds 1: a run of 7 scores 5, a
                        // run of 4 scores nothing.
                        penalty += (runLength - 5) + 3;
                    }
                    lastBit = currentBit;
                    runLength = 1;
                }
            }
            // Repeats the check for the run that reaches the end of the line, which the inner loop
            // never closes.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    public static int blockPenalty(CellMatrix matrix) {
        byte[][] values = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int row = 0; row < height - 1; row++) {
            byte[] currentRow = values[row];
            for (int col = 0; col < width - 1; col++) {
                byte bit = currentRow[col];
                // Every 2x2 square of one colour counts, overlapping ones included, so a solid 3x3
                // block holds 4 squares and scores 12.
                if (bit == currentRow[col + 1] && bit == values[row + 1][col] && bit == values[row + 1][col + 1]) {
                    penalty++;
                }
            }
        }
        return penalty * 3;
    }

    public static int finderPenalty(CellMatrix matrix) {
        byte[][] values = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                byte[] currentRow = values[row];
                // Looks for 1011101 starting at col with four light cells just before or just
                // after it; the second test does the same down the column from row.
                if (col + 6 < width && currentRow[col] == 1 && currentRow[col + 1] == 0 && currentRow[col + 2] == 1 && currentRow[col + 3] == 1 && currentRow[col + 4] == 1 && currentRow[col + 5] == 0 && currentRow[col + 6] == 1 && (isRowClear(currentRow, col - 4, col) || isRowClear(currentRow, col + 7, col + 11))) {
                    penalty++;
                }
                if (row + 6 < height && values[row][col] == 1 && values[row + 1][col] == 0 && values[row + 2][col] == 1 && values[row + 3][col] == 1 && values[row + 4][col] == 1 && values[row + 5][col] == 0 && values[row + 6][col] == 1 && (isColumnClear(values, col, row - 4, row) || isColumnClear(values, col, row + 7, row + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    public static int balancePenalty(CellMatrix matrix) {
        byte[][] values = matrix.getCells();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCells = 0;
        for (int row = 0; row < height; row++) {
            byte[] currentRow = values[row];
            for (int col = 0; col < width; col++) {
                if (currentRow[col] == 1) {
                    darkCells++;
                }
            }
        }
        int totalCells = matrix.getHeight() * matrix.getWidth();
        // Integer division: with 441 cells and 300 dark, |600-441|*10/441 = 3, giving 30; with 200
        // dark, 410/441 = 0, giving 0. An empty matrix divides by zero and throws
        // ArithmeticException.
        int ratioPenalty = (Math.abs((darkCells << 1) - totalCells) * 10) / totalCells;
        return ratioPenalty * 10;
    }

    /**
     * Masks 0 to 7 each test row and col; for example row 2, col 3 under mask 0 gives (5 & 1) ==
     * 0, which is false. Any other number throws IllegalArgumentException.
     */
    public static boolean isMaskBitSet(int maskType, int row, int col) {
        boolean isSet;
        switch (maskType) {
            case 0:
                isSet = ((row + col) & 1) == 0;
                break;
            case 1:
                isSet = (col & 1) == 0;
                break;
            case 2:
                isSet = row % 3 == 0;
                break;
            case 3:
                isSet = (row + col) % 3 == 0;
                break;
            case 4:
                isSet = (((col / 2) + (row / 3)) & 1) == 0;
                break;
            case 5:
                isSet = ((row * col) & 1) + ((row * col) % 3) == 0;
                break;
            case 6:
                isSet = ((((row * col) & 1) + ((row * col) % 3)) & 1) == 0;
                break;
            case 7:
                isSet = ((((row + col) & 1) + ((row * col) % 3)) & 1) == 0;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + String.valueOf(maskType));
        }
        return isSet;
    }

    public static boolean isRowClear(byte[] row, int startIndex, int endIndex) {
        // Checks the half-open range [startIndex, endIndex) clamped to the row, so cells beyond an
        // edge count as light and an empty range returns true.
        int begin = Math.max(startIndex, 0);
        int end = Math.min(endIndex, row.length);
        for (int i = begin; i < end; i++) {
            if (row[i] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isColumnClear(byte[][] values, int col, int startRow, int endRow) {
        int begin = Math.max(startRow, 0);
        int end = Math.min(endRow, values.length);
        for (int i = begin; i < end; i++) {
            if (values[i][col] == 1) {
                return false;
            }
        }
        return true;
    }
}
