/*
 * Stand-in for the Tencent QQ open SDK (outside code): the listener of a share.
 */
package com.tencent.tauth;

public interface b {

    /** Cancelled. */
    void a();

    void a(d error);

    /** Done, with the QQ app's response. */
    void a(Object response);
}
