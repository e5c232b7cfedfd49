package defaultpackage;

import java.io.IOException;

/**
 * Parse, write and transform can fail with IOException. Bind, reset and setListener declare no
 * checked exceptions.
 */
public interface NetworkChannel {
    Node parse(RawInput SDCardInput) throws IOException;

    void write(RawInput SDCardInput) throws IOException;

    Output transform(Node node) throws IOException;

    void bind(Node node, Node node1);

    void reset();

    void setListener(ChannelListener listener);
}
