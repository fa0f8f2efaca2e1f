// Stand-in for Firebase components' factory: builds one component from the container.
package app.components;

import app.holders.ConfigClientHolder;

public interface ComponentRegistrar {
    Object create(ConfigClientHolder holder);
}
