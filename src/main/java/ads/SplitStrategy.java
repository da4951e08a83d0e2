/*
 * Creates the segment iterator that a TextSplitter uses for a given sequence.
 */
package ads;

import java.util.Iterator;

interface SplitStrategy {
    Iterator split(TextSplitter splitter, CharSequence charSequence);
}
