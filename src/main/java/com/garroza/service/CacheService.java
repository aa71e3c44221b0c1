/*
 * Empties Spring caches, either all of them on a fixed daily schedule or a single named one on
 * request, and holds the cache names that services in this package pass to @Cacheable.
 */
package com.garroza.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class CacheService {

    static final String CONNECTION_TYPES = "connectionTypes";
    static final String HARDWARE_NAME = "hardwareName";
    static final String HARDWARE_TYPES = "hardwareTypes";
    static final String PRODUCT_TYPES = "productTypes";
    static final String REFERENCE_TYPES = "referenceTypes";
    static final String VENDORS = "vendors";

    @Autowired
    private CacheManager cacheManager;

    /**
     * 24*60*60*1000 ms is 86,400,000 ms, so every cache the manager knows is cleared every 24
     * hours, measured from one start to the next.
     */
    @Scheduled(fixedRate = 24*60*60*1000)
    public void cleanCache() {
        cacheManager.getCacheNames().forEach(cacheName -> {
            final Cache cache = cacheManager.getCache(cacheName);
            cache.clear();
        });
    }

    /**
     * The manager returns null for an unknown name, and that name is then ignored.
     */
    void clearCacheByName(final String cacheName) {
        final Cache cache = cacheManager.getCache(cacheName);
        if (cache != null) {
            cache.clear();
        }
    }

}
