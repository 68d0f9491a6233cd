/*
 * A Jackson module that, once registered with an ObjectMapper, adds this library's deserializer
 * and serializer lookups; its name and version identify it to Jackson.
 */
package com.veltezo.nfbird.utils.json;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;

/**
 * nfbird module: CountList, DateTime
 * 
 */
public class BirdModule extends Module {
    /**
     * Fixed 1.0.0 with no snapshot label, tagged with this library's group and artifact ids.
     */
    private final Version version = new Version(1, 0, 0, null, "com.veltezo.nfbird", "nfbird-utils");

    @Override
    public String getModuleName() {
        return BirdModule.class.getSimpleName();
    }

    @Override
    public Version version() {
        return version;
    }

    @Override
    public void setupModule(SetupContext context) {
        // Registers the custom CountList handling in both directions.
        context.addDeserializers(new BirdDeserializers());
        context.addSerializers(new BirdSerializers());
    }
}
