/*
 * Declares connect, close and isOpen; no call order or state is defined.
 */
package app.connection;

public interface Connection {
    public void connect();

    public void close();

    public boolean isOpen();
}
