/*
 * Declares a component that reads from an InputSource, takes events and can be flushed. Its read
 * call may block and can be interrupted.
 */
package defaultpackage;

import java.io.IOException;

interface Source {
    void flush();

    void onEvent(Event event);

    boolean read(InputSource inputSource) throws IOException, InterruptedException;
}
