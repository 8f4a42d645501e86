package components;

import app.ui.UnaryFunction;

import providers.LazyValue;

/** Holds a provider that can be given once; until then it is EMPTY and a handler may wait for it. */
public final class ProviderRegistry {
    public static final LazyValue EMPTY = () -> null;

    public volatile LazyValue provider = EMPTY;
    public UnaryFunction pendingHandler;
}
