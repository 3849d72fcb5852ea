/*
 * The start: runs the app on the Robolectric phone stand-in. The song list file comes from the
 * "songs" property, and the steps from "taps", separated by ";" (see Phone.command). It prints
 * the screen after the launch and after each step.
 */
package device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.loadSongs(new File(System.getProperty("songs", "stubs/songs.txt")));
        phone.launch();
        System.out.print(phone.screen());
        for (String step : System.getProperty("taps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                phone.command(step);
                System.out.print(phone.screen());
            }
        }
        phone.close();
    }
}
