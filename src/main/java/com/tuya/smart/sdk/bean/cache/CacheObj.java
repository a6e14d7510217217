/*
 * Holds one cached value with its key and two timestamps, plus a fluent builder that gathers the
 * same four fields and copies them into a new instance on build. The timestamps are only stored,
 * never read or compared here, and each defaults to zero when its builder setter is not called.
 */
package com.tuya.smart.sdk.bean.cache;

public class CacheObj<T> {
    public String key;
    public long maxAgeTimestamp;
    public long maxStaleTimestamp;
    public T content;

    /**
     * Overwrites all four fields from obj, so both objects then share the same content instance; a
     * null obj throws NullPointerException.
     */
    public void copyFrom(CacheObj<T> obj) {
        this.key = obj.key;
        this.maxAgeTimestamp = obj.maxAgeTimestamp;
        this.maxStaleTimestamp = obj.maxStaleTimestamp;
        this.content = obj.content;
    }

    public static final class Builder<T> {
        private String key;
        private long maxAgeTimestamp;
        private long maxStaleTimestamp;
        private T content;

        public Builder() {
        }

        public Builder<T> withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder<T> withMaxAgeTimestamp(long maxAgeTimestamp) {
            this.maxAgeTimestamp = maxAgeTimestamp;
            return this;
        }

        public Builder<T> withMaxStaleTimestamp(long maxStaleTimestamp) {
            this.maxStaleTimestamp = maxStaleTimestamp;
            return this;
        }

        public Builder<T> withContent(T content) {
            this.content = content;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several objects with the
         * same values.
         */
        public CacheObj<T> build() {
            CacheObj<T> cacheObj = new CacheObj<T>();
            cacheObj.content = this.content;
            cacheObj.maxStaleTimestamp = this.maxStaleTimestamp;
            cacheObj.key = this.key;
            cacheObj.maxAgeTimestamp = this.maxAgeTimestamp;
            return cacheObj;
        }
    }
}
