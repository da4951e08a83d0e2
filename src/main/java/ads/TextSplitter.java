/*
 * Builds splitters from a split strategy, and every splitter uses the default config. split checks
 * that the sequence is not null and then returns a lazy Iterable. Each iteration calls back
 * through iteratorFor into the strategy, which builds an iterator seeded with this splitter's
 * config.
 */
package ads;

import java.util.Iterator;

public final class TextSplitter {
    private final SplitterConfig   config;
    private final SplitStrategy strategy;

    private TextSplitter(SplitStrategy splitStrategy) {
        this.config = SplitterDefaults.DEFAULT;
        this.strategy = splitStrategy;
    }

    static SplitterConfig getConfig(TextSplitter splitter) {
        return splitter.config;
    }

    public static TextSplitter fixedLength(int length) {
        return new TextSplitter(new FixedLengthSplitStrategy(length));
    }

    static Iterator iteratorFor(TextSplitter splitter, CharSequence charSequence) {
        return splitter.createIterator(charSequence);
    }

    private final Iterator createIterator(CharSequence charSequence) {
        return strategy.split(this, charSequence);
    }

    public final Iterable split(CharSequence charSequence) {
        // Calling getClass on a null sequence throws a NullPointerException here, before anything
        // is split.
        charSequence.getClass();
        return new SplitIterable(this, charSequence);
    }
}
