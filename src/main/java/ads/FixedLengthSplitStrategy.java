/*
 * Holds a segment length and creates a FixedLengthIterator that uses it for each split request.
 * The length is not range-checked.
 */
package ads;

import java.util.Iterator;

final class FixedLengthSplitStrategy implements SplitStrategy {
    final int length;

    @Override
    public final Iterator split(TextSplitter splitter, CharSequence charSequence) {
        return new FixedLengthIterator(this, splitter, charSequence);
    }

    FixedLengthSplitStrategy(int length) {
        this.length = length;
    }
}
