/*
 * Routes TLS setup for sockets that Conscrypt owns through Conscrypt's own calls and hands every
 * other socket to the base Platform. buildIfSupported is the only way to get an instance. It
 * returns null unless the engine-socket class loads and Conscrypt reports itself available, and it
 * makes Conscrypt use engine sockets by default before returning. getSSLContext builds each TLS
 * context on a new OpenSSLProvider.
 */
package okhttp3.internal.platform;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.conscrypt.Conscrypt;
import org.conscrypt.OpenSSLProvider;

public class ConscryptPlatform extends Platform {
    private Provider createProvider() {
        return new OpenSSLProvider();
    }

    private ConscryptPlatform() {
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) throws IOException {
        // Session tickets and the SNI hostname are set only when a hostname is given, but ALPN
        // protocol names are set on every Conscrypt socket.
        if (Conscrypt.isConscrypt(sslSocket)) {
            if (hostname != null) {
                Conscrypt.setUseSessionTickets(sslSocket, true);
                Conscrypt.setHostname(sslSocket, hostname);
            }
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toArray(new String[0]));
            return;
        }
        super.configureTlsExtensions(sslSocket, hostname, protocols);
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        if (Conscrypt.isConscrypt(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        return super.getSelectedProtocol(socket);
    }

    @Override
    public SSLContext getSSLContext() {
        try {
            return SSLContext.getInstance("TLS", createProvider());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No TLS provider", e);
        }
    }

    public static ConscryptPlatform buildIfSupported() {
        try {
            // When this class is not on the classpath, the ClassNotFoundException makes the method
            // return null instead of a platform.
            Class.forName("org.conscrypt.ConscryptEngineSocket");
            if (!Conscrypt.isAvailable()) {
                return null;
            }
            Conscrypt.setUseEngineSocketByDefault(true);
            return new ConscryptPlatform();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
