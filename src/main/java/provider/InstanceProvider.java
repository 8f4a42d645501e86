package provider;

import inject.Provider;

/** A provider that hands ComponentProvider one of its dependencies. */
public interface InstanceProvider extends Provider {
}
