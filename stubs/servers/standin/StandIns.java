/*
 * Starts every stand-in server on the port the app's manifest names for it.
 */
package standin;

import java.io.IOException;

public class StandIns {
    public final GataCollector collector = new GataCollector(8270);
    public final SodaServer soda = new SodaServer(8271, "kocmobile");
    public final AdServer ads = new AdServer(8272);
    public final SignInProvider signIn = new SignInProvider(8273);

    public StandIns() throws IOException {
    }

    public void stop() {
        collector.stop();
        soda.stop();
        ads.stop();
        signIn.stop();
    }
}
