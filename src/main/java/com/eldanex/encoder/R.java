package com.eldanex.encoder;

public final class R {
    private R() {
    }
}
