/*
 * Picks, once, the service factory to delegate to. The first create call runs findProvider, which
 * gathers factories registered through ServiceLoader for the class named "app.util.aG". With none
 * registered it instantiates DefaultServiceFactory reflectively, and uses aG.fallback if that
 * fails. With several it sorts them by ProviderComparator and takes the first. The chosen factory
 * is cached, and every later create call delegates to it.
 */
package app.util;

import app.table.Block128;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.ServiceLoader;


final class LazyProviderLookup extends aG {
    private volatile aG provider;
    private volatile boolean initialized;
    private static final long lookupKey = Block128.newRange(4535906738397054533L, 3601388942416564436L, null).nextValue(118398630953807L);

    /**
     * Synchronized so that concurrent first calls run the lookup only once. initialized is set
     * only after provider has been assigned. If findProvider throws, initialized stays false and
     * the next call tries again.
     */
    @Override
    public synchronized Service create() {
        if (!this.initialized) {
            this.provider = findProvider();
            this.initialized = true;
        }

        return this.provider.create();
    }

    private static aG findProvider() {
        long seedMix = lookupKey ^ 0x114db3da75d1L;
        int flag = Accessor.flag;
        ArrayList providers = new ArrayList();
        Iterator iter = lookupProviders();

        while (true) {
            sorting:
            {
                collecting:
                {
                    // Each next() call instantiates a provider, so a Throwable there is caught and
                    // that entry is skipped while collection goes on.
                    if (iter.hasNext()) {
                        try {
                            providers.add(iter.next());
                        } catch (Throwable e) {
                            if (flag != 0) {
                                break collecting;
                            }
                            continue;
                        }

                        if (flag == 0) {
                            continue;
                        }
                        break sorting;
                    }
                }

                // no registered provider: try the built-in implementation
                if (providers.isEmpty()) {
                    try {
                        return (aG)Class.forName("app.util.DefaultServiceFactory").newInstance();
                    } catch (Throwable e) {
                        return aG.fallback;
                    }
                }
            }

            try {
                // A single provider is not sorted; after sorting, index 0 is the provider that
                // ProviderComparator ranks first.
                if (providers.size() > 1) {
                    Collections.sort(providers, new ProviderComparator());
                }
            } catch (Throwable e) {
                throw e;
            }

            return (aG)providers.get(0);
        }
    }

    private static Iterator lookupProviders() {
        long seedMix = lookupKey ^ 0x46f1a70b1759L;

        try {
            Class spiClass;
            cached:
            {
                try {
                    // The service class is looked up by name once and cached in aG.lookupClass for
                    // later calls.
                    if (aG.lookupClass == null) {
                        spiClass = aG.lookupClass = aG.classForName("app.util.aG");
                        break cached;
                    }
                } catch (Throwable e) {
                    throw e;
                }

                spiClass = aG.lookupClass;
            }

            return ServiceLoader.load(spiClass).iterator();
        } catch (Throwable e) {
            return Collections.EMPTY_LIST.iterator();
        }
    }

    private LazyProviderLookup() {
    }

    LazyProviderLookup(ProviderMarker marker) {
        this();
    }
}
