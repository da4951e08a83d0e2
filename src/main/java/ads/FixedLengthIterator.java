/*
 * Finds the cut points for fixed-length splitting, so each segment spans the configured number of
 * characters.
 */
package ads;

final class FixedLengthIterator extends AbstractSplitIterator {
    final FixedLengthSplitStrategy strategy;

    FixedLengthIterator(FixedLengthSplitStrategy fixedLengthSplitStrategy, TextSplitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        strategy = fixedLengthSplitStrategy;
    }

    @Override
    public final int separatorEnd(int i) {
        // A fixed-length cut consumes no characters, so the next segment begins right at the cut.
        return i;
    }

    @Override
    public final int separatorStart(int i) {
        // Returns -1 when the next cut would reach or pass the end. For example, length 3 on
        // "abcdef" cuts at 3, then at 6 returns -1, which yields "abc" and "def".
        int next = i + strategy.length;
        if (next < sequence.length()) {
            return next;
        }
        return -1;
    }
}
