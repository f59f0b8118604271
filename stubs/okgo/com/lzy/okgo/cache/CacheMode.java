// Stand-in for OkGo's cache modes (com.lzy.okgo.cache): the two this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Never read or write the cache. */
    NO_CACHE,
    /** Keep each good reply; when a request fails, hand back the kept reply instead. */
    REQUEST_FAILED_READ_CACHE
}
