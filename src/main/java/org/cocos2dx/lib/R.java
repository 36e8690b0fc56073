package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int next = 0x7f0b0031;
        public static int go = 0x7f0b002f;
        public static int search = 0x7f0b0032;
        public static int send = 0x7f0b0034;
        public static int done = 0x7f0b002e;
    }
}
