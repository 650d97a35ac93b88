// Part of the stand-in for the app's backend server (state in memory): a refused call.
// The server answers it as {"status":<status>,"msg":"<msg>"} (HTTP 200, like every answer).
package server;

public class Fail extends Exception {

    private static final long serialVersionUID = 1L;

    public final int status;

    public Fail(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
