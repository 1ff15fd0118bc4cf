// Stand-in for libpd's PdListener (org.puredata.core): the float messages a Pd symbol carries.
package org.puredata.core;

public interface PdListener {
    void receiveFloat(String source, float x);

    class Adapter implements PdListener {
        @Override
        public void receiveFloat(String source, float x) {
        }
    }
}
