package com.quaralia.platform.log;

public final class R {
}
