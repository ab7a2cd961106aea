package org.evbebex;

public final class R {

    private R(){
    }
}
