package components;

import java.util.ArrayList;
import java.util.List;

import providers.LazyValue;

/** Collects values; while values is null (not yet resolved) the providers wait in pendingProviders. */
public final class ListenerRegistry {
    public List<Object> values;
    public final List<LazyValue> pendingProviders = new ArrayList<>();
}
