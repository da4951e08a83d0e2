/*
 * Splits a character sequence into string segments one at a time, and subclasses supply only where
 * each separator starts and ends. Each computeNext call begins at the saved start, asks
 * separatorStart for the next separator, cuts the text before it, and moves start to separatorEnd.
 * A start of -1 marks that the last segment has been returned. The limit counts down once per
 * segment, and when it reaches 1 that segment takes the rest of the sequence.
 */
package ads;

abstract class AbstractSplitIterator extends AbstractIterator {
    final SplitterConfig   config;
    final CharSequence sequence;
    int limit;
    int start = 0;

    protected AbstractSplitIterator(TextSplitter splitter, CharSequence charSequence) {
        config   = TextSplitter.getConfig(splitter);
        limit    = Integer.MAX_VALUE;
        sequence = charSequence;
    }

    @Override
    protected final Object computeNext() {
        // The segment start stays fixed across loop passes, so an empty match at the segment start
        // widens the segment instead of yielding an empty string.
        int segmentStart = start;
        int separatorStart;
        String str;
        while (true) {
            int current = start;
            if (current == -1) {
                endOfData();
                str = null;
                return str;
            }
            separatorStart = separatorStart(current);
            int nextStart;
            // When no separator is left, the segment runs to the end and start becomes -1, so the
            // next call ends the iteration. An empty sequence therefore yields one empty string
            // before ending.
            if (separatorStart == -1) {
                separatorStart = sequence.length();
                start = -1;
                nextStart = -1;
            } else {
                nextStart = separatorEnd(separatorStart);
                start = nextStart;
            }
            // With a strategy whose separatorEnd equals its argument, a match at the segment start
            // loops. For example, fixed length 0 on "ab" steps past it and returns "a", then "b".
            if (nextStart != segmentStart) {
                break;
            }
            // Empty separator match: step one character further
            nextStart++;
            start = nextStart;
            if (nextStart > sequence.length()) {
                start = -1;
            }
        }
        // Reads kept only for their index checks
        if (segmentStart < separatorStart) {
            sequence.charAt(segmentStart);
        }
        if (segmentStart < separatorStart) {
            sequence.charAt(separatorStart - 1);
        }
        int remaining = limit;
        // For example, with limit 2 on "abcdefg" split by 3, the first call returns "abc" and the
        // second returns "defg" and stops.
        if (remaining == 1) {
            separatorStart = sequence.length();
            start = -1;
            if (separatorStart > segmentStart) {
                sequence.charAt(separatorStart - 1);
            }
        } else {
            limit = remaining - 1;
        }
        str = sequence.subSequence(segmentStart, separatorStart).toString();
        return str;
    }

    abstract int separatorEnd(int i);

    abstract int separatorStart(int i);
}
