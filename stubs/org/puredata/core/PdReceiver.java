// Stand-in for libpd's PdReceiver (org.puredata.core): takes the messages the patch sends.
package org.puredata.core;

public interface PdReceiver extends PdListener {
}
