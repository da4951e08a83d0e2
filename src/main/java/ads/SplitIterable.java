/*
 * Wraps a splitter and a sequence as an Iterable, so splitting happens only when it is iterated.
 */
package ads;

import java.util.Iterator;

final class SplitIterable implements Iterable {
    final CharSequence sequence;
    final TextSplitter splitter;

    SplitIterable(TextSplitter splitter, CharSequence charSequence) {
        sequence = charSequence;
        this.splitter = splitter;
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a new iterator, so the Iterable can be walked more than once.
        return TextSplitter.iteratorFor(splitter, sequence);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // Joins the segments with ", " inside square brackets, and this runs a full split.
        TextJoiner.appendTo(sb, this, ", ");
        sb.append(']');
        return sb.toString();
    }
}
