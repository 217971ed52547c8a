// Stand-in for the OkGo HTTP library: cache policy (DEFAULT follows the HTTP cache headers).
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
