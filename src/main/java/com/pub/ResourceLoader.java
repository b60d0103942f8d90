/*
 * Both startup hooks are empty, so calling them, in any order, changes nothing.
 */
package com.pub;

// Resource loading entry at startup. DataSource loads and caches the resource banks on demand, so
// there is nothing to preload or free here.
public class ResourceLoader {

    public static void load() {
    }

    public static void unload() {
    }
}
